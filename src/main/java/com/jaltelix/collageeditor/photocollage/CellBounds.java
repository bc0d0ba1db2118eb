/*
 * Holds one collage cell's four edges, first as indices and then as inset distances from each side
 * of the canvas. isWithinBounds turns each index into a distance from a split ratio or a margin
 * and stores it in the matching float field. It then reports whether the cell still has
 * non-negative width and height. The float fields stay 0 until that call fills them.
 */
package com.jaltelix.collageeditor.photocollage;

import java.util.List;

public final class CellBounds {
    public float bottom;
    public int bottomIndex;
    public float left;
    public int leftIndex;
    public float right;
    public int rightIndex;
    public float top;
    public int topIndex;

    public CellBounds(int leftIndex, int topIndex, int rightIndex, int bottomIndex) {
        this.leftIndex = leftIndex;
        this.topIndex = topIndex;
        this.rightIndex = rightIndex;
        this.bottomIndex = bottomIndex;
    }

    // A non-negative index refers to a split line, -1 to the plain margin, lower values widen the margin.
    public final boolean isWithinBounds(float width, float height, float lineThickness, List<CollageSplit> verticalGuides, List<CollageSplit> horizontalGuides) {
        // max is lineThickness times the longer side, so 1000 by 800 with 0.02 gives 20. A split at ratio
        // 0.5 then puts left at 500 + 10 = 510. Index -2 gives 20 + 1000 × 0.05 × 2 = 120.
        float max = Math.max(width, height) * lineThickness;
        // A non-negative index must be a valid position in its list, or get throws
        // IndexOutOfBoundsException.
        if (this.topIndex >= 0) {
            this.top = (height * horizontalGuides.get(this.topIndex).ratio) + (max / 2.0f);
        } else if (this.topIndex == -1) {
            this.top = max;
        } else {
            this.top = max - ((height * 0.05f) * this.topIndex);
        }
        if (this.bottomIndex >= 0) {
            // bottom and right are measured from the far edge, hence 1 minus the ratio; with
            // height 800 and ratio 0.25, bottom is 600 plus max/2.
            this.bottom = ((1.0f - horizontalGuides.get(this.bottomIndex).ratio) * height) + (max / 2.0f);
        } else if (this.bottomIndex == -1) {
            this.bottom = max;
        } else {
            this.bottom = max - ((height * 0.05f) * this.bottomIndex);
        }
        if (this.leftIndex >= 0) {
            this.left = (width * verticalGuides.get(this.leftIndex).ratio) + (max / 2.0f);
        } else if (this.leftIndex == -1) {
            this.left = max;
        } else {
            this.left = max - ((width * 0.05f) * this.leftIndex);
        }
        if (this.rightIndex >= 0) {
            this.right = ((1.0f - verticalGuides.get(this.rightIndex).ratio) * width) + (max / 2.0f);
        } else if (this.rightIndex == -1) {
            this.right = max;
        } else {
            this.right = max - ((0.05f * width) * this.rightIndex);
        }
        // Continuing the 1000-wide example, left index -1 and right index 0 at ratio 0.5 leave
        // 1000 - 20 - 510 = 470, so the cell fits; a negative remainder on either axis returns
        // false, but the four fields stay set.
        return !((width - this.left) - this.right < 0.0f) && !((height - this.top) - this.bottom < 0.0f);
    }
}
