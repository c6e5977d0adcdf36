/*
 * Looks up a color from the current theme.
 */
package com.rentalin.uut190418;

import android.content.Context;
import android.util.TypedValue;

final class ThemeUtils {

    /**
     * The theme's accent color, the one that marks a touched item.
     */
    static int resolveColor(Context context) {
        TypedValue value = new TypedValue();
        // Passing true makes a theme entry that refers to a color resource resolve through to the
        // color itself, so data holds the color value rather than a resource id.
        context.getTheme().resolveAttribute(R.attr.colorAccent, value, true);
        return value.data;
    }
}
