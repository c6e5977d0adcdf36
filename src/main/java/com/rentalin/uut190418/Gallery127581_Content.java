/*
 * Full-size photo screen: its answers to AndromoActivity make the base onCreate set photo_content,
 * install the toolbar and show an up arrow back to the first class in activity_000_classes. Its
 * own onCreate then sets the toolbar title and decodes the chosen photo from the assets on the
 * main thread, picking the file name from Gallery127581_photo_files by the position extra.
 */
package com.rentalin.uut190418;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows one photo of the gallery full size, the one at the extra "index_position".
 */
public class Gallery127581_Content extends AndromoActivity {

    /**
     * Holds no state, so one static instance serves every screen.
     */
    private static ParentNavigation helper = new ParentNavigation();

    @Override
    protected boolean isParentReachable() {
        return helper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Detail";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery127581_activity_title);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_content);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the toolbar is already the action bar and shows this
        // title.
        setToolbarTitle(R.string.Gallery127581_activity_title);

        // A missing extra means position 0; a position at or past the array's length throws
        // ArrayIndexOutOfBoundsException on the next line.
        int position = getIntent().getIntExtra("index_position", 0);
        String photo = "Gallery127581/gallery_742324_578290_127581/" + getResources().getStringArray(R.array.Gallery127581_photo_files)[position];
        try {
            InputStream in = getAssets().open(photo);
            try {
                ((ImageView)findViewById(R.id.photo)).setImageBitmap(BitmapFactory.decodeStream(in));
            } finally {
                // Closed in finally, so the asset stream is released even when decoding throws.
                in.close();
            }
        } catch (IOException e) {
            // An unreadable asset leaves the view with no image, but the screen still opens.
            e.printStackTrace();
        }
    }
}
