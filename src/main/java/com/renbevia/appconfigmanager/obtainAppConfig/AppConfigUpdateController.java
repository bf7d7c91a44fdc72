/*
 * Fetches the app config JSON from host plus path on a new background thread. On the main thread
 * it stores the result in ConfigParser and then reports success or failure to the view. The view
 * is told first through prepareForAppConfigRequest, and later through handleAppConfigResult.
 */
package com.renbevia.appconfigmanager.obtainAppConfig;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.renbevia.appconfigmanager.entities.ConfigParser;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

public class AppConfigUpdateController {

    private static final int CODE_OBTAINED = 0;
    private static final int CODE_FAILED = 1;

    private final IAppConfigUpdateView view;

    public AppConfigUpdateController(IAppConfigUpdateView view) {
        this.view = view;
    }

    /**
     * Fetches host + path off the main thread, stores the JSON in ConfigParser and answers
     * handleAppConfigResult on the main thread.
     */
    public void updateAppConfig(String host, String path) {
        view.prepareForAppConfigRequest();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            JSONObject config = null;
            try (InputStream input = new URL(host + path).openStream()) {
                // The "\A" delimiter makes the whole stream a single token, so next() returns the
                // full body. An empty body throws, and that is reported as a failure like any
                // other error.
                config = new JSONObject(new Scanner(input, "UTF-8").useDelimiter("\\A").next());
            } catch (Exception e) {
                Log.d("AppConfigUpdate", "App config not obtained: " + e);
            }
            // The lambda below needs a variable that is never reassigned, so config is copied into
            // one.
            JSONObject obtained = config;
            mainHandler.post(() -> {
                if (obtained != null) {
                    // On failure the config fetched earlier stays in place. The store happens
                    // before the callback, so the view can read the new config through
                    // ConfigParser.
                    ConfigParser.getInstance().setConfig(obtained);
                }
                view.handleAppConfigResult(obtained != null ? CODE_OBTAINED : CODE_FAILED);
            });
        }).start();
    }
}
