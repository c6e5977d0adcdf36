/*
 * Test helper that launches the gallery and then alternates sleeping, so ThumbnailCache's
 * background thread can decode, with idling the main looper, so the posted results reach the
 * views. It stops once every laid-out tile has a drawable or after 500 rounds of 10ms, about five
 * seconds; on a timeout it still returns, and the caller's asserts then fail.
 */
package com.rentalin.uut190418;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Launches the gallery as the system would and waits until its thumbnails, decoded off the main
 * thread, are shown.
 */
final class Launch {

    static Gallery127581 gallery() throws InterruptedException {
        // setup takes the activity through create, start, resume and becoming visible, as a launch
        // by the system would.
        Gallery127581 gallery = Robolectric.buildActivity(Gallery127581.class).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        for (int i = 0; i < 500 && ! thumbnailsShown(grid); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return gallery;
    }

    /**
     * Long-presses the tile and returns the context menu that shows.
     */
    static AlertDialog contextMenu(Gallery127581 gallery, int tile) {
        ((RecyclerView)gallery.findViewById(R.id.recycler)).getChildAt(tile).performLongClick();
        // Returns null if the long press showed no dialog.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static boolean thumbnailsShown(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView)grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                return false;
            }
        }
        // An empty grid, before layout has made any tiles, does not count as shown.
        return grid.getChildCount() > 0;
    }
}
