package com.obvetia.abdul.route.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

/**
 * The READ_PHONE_STATE permission that the device screen needs.
 */
public class Permissions {

    public static boolean hasReadPhoneStatePermission(Context context) {
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks the user for READ_PHONE_STATE; the answer comes back to the activity's
     * onRequestPermissionsResult under requestCode.
     */
    public static void getMultiplePermissions(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.READ_PHONE_STATE}, requestCode);
    }
}
