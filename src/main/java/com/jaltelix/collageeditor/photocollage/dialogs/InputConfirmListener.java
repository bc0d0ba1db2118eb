/*
 * Confirm button of an input dialog: it passes the typed text to the builder's confirm listener,
 * then hides the keyboard and closes the dialog.
 */
package com.jaltelix.collageeditor.photocollage.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

public final class InputConfirmListener implements View.OnClickListener {
    final InputDialog.Builder builder;
    final EditText text;
    final Dialog dialog;

    public InputConfirmListener(InputDialog.Builder builder, EditText text, Dialog dialog) {
        this.builder = builder;
        this.text = text;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        // Empty text only shows a toast and leaves the dialog open. Text of only spaces is not
        // empty, so it is passed on.
        if (text.getText().toString().equals("")) {
           Toast.makeText(this.builder.activity, "Please Enter Your Name First", Toast.LENGTH_SHORT).show();
        } else {
            this.builder.confirmListener.onInputResult(this.text.getText().toString());
            // The keyboard is hidden through the field's window token before the dialog is
            // dismissed, in the same order as the cancel path.
            InputMethodManager inputMethodManager = (InputMethodManager) this.builder.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(text.getWindowToken(), 0);
            this.dialog.dismiss();
        }
    }
}
