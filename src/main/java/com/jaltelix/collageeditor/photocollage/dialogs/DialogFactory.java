/*
 * Copies the Activity from a DialogBuilder into a static field, so each new DialogFactory replaces
 * the Activity shared by all instances.
 */
package com.jaltelix.collageeditor.photocollage.dialogs;

import android.app.Activity;

public final class DialogFactory {
    private static Activity activity;

    public DialogFactory(DialogBuilder builder) {
        activity = builder.activity;
    }


    public static final class DialogBuilder {
       public  Activity activity;

        public DialogBuilder(Activity activity) {
            this.activity = activity;
        }
    }
}
