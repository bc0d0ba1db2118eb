/*
 * Full-screen portrait splash that waits 3.5 seconds, then opens DirectActivity, shows an
 * interstitial if one has loaded, and finishes. Meanwhile it preloads an interstitial from the
 * network chosen by the PreferenceStore flag. It also fetches a remote JSON array whose "value"
 * entries rewrite that flag, and stores the adaptive banner height that DirectActivity reads. The
 * flag update lands asynchronously, so it steers the ad choice only in code that reads the flag
 * after the response arrives.
 */
package com.jaltelix.collageeditor.photocollage;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.jaltelix.collageeditor.photocollage.storage.Decryptor;
import com.jaltelix.collageeditor.photocollage.storage.PreferenceStore;

import java.util.HashMap;
import java.util.Map;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    Runnable splashRunnable;
    private Handler handler = new Handler();

    SharedPreferences.Editor editor;
    SharedPreferences prefs = null;

    private InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd gmsInterstitial;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, hence before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        splashRunnable = new Runnable() {
            @Override
            public void run() {
                // The flag is read at run time. If the response changed it after the preload, the
                // matching ad field is null and no ad is shown.
                if (PreferenceStore.getInstance(SplashActivity.this).isEnabled()) {
                    startActivity(new Intent(SplashActivity.this, DirectActivity.class));
                    if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    }
                    // Finishing removes the splash from the back stack, so Back from
                    // DirectActivity does not return here.
                    finish();
                } else {
                    startActivity(new Intent(SplashActivity.this, DirectActivity.class));
                    if (gmsInterstitial != null && gmsInterstitial.isLoaded())
                        gmsInterstitial.show();
                    finish();
                }
            }
        };
        handler.postDelayed(splashRunnable, 3500);

        if (PreferenceStore.getInstance(this).isEnabled()) {
            interstitialAd = new InterstitialAd(this, getResources().getString(R.string.interstitial_ad));
            interstitialAd.loadAd();
        } else {
            MobileAds.initialize(SplashActivity.this);
            gmsInterstitial = new com.google.android.gms.ads.InterstitialAd(SplashActivity.this);
            gmsInterstitial.setAdUnitId(getResources().getString(R.string.am_interstitial_ad));
            gmsInterstitial.loadAd(new AdRequest.Builder().build());
        }

        // The request address comes from a CipherClient value passed through Decryptor and then
        // Base64-decoded as UTF-8. If any step throws, configUrl stays null.
        try {
            configUrl = new String(Base64.decode(Decryptor.decrypt(CipherClient.adtype()), Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        com.android.volley.toolbox.Volley.newRequestQueue(SplashActivity.this).add(new com.android.volley.toolbox.JsonArrayRequest(configUrl, new com.android.volley.Response.Listener() {
            @Override
            public void onResponse(Object result) {
                JSONArray response = (JSONArray) result;
                try {
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject jsonobj = response.getJSONObject(i);
                        // Each object overwrites the flag, so with several entries the last one
                        // decides; "0" enables it and anything else disables it.
                        if (jsonobj.getString("value").equals("0")) {
                            PreferenceStore.getInstance(SplashActivity.this).setEnabled(true);
                        } else {
                            PreferenceStore.getInstance(SplashActivity.this).setEnabled(false);
                        }

                    }
                } catch (JSONException e) {
                    // A malformed entry stops the loop, and flag writes from earlier entries
                    // remain.
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            // Failures are ignored, leaving the stored flag as it was.
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {

            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Supplies a "key" parameter taken from CipherClient.
                params.put("key", CipherClient.keypara());
                return params;
            }
        });

        // Store the adaptive banner height for the next screen.
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        editor = prefs.edit();
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        // The full screen width is used because no container exists here; for example, 1080 px at
        // density 2.75 is 392 dp.
        float adWidthPixels = outMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);

        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        // The height is saved in pixels. DirectActivity treats 0 as absent and otherwise uses this
        // value as the banner container's minimum height.
        editor.putInt("adaptive_height", adSize.getHeightInPixels(this));
        editor.apply();
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash early cancels the pending start of the next screen.
        handler.removeCallbacks(splashRunnable);
        super.onDestroy();
    }

    /**
     * Set once in onCreate before the request is built.
     */
    private String configUrl;
}
