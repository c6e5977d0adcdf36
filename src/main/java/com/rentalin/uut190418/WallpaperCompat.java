/*
 * Fixed answers that steer the wallpaper flow, plus one helper that opens the system's wallpaper
 * choice.
 */
package com.rentalin.uut190418;

import android.app.Activity;
import android.content.Intent;

final class WallpaperCompat {

    /**
     * Before GINGERBREAD the photo is not offered to a "set as" chooser.
     */
    static boolean useChooser() {
        // Always false here, whatever the platform version.
        return false;
    }

    /**
     * The app has no wallpaper screen of its own to fall back on when no app takes the chooser.
     */
    static boolean hasAlternative() {
        // Always false.
        return false;
    }

    static void showAlternative(Activity activity) {
        // Wraps the system's set-wallpaper action in a chooser titled with set_as_chooser_title.
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), activity.getString(R.string.set_as_chooser_title)));
    }
}
