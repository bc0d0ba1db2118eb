/*
 * Describes the split lines of numbered collage layouts. getSplits maps a layout number to a list
 * of CollageSplit entries. Each entry has a position ratio and two int fields, first and second,
 * that hold -1 or a small non-negative value. CellBounds multiplies an entry's ratio by the canvas
 * width or height to place a cell edge.
 */
package com.jaltelix.collageeditor.photocollage;

import java.util.ArrayList;
import java.util.List;

public final class CollageSplit {
    /**
     * These defaults of -1, 0.5 and -1 never survive, because the only constructor assigns all
     * three fields.
     */
    public int first = -1;
    /**
     * CellBounds multiplies this fraction by the width or height, so 0.5 is the middle of that
     * side.
     */
    public float ratio = 0.5f;
    public int second = -1;

    public CollageSplit(int first, int second, float ratio) {
        this.first = first;
        this.second = second;
        this.ratio = ratio;
    }

    // Split lines for the given layout; layouts without an entry have none.
    public static List<CollageSplit> getSplits(int layoutIndex) {
        CollageSplit collageSplit;
        // A new list with new entries is built on every call, so a caller may change what it gets
        // without affecting later calls.
        ArrayList<CollageSplit> arrayList = new ArrayList<>();
        switch (layoutIndex) {
            // One line at the middle, with -1 in both first and second.
            case 1:
            case 3:
            case 4:
            case 15:
            case 16:
            case 19:
            case 28:
            case 29:
                collageSplit = new CollageSplit(-1, -1, 0.5f);
                arrayList.add(collageSplit);
                return arrayList;
            // The same single middle line, but with second set to 0.
            case 5:
                collageSplit = new CollageSplit(-1, 0, 0.5f);
                arrayList.add(collageSplit);
                return arrayList;
            // Two lines, at one third and two thirds, both with -1 and -1.
            case 6:
            case 11:
            case 13:
            case 22:
            case 24:
            case 26:
            case 31:
            case 33:
            case 35:
                arrayList.add(new CollageSplit(-1, -1, 0.3333333f));
                collageSplit = new CollageSplit(-1, -1, 0.6666667f);
                arrayList.add(collageSplit);
                return arrayList;
            // Three lines, at the quarters.
            case 8:
            case 42:
                arrayList.add(new CollageSplit(-1, -1, 0.25f));
                arrayList.add(new CollageSplit(-1, -1, 0.5f));
                collageSplit = new CollageSplit(-1, -1, 0.75f);
                arrayList.add(collageSplit);
                return arrayList;
            // Two middle lines whose first and second values mirror each other: -1, 0 and then 0,
            // -1.
            case 10:
                arrayList.add(new CollageSplit(-1, 0, 0.5f));
                collageSplit = new CollageSplit(0, -1, 0.5f);
                arrayList.add(collageSplit);
                return arrayList;
            case 12:
                collageSplit = new CollageSplit(0, 1, 0.5f);
                arrayList.add(collageSplit);
                return arrayList;
            case 14:
                arrayList.add(new CollageSplit(-1, 0, 0.5f));
                collageSplit = new CollageSplit(1, -1, 0.5f);
                arrayList.add(collageSplit);
                return arrayList;
            // Two lines at thirds, both with first 0; case 18 below is the same with the pair
            // swapped.
            case 17:
                arrayList.add(new CollageSplit(0, -1, 0.3333333f));
                collageSplit = new CollageSplit(0, -1, 0.6666667f);
                arrayList.add(collageSplit);
                return arrayList;
            case 18:
                arrayList.add(new CollageSplit(-1, 0, 0.3333333f));
                collageSplit = new CollageSplit(-1, 0, 0.6666667f);
                arrayList.add(collageSplit);
                return arrayList;
            // Ratios can be mixed within one list: here one middle line with second 0 is followed
            // by two lines at thirds with first 0.
            case 20:
                arrayList.add(new CollageSplit(-1, 0, 0.5f));
                arrayList.add(new CollageSplit(0, -1, 0.3333333f));
                collageSplit = new CollageSplit(0, -1, 0.6666667f);
                arrayList.add(collageSplit);
                return arrayList;
            case 21:
                arrayList.add(new CollageSplit(-1, 0, 0.3333333f));
                arrayList.add(new CollageSplit(-1, 0, 0.6666667f));
                collageSplit = new CollageSplit(0, -1, 0.5f);
                arrayList.add(collageSplit);
                return arrayList;
            // The two middle lines chain through first and second: 0, 1 and then 1, -1.
            case 23:
                arrayList.add(new CollageSplit(0, 1, 0.5f));
                collageSplit = new CollageSplit(1, -1, 0.5f);
                arrayList.add(collageSplit);
                return arrayList;
            case 27:
                arrayList.add(new CollageSplit(1, -1, 0.3333333f));
                collageSplit = new CollageSplit(1, -1, 0.6666667f);
                arrayList.add(collageSplit);
                return arrayList;
            case 30:
                arrayList.add(new CollageSplit(0, -1, 0.25f));
                arrayList.add(new CollageSplit(0, -1, 0.5f));
                collageSplit = new CollageSplit(0, -1, 0.75f);
                arrayList.add(collageSplit);
                return arrayList;
            case 32:
                arrayList.add(new CollageSplit(0, 1, 0.3333333f));
                collageSplit = new CollageSplit(0, 1, 0.6666667f);
                arrayList.add(collageSplit);
                return arrayList;
            // Three middle lines that chain -1, 0 then 0, 1 then 1, -1; case 43 extends the same
            // chain to four lines.
            case 34:
                arrayList.add(new CollageSplit(-1, 0, 0.5f));
                arrayList.add(new CollageSplit(0, 1, 0.5f));
                collageSplit = new CollageSplit(1, -1, 0.5f);
                arrayList.add(collageSplit);
                return arrayList;
            case 36:
                arrayList.add(new CollageSplit(0, 1, 0.5f));
                arrayList.add(new CollageSplit(1, -1, 0.3333333f));
                collageSplit = new CollageSplit(1, -1, 0.6666667f);
                arrayList.add(collageSplit);
                return arrayList;
            case 37:
                arrayList.add(new CollageSplit(-1, 1, 0.6666667f));
                arrayList.add(new CollageSplit(1, -1, 0.3333333f));
                collageSplit = new CollageSplit(1, -1, 0.6666667f);
                arrayList.add(collageSplit);
                return arrayList;
            case 38:
                arrayList.add(new CollageSplit(-1, 0, 0.3333333f));
                collageSplit = new CollageSplit(-1, -1, 0.6666667f);
                arrayList.add(collageSplit);
                return arrayList;
            case 39:
                arrayList.add(new CollageSplit(-1, -1, 0.3333333f));
                collageSplit = new CollageSplit(-1, 2, 0.6666667f);
                arrayList.add(collageSplit);
                return arrayList;
            // Five equal parts, made by four lines from 0.2 to 0.8.
            case 41:
                arrayList.add(new CollageSplit(-1, -1, 0.2f));
                arrayList.add(new CollageSplit(-1, -1, 0.4f));
                arrayList.add(new CollageSplit(-1, -1, 0.6f));
                collageSplit = new CollageSplit(-1, -1, 0.8f);
                arrayList.add(collageSplit);
                return arrayList;
            case 43:
                arrayList.add(new CollageSplit(-1, 0, 0.5f));
                arrayList.add(new CollageSplit(0, 1, 0.5f));
                arrayList.add(new CollageSplit(1, 2, 0.5f));
                collageSplit = new CollageSplit(2, -1, 0.5f);
                arrayList.add(collageSplit);
                return arrayList;
            case 44:
                arrayList.add(new CollageSplit(-1, 0, 0.5f));
                arrayList.add(new CollageSplit(0, -1, 0.25f));
                arrayList.add(new CollageSplit(0, -1, 0.5f));
                collageSplit = new CollageSplit(0, -1, 0.75f);
                arrayList.add(collageSplit);
                return arrayList;
            case 45:
                arrayList.add(new CollageSplit(-1, 4, 0.25f));
                arrayList.add(new CollageSplit(-1, 4, 0.5f));
                arrayList.add(new CollageSplit(-1, 4, 0.75f));
                collageSplit = new CollageSplit(4, -1, 0.5f);
                arrayList.add(collageSplit);
                return arrayList;
            // One middle line with -1, -1, then four lines all at 0.75 that chain from -1, 1 up to
            // 3, -1.
            case 46:
                arrayList.add(new CollageSplit(-1, -1, 0.5f));
                arrayList.add(new CollageSplit(-1, 1, 0.75f));
                arrayList.add(new CollageSplit(1, 2, 0.75f));
                arrayList.add(new CollageSplit(2, 3, 0.75f));
                collageSplit = new CollageSplit(3, -1, 0.75f);
                arrayList.add(collageSplit);
                return arrayList;
            // The longest list: six lines in three pairs at thirds, with first and second chaining
            // -1, 0 then 0, 1 then 1, -1 across the pairs.
            case 47:
                arrayList.add(new CollageSplit(-1, 0, 0.3333333f));
                arrayList.add(new CollageSplit(-1, 0, 0.6666667f));
                arrayList.add(new CollageSplit(0, 1, 0.3333333f));
                arrayList.add(new CollageSplit(0, 1, 0.6666667f));
                arrayList.add(new CollageSplit(1, -1, 0.3333333f));
                collageSplit = new CollageSplit(1, -1, 0.6666667f);
                arrayList.add(collageSplit);
                return arrayList;
            // The numbers 0, 2, 7, 9, 25 and 40, and any number below 1 or above 47, end up here
            // with the empty list.
            default:
                return arrayList;
        }
    }
}
