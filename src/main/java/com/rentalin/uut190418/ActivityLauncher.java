/*
 * Starts an activity from the given one; AndromoActivity's up navigation goes through here.
 */
package com.rentalin.uut190418;

import android.app.Activity;
import android.content.Intent;

final class ActivityLauncher {

    static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
