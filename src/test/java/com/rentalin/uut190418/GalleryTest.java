/*
 * Robolectric tests of the gallery's first screen: the title, the absence of an up arrow, the
 * grid's column count at two screen sizes, and that every thumbnail is decoded with its expected
 * color. COLORS and assertColor are shared with ContentTest.
 */
package com.rentalin.uut190418;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    /**
     * The solid color of each test photo, in tile order; ContentTest indexes it by tile position
     * too.
     */
    static final int[] COLORS = {0xFFD32F2F, 0xFF388E3C, 0xFF1976D2, 0xFFFBC02D};

    @Test
    public void opensWithTitleAndThumbnailGrid() throws Exception {
        Gallery127581 gallery = Launch.gallery();
        assertEquals("Gallery", gallery.getSupportActionBar().getTitle());
        // The gallery is the home activity: no up arrow.
        assertEquals(0, gallery.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        RecyclerView grid = gallery.findViewById(R.id.recycler);
        // The 360dp-wide screen gives 3 columns.
        assertEquals(3, ((GridLayoutManager)grid.getLayoutManager()).getSpanCount());
        // All four photos fit on screen, so all four tiles are laid out as children.
        assertEquals(4, grid.getChildCount());
        for (int i = 0; i < 4; i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            Bitmap bitmap = ((BitmapDrawable)thumbnail.getDrawable()).getBitmap();
            assertEquals(120, bitmap.getWidth());
            // (60, 60) is the middle of the 120px-wide thumbnail.
            assertColor(COLORS[i], bitmap.getPixel(60, 60));
        }
    }

    @Test
    @Config(qualifiers = "w1000dp-h1700dp-mdpi")
    public void roundsColumnsUpToFillTheWidth() throws Exception {
        RecyclerView grid = Launch.gallery().findViewById(R.id.recycler);
        // A 1000dp-wide mdpi screen must give 4 columns.
        assertEquals(4, ((GridLayoutManager)grid.getLayoutManager()).getSpanCount());
    }

    /** JPEG keeps a solid colour to within a few steps a channel. */
    static void assertColor(int expected, int actual) {
        // Shifts 0, 8 and 16 pick blue, green and red; alpha at 24 is never compared. With delta
        // 8, an expected red of 0xD3 (211) accepts 203 to 219.
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(expected >> shift & 0xFF, actual >> shift & 0xFF, 8);
        }
    }
}
