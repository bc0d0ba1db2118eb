/*
 * Shows the collage just saved, offers share targets and a shortcut to the saved list, and runs a
 * banner ad. onCreate decodes the file named by the intent into previewBitmap, and onDestroy
 * detaches and recycles that bitmap. A banner from com.google.android.gms.ads is built only when a
 * non-zero "adaptive_height" is stored in the package-named preferences. If that banner fails to
 * load, a com.facebook.ads banner is loaded instead and placed in the same container once it
 * arrives. horizontalscrollclicked builds one ACTION_SEND intent and either limits it to one app
 * package or leaves it open to every target.
 */
package com.jaltelix.collageeditor.photocollage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

import java.io.File;

public class CollagePreviewActivity extends Activity {
    private ImageView shareImageView;
    private Bitmap previewBitmap = null;
    private LinearLayout savedListButton;

    public String imagePath;
    private com.google.android.gms.ads.AdView googleAdView;
    AdView adView;
    LinearLayout adContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collagepreview);

        // The extra's key is itself a string resource, share_path, so sender and receiver must use
        // the same resource.
        imagePath = getIntent().getStringExtra(getResources().getString(R.string.share_path));
        shareImageView =  findViewById(R.id.img_share_review);

        // decodeFile returns null for a missing or undecodable file, in which case the view is
        // left without an image.
        previewBitmap = BitmapFactory.decodeFile(imagePath);
        if (previewBitmap != null) {
            shareImageView.setImageBitmap(previewBitmap);
        }

        adContainer =  findViewById(R.id.fabbancontainer);
        savedListButton =  findViewById(R.id.getrlist);

        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // A stored height of 0, the default, means no banner is set up at all on this screen.
        if(prefs.getInt("adaptive_height",0) != 0) {
            // Reserving the stored height in pixels keeps the space taken before any ad has
            // loaded.
            adContainer.setMinimumHeight(prefs.getInt("adaptive_height",0));
            // Posting to the container runs the setup after layout, so getWidth below can return
            // the measured width instead of 0.
            adContainer.post(new Runnable() {
                @Override
                public void run() {
                     MobileAds.initialize(CollagePreviewActivity.this);
                     googleAdView = new com.google.android.gms.ads.AdView(CollagePreviewActivity.this);
                     googleAdView.setAdUnitId(getResources().getString(R.string.am_banner_ad));
                     adContainer.removeAllViews();
                     adContainer.addView(googleAdView);
                     Display display = getWindowManager().getDefaultDisplay();
                     DisplayMetrics outMetrics = new DisplayMetrics();
                     display.getMetrics(outMetrics);

                     float density  = outMetrics.density;
                     float adWidthPixels = adContainer.getWidth();
                     // If the container still reports no width, the full screen width is used.
                     if (adWidthPixels == 0) {
                         adWidthPixels = outMetrics.widthPixels;
                     }
                     // The adaptive size API takes dp, so pixels are divided by density; for
                     // example 1080 px at density 2.75 gives 392.7, truncated to 392.
                     int adWidth = (int) (adWidthPixels / density);
                     // Asks for an anchored adaptive banner sized for this width in the current
                     // orientation.
                     com.google.android.gms.ads.AdSize adSize = com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(CollagePreviewActivity.this, adWidth);
                     googleAdView.setAdSize(adSize);
                     AdRequest adRequest = new AdRequest.Builder().build();
                     googleAdView.loadAd(adRequest);
                     googleAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
                         @Override
                         public void onAdFailedToLoad(LoadAdError errorCode) {
                             super.onAdFailedToLoad(errorCode);
                             // A banner left from an earlier failure is destroyed before a new one
                             // replaces it.
                             if (adView != null)
                                 adView.destroy();
                             adView = new AdView(CollagePreviewActivity.this, getResources().getString(R.string.banner_ad), AdSize.BANNER_HEIGHT_90);
                             adView.loadAd();
                             adView.setAdListener(new AdListener() {
                                 @Override
                                 public void onError(Ad ad, AdError adError) {

                                 }

                                 @Override
                                 public void onAdLoaded(Ad ad) {
                                     // Clearing the container removes the failed banner before the
                                     // fallback is added.
                                     adContainer.removeAllViews();
                                     adContainer.addView(adView);
                                 }

                                 @Override
                                 public void onAdClicked(Ad ad) {

                                 }

                                 @Override
                                 public void onLoggingImpression(Ad ad) {

                                 }
                             });
                         }
                     });
                }
            });
        }

        // Opens the saved list and finishes both this screen and LayoutSelection.instance when it
        // is set, so neither stays below the list in the back stack.
        savedListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CollagePreviewActivity.this, CollageSavedList.class));
                if(LayoutSelection.instance != null){
                    LayoutSelection.instance.finish();
                }
                finish();
            }
        });
    }
    /**
     * Every branch shares the same file, JPEG type and text, and differs only in the target
     * package; a view id not listed starts nothing.
     */
    public void horizontalscrollclicked(View v)
    {
        File f = new File(imagePath);
        Intent share = new Intent(Intent.ACTION_SEND);
        // The authority must match the declared FileProvider, or getUriForFile throws.
        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(CollagePreviewActivity.this,"com.jaltelix.collageeditor.photocollage.provider",f));
        share.setType("image/jpeg");
        share.putExtra(Intent.EXTRA_TEXT, "Download Photo Collage Maker app at:\nhttps://play.google.com/store/apps/details?id=com.jaltelix.collageeditor.photocollage");
        switch (v.getId()){
            case R.id.fshareicon:{
              // setPackage narrows the chooser to that one application.
              share.setPackage("com.facebook.katana");
              startActivity(Intent.createChooser(share, getString(R.string.common_lang_share_by)));
              break;
            }case R.id.ishareicon:{
              share.setPackage("com.instagram.android");
              startActivity(Intent.createChooser(share, getString(R.string.common_lang_share_by)));
              break;
            }case R.id.washareicon:{
              share.setPackage("com.whatsapp");
              startActivity(Intent.createChooser(share, getString(R.string.common_lang_share_by)));
              break;
            }case R.id.mshareicon:{
              share.setPackage("com.facebook.orca");
              startActivity(Intent.createChooser(share, getString(R.string.common_lang_share_by)));
              break;
           }case R.id.shareicon:{
               // No package is set here, so every app that accepts a JPEG send is offered.
               startActivity(Intent.createChooser(share, getString(R.string.common_lang_share_by)));
           }
        }
    }

    @Override
    public void onDestroy() {
        // The view is cleared before recycle so it never draws a recycled bitmap.
        if (previewBitmap != null) {
            if (shareImageView != null) {
                shareImageView.setImageBitmap(null);
            }
            previewBitmap.recycle();
            previewBitmap = null;
        }
        if (googleAdView != null)
            googleAdView.destroy();
        if(adView != null)
            adView.destroy();
        super.onDestroy();
    }


    @Override
    public void onPause() {

        // The banner is paused while the screen is hidden and resumed in onResume; the fallback
        // banner has no such calls.
        if (googleAdView != null)
            googleAdView.pause();
        super.onPause();

    }


    @Override
    public void onResume() {
        super.onResume();

        if (googleAdView != null)
            googleAdView.resume();
    }

    /**
     * Assigned in onCreate from the preferences file named after the package.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
}
