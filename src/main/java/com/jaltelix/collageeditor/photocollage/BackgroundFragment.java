/*
 * Builds the background panel. onCreateView inflates the layout, starts the entry animations and
 * fills two horizontal lists: colour swatches from EditCollageActivity.palette and image
 * thumbnails from CollageState.backgroundImages. A tap on a swatch, a thumbnail or the picker's OK
 * button calls setBackgroundColor or setBackgroundImage on CollageState.collageLayout at once, and
 * the fragment keeps no choice of its own. The back button and the style_work_main container both
 * pass closing to CollageState.currentActivity, so that field must point at the running
 * EditCollageActivity while the panel is shown.
 */
package com.jaltelix.collageeditor.photocollage;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Bottom panel for the collage background: a plain colour from the palette, any colour from the
 * picker dialog, or one of the bundled images. Every choice goes straight to
 * CollageState.collageLayout, so that view must be set before any item is tapped.
 */
public final class BackgroundFragment extends androidx.fragment.app.Fragment
{
    /**
     * Public so that code holding the fragment can reach both lists; they are assigned only in
     * onCreateView, so they are null until the view has been created.
     */
    public RecyclerView colorRecycler;
    public RecyclerView backgroundRecycler;
    private LinearLayout colorPicker;
    private ImageView backButton;
    private LinearLayout backgroundControls;
    private RelativeLayout customAction;
    private RelativeLayout workMain;
    private Animation controlsSlideIn;
    private Animation actionSlideOut;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // to container itself.
        final View v = inflater.inflate(com.jaltelix.collageeditor.photocollage.R.layout.fraglayout_background, container, false);

