/*
 * Robolectric test of the path from a gallery tile to the full-size photo and back. For tiles 1
 * and 3 it taps the tile, checks the intent that the gallery starts, builds the photo screen from
 * that same intent and checks its title and decoded pixels. It then taps the toolbar's up arrow
 * and expects the gallery to be started and the photo screen to finish.
 */
package com.rentalin.uut190418;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContentTest {

    @Test
    public void tapOpensThePhotoFullSizeAndUpLeadsBack() throws Exception {
        Gallery127581 gallery = Launch.gallery();
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        for (int position : new int[]{1, 3}) {
            // Child index equals adapter position here, because all four tiles fit on the
            // 360x640dp screen.
            grid.getChildAt(position).performClick();
            // getNextStartedActivity takes the intent off Robolectric's queue, so each loop pass
            // sees only its own tap.
            Intent started = shadowOf(gallery).getNextStartedActivity();
            assertEquals(Gallery127581_Content.class.getName(), started.getComponent().getClassName());
            assertEquals(position, started.getIntExtra("index_position", -1));

            // Building from the started intent passes the index extra just as the system would.
            Gallery127581_Content content = Robolectric.buildActivity(Gallery127581_Content.class, started).setup().get();
            assertEquals("Gallery", content.getSupportActionBar().getTitle());
            Bitmap photo = ((BitmapDrawable)((ImageView)content.findViewById(R.id.photo)).getDrawable()).getBitmap();
            assertEquals(480, photo.getWidth());
            assertEquals(800, photo.getHeight());
            // (240, 400) is the middle of the 480x800 photo, away from any edge artifacts; each
            // test photo is one solid color in the order of GalleryTest.COLORS.
            GalleryTest.assertColor(GalleryTest.COLORS[position], photo.getPixel(240, 400));

            Toolbar toolbar = content.findViewById(R.id.toolbar);
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                // The toolbar's up arrow is its ImageButton child; clicking it reaches
                // onOptionsItemSelected with android.R.id.home.
                if (toolbar.getChildAt(i) instanceof ImageButton) {
                    toolbar.getChildAt(i).performClick();
                }
            }
            assertEquals(Gallery127581.class.getName(), shadowOf(content).getNextStartedActivity().getComponent().getClassName());
            assertTrue(content.isFinishing());
        }
    }
}
