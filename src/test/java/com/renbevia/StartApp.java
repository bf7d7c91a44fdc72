/*
 * Launches the activity named by the package's launcher Intent under Robolectric, with StubBackend
 * running. Once nothing is still loading, it walks the visible view tree and prints one line per
 * TextView and ImageView. It asserts nothing beyond reaching that state within Wait's ten seconds,
 * so the home screen can be read as text.
 */
package com.renbevia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbevia.stubs.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as Android would, against the stub backend, and prints what the home screen
 * shows once the config and its images have arrived: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubBackend.start();
        Context context = RuntimeEnvironment.getApplication();
        // The activity class comes from the manifest's launcher entry, not from a hard-coded name;
        // with no launcher entry this is null and getComponent throws.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        String loading = "[TextView] " + activity.getString(R.string.status_loading);
        List<String> screen = new ArrayList<>();
        Wait.until(() -> {
            // The list is rebuilt on every poll because the tree changes between polls. The loop
            // ends when no visible text shows the loading status and every visible ImageView has a
            // drawable.
            screen.clear();
            describe(activity.getWindow().getDecorView(), screen);
            return !screen.contains(loading) && !screen.contains("[ImageView] no image");
        });
        System.out.println("== " + context.getClass().getSimpleName() + " started " + activity.getClass().getName());
        screen.forEach(System.out::println);
    }

    private static void describe(View view, List<String> screen) {
        // isShown is false when the view or any ancestor is not visible, so hidden subtrees are
        // skipped entirely.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            // Buttons and EditTexts are TextViews too, so the simple class name tells them apart
            // in the output.
            screen.add("[" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        } else if (view instanceof ImageView) {
            screen.add("[ImageView] " + (((ImageView) view).getDrawable() != null ? "image" : "no image"));
        }
        // Recursion is depth-first, so lines follow the order of the view tree.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), screen);
            }
        }
    }
}
