/*
 * Turns a line of typed text into a new sticker on the collage. onCreateView inflates the entry
 * layout and wires three pieces. A text watcher shows the add button only while the field is
 * non-empty. A cancel button closes the fragment through CollageState.currentActivity. An add
 * button hides the keyboard, resets the activity's text-styling fields, builds a TextSticker from
 * them and hands it to CollageState.stickerView. Both buttons need CollageState.currentActivity to
 * be set before they are tapped, and each ends by calling closeTextFragment on it.
 */
package com.jaltelix.collageeditor.photocollage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Layout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.jaltelix.collageeditor.sticker.TextSticker;

public final class AddTextFragment extends androidx.fragment.app.Fragment {
    private EditText editText;
    private ImageView cancelButton;
    private ImageView addButton;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fraglayout_addtext, viewGroup, false);
        this.editText = (EditText) inflate.findViewById(R.id.mainedittext);
        this.cancelButton = (ImageView) inflate.findViewById(R.id.cancel_text_entry);
        this.addButton = (ImageView) inflate.findViewById(R.id.add_text_entry);
        this.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public final void afterTextChanged(Editable editable) {
            }

            @Override
            public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The add button shows only while the field holds text.
                if (charSequence.toString().length() <= 0) {
                    AddTextFragment.this.addButton.setVisibility(View.GONE);
                } else {
                    AddTextFragment.this.addButton.setVisibility(View.VISIBLE);
                }
            }
        });
        // Cancel closes the fragment without touching the sticker view or the styling fields.
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CollageState.currentActivity.closeTextFragment();
            }
        });
        this.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The text is checked again here, so an empty field skips straight to the close
                // call below and adds no sticker.
                if (!TextUtils.isEmpty(AddTextFragment.this.editText.getText().toString())) {
                    ((InputMethodManager) AddTextFragment.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(AddTextFragment.this.editText.getWindowToken(), 0);
                    // Styling lives in fields on the activity, and the lines below read those
                    // fields back, so these assignments must come before the drawable and the
                    // sticker are set up.
                    EditCollageActivity editCollageActivity = CollageState.currentActivity;
                    String text = AddTextFragment.this.editText.getText().toString();
                    // reset the text styling to its defaults for the new sticker
                    editCollageActivity.colorTarget = 0;
                    // A background alpha of 128 out of 255 is about half opacity.
                    editCollageActivity.backgroundColor = Color.BLACK;
                    editCollageActivity.fontColor = Color.WHITE;
                    editCollageActivity.fontAlpha = 255;
                    editCollageActivity.backgroundAlpha = 128;
                    TextSticker textSticker = new TextSticker(editCollageActivity);
                    Drawable drawable = androidx.core.content.ContextCompat.getDrawable(editCollageActivity.getApplicationContext(),
                            R.drawable.sticker_transparent_background);
                    // backgroundAlpha was set to 128 just above, so the transparent background
                    // drawable starts at that alpha.
                    drawable.setAlpha(editCollageActivity.backgroundAlpha);
                    textSticker.setDrawable(drawable);
                    textSticker.text = text;
                    textSticker.setTextColor(editCollageActivity.fontColor);
                    textSticker.alignment = Layout.Alignment.ALIGN_CENTER;
                    // fonts must hold at least one entry. Index 0 matches the colorTarget
                    // of 0 set above.
                    textSticker.setTypeface(editCollageActivity.fonts.get(0));
                    // fitText runs only after text, colour, alignment and typeface are all set on
                    // the sticker, and before the sticker is added to the view.
                    textSticker.fitText();
                    CollageState.stickerView.addSticker(textSticker);
                    // The seek bar starts at fontAlpha, which is 255 here, and then colorSet and
                    // buttonsLayout are shown while fontRecycler is hidden.
                    editCollageActivity.valueSeekBar.setProgress(editCollageActivity.fontAlpha);
                    editCollageActivity.colorSet.setVisibility(View.VISIBLE);
                    editCollageActivity.buttonsLayout.setVisibility(View.VISIBLE);
                    editCollageActivity.fontRecycler.setVisibility(View.GONE);
                }
                // This runs on both paths, so a tap on add always closes the fragment, with or
                // without a new sticker.
                CollageState.currentActivity.closeTextFragment();
            }
        });
        return inflate;
    }
}
