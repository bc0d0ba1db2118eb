package com.jaltelix.collageeditor.photocollage;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public GridSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        // With spacing 16, position 0 gets left 16, top 16, right 8, bottom 16, and position 1 gets
        // the mirror. The gap between them totals 16. Other positions leave rect unchanged.
        int position = parent.getChildAdapterPosition(view);
        if (position == 0) {
            rect.left = this.spacing;
            rect.top = this.spacing;
            rect.right = this.spacing / 2;
            rect.bottom = this.spacing;
        } else if (position == 1) {
            rect.left = this.spacing / 2;
            rect.top = this.spacing;
            rect.right = this.spacing;
            rect.bottom = this.spacing;
        }
    }
}
