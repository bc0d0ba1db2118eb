/*
 * Pads every item by the same pixel amount on the left, right and bottom, and adds top padding
 * only at layout position 0, so in a vertical list neighbouring items sit one spacing apart.
 */
package com.jaltelix.collageeditor.photocollage;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration
{
    private int spacing;

    public SpacingItemDecoration(int spacing)
    {
        this.spacing = spacing;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;
        // Only the first item gets a top offset.
        outRect.top = parent.getChildLayoutPosition(view) == 0 ? this.spacing : 0;
    }
}
