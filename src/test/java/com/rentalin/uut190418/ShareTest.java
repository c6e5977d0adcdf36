/*
 * Robolectric tests of sharing a photo and of FileAssetProvider. One long-presses a tile, checks
 * the context menu, taps Share and follows the started chooser to an ACTION_SEND whose stream URI
 * names the photo's asset through the provider. It then reads that URI back through the content
 * resolver, compares the bytes with the asset itself, and asks the provider directly for a photo's
 * type, bytes, and a missing asset.
 */
package com.rentalin.uut190418;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ShareTest {

    static final String PHOTOS = "Gallery127581/gallery_742324_578290_127581/";
    /**
     * The authority is the provider's class name; a URI's path after it is the asset path.
     */
    private static final String PROVIDER = "content://com.rentalin.uut190418.provider.FileAssetProvider/";

    @Test
    public void shareSendsTheTilesPhotoThroughTheProvider() throws Exception {
        Gallery127581 gallery = Launch.gallery();
        // Tile 2 is the third photo, photo_3.jpg.
        AlertDialog menu = Launch.contextMenu(gallery, 2);
        assertEquals("Photo", shadowOf(menu).getTitle());
        ListAdapter items = menu.getListView().getAdapter();
        assertEquals(2, items.getCount());
        assertEquals("Set as wallpaper", items.getItem(0).toString());
        assertEquals("Share", items.getItem(1).toString());

        // Item 1 is Share; item 0 is the wallpaper flow tested in WallpaperTest.
        shadowOf(menu).clickOnItem(1);
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(Uri.parse(PROVIDER + PHOTOS + "photo_3.jpg"), stream);
        // Reading through the resolver goes through FileAssetProvider.openAssetFile, so equal
        // bytes show the URI maps back to the same asset.
        assertArrayEquals(asset(PHOTOS + "photo_3.jpg"), read(gallery.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void providerServesEachAssetAndNoOther() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri photo = Uri.parse(PROVIDER + PHOTOS + "photo_1.jpg");
        assertEquals("image/jpeg", resolver.getType(photo));
        assertArrayEquals(asset(PHOTOS + "photo_1.jpg"), read(resolver.openInputStream(photo)));
        // An unknown asset must give FileNotFoundException, not an empty stream.
        assertThrows(FileNotFoundException.class, () -> resolver.openInputStream(Uri.parse(PROVIDER + PHOTOS + "missing.jpg")));
    }

    static byte[] asset(String path) throws IOException {
        return read(RuntimeEnvironment.getApplication().getAssets().open(path));
    }

    private static byte[] read(InputStream in) throws IOException {
        // try-with-resources closes the stream even when reading fails.
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }
}
