/*
 * Robolectric tests of the Set as wallpaper item in a tile's context menu. Each test starts from a
 * fresh gallery, and they cover five paths. With the write permission granted, the photo is copied
 * into a folder under Pictures and offered to a set-as chooser through a MediaStore row. An
 * existing row is reused. A failed copy shows a toast. A missing permission is requested, with an
 * optional rationale dialog first. With no app to take the chooser, the photo is set straight
 * through WallpaperManager.
 */
package com.rentalin.uut190418;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WallpaperTest {

    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Replaced for every test by launch, so no state passes from one test to the next.
     */
    private Gallery127581 gallery;

    @Before
    public void launch() throws Exception {
        gallery = Launch.gallery();
    }

    private void pickWallpaper(int tile) {
        // Item 0 of the context menu is Set as wallpaper.
        shadowOf(Launch.contextMenu(gallery, tile)).clickOnItem(0);
    }

    private void grant() {
        // Grants the permission in Robolectric's application shadow, so the app's permission
        // checks pass from then on.
        shadowOf(gallery.getApplication()).grantPermissions(WRITE);
    }

    /**
     * The "set as" chooser was started on a new MediaStore row for a new copy of the photo.
     */
    private File assertOffered(String photo) throws Exception {
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        Uri row = attach.getData();
        // The data URI must be a row directly under the external images table, whatever id that
        // row got.
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getLastPathSegment()), row);

        List<InsertStatement> inserts = shadowOf(gallery.getContentResolver()).getInsertStatements();
        // Only the latest insert is checked, since the test may have picked a photo more than
        // once.
        InsertStatement insert = inserts.get(inserts.size() - 1);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        // The copy's file path is taken from the DATA column of that insert.
        File copy = new File(insert.getContentValues().getAsString(MediaStore.Images.Media.DATA));
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Vegeta Wallpaper HD"), copy.getParentFile());
        // A byte-for-byte match shows the copy is the asset itself, not a re-encoded image.
        assertArrayEquals(ShareTest.asset(ShareTest.PHOTOS + photo), Files.readAllBytes(copy.toPath()));
        return copy;
    }

    @Test
    public void grantedCopiesThePhotoAndOffersItToSetAs() throws Exception {
        grant();
        // Tile 1 is photo_2.jpg.
        pickWallpaper(1);
        File first = assertOffered("photo_2.jpg");
        pickWallpaper(1);
        File second = assertOffered("photo_2.jpg");
        // Picking the same tile twice gives two different copies, and the first copy is kept on
        // disk.
        assertNotEquals(first, second);
        assertTrue(first.exists());
    }

    @Test
    public void anExistingRowIsOfferedAndItsCursorClosed() {
        RoboCursor row = new RoboCursor();
        row.setColumnNames(Arrays.asList(MediaStore.Images.Media._ID));
        // A cursor with one row whose _ID is 7 makes the external images table look as if it
        // already holds the photo.
        row.setResults(new Object[][]{{7}});
        shadowOf(gallery.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        grant();
        pickWallpaper(0);
        Intent attach = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The offered URI uses the existing id 7 rather than a newly inserted row.
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7"), attach.getData());
        // The test also requires that the app close the cursor it was handed.
        assertTrue(row.isClosed());
    }

    @Test
    public void aFailedCopyIsReportedAndNothingIsOffered() throws Exception {
        // A file where the photo folder should be makes the copy fail.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdirs first ensures Pictures exists, so the file that blocks the folder can be created
        // inside it.
        pictures.mkdirs();
        new File(pictures, "Vegeta Wallpaper HD").createNewFile();
        grant();
        pickWallpaper(0);
        // After a failed copy nothing may be started, not even the chooser.
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertEquals(gallery.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notGrantedAsksAndOnlyAGrantSetsThePickedPhoto() throws Exception {
        // Tile 3 is photo_4.jpg, and it must still be the photo used once the grant arrives at the
        // end.
        pickWallpaper(3);
        PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{WRITE}, request.requestedPermissions);
        // Robolectric records the permission request as a started ACTION_REQUEST_PERMISSIONS
        // intent; this takes it off the queue, and the next check shows nothing else was started.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(gallery).getNextStartedActivity().getAction());
        assertNull(shadowOf(gallery).getNextStartedActivity());

        // Neither a denial nor an empty result, as when the request is cancelled, may start the
        // chooser.
        gallery.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
        gallery.onRequestPermissionsResult(2, new String[0], new int[0]);
        assertNull(shadowOf(gallery).getNextStartedActivity());

        grant();
        gallery.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertOffered("photo_4.jpg");
    }

    @Test
    public void rationaleDialogAsksOnlyFromItsPositiveButton() {
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        pickWallpaper(0);
        AlertDialog dialog = (AlertDialog)ShadowDialog.getLatestDialog();
        assertEquals(gallery.getString(R.string.file_save_permission_request), ((TextView)dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs the work posted by the dialog button, so the assert sees its full effect.
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button must not lead to a permission request.
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        pickWallpaper(0);
        ((AlertDialog)ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the positive button leads to the request, with the same code 2 as the direct path.
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoSetAsAppTheAssetBecomesTheWallpaperAndOneToastShows() throws Exception {
        grant();
        // With checkActivities on, starting an intent that no installed activity handles fails, as
        // it does on a device with no app to take it.
        shadowOf(gallery.getApplication()).checkActivities(true);
        pickWallpaper(2);
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // 480 is the full photo's width, so the asset itself became the wallpaper.
        assertEquals(480, wallpaper.getWidth());
        // No toast may show until the system reports the change.
        assertEquals(0, ShadowToast.shownToastCount());

        // The system reports the change; a later change made elsewhere shows no toast.
        for (int i = 0; i < 2; i++) {
            gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            // Idling delivers each broadcast to its receiver before the next one is sent.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }
}
