/*
 * Robolectric test of the home grid, which has two tiles. The first tile is gated by a storage
 * permission, a denial offers a route to settings, and each tile opens its own screen. home builds
 * DirectActivity and advances queued work so the grid is laid out, and tile reads an item view by
 * adapter position.
 */
package com.jaltelix.collageeditor.photocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** Two tiles; storage permission first, denial offers the app's settings, then each tile opens its screen. */
    @Test
    public void homeTiles() {
        DirectActivity home = home();
        RecyclerView grid = home.findViewById(R.id.recycler_view_home);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("Collage Maker", ((TextView) tile(home, 0).findViewById(R.id.home_list_title)).getText().toString());
        assertEquals("Saved files", ((TextView) tile(home, 1).findViewById(R.id.home_list_title)).getText().toString());

        tile(home, 0).performClick();
        // The first tap asks for write storage. Under Robolectric the request shows up as a
        // started permission activity, and nothing else starts.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(home).getNextStartedActivity().getAction());
        assertNull(shadowOf(home).getNextStartedActivity());
        // Feeding a denial into the callback brings up a dialog whose positive button opens this
        // app's details page in system settings, addressed by a package URI.
        home.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Allow Storage Permission", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.advance(0);
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals(Uri.parse("package:" + home.getPackageName()), settings.getData());

        // With storage granted, the first tile opens LayoutSelection and the second opens the
        // saved list.
        Screens.grantStorage();
        tile(home, 0).performClick();
        assertEquals(LayoutSelection.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        tile(home, 1).performClick();
        assertEquals(CollageSavedList.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    static DirectActivity home() {
        DirectActivity home = Robolectric.buildActivity(DirectActivity.class).setup().get();
        // Lets the grid lay out so that tile can find its holders.
        Screens.advance(100);
        return home;
    }

    static View tile(DirectActivity home, int position) {
        RecyclerView grid = home.findViewById(R.id.recycler_view_home);
        // The holder is null if the item is not laid out, which would throw here.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }
}
