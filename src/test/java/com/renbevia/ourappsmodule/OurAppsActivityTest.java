/*
 * Robolectric tests of the sister-apps screen against StubBackend, with com.renbevia.poker
 * registered as installed. They cover the install and open buttons, the deep link or error toast,
 * and downloading an APK to the installer after a retry without connection. They also cover the
 * server alert on a failed download, cleanup of leftover APKs, and orientation and background
 * following the manager's options. The last test checks that each background figure stays within
 * its bounds. Screens are opened by letting the manager start an Intent from a plain host
 * activity, then building OurAppsActivity from that Intent.
 */
package com.renbevia.ourappsmodule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.Wait;
import com.renbevia.ourappsmodule.activities.OurAppsActivity;
import com.renbevia.ourappsmodule.backgroundView.CasinoBackgroundModel;
import com.renbevia.stubs.StubBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class OurAppsActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The install test compares the downloaded file here with the stub's APK, and the cleanup test
     * plants a stale file here.
     */
    private final File downloadDir = new File(Environment.getExternalStorageDirectory(), ".renbevia/ourapps");

    @Before
    public void startBackend() throws Exception {
        StubBackend.start();
        PackageInfo poker = new PackageInfo();
        poker.packageName = "com.renbevia.poker";
        // With this package present, row 1 shows Open and row 0 shows Install.
        shadowOf(context.getPackageManager()).installPackage(poker);
    }

    @Test
    public void listsEveryAppWithInstallOrOpen() throws Exception {
        OurAppsActivity activity = open(new OurAppsManager(true));
        assertEquals("Sport", ((TextView) row(activity, 0).findViewById(R.id.txt_app_name)).getText().toString());
        assertEquals(activity.getString(R.string.install), button(activity, 0).getText().toString());
        assertEquals("Poker", ((TextView) row(activity, 1).findViewById(R.id.txt_app_name)).getText().toString());
        assertEquals(activity.getString(R.string.open), button(activity, 1).getText().toString());
    }

    @Test
    public void openStartsTheDeepLinkOrToastsWhenNothingHandlesIt() throws Exception {
        OurAppsActivity activity = open(new OurAppsManager(true));
        button(activity, 1).performClick();
        // Open starts a VIEW Intent on the app's deep link.
        Intent deepLink = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, deepLink.getAction());
        assertEquals(Uri.parse("renbeviapoker://home"), deepLink.getData());

        // With checkActivities on, startActivity throws ActivityNotFoundException when nothing
        // resolves the Intent. The screen must catch it and toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        button(activity, 1).performClick();
        assertEquals(activity.getString(R.string.error_app_cant_start), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void installDownloadsTheApkAndStartsTheInstallerAfterARetryWithoutConnection() throws Exception {
        // Granting the permission up front keeps the flow from stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        OurAppsActivity activity = open(new OurAppsManager(true));
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved so it can be restored for the retry.
        NetworkInfo network = connectivityManager.getActiveNetworkInfo();
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        button(activity, 0).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The no-internet alert arrives asynchronously and must come before any activity is
        // started.
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog noInternet = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.msg_no_internet), shadowOf(noInternet).getTitle().toString());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        shadowOf(connectivityManager).setActiveNetworkInfo(network);
        // The positive button retries the download with the network back.
        noInternet.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Intent[] installer = new Intent[1];
        // The assignment inside the condition both polls for and captures the installer Intent.
        Wait.until(() -> (installer[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, installer[0].getAction());
        // The installer gets a content URI under the app's provider, not a file path, and the
        // saved bytes must match the stub's sport.apk exactly.
        assertEquals(Uri.parse("content://com.renbevia.provider/ourapps/Sport.apk"), installer[0].getData());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/www/sport.apk")),
                Files.readAllBytes(new File(downloadDir, "Sport.apk").toPath()));
        // The dialog shown at the tap must be closed once the installer has started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void failedDownloadShowsTheServerAlertInsteadOfTheInstaller() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Pointing the download at missing.apk makes it fail, so the server alert must appear and
        // nothing may start.
        StubBackend.config = StubBackend.config.replace("sport.apk", "missing.apk");
        OurAppsActivity activity = open(new OurAppsManager(true));
        button(activity, 0).performClick();
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(activity.getString(R.string.splash_no_server_dialog_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void leftoverApksAreDeletedOnResume() throws Exception {
        // mkdirs returns false if the directory already exists, so the test needs it absent at the
        // start.
        assertTrue(downloadDir.mkdirs());
        File leftover = new File(downloadDir, "Old.apk");
        assertTrue(leftover.createNewFile());
        open(new OurAppsManager(true));
        // The file is polled for, not checked once, since deletion need not finish during setup.
        Wait.until(() -> !leftover.exists());
    }

    @Test
    public void opensLockedAsAskedWithTheCasinoBackgroundOnlyForTheCasino() throws Exception {
        OurAppsActivity casino = open(new OurAppsManager(true));
        assertEquals(View.VISIBLE, casino.findViewById(R.id.casinoBackgroundView).getVisibility());
        // The boolean constructor gives the casino look: background visible and orientation left
        // unspecified.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, casino.getRequestedOrientation());

        OurAppsActivity landscape = open(new OurAppsManager(OurAppsManager.Orientation.LANDSCAPE));
        // Orientation constructors hide the background and lock the screen to sensor landscape or
        // sensor portrait.
        assertEquals(View.GONE, landscape.findViewById(R.id.casinoBackgroundView).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, landscape.getRequestedOrientation());
        OurAppsActivity portrait = open(new OurAppsManager(OurAppsManager.Orientation.PORTRAIT));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, portrait.getRequestedOrientation());
    }

    @Test
    public void backButtonClosesTheScreen() throws Exception {
        OurAppsActivity activity = open(new OurAppsManager(true));
        activity.findViewById(R.id.back_button).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Each figure bounces within its own region, half off screen at the edges: the first top left,
     * the second bottom left, the third on the right third.
     */
    @Test
    public void backgroundFiguresBounceWithinTheirRegions() {
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        int height = 800;
        int width = 480;
        // The figure is 60 pixels on a 480x800 screen, and half of it may hang off an edge, giving
        // -30. Two thirds of the width is 320 and half the height is 400, so FIRST spans x
        // -30..260 and y -30..340. SECOND spans y 400..770, where 830 is 800 plus 30, and THIRD
        // spans x 320..450.
        assertRange(CasinoBackgroundModel.newInstance(bitmap, height, width, CasinoBackgroundModel.ConfigBackgroundModelType.FIRST),
                -30, 320 - 60, -30, 400 - 60);
        assertRange(CasinoBackgroundModel.newInstance(bitmap, height, width, CasinoBackgroundModel.ConfigBackgroundModelType.SECOND),
                -30, 320 - 60, 400, 830 - 60);
        assertRange(CasinoBackgroundModel.newInstance(bitmap, height, width, CasinoBackgroundModel.ConfigBackgroundModelType.THIRD),
                320, 510 - 60, -30, 830 - 60);
    }

    private static void assertRange(CasinoBackgroundModel model, float minX, float maxX, float minY, float maxY) {
        // Slots hold min x, max x, min y and max y, seeded with the opposite extremes so the first
        // frame replaces them.
        float[] seen = {Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE};
        // Each pass reads one position, and the test relies on 3000 frames being enough to touch
        // every edge.
        for (int frame = 0; frame < 3000; frame++) {
            float x = model.getX();
            float y = model.getY();
            seen[0] = Math.min(seen[0], x);
            seen[1] = Math.max(seen[1], x);
            seen[2] = Math.min(seen[2], y);
            seen[3] = Math.max(seen[3], y);
        }
        // Tolerance 0: the extremes must equal the bounds exactly, so stopping short of an edge
        // fails as surely as overshooting it.
        assertArrayEquals(new float[]{minX, maxX, minY, maxY}, seen, 0f);
    }

    private OurAppsActivity open(OurAppsManager ourAppsManager) throws InterruptedException {
        // A bare Activity hosts openOurApps, so the Intent it starts can be captured and replayed
        // into OurAppsActivity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ourAppsManager.openOurApps(host);
        OurAppsActivity activity = Robolectric.buildActivity(OurAppsActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.findViewById(R.id.our_apps_recycler_view);
        Wait.until(() -> list.getChildCount() == 2);
        return activity;
    }

    private static View row(OurAppsActivity activity, int position) {
        // Child index equals adapter position here only because both rows are attached and the
        // list has not scrolled.
        return ((RecyclerView) activity.findViewById(R.id.our_apps_recycler_view)).getChildAt(position);
    }

    private static Button button(OurAppsActivity activity, int position) {
        return row(activity, position).findViewById(R.id.btn_app_install_open);
    }
}
