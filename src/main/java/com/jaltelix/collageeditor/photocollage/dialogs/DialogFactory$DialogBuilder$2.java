package com.jaltelix.collageeditor.photocollage.dialogs;

import android.app.Dialog;
import android.view.View;

import com.jaltelix.collageeditor.photocollage.AppPreferences;

public final  class DialogFactory$DialogBuilder$2 implements View.OnClickListener {
    final DialogFactory.DialogBuilder val$builder;
    final Dialog val$dialog;

    public DialogFactory$DialogBuilder$2(DialogFactory.DialogBuilder builder, Dialog dialog) {
        this.val$builder = builder;
        this.val$dialog = dialog;
    }

    /**
     * Marks the tutorial watched before dismissing; the activity comes from the builder at click
     * time.
     */
    public final void onClick(View view) {
        AppPreferences.getInstance(this.val$builder.activity).markTutorialWatched();
        this.val$dialog.dismiss();
    }
}
