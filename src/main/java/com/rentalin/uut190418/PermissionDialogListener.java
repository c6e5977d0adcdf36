/*
 * Handles the storage rationale dialog: the positive button requests write permission again with
 * the activity's stored request code, so the result reaches onRequestPermissionsResult. Cancel
 * does nothing.
 */
package com.rentalin.uut190418;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class PermissionDialogListener implements DialogInterface.OnClickListener {
    
    final Gallery127581 activity;

    PermissionDialogListener(Gallery127581 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, activity.permissionRequestCode);
                break;
        }
    }
}
