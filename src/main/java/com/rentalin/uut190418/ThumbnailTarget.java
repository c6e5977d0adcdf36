/*
 * Binds one pending thumbnail load to an ImageView and to the path it was started for.
 */
package com.rentalin.uut190418;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

final class ThumbnailTarget {

    private final ImageView view;
    private final String path;

    ThumbnailTarget(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    /**
     * A recycled view may have been bound to another photo since the load began; its tag then
     * names that one and the drawable is not set.
     */
    void onLoaded(BitmapDrawable drawable) {
        // The caller must tag the view with the path when binding it. A null or different tag
        // fails equals, so a view rebound to another photo keeps that photo.
        if (path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
        }
    }
}
