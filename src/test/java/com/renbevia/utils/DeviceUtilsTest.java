/*
 * Robolectric tests for the device helpers. They check three things: the IMEI comes from the
 * shadowed TelephonyManager's device id, the orientation lock turns the display's current rotation
 * into a fixed requested orientation, and tablet detection depends only on the screen size
 * qualifier.
 */
package com.renbevia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.telephony.TelephonyManager;
import android.view.Surface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets a freshly created
     * and resumed activity with the default unrotated display.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void deviceImeiIsTheTelephonyDeviceId() {
        // Reading the device id needs READ_PHONE_STATE, so the permission is granted on the shadow
        // application before the lookup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        assertEquals("356938035643809", DeviceUtils.getDeviceImei(activity));
    }

    @Test
    public void orientationLockFollowsTheRotationUntilEnabledAgain() {
        com.renbevia.ourappsmodule.utils.DeviceUtils.disableOrientationChange(activity);
        // The display starts at rotation 0, so locking gives portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_270);
        // Locking again after the display turns to 270 degrees gives reverse landscape, which
        // shows that each call reads the rotation at that moment.
        com.renbevia.ourappsmodule.utils.DeviceUtils.disableOrientationChange(activity);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, activity.getRequestedOrientation());
        com.renbevia.ourappsmodule.utils.DeviceUtils.enableOrientationChange(activity);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
    }

    @Test
    public void tabletMeansALargeOrXlargeScreen() {
        Context context = RuntimeEnvironment.getApplication();
        // The default qualifiers describe a normal-size screen, which is not a tablet.
        assertFalse(com.renbevia.ourappsmodule.utils.DeviceUtils.isTablet(context));
        // setQualifiers changes the configuration that the same application context reports, so no
        // new context is needed.
        RuntimeEnvironment.setQualifiers("large");
        assertTrue(com.renbevia.ourappsmodule.utils.DeviceUtils.isTablet(context));
        RuntimeEnvironment.setQualifiers("xlarge");
        assertTrue(com.renbevia.ourappsmodule.utils.DeviceUtils.isTablet(context));
    }
}
