/*
 * Tells whether wallpaper setting is off on this platform version.
 */
package com.rentalin.uut190418;

import android.os.Build;

final class WallpaperSupport {

    /**
     * WallpaperManager came with ECLAIR; before it the app cannot set a wallpaper.
     */
    static boolean isDisabled() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }
}
