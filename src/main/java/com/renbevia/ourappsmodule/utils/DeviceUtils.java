/*
 * Helpers that lock or release an activity's screen orientation and that classify the device as a
 * tablet by its screen size class. disableOrientationChange reads the current display rotation and
 * requests the fixed orientation matching it, so the screen stays as it is now.
 * enableOrientationChange hands the choice back to the system by requesting the unspecified
 * orientation.
 */
package com.renbevia.ourappsmodule.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.Surface;

public class DeviceUtils {

    public static void enableOrientationChange(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /**
     * Rotations map one to one: 0 to portrait, 90 to landscape, 180 to reverse portrait, 270 to
     * reverse landscape.
     */
    public static void disableOrientationChange(Activity activity) {
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case Surface.ROTATION_90:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case Surface.ROTATION_180:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                break;
            case Surface.ROTATION_270:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                break;
        }
    }

    /**
     * Counts as a tablet when the screen size class is large or xlarge.
     */
    public static boolean isTablet(Context context) {
        // Masking screenLayout keeps only the size-class bits, so the comparison ignores other
        // layout flags such as long or rtl.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }
}
