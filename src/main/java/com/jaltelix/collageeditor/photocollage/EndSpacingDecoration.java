package com.jaltelix.collageeditor.photocollage;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class EndSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public EndSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets spacing on its right. Only when getChildLayoutPosition(view) is 0 does it also get left
        // spacing, so the outer edges and the gaps are equal.
        rect.right = this.spacing;
        rect.left = parent.getChildLayoutPosition(view) == 0 ? this.spacing : 0;
    }
}
