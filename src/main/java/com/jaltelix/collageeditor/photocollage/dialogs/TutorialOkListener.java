/*
 * OK button of the tutorial dialog: it marks the tutorial as watched in the app preferences, then
 * dismisses the dialog.
 */
package com.jaltelix.collageeditor.photocollage.dialogs;

import android.app.Dialog;
import android.view.View;

import com.jaltelix.collageeditor.photocollage.AppPreferences;

public final class TutorialOkListener implements View.OnClickListener {
    final DialogFactory.DialogBuilder builder;
    final Dialog dialog;

    public TutorialOkListener(DialogFactory.DialogBuilder builder, Dialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        // The builder's activity serves as the context for reaching the preferences.
        AppPreferences.getInstance(this.builder.activity).markTutorialWatched();
        this.dialog.dismiss();
    }
}
