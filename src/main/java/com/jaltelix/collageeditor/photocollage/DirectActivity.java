/*
 * Home screen with a two-item grid: one entry opens the collage layout picker and the other the
 * saved-collage list, and both need write-storage permission first. checkStoragePermission
 * requests the permission, and onRequestPermissionsResult either sends the user to the app's
 * settings page or rechecks. A flag from PreferenceStore picks the ad network. When it is set, a
 * Facebook Audience Network interstitial is loaded; otherwise a Google Mobile Ads one is loaded.
 * The chosen interstitial is shown right after navigation and reloaded once dismissed. An adaptive
 * banner is built only when SplashActivity has stored a nonzero "adaptive_height", and a Facebook
 * banner replaces it if it fails to load.
 */
package com.jaltelix.collageeditor.photocollage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.jaltelix.collageeditor.photocollage.storage.PreferenceStore;

import java.util.ArrayList;

public class DirectActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private ArrayList<DirectItem> items;
    LinearLayout adContainer;
    private com.google.android.gms.ads.AdView bannerAd;
    AdView bannerView;
    private com.google.android.gms.ads.InterstitialAd gmsInterstitial;

    SharedPreferences.Editor editor;
    /**
     * Last permission status seen in onRequestPermissionsResult. It starts at -1, which equals
     * PERMISSION_DENIED, so the first missing-permission check issues a request. It stays denied
     * after a refusal, so each later tap asks again.
     */
    int storagePermission = -1;
    SharedPreferences prefs = null;
    private InterstitialAd interstitialAd;

    // Returns true while storage permission is missing, requesting it when needed.
    private boolean checkStoragePermission() {
        boolean ret = true;

        int currentAPIVersion = Build.VERSION.SDK_INT;
        // Below API 23 permissions are granted at install, so only newer releases reach the
        // runtime check.
        if (currentAPIVersion >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (storagePermission == PackageManager.PERMISSION_DENIED) {
                    // Request code 1 is what onRequestPermissionsResult matches to handle this
                    // answer.
                    ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
                ret = false;
            }
        }
        // ret is false exactly when the permission is missing, so the method returns its negation.
        if (!ret)
            return true;
        else
            return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_direct);

        items = new ArrayList<>();
        items.add(new DirectItem(R.drawable.ic_collage, R.drawable.diract_round_1, getString(R.string.collagemaker)));
        items.add(new DirectItem(R.drawable.ic_saved_files, R.drawable.diract_round_2, getString(R.string.savedfile)));

        adContainer = (LinearLayout) findViewById(R.id.fabbancontainer);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_home);
        // Same private preference file that SplashActivity writes the banner height into.
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        editor = prefs.edit();
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        mLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        // Every cell spans one of the two columns, so the two entries sit side by side.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() { @Override public int getSpanSize(int position) { return 1; } });
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spacing);
        recyclerView.addItemDecoration(new GridSpacingDecoration(spacingInPixels));

        DirectListAdapter adapter = new DirectListAdapter(items);
        recyclerView.setAdapter(adapter);

        // Positions follow the order the items were added above: 0 is the collage maker and 1 is
        // the saved files.
        adapter.listener = new DirectListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                switch (position) {

                    case 0:
                        // A true result means permission is missing and a request may be pending,
                        // so the tap is dropped and the user must tap again once it is granted.
                        if (checkStoragePermission()) {
                            return;
                        }
                        startActivity(new Intent(DirectActivity.this, LayoutSelection.class));

                        // The flag is read again here. If it changed since onCreate, the other
                        // network's interstitial was never created, and the null checks skip
                        // showing an ad.
                        if (PreferenceStore.getInstance(DirectActivity.this).isEnabled()) {
                            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                                interstitialAd.show();
                            }
                        } else if (gmsInterstitial != null && gmsInterstitial.isLoaded())
                            gmsInterstitial.show();
                        return;

                    case 1:
                        if (checkStoragePermission()) {
                            return;
                        }
                        startActivity(new Intent(DirectActivity.this, CollageSavedList.class));

                        if (PreferenceStore.getInstance(DirectActivity.this).isEnabled()) {
                            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                                interstitialAd.show();
                            }
                        } else if (gmsInterstitial != null && gmsInterstitial.isLoaded())
                            gmsInterstitial.show();

                        return;
                }
            }
        };
        MobileAds.initialize(this);
        // Only one interstitial is created per activity, chosen by the flag's value at creation
        // time.
        if (PreferenceStore.getInstance(this).isEnabled()) {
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
                    // A fresh ad is loaded after each dismissal so one is ready for the next tap.
                    interstitialAd.loadAd();
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
        } else {
            gmsInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
            gmsInterstitial.setAdUnitId(getResources().getString(R.string.am_interstitial_ad));
            gmsInterstitial.loadAd(new AdRequest.Builder().build());
            gmsInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    gmsInterstitial.loadAd(new AdRequest.Builder().build());
                }
            });
        }
        // A zero value means SplashActivity stored no height, and then no banner is created at
        // all. Otherwise the container reserves that height up front so the layout does not jump
        // when the ad arrives.
        if (prefs.getInt("adaptive_height", 0) != 0) {
            adContainer.setMinimumHeight(prefs.getInt("adaptive_height", 0));
            // Posting defers the build until after layout, so adContainer.getWidth() reports the
            // measured width.
            adContainer.post(new Runnable() {
                @Override
                public void run() {
                    bannerAd = new com.google.android.gms.ads.AdView(DirectActivity.this);
                    bannerAd.setAdUnitId(getResources().getString(R.string.am_banner_ad));
                    adContainer.removeAllViews();
                    adContainer.addView(bannerAd);

                    Display display = getWindowManager().getDefaultDisplay();
                    DisplayMetrics outMetrics = new DisplayMetrics();
                    display.getMetrics(outMetrics);

                    float density = outMetrics.density;

                    float adWidthPixels = adContainer.getWidth();

                    // Width is still 0 if the container has not been laid out, so the full screen
                    // width is used instead.
                    if (adWidthPixels == 0) {
                        adWidthPixels = outMetrics.widthPixels;
                    }

                    // The adaptive size API takes dp: for example, 1080 px at density 2.75 gives
                    // 392 dp.
                    int adWidth = (int) (adWidthPixels / density);

                    AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(DirectActivity.this, adWidth);
                    bannerAd.setAdSize(adSize);

                    AdRequest adRequest = new AdRequest.Builder().build();
                    bannerAd.loadAd(adRequest);
                    bannerAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                        // Falls back to the Facebook banner.
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            // Destroying any earlier Facebook banner keeps only one alive if this
                            // callback fires more than once.
                            if (bannerView != null) {
                                bannerView.destroy();
                            }
                            // The fallback uses a fixed 90-high banner rather than an adaptive
                            // size.
                            bannerView = new AdView(DirectActivity.this, getResources().getString(R.string.banner_ad), com.facebook.ads.AdSize.BANNER_HEIGHT_90);
                            bannerView.loadAd();
                            bannerView.setAdListener(new AdListener() {
                                @Override
                                public void onError(Ad ad, AdError adError) {
                                }

                                @Override
                                public void onAdLoaded(Ad ad) {
                                    // The failed Google view is swapped out only once the fallback
                                    // has content, so the reserved space is not emptied early.
                                    adContainer.removeAllViews();
                                    adContainer.addView(bannerView);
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

    }

    @Override
    public void onDestroy() {
        // Ad objects hold SDK resources, so they are released before the superclass teardown.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (bannerView != null) {
            bannerView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Only the Google banner gets pause and resume calls, and onResume undoes this pause.
        if (bannerAd != null) {
            bannerAd.pause();
        }
        super.onPause();

    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions,
                                           int[] grantResults) {
        if (permsRequestCode == 1) {
            // The status is read from the system rather than from grantResults, so it reflects the
            // current state.
            storagePermission = ContextCompat.checkSelfPermission(
                    getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (storagePermission == PackageManager.PERMISSION_DENIED) {
                AlertDialog.Builder builder =
                        new AlertDialog.Builder(this);
                builder.setTitle("Allow Storage Permission");
                builder.setMessage("This App needs Storage Permission to Read Photos from Storage for Collage");
                builder.setPositiveButton("Grant",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.cancel();
                                // Opens this app's details page in system settings, where the user
                                // can grant the permission by hand after a denial.
                                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                                Toast.makeText(DirectActivity.this, "Go to Permissions to Grant Storage", Toast.LENGTH_SHORT).show();
                            }
                        });
                builder.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.cancel();
                            }
                        });
                builder.show();
            } else {
                // On the granted path the recheck returns false and issues no request; the user
                // still taps the entry again to open it.
                checkStoragePermission();
            }
        } else {
            // Other request codes get the default handling.
            super.onRequestPermissionsResult(permsRequestCode, permissions,
                    grantResults);
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        if (bannerAd != null) {
            bannerAd.resume();
        }
    }
}
