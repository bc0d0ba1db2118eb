/*
 * Builds the sticker panel: a six-column grid of 112 emoji images read from assets/emoji, plus a
 * cancel button that closes the panel. Binding decodes each thumbnail straight into its ImageView.
 * A tap opens the same asset again, wraps it in a StickerDrawable for CollageState.stickerView,
 * then asks CollageState.currentActivity to close the panel.
 */
package com.jaltelix.collageeditor.photocollage;

import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltelix.collageeditor.sticker.StickerDrawable;

/**
 * Grid of emoji stickers. Tapping one adds it to CollageState.stickerView and closes the panel.
 */
public final class StickerFragment extends androidx.fragment.app.Fragment
{
    private ImageView cancelButton;
    private RecyclerView stickerRecycler;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View v = inflater.inflate(com.jaltelix.collageeditor.photocollage.R.layout.fraglayout_sticker, container, false);
        cancelButton = (ImageView) v.findViewById(com.jaltelix.collageeditor.photocollage.R.id.cancel_text_entry);
        stickerRecycler = (RecyclerView) v.findViewById(com.jaltelix.collageeditor.photocollage.R.id.sticker_recycler);

        // The column count 6 is passed to both the layout manager and GridItemDecoration, so the
        // two must change together.
        stickerRecycler.setLayoutManager(new GridLayoutManager(getContext(), 6));
        stickerRecycler.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());

        int dimens = getResources().getDimensionPixelSize(com.jaltelix.collageeditor.photocollage.R.dimen.layoutgridspacing);
        stickerRecycler.addItemDecoration(new GridItemDecoration(6, dimens));
        stickerRecycler.setAdapter(new StickerAdapter());

        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                CollageState.currentActivity.closeStickerFragment();
            }
        });
        return v;
    }

    final class StickerAdapter extends RecyclerView.Adapter
    {
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return new StickerViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.jaltelix.collageeditor.photocollage.R.layout.listitem_stickers, parent, false));
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
        {
            StickerViewHolder stickerViewHolder = (StickerViewHolder) holder;
            try
            {
                // Asset names are 1-based: position 0 opens "emoji (1).png" and position 111 opens
                // "emoji (112).png".
                java.io.InputStream ims = StickerFragment.this.getActivity().getAssets().open("emoji/emoji (" + (position + 1) + ").png");
                // The file is decoded synchronously on each bind with no cache, so scrolling back
                // to a row decodes it again.
                stickerViewHolder.thumbnail.setImageBitmap(BitmapFactory.decodeStream(ims));
                ims.close();
            }
            catch (Exception e)
            {
                // A failed read is only logged, and the listener below is still attached.
                e.printStackTrace();
            }

            stickerViewHolder.thumbnail.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public final void onClick(View v)
                {
                    // The asset is read through the activity held in CollageState rather than
                    // through this fragment's getActivity.
                    EditCollageActivity activity = CollageState.currentActivity;
                    try
                    {
                        java.io.InputStream ims = activity.getAssets().open("emoji/emoji (" + (position + 1) + ").png");
                        // A fresh Drawable is decoded on every tap rather than reused from the
                        // thumbnail.
                        CollageState.stickerView.addSticker(new StickerDrawable(Drawable.createFromStream(ims, null)));
                        ims.close();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    // This runs after the try block, so the panel closes even when loading the
                    // sticker failed.
                    CollageState.currentActivity.closeStickerFragment();
                }
            });
        }

        @Override
        public final int getItemCount()
        {
            // Fixed at 112 to match the files emoji (1) to emoji (112); adding stickers means
            // raising this number.
            return 112;
        }
        public final class StickerViewHolder extends RecyclerView.ViewHolder
        {
            public ImageView thumbnail;

            public StickerViewHolder(View view)
            {
                super(view);
                thumbnail = (ImageView) view.findViewById(com.jaltelix.collageeditor.photocollage.R.id.img_thumbnail);
            }
        }
    }
}
