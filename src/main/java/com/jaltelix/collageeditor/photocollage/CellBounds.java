package com.jaltelix.collageeditor.photocollage;

import java.util.List;

/**
 * Holds four edge indices and the insets computed from them. Each inset is measured inward from
 * its own canvas edge, so right and bottom are distances from the right and bottom sides.
 */
public final class CellBounds {
    public float bottom;
    public int bottomIndex;
    public float left;
    public int leftIndex;
    public float right;
    public int rightIndex;
    public float top;
    public int topIndex;

    public CellBounds(int i, int i2, int i3, int i4) {
        this.leftIndex = i;
        this.topIndex = i2;
        this.rightIndex = i3;
        this.bottomIndex = i4;
    }

    // A non-negative index refers to a split line, -1 to the plain margin, lower values widen the margin.
    public final boolean isWithinBounds(float f, float f2, float f3, List<CollageSplit> list, List<CollageSplit> list2) {
        // max is f3 times the longer side, so 1000 by 800 with f3 0.02 gives 20. A split at ratio
        // 0.5 then puts left at 500 + 10 = 510. Index -2 gives 20 + 1000 × 0.05 × 2 = 120.
        float max = Math.max(f, f2) * f3;
        int i = this.topIndex;
        if (i >= 0) {
            this.top = (f2 * list2.get(i).ratio) + (max / 2.0f);
        } else if (i == -1) {
            this.top = max;
        } else {
            this.top = max - ((f2 * 0.05f) * i);
        }
        int i2 = this.bottomIndex;
        if (i2 >= 0) {
            this.bottom = ((1.0f - list2.get(i2).ratio) * f2) + (max / 2.0f);
        } else if (i2 == -1) {
            this.bottom = max;
        } else {
            this.bottom = max - ((f2 * 0.05f) * i2);
        }
        int i3 = this.leftIndex;
        if (i3 >= 0) {
            this.left = (f * list.get(i3).ratio) + (max / 2.0f);
        } else if (i3 == -1) {
            this.left = max;
        } else {
            this.left = max - ((f * 0.05f) * i3);
        }
        int i4 = this.rightIndex;
        if (i4 >= 0) {
            this.right = ((1.0f - list.get(i4).ratio) * f) + (max / 2.0f);
        } else if (i4 == -1) {
            this.right = max;
        } else {
            this.right = max - ((0.05f * f) * i4);
        }
        // True only when the insets leave a non-negative width and height. The inset fields stay
        // updated either way.
        return !((f - this.left) - this.right < 0.0f) && !((f2 - this.top) - this.bottom < 0.0f);
    }
}
