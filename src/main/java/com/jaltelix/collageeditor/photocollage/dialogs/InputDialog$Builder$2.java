package com.jaltelix.collageeditor.photocollage.dialogs;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public  final class InputDialog$Builder$2 implements View.OnClickListener {
    final InputDialog.Builder val$builder;
    final EditText val$text;
    final Dialog val$dialog;

    public InputDialog$Builder$2(InputDialog.Builder builder, EditText text, Dialog dialog) {
        this.val$builder = builder;
        this.val$text = text;
        this.val$dialog = dialog;
    }

    public final void onClick(View view) {
        // Always reports "No", never the typed text; cancelListener must be non-null.
        this.val$builder.cancelListener.onInputResult("No");
        InputMethodManager inputMethodManager = (InputMethodManager) this.val$builder.activity.getSystemService("input_method");
        // Hides the keyboard with the field's window token while that window is still attached,
        // before dismissing.
        inputMethodManager.hideSoftInputFromWindow(val$text.getWindowToken(), 0);
        this.val$dialog.dismiss();
    }
}