        backButton = (ImageView) v.findViewById(com.jaltelix.collageeditor.photocollage.R.id.btn_style_fragment_back);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                CollageState.currentActivity.closeBackgroundFragment();
            }
        });

        workMain = (RelativeLayout) v.findViewById(com.jaltelix.collageeditor.photocollage.R.id.style_work_main);
        // The container gets the same close action as the back button, so a tap that reaches it
        // rather than a child control dismisses the panel.
        workMain.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                CollageState.currentActivity.closeBackgroundFragment();
            }
        });

        colorRecycler = (RecyclerView) v.findViewById(com.jaltelix.collageeditor.photocollage.R.id.colorrecycler);
        backgroundRecycler = (RecyclerView) v.findViewById(com.jaltelix.collageeditor.photocollage.R.id.bg_recycler);
        colorPicker = (LinearLayout) v.findViewById(com.jaltelix.collageeditor.photocollage.R.id.colorpicker);
        backgroundControls = (LinearLayout) v.findViewById(com.jaltelix.collageeditor.photocollage.R.id.style_background_controls);
        customAction = (RelativeLayout) v.findViewById(com.jaltelix.collageeditor.photocollage.R.id.custaction);

        // Both animations are loaded and started inside onCreateView, so they replay every time
        // the panel view is built.
        controlsSlideIn = AnimationUtils.loadAnimation(getContext(), com.jaltelix.collageeditor.photocollage.R.anim.app_bottom_up);
        backgroundControls.startAnimation(controlsSlideIn);
        actionSlideOut = AnimationUtils.loadAnimation(getContext(), com.jaltelix.collageeditor.photocollage.R.anim.app_up_bottom);
        customAction.startAnimation(actionSlideOut);

        colorRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        colorRecycler.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());

        // One pixel size, read from above_spacing, is shared by the decorations of both lists, so
        // the two lists get the same spacing.
        int dimens = getResources().getDimensionPixelSize(com.jaltelix.collageeditor.photocollage.R.dimen.above_spacing);
        colorRecycler.addItemDecoration(new EndSpacingDecoration(dimens));

        backgroundRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        backgroundRecycler.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        backgroundRecycler.addItemDecoration(new EndSpacingDecoration(dimens));

        // The adapters read palette and backgroundImages while binding, so those arrays must be
        // filled before the lists lay out.
        colorRecycler.setAdapter(new ColorAdapter());
        backgroundRecycler.setAdapter(new BackgroundImageAdapter());

        colorPicker.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                // The picked colour is applied at once and is not kept in CollageState. Unlike
                // thickness and radius, reopening the panel does not restore it.
                new yuku.ambilwarna.AmbilWarnaDialog(BackgroundFragment.this.getContext(), Color.WHITE, new yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener()
                {
                    // Cancelling leaves the background as it was.
                    @Override
                    public final void onCancel(yuku.ambilwarna.AmbilWarnaDialog dialog)
                    {
                    }

                    @Override
                    public final void onOk(yuku.ambilwarna.AmbilWarnaDialog dialog, int color)
                    {
                        CollageState.collageLayout.setBackgroundColor(color);
                    }
                }).show();
            }
        });

        return v;
    }
    /**
     * One thumbnail per entry of CollageState.backgroundImages. The item count is the array
     * length, so every position in range indexes the array.
     */
    final class BackgroundImageAdapter extends RecyclerView.Adapter
    {
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.jaltelix.collageeditor.photocollage.R.layout.listitem_lock_unlocked, parent, false));
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
        {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            // backgroundImages holds drawable resource ids, and boxing one to Integer selects
            // Glide's resource loader; DiskCacheStrategy.ALL lets a thumbnail be reused when a
            // recycled row is bound again.
            com.bumptech.glide.Glide.with(BackgroundFragment.this.getActivity()).load(Integer.valueOf(CollageState.backgroundImages[position])).apply(new com.bumptech.glide.request.RequestOptions().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)).into(imageViewHolder.thumbnail);
            // The listener is replaced on every bind and captures that bind's position, so a
            // recycled holder applies the image it now shows.
            imageViewHolder.thumbnail.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public final void onClick(View v)
                {
                    CollageState.collageLayout.setBackgroundImage(CollageState.backgroundImages[position]);
                }
            });
        }

        @Override
        public final int getItemCount()
        {
            return CollageState.backgroundImages.length;
        }
        public final class ImageViewHolder extends RecyclerView.ViewHolder
        {
            public ImageView thumbnail;

            public ImageViewHolder(View view)
            {
                super(view);
                thumbnail = (ImageView) view.findViewById(com.jaltelix.collageeditor.photocollage.R.id.imagelist);
            }
        }
    }

    /**
     * One circular swatch per EditCollageActivity.palette entry. Each entry is a colour string
     * read by Color.parseColor, which throws IllegalArgumentException on a string it cannot parse,
     * so a bad entry fails at bind time.
     */
    final class ColorAdapter extends RecyclerView.Adapter
    {
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return new CircleViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.jaltelix.collageeditor.photocollage.R.layout.listitemview_plaincolors, parent, false));
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
        {
            CircleViewHolder circleViewHolder = (CircleViewHolder) holder;
            // SRC_ATOP paints the colour only over the image's opaque pixels, so the circle keeps
            // its shape and shows as a solid swatch.
            circleViewHolder.thumbnail.setColorFilter(Color.parseColor(EditCollageActivity.palette[position]), PorterDuff.Mode.SRC_ATOP);
            circleViewHolder.thumbnail.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public final void onClick(View v)
                {
                    // The string is parsed again on tap rather than stored, so the swatch and the
                    // background come from the same palette entry.
                    CollageState.collageLayout.setBackgroundColor(Color.parseColor(EditCollageActivity.palette[position]));
                }
            });
        }

        @Override
        public final int getItemCount()
        {
            return EditCollageActivity.palette.length;
        }
        public final class CircleViewHolder extends RecyclerView.ViewHolder
        {
            public CircleImageView thumbnail;

            public CircleViewHolder(View view)
            {
                super(view);
                thumbnail = (CircleImageView) view.findViewById(com.jaltelix.collageeditor.photocollage.R.id.img_thumbnail);
            }
        }
    }
}
