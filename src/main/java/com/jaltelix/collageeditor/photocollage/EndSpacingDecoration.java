package com.jaltelix.collageeditor.photocollage;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class EndSpacingDecoration extends RecyclerView.h {
    private int spacing;

    public EndSpacingDecoration(int i) {
        this.spacing = i;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.h
    public final void a(Rect rect, View view) {
        // Every item gets spacing on its right. Only when e(view) is 0 does it also get left
        // spacing, so the outer edges and the gaps are equal.
        rect.right = this.spacing;
        rect.left = RecyclerView.e(view) == 0 ? this.spacing : 0;
    }
}
