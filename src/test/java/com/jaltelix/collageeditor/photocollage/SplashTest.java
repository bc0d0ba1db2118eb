/*
 * Covers four things in the startup screens. It checks the splash screen's timed hand-off to the
 * home activity. It checks the remote config the splash fetches to set PreferenceStore's enabled
 * flag, and the banner height it stores for home. It also checks how that flag chooses the
 * interstitial object home creates. The config comes from a local ConfigServer serving a temp JSON
 * file. Its URL reaches the app through the cipher.adtype system property as encrypted hex.
 * Fetches run on Volley threads in real time, so those tests poll with real sleeps and drain the
 * main looper in between.
 */
package com.jaltelix.collageeditor.photocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelix.collageeditor.photocollage.storage.PreferenceStore;

import configserver.ConfigServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * One server per test, started lazily by serve(); null when none runs.
     */
    private ConfigServer server;
    private Path json;

    @After
    public void tearDown() {
        // The property is cleared so later tests do not fetch from a server this test stopped.
        System.clearProperty("cipher.adtype");
        if (server != null) server.stop();
    }

    /** The splash shows, then after 3.5 s (not before) DirectActivity starts and the splash finishes. */
    @Test
    public void splashThenHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(splash.getString(R.string.app_name), ((TextView) root.getChildAt(0)).getText().toString());
        // After 3400 ms nothing has started, and another 100 ms starts home, so the delay lies
        // after 3.4 s and by 3.5 s.
        Screens.advance(3400);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        Screens.advance(100);
        assertEquals(DirectActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** The fetched config sets the flag, "0" enabling it, the last entry winning. */
    @Test
    public void remoteConfigSetsFlag() throws Exception {
        PreferenceStore store = PreferenceStore.getInstance(Screens.app());
        // Starting from false makes the first change visible only if the fetch worked.
        store.setEnabled(false);
        // "0" means enabled and the last entry wins: [1, 0] gives true, and the reversed list [0,
        // 1] then gives false.
        serve("[{\"value\":\"1\"},{\"value\":\"0\"}]");
        assertTrue(launchUntilFlagIs(true));
        serve("[{\"value\":\"0\"},{\"value\":\"1\"}]");
        assertTrue(launchUntilFlagIs(false));
    }

    /** A failed fetch leaves the stored flag as it was. */
    @Test
    public void failedFetchKeepsFlag() throws Exception {
        // serve() sets the property to the server's URL and the server is stopped at once, so the
        // fetch goes to a closed port and fails.
        PreferenceStore.getInstance(Screens.app()).setEnabled(false);
        serve("[{\"value\":\"0\"}]");
        server.stop();
        server = null;
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The flag must not change, so the loop waits for Volley to go idle on three polls in a
        // row (about 150 ms) within 10 s; a timeout leaves idle below 3 and fails the assertion.
        long end = System.currentTimeMillis() + 10_000;
        int idle = 0;
        while (idle < 3 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            Screens.advance(0);
            idle = volleyIdle() ? idle + 1 : 0;
        }
        assertEquals(3, idle);
        assertFalse(PreferenceStore.getInstance(Screens.app()).isEnabled());
    }

    /** The splash stores the banner height; home reserves it, places the Google banner, then builds the fallback. */
    @Test
    public void adaptiveBanner() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Mode 0 is MODE_PRIVATE on the package-named file; a stored height above 0 shows the
        // splash measured the banner.
        int height = splash.getSharedPreferences(splash.getPackageName(), 0).getInt("adaptive_height", 0);
        assertTrue(height > 0);
        DirectActivity home = Robolectric.buildActivity(DirectActivity.class).setup().get();
        Screens.advance(100);
        LinearLayout container = home.findViewById(R.id.fabbancontainer);
        // The container's minimum height equals the stored height, so the space is held before any
        // ad loads.
        assertEquals(height, container.getMinimumHeight());
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        assertNotNull(home.bannerView);
    }

    /** The flag picks the interstitial network; a tile tap navigates although no ad loaded. */
    @Test
    public void interstitialByFlagNeverBlocksNavigation() throws Exception {
        Screens.grantStorage();
        // Both flag values run in one test, each with its own freshly built home activity.
        for (boolean enabled : new boolean[]{true, false}) {
            PreferenceStore.getInstance(Screens.app()).setEnabled(enabled);
            DirectActivity home = HomeTest.home();
            // Exactly one interstitial field is set: interstitialAd when enabled, gmsInterstitial
            // when not.
            assertEquals(enabled, field(home, "interstitialAd") != null);
            assertEquals(!enabled, field(home, "gmsInterstitial") != null);
            HomeTest.tile(home, 0).performClick();
            // The tile still starts LayoutSelection although no ad loaded in the test.
            assertEquals(LayoutSelection.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    private void serve(String content) throws Exception {
        // Only the first call in a test creates the file, starts the server and sets the property;
        // later calls just rewrite the JSON it serves.
        if (server == null) {
            json = Files.createTempFile("config", ".json");
            json.toFile().deleteOnExit();
            server = ConfigServer.start(json);
            System.setProperty("cipher.adtype", encode(server.url()));
        }
        Files.writeString(json, content);
    }

    /** base64(url), AES-encrypted with the all-zero placeholder key, as lower-case hex. */
    private static String encode(String url) throws Exception {
        // "AES" alone takes the provider's default mode and padding, which the app must decrypt
        // with as well.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(new byte[16], "AES"));
        // The URL's UTF-8 bytes are Base64-encoded first and that text is what gets encrypted.
        byte[] out = cipher.doFinal(Base64.getEncoder().encode(url.getBytes(StandardCharsets.UTF_8)));
        StringBuilder hex = new StringBuilder();
        // b & 0xff keeps negative bytes from sign-extending: byte 0xF3 becomes 243 and prints as
        // "f3", not "fffffff3".
        for (byte b : out) hex.append(String.format("%02x", b & 0xff));
        return hex.toString();
    }

    /**
     * Returns as soon as the flag matches or after 10 s; advance(0) runs the main-looper tasks
     * Volley posts to deliver its response, where the flag gets written.
     */
    private static boolean launchUntilFlagIs(boolean expected) throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        long end = System.currentTimeMillis() + 10_000;
        while (PreferenceStore.getInstance(Screens.app()).isEnabled() != expected && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            Screens.advance(0);
        }
        return PreferenceStore.getInstance(Screens.app()).isEnabled() == expected;
    }

    /** True once every Volley dispatcher waits on its queue and the main looper has nothing due. */
    private static boolean volleyIdle() {
        // Volley's threads are recognised by class-name prefix, and WAITING means blocked on its
        // queue; with no such thread yet the result is false, so a fetch that hasn't started is
        // not taken as idle.
        boolean any = false;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getName().startsWith("com.android.volley.")) {
                any = true;
                if (t.getState() != Thread.State.WAITING) return false;
            }
        }
        return any && shadowOf(android.os.Looper.getMainLooper()).isIdle();
    }

    /**
     * getDeclaredField searches only the runtime class itself, not its superclasses, so the field
     * must be declared there.
     */
    static Object field(Object target, String name) throws Exception {
        java.lang.reflect.Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }
}
