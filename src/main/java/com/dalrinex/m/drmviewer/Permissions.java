/*
 * Checks and requests the three runtime permissions the app needs (phone state, external storage
 * write and read), and judges the result array the system hands back to the requesting activity.
 */
package com.dalrinex.m.drmviewer;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class Permissions {
    /**
     * Request code passed to requestPermissions; the activity's result callback receives it back
     * with the grant results.
     */
    public static final int FASOOVIEW_PERMISSIONS_REQUEST_READ_PHONE_SATE = 9307;

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean checkRequiredPermissions(Context context) {
        return (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE) &&
                PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context,
                        Manifest.permission.READ_EXTERNAL_STORAGE));
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static void getRequiredPermissions(Context context) {
        // The context must be an Activity or the cast fails; the answer arrives later in that
        // activity's onRequestPermissionsResult.
        ActivityCompat.requestPermissions((Activity) context, new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                },
                FASOOVIEW_PERMISSIONS_REQUEST_READ_PHONE_SATE);
    }

    public static boolean isValidGrants(int[] grantResults) {
        // Succeeds only when every entry is granted: the first denial returns false at once, and
        // an empty array never sets isSuccess, so it also yields false. For example, {GRANTED,
        // DENIED} returns false on the second entry.
        boolean isSuccess = false;
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                isSuccess = true;
            } else {
                return false;
            }

        }

        return isSuccess;
    }
}
