/*
 * Close control of the tutorial dialog: it records in the app preferences that the tutorial was
 * watched, then dismisses the dialog.
 */
package com.jaltelix.collageeditor.photocollage.dialogs;

import android.app.Dialog;
import android.view.View;

import com.jaltelix.collageeditor.photocollage.AppPreferences;

public final class TutorialCloseListener implements View.OnClickListener {
    final DialogFactory.DialogBuilder builder;
    final Dialog dialog;

    public TutorialCloseListener(DialogFactory.DialogBuilder builder, Dialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        // Closing counts as watched, just as the OK button does.
        AppPreferences.getInstance(this.builder.activity).markTutorialWatched();
        this.dialog.dismiss();
    }
}
