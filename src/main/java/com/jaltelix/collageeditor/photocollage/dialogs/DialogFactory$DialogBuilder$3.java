package com.jaltelix.collageeditor.photocollage.dialogs;

import android.app.Dialog;
import android.view.View;

import com.jaltelix.collageeditor.photocollage.AppPreferences;

public final  class DialogFactory$DialogBuilder$3 implements View.OnClickListener {
    final DialogFactory.DialogBuilder val$builder;
    final Dialog val$dialog;

    public DialogFactory$DialogBuilder$3(DialogFactory.DialogBuilder builder, Dialog dialog) {
        this.val$builder = builder;
        this.val$dialog = dialog;
    }

    /**
     * Same order as the other button: record the tutorial as watched first, then dismiss.
     */
    public final void onClick(View view) {
        AppPreferences.getInstance(this.val$builder.activity).markTutorialWatched();
        this.val$dialog.dismiss();
    }
}
