package com.jaltelix.collageeditor.photocollage.dialogs;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

public  final class InputDialog$Builder$1 implements View.OnClickListener {
    final InputDialog.Builder val$builder;
    final EditText val$text;
    final Dialog val$dialog;

    public InputDialog$Builder$1(InputDialog.Builder builder, EditText text, Dialog dialog) {
        this.val$builder = builder;
        this.val$text = text;
        this.val$dialog = dialog;
    }

    public final void onClick(View view) {
        // Only an exactly empty field is rejected; whitespace-only input passes.
        if (val$text.getText().toString().equals("")) {
           Toast.makeText(this.val$builder.activity, "Please Enter Your Name First", Toast.LENGTH_SHORT).show();
        } else {
            // The callback runs before the keyboard is hidden and the dialog dismissed, so an
            // exception here leaves the dialog open.
            this.val$builder.confirmListener.onInputResult(this.val$text.getText().toString());
            InputMethodManager inputMethodManager = (InputMethodManager) this.val$builder.activity.getSystemService("input_method");
            inputMethodManager.hideSoftInputFromWindow(val$text.getWindowToken(), 0);
            this.val$dialog.dismiss();
        }
    }
}
