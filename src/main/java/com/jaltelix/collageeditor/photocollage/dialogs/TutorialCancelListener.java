/*
 * Cancel listener that, when the dialog it is attached to is cancelled, calls
 * AppPreferences.markTutorialWatched with the builder's Activity as the Context.
 */
package com.jaltelix.collageeditor.photocollage.dialogs;

import android.content.DialogInterface;

import com.jaltelix.collageeditor.photocollage.AppPreferences;

public final class TutorialCancelListener implements DialogInterface.OnCancelListener {
    final DialogFactory.DialogBuilder builder;

    public TutorialCancelListener(DialogFactory.DialogBuilder builder) {
        this.builder = builder;
    }

    public final void onCancel(DialogInterface dialogInterface) {
        // The builder's activity field is read at cancel time, not when the listener is
        // constructed.
        AppPreferences.getInstance(this.builder.activity).markTutorialWatched();
    }
}
