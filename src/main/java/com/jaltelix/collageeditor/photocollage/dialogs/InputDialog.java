/*
 * Holds the settings of an input dialog, gathered in the public fields of Builder and copied once
 * by the constructor. Later reassignments of Builder fields do not reach a dialog already built,
 * though objects both hold, such as the callbacks, stay shared.
 */
package com.jaltelix.collageeditor.photocollage.dialogs;

import android.app.Activity;

public final class InputDialog {

    /**
     * Static, so constructing any InputDialog replaces the Activity seen by every instance, and
     * the last one built wins.
     */
    private static Activity activity;
    private String title;

    private String defaultName;

    private InputCallback confirmListener;

    private InputCallback cancelListener;

    private String message;

    private String hint;

    private String cancelLabel;

    private String confirmLabel;

    private boolean cancelable;

    public InputDialog(Builder builder) {
        this.title = builder.title;
        this.defaultName = builder.defaultName;
        activity = builder.activity;
        this.confirmListener = builder.confirmListener;
        this.cancelListener = builder.cancelListener;
        this.message = builder.message;
        this.hint = builder.hint;
        this.cancelLabel = builder.cancelLabel;
        this.confirmLabel = builder.confirmLabel;
        this.cancelable = builder.cancelable;
    }

    public static final class Builder {
        public Activity activity;
        public String title;
        public String subtitle;
        public String defaultName;
        public InputCallback confirmListener;
        public InputCallback cancelListener;
        public String message;
        public String hint;
        public String cancelLabel;
        public String confirmLabel;
        public String positiveColor;
        public String negativeColor;
        public boolean cancelable;

        /**
         * Only the activity is set here; every other field keeps its default of null or false
         * until assigned directly.
         */
        public Builder(Activity activity) {
            this.activity = activity;
        }
    }
}
