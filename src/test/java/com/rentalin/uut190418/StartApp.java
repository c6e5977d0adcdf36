/*
 * Runnable entry point rather than a real check: it launches the gallery through Launch, so the
 * thumbnails are shown, then prints the action bar title and the tile count. It draws the whole
 * window into a bitmap and writes it as a PNG. Nothing is asserted, so it fails only if launching,
 * drawing or writing fails.
 */
package com.rentalin.uut190418;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app: launches the gallery as the system would, prints its title and tile count and
 * saves a screenshot to target/gallery.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Gallery127581 gallery = Launch.gallery();
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        System.out.println("Title: " + gallery.getSupportActionBar().getTitle());
        System.out.println("Tiles: " + grid.getChildCount());
        View window = gallery.getWindow().getDecorView();
        // ARGB_8888 keeps full color and alpha for the saved image.
        Bitmap screenshot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screenshot));
        // The path is relative to the working directory; FileOutputStream fails if the target
        // folder is missing.
        File file = new File("target/gallery.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
