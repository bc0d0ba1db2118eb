/*
 * Lists saved collages, which are the .jpg files in the app's image directory sorted by name, in a
 * vertical RecyclerView, and shows a placeholder layout when there are none. loadSavedFiles
 * rescans the directory and installs a new adapter each time; onCreate and onResume both call it,
 * so on first start the list is built twice. Tapping a row opens CollagePhotoActivity with that
 * row's index. Depending on PreferenceStore.isEnabled(), the tap also shows an interstitial from
 * com.facebook.ads or from com.google.android.gms.ads, if one has loaded; each kind reloads after
 * it closes. The delete button asks for confirmation, deletes the file, removes the row and
 * rechecks the directory to choose between list and placeholder.
 */
package com.jaltelix.collageeditor.photocollage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.jaltelix.collageeditor.photocollage.storage.PreferenceStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CollageSavedList extends AppCompatActivity {
    List<File> savedFiles;
    SavedListAdapter adapter;
    RecyclerView recyclerView;
    LinearLayout emptyLayout;
    InterstitialAd interstitialAd;
    com.google.android.gms.ads.InterstitialAd admobInterstitial;


    /**
     * Each call builds a fresh list and a fresh adapter, so rows deleted or added on other screens
     * show up again.
     */
    private void loadSavedFiles() {
        savedFiles = new ArrayList<>();
        try {
            String path = AppPreferences.getStoragePath(this) + getResources().getString(R.string.image_directory) + "/";
            File f = new File(path);

            // A missing directory makes listFiles return null; the resulting NullPointerException
            // is caught, leaving the list empty so the placeholder shows.
            File file[] = f.listFiles();
            // Sorting by path name gives the same order CollagePhotoActivity computes, which its
            // "position" lookup depends on.
            Arrays.sort(file);
            for (int i = 0; i < file.length; i++) {
                if (file[i].getName().endsWith(".jpg"))
                    savedFiles.add(file[i]);

            }
        } catch (NullPointerException npe) {
         }

        // The adapter keeps this same list object, so its removals also change savedFiles until
        // savedFiles is reassigned.
        adapter = new SavedListAdapter(savedFiles, this, getWindowManager().getDefaultDisplay());
        recyclerView.setAdapter(adapter);
        // An empty result hides the RecyclerView and shows the placeholder; otherwise the reverse.
        if (savedFiles.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collagesaved);
        emptyLayout = findViewById(R.id.emptylayoutsaved);
        ImageView back_arrow_button = findViewById(R.id.back_arrow);
        recyclerView = findViewById(R.id.image_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.above_spacing);
        // Adds the above_spacing dimension between rows.
        recyclerView.addItemDecoration(new SpacingItemDecoration(spacingInPixels));
        loadSavedFiles();
        back_arrow_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //interastialad
        if (PreferenceStore.getInstance(this).isEnabled()) {
            // With the store flag on, only the com.facebook.ads interstitial is created and
            // admobInterstitial stays null.
            interstitialAd = new InterstitialAd(this, getResources().getString(R.string.interstitial_ad));
            interstitialAd.loadAd();
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Loading again after each dismissal keeps an ad ready for the next row tap.
                    interstitialAd.loadAd();
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
        }else{
             // With the flag off, only the com.google.android.gms.ads interstitial is created and
             // interstitialAd stays null.
             MobileAds.initialize(this);
             admobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
             admobInterstitial.setAdUnitId(getResources().getString(R.string.am_interstitial_ad));
             admobInterstitial.loadAd(new AdRequest.Builder().build());
             admobInterstitial.setAdListener(new AdListener() {
                 @Override
                 public void onAdClosed() {
                     super.onAdClosed();
                     // Reloads on close, for the same reason as the other branch.
                     admobInterstitial.loadAd(new AdRequest.Builder().build());
                }
            });
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home button finishes the screen and still passes the item to the superclass.
        if (id == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }



    @Override
    public void onDestroy() {
        // Only the com.facebook.ads interstitial is destroyed here.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // The directory is rescanned each time the screen returns to the foreground.
        loadSavedFiles();
        super.onResume();

    }

    /**
     * Binds files to rows and handles open and delete actions for each row; it reads the outer
     * activity's ad fields and views directly.
     */
    public final class SavedListAdapter extends RecyclerView.Adapter<SavedListAdapter.SavedItemViewHolder> {
        List<File> files;
        Context context;
        Display display;


        /**
         * The list is kept by reference, so changes to it appear in this adapter.
         */
        public SavedListAdapter(List<File> files, Context context, Display display) {
            this.files = files;
            this.context = context;
            this.display = display;

        }

        @Override
        public SavedItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SavedItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitemview_savedcollage, parent, false));
        }

        @Override
        public void onBindViewHolder(SavedItemViewHolder holder, final int position) {
            Uri fileUri = Uri.fromFile(files.get(position));
            // Glide loads the thumbnail from the file URI into the row's image view.
            Glide.with(context).load(fileUri).into(holder.thumbnail);
            holder.fileNameText.setText(files.get(position).getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentPlay = new Intent(context, CollagePhotoActivity.class);
                    // position is captured when the row is bound; after a delete,
                    // notifyItemRangeChanged rebinds the later rows so their captured indexes
                    // shift down.
                    intentPlay.putExtra("position", position);
                    context.startActivity(intentPlay);
                    // The same flag as in onCreate picks the network, so only the interstitial
                    // that was created is checked; one that has not finished loading is skipped.
                    if (PreferenceStore.getInstance(CollageSavedList.this).isEnabled()) {
                        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                            interstitialAd.show();
                        }
                    }else{
                        if (admobInterstitial != null && admobInterstitial.isLoaded()) {
                            admobInterstitial.show();
                        }
                    }
                }
            });
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(CollageSavedList.this);
                    builder.setTitle("Alert !!");
                    builder.setMessage("Are you sure you want to delete?");
                    builder.setCancelable(true);
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // A file that can't be deleted keeps its row, and a message says so.
                            if (files.get(position).exists() && !files.get(position).delete()) {
                                Toast.makeText(CollageSavedList.this, "Could not delete the file", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Example: deleting row 2 of 5 removes it, and rebinding from 2 gives
                            // the former rows 3 and 4 their new indexes 2 and 3.
                            files.remove(position);
                            SavedListAdapter.this.notifyItemRemoved(position);
                            SavedListAdapter.this.notifyItemRangeChanged(position, files.size());
                            // The rescan only decides placeholder visibility; the adapter keeps
                            // its own list.
                            savedFiles = new ArrayList<>();
                            try
                            {
                                String path = AppPreferences.getStoragePath(CollageSavedList.this) + getResources().getString(R.string.image_directory) + "/";
                                File f = new File(path);

                                File file[] = f.listFiles();
                                Arrays.sort(file);
                                for (int i1 = 0; i1 < file.length; i1++) {
                                    if (file[i1].getName().endsWith(".jpg"))
                                        savedFiles.add(file[i1]);
                                }
                            }catch (NullPointerException npe){

                            }
                            if (savedFiles.size() == 0) {
                                emptyLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                emptyLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            try {
                return files.size();
            } catch (NullPointerException npe) {
                return 0;
            }
        }

        /**
         * Holds the thumbnail, delete button and file-name views found once per inflated row.
         */
        public final class SavedItemViewHolder extends RecyclerView.ViewHolder {

            ImageView thumbnail;
            ImageView deleteButton;
            TextView fileNameText;

            public SavedItemViewHolder(View view) {
                super(view);
                thumbnail = view.findViewById(R.id.img_thumbnail);
                deleteButton = view.findViewById(R.id.dltbtn);
                fileNameText=view.findViewById(R.id.file_name);
            }
        }
    }
}
