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
 * CollageConfig.collageView, so that view must be set before any item is tapped.
 */
public final class BackgroundFragment extends androidx.fragment.app.c
{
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
    public final View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View v = inflater.inflate(com.jaltelix.collageeditor.photocollage.R.layout.fraglayout_background, container, false);

        backButton = (ImageView) v.findViewById(com.jaltelix.collageeditor.photocollage.R.id.btn_style_fragment_back);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                CollageConfig.activity.closeBackgroundFragment();
            }
        });

        workMain = (RelativeLayout) v.findViewById(com.jaltelix.collageeditor.photocollage.R.id.style_work_main);
        // Tapping the area around the controls closes the panel, the same as the back button.
        workMain.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                CollageConfig.activity.closeBackgroundFragment();
            }
        });

        colorRecycler = (RecyclerView) v.findViewById(com.jaltelix.collageeditor.photocollage.R.id.colorrecycler);
        backgroundRecycler = (RecyclerView) v.findViewById(com.jaltelix.collageeditor.photocollage.R.id.bg_recycler);
        colorPicker = (LinearLayout) v.findViewById(com.jaltelix.collageeditor.photocollage.R.id.colorpicker);
        backgroundControls = (LinearLayout) v.findViewById(com.jaltelix.collageeditor.photocollage.R.id.style_background_controls);
        customAction = (RelativeLayout) v.findViewById(com.jaltelix.collageeditor.photocollage.R.id.custaction);

        // The controls slide in from the bottom while the custom action bar slides out. Both
        // animations start as soon as the view is built.
        controlsSlideIn = AnimationUtils.loadAnimation(e(), com.jaltelix.collageeditor.photocollage.R.anim.app_bottom_up);
        backgroundControls.startAnimation(controlsSlideIn);
        actionSlideOut = AnimationUtils.loadAnimation(e(), com.jaltelix.collageeditor.photocollage.R.anim.app_up_bottom);
        customAction.startAnimation(actionSlideOut);

        colorRecycler.setLayoutManager(new LinearLayoutManager(0));
        colorRecycler.setItemAnimator(new androidx.recyclerview.widget.c());

        // Read once in pixels and shared by both lists, so their end spacing always matches.
        int dimens = h().getDimensionPixelSize(com.jaltelix.collageeditor.photocollage.R.dimen.above_spacing);
        colorRecycler.a(new EndSpacingDecoration(dimens));

        backgroundRecycler.setLayoutManager(new LinearLayoutManager(0));
        backgroundRecycler.setItemAnimator(new androidx.recyclerview.widget.c());
        backgroundRecycler.a(new EndSpacingDecoration(dimens));

        colorRecycler.setAdapter(new ColorAdapter());
        backgroundRecycler.setAdapter(new BackgroundImageAdapter());

        colorPicker.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                // The picked colour is applied at once and is not kept in CollageConfig. Unlike
                // thickness and radius, reopening the panel does not restore it. -1 is 0xFFFFFFFF,
                // the int value of Color.WHITE.
                new yuku.ambilwarna.a_2(BackgroundFragment.this.e(), -1, new yuku.ambilwarna.a_2.a_3()
                {
                    @Override
                    public final void a(int color)
                    {
                        CollageConfig.collageView.setBackgroundColor(color);
                    }
                }).a.show();
            }
        });

        return v;
    }
    /**
     * One thumbnail per entry of CollageConfig.backgroundImages. The item count is the array
     * length, so every position in range indexes the array.
     */
    final class BackgroundImageAdapter extends RecyclerView.a_2
    {
        @Override
        public final RecyclerView.w a(ViewGroup parent, int viewType)
        {
            return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.jaltelix.collageeditor.photocollage.R.layout.listitem_lock_unlocked, parent, false));
        }

        @Override
        public final void a(RecyclerView.w holder, final int position)
        {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            // The entry is boxed as an Integer for the thumbnail. The click below passes the same
            // raw int to setBackgroundImage.
            com.bumptech.glide.c_2.a(BackgroundFragment.this.f()).a(Integer.valueOf(CollageConfig.backgroundImages[position])).a(new com.bumptech.glide.f.f().a(com.bumptech.glide.load.b.j.a)).a(imageViewHolder.thumbnail);
            imageViewHolder.thumbnail.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public final void onClick(View v)
                {
                    CollageConfig.collageView.setBackgroundImage(CollageConfig.backgroundImages[position]);
                }
            });
        }

        @Override
        public final int b()
        {
            return CollageConfig.backgroundImages.length;
        }
        public final class ImageViewHolder extends RecyclerView.w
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
     * Swatches built from the strings in EditCollageActivity.palette. Color.parseColor throws
     * IllegalArgumentException on an entry it can't parse, such as "FF0000" without the '#'. That
     * would fail while binding, so every entry must be a valid colour string.
     */
    final class ColorAdapter extends RecyclerView.a_2
    {
        @Override
        public final RecyclerView.w a(ViewGroup parent, int viewType)
        {
            return new CircleViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.jaltelix.collageeditor.photocollage.R.layout.listitemview_plaincolors, parent, false));
        }

        @Override
        public final void a(RecyclerView.w holder, final int position)
        {
            CircleViewHolder circleViewHolder = (CircleViewHolder) holder;
            // SRC_ATOP tints only the image's non-transparent pixels, so the swatch keeps its
            // circular shape.
            circleViewHolder.thumbnail.setColorFilter(Color.parseColor(EditCollageActivity.palette[position]), PorterDuff.Mode.SRC_ATOP);
            circleViewHolder.thumbnail.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public final void onClick(View v)
                {
                    // Parsed again on tap. It gives the same colour as the swatch because both
                    // read the same palette entry.
                    CollageConfig.collageView.setBackgroundColor(Color.parseColor(EditCollageActivity.palette[position]));
                }
            });
        }

        @Override
        public final int b()
        {
            return EditCollageActivity.palette.length;
        }
        public final class CircleViewHolder extends RecyclerView.w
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
