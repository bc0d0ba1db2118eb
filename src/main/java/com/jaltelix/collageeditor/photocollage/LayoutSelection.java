/*
 * Shows a four-column grid of 48 collage layout thumbnails read from the app's assets. Tapping one
 * opens EditCollageActivity with the tapped position as the layout index. The static instance
 * field is set on each onCreate, so it points at the most recently created screen.
 */
package com.jaltelix.collageeditor.photocollage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.InputStream;

public class LayoutSelection extends AppCompatActivity {
    public static LayoutSelection instance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_selection);
        instance = this;

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view_layout);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.layoutgridspacing);
        recyclerView.addItemDecoration(new GridItemDecoration(4, spacingInPixels));
        recyclerView.setAdapter(new LayoutAdapter());
    }

    public final class LayoutAdapter extends RecyclerView.Adapter {
        public final class ThumbnailHolder extends RecyclerView.ViewHolder {

            public ImageView thumbnail;

            public ThumbnailHolder(View view) {
                super(view);
                this.thumbnail = view.findViewById(R.id.img_thumbnail);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.listitem_selectionlayout, parent, false);
            return new ThumbnailHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ThumbnailHolder thumbHolder = (ThumbnailHolder) holder;

            try {
                // The thumbnail for position n is collagelayouts/collagelayout_n.png, so files 0
                // through 47 must exist to match getItemCount.
                InputStream ims = getAssets().open("collagelayouts/collagelayout_" + position + ".png");
                Bitmap bitmap = BitmapFactory.decodeStream(ims);
                ims.close();
                thumbHolder.thumbnail.setImageBitmap(bitmap);
            } catch (Exception e) {
                // A missing or unreadable asset is only logged; binding continues, so the click
                // listener below is still attached.
                e.printStackTrace();
            }

            thumbHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(LayoutSelection.this, EditCollageActivity.class);
                    // The grid position doubles as the layout number, passed under the "nooflay"
                    // key.
                    intent.putExtra("nooflay", position);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Fixed count that must match the number of layout images in assets.
            return 48;
        }
    }
}
