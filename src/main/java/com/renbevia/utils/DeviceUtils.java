/*
 * Returns the device identifier from TelephonyManager; requireNonNull throws when the activity
 * offers no telephony service.
 */
package com.renbevia.utils;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Objects;

public final class DeviceUtils {

    public static String getDeviceImei(Activity activity){
        return ((TelephonyManager) Objects.requireNonNull(activity.getSystemService(Context.TELEPHONY_SERVICE)))
                .getDeviceId();
    }
}
