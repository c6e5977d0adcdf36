/*
 * Stand-in for the ad service, which is not rebuilt here: it loads no ad and leaves the ad slot
 * empty, so the screens run without it.
 */
package com.rentalin.uut190418;

import android.app.Activity;
import android.widget.LinearLayout;

final class AdLoader {

    static void loadContentAd(Activity activity, LinearLayout adLayout) {
    }
}
