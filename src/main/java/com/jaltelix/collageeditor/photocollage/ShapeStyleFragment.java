/*
 * Builds the style panel. onCreateView wires the close controls, starts the entry animations and
 * binds two SeekBars. Each slider maps its progress linearly to a CollageState value, 0.25 of line
 * thickness or 360 of corner radius per 100 steps, stores that value, then pushes it to
 * CollageState.collageLayout. Each slider is moved to its stored value by the inverse mapping only
 * after its listener is attached.
 */
package com.jaltelix.collageeditor.photocollage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

/**
 * Sliders for line thickness and corner radius. The values live in CollageState, so reopening the
 * panel puts the sliders back where they were.
 */
public final class ShapeStyleFragment extends androidx.fragment.app.Fragment
{
    private ImageView backButton;
    private RelativeLayout workMain;
    public SeekBar lineSeekBar;
    public SeekBar cornerSeekBar;
    private LinearLayout shapeControls;
    private RelativeLayout customAction;
    private Animation controlsSlideIn;
    private Animation actionSlideOut;
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View v = inflater.inflate(com.jaltelix.collageeditor.photocollage.R.layout.fraglayout_styles, container, false);
        backButton = (ImageView) v.findViewById(com.jaltelix.collageeditor.photocollage.R.id.btn_style_fragment_back);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                CollageState.currentActivity.closeStyleFragment();
            }
        });

        workMain = (RelativeLayout) v.findViewById(com.jaltelix.collageeditor.photocollage.R.id.style_work_main);
        // Tapping the container closes the panel the same way as the back button.
        workMain.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                CollageState.currentActivity.closeStyleFragment();
            }
        });
        lineSeekBar = (SeekBar) v.findViewById(com.jaltelix.collageeditor.photocollage.R.id.seekbar_line);
        shapeControls = (LinearLayout) v.findViewById(com.jaltelix.collageeditor.photocollage.R.id.style_shape_controls);
        customAction = (RelativeLayout) v.findViewById(com.jaltelix.collageeditor.photocollage.R.id.custaction);
        // The entry animations restart every time the view is built.
        controlsSlideIn = AnimationUtils.loadAnimation(getContext(), com.jaltelix.collageeditor.photocollage.R.anim.app_bottom_up);
        shapeControls.startAnimation(controlsSlideIn);
        actionSlideOut = AnimationUtils.loadAnimation(getContext(), com.jaltelix.collageeditor.photocollage.R.anim.app_up_bottom);
        customAction.startAnimation(actionSlideOut);
        lineSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // setProgress below also calls this listener, with fromUser false; the guard stops
                // that restore from writing back to CollageState and the layout.
                if (fromUser)
                {
                    // Progress 40 gives 40 / 100 * 0.25 = 0.1; progress 100 gives 0.25.
                    CollageState.lineThickness = (progress / 100.0f) * 0.25f;
                    CollageState.collageLayout.setLineThickness(CollageState.lineThickness);
                }
            }

            @Override
            public final void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public final void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });
        // Inverse of the mapping above: 0.1 / 0.25 * 100 = 40. The int cast truncates, so a float
        // result just under a whole number lands one step low.
        lineSeekBar.setProgress((int) (CollageState.lineThickness / 0.25f * 100.0f));
        cornerSeekBar = (SeekBar) v.findViewById(com.jaltelix.collageeditor.photocollage.R.id.seekbar_corner);
        cornerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                if (fromUser)
                {
                    // Progress 50 gives 50 / 100 * 360 = 180.
                    CollageState.cornerRadius = (progress / 100.0f) * 360.0f;
                    CollageState.collageLayout.setCornerRadius(CollageState.cornerRadius);
                }
            }

            @Override
            public final void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public final void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });
        // Inverse mapping: a stored radius of 180 gives 180 / 360 * 100 = 50. The guarded listener
        // is already attached, so this restore leaves CollageState unchanged.
        cornerSeekBar.setProgress((int) ((CollageState.cornerRadius / 360.0f) * 100.0f));
        return v;
    }
}
