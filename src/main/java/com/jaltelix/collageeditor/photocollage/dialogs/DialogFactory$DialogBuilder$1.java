package com.jaltelix.collageeditor.photocollage.dialogs;

import android.content.DialogInterface;

import com.jaltelix.collageeditor.photocollage.AppPreferences;

public final  class DialogFactory$DialogBuilder$1 implements DialogInterface.OnCancelListener {
    final DialogFactory.DialogBuilder val$builder;

    public DialogFactory$DialogBuilder$1(DialogFactory.DialogBuilder builder) {
        this.val$builder = builder;
    }

    /**
     * Cancelling the dialog also marks the tutorial watched, so leaving without a button still
     * counts as seen.
     */
    public final void onCancel(DialogInterface dialogInterface) {
        AppPreferences.getInstance(this.val$builder.activity).markTutorialWatched();
    }
}
