/*
 * Cancel button of an input dialog: it reports "No" to the builder's cancel listener, then hides
 * the soft keyboard and closes the dialog.
 */
package com.jaltelix.collageeditor.photocollage.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class InputCancelListener implements View.OnClickListener {
    final InputDialog.Builder builder;
    final EditText text;
    final Dialog dialog;

    public InputCancelListener(InputDialog.Builder builder, EditText text, Dialog dialog) {
        this.builder = builder;
        this.text = text;
        this.dialog = dialog;
    }

    /**
     * The keyboard is hidden through the text field's window token while the dialog is still
     * showing, so dismissing comes last.
     */
    public final void onClick(View view) {
        this.builder.cancelListener.onInputResult("No");
        InputMethodManager inputMethodManager = (InputMethodManager) this.builder.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(text.getWindowToken(), 0);
        this.dialog.dismiss();
    }
}
