/*
 * Builds the frame panel. onCreateView wires the close controls and a remove-frames text, starts
 * the entry animations and fills a horizontal list of eleven frame thumbnails read from the assets
 * folder. Tapping thumbnail n calls CollageState.collageLayout.setBorderIndex(n), and the remove
 * text calls it with -1, so the layout receives either an index from 0 to 10 or -1. The back
 * button and the style_work_main container both close the panel through
 * CollageState.currentActivity.closeFramesFragment.
 */
package com.jaltelix.collageeditor.photocollage;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class FrameFragment extends androidx.fragment.app.Fragment
{
    private ImageView backButton;
    /**
     * Public and assigned only in onCreateView, so it is null until the view exists.
     */
    public TextView removeFramesText;
    private RelativeLayout workMain;
    public RecyclerView frameRecycler;
    private LinearLayout frameControls;
    private RelativeLayout customAction;
    private Animation controlsSlideIn;
    private Animation actionSlideOut;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View v = inflater.inflate(com.jaltelix.collageeditor.photocollage.R.layout.fraglayout_frames, container, false);

        backButton = (ImageView) v.findViewById(com.jaltelix.collageeditor.photocollage.R.id.btn_style_fragment_back);
        removeFramesText = (TextView) v.findViewById(com.jaltelix.collageeditor.photocollage.R.id.remove_frames);

        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                CollageState.currentActivity.closeFramesFragment();
            }
        });

        workMain = (RelativeLayout) v.findViewById(com.jaltelix.collageeditor.photocollage.R.id.style_work_main);
        workMain.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                CollageState.currentActivity.closeFramesFragment();
            }
        });
        frameRecycler = (RecyclerView) v.findViewById(com.jaltelix.collageeditor.photocollage.R.id.frame_recycler);
        customAction = (RelativeLayout) v.findViewById(com.jaltelix.collageeditor.photocollage.R.id.custaction);
        frameControls = (LinearLayout) v.findViewById(com.jaltelix.collageeditor.photocollage.R.id.style_frame_controls);

        removeFramesText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                // -1 lies outside the thumbnail positions 0 to 10; it is what this control sends
                // to setBorderIndex in place of a frame index.
                CollageState.collageLayout.setBorderIndex(-1);
            }
        });

        controlsSlideIn = AnimationUtils.loadAnimation(getContext(), com.jaltelix.collageeditor.photocollage.R.anim.app_bottom_up);
        frameControls.startAnimation(controlsSlideIn);
        actionSlideOut = AnimationUtils.loadAnimation(getContext(), com.jaltelix.collageeditor.photocollage.R.anim.app_up_bottom);
        customAction.startAnimation(actionSlideOut);
        frameRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        frameRecycler.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());

        // Uses the same above_spacing decoration as the background panel, so both horizontal lists
        // are spaced alike.
        int dimens = getResources().getDimensionPixelSize(com.jaltelix.collageeditor.photocollage.R.dimen.above_spacing);
        frameRecycler.addItemDecoration(new EndSpacingDecoration(dimens));
        frameRecycler.setAdapter(new FrameAdapter());

        return v;
    }
    /**
     * Rows are tied to asset names by position: the fixed count of 11 expects outerframe_0.png
     * through outerframe_10.png under assets/outerframe.
     */
    final class FrameAdapter extends RecyclerView.Adapter
    {
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return new FrameViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.jaltelix.collageeditor.photocollage.R.layout.listitem_lock_unlocked, parent, false));
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
        {
            FrameViewHolder frameViewHolder = (FrameViewHolder) holder;
            try
            {
                // Position 3, for example, opens outerframe/outerframe_3.png.
                java.io.InputStream ims = FrameFragment.this.getActivity().getAssets().open("outerframe/outerframe_" + position + ".png");
                // The asset is decoded into a Drawable on the main thread before Glide sees it,
                // and the stream is closed only after createFromStream has read it.
                Drawable frame = Drawable.createFromStream(ims, null);
                ims.close();
                com.bumptech.glide.Glide.with(FrameFragment.this.getActivity()).load(frame).apply(new com.bumptech.glide.request.RequestOptions().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)).into(frameViewHolder.thumbnail);
            }
            catch (Exception e)
            {
                // A missing or unreadable asset is only logged; the row keeps whatever image its
                // view already had, and the click listener below is still attached.
                e.printStackTrace();
            }
            frameViewHolder.thumbnail.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public final void onClick(View v)
                {
                    // Passes the raw adapter position, so the frame index the layout receives
                    // matches the asset number shown.
                    CollageState.collageLayout.setBorderIndex(position);
                }
            });
        }

        @Override
        public final int getItemCount()
        {
            // Fixed at eleven; adding a frame means adding outerframe_11.png and raising this
            // number.
            return 11;
        }
        public final class FrameViewHolder extends RecyclerView.ViewHolder
        {
            public ImageView thumbnail;

            public FrameViewHolder(View view)
            {
                super(view);
                thumbnail = (ImageView) view.findViewById(com.jaltelix.collageeditor.photocollage.R.id.imagelist);
            }
        }
    }
}
