/*
 * Opens the app's sign-in screen with an Intent built from a UserCommonModel and a page name,
 * "login" or "registration". The Intent carries a ResultReceiver. When the screen sends its
 * result, the auth token and user id are handed to the watcher's onLoginResponse on the main
 * thread. The watcher starts the activity itself, through startActivityIntent.
 */
package com.renbevia.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.renbevia.common.commonModel.UserCommonModel;

/**
 * Opens the user module's sign-in screen on its login or registration page. The screen answers
 * through the Intent's result receiver with an auth token and a user id.
 */
final class CasinoUserCommonManager {

    /**
     * The sign-in screen is reached through this action inside the app's own package.
     */
    static final String ACTION_SIGN_IN = "com.renbevia.usermodule.SIGN_IN";

    private final ICasinoUserCommonManagerWatcher watcher;
    private final Activity activity;
    /**
     * Sent unchanged as the "login_from" extra of every page opened by this instance.
     */
    private final int loginFrom;

    /**
     * Built again after a Swarm reconnection, so no login origin is given.
     */
    CasinoUserCommonManager(ICasinoUserCommonManagerWatcher watcher, UserCommonModel userCommonModel, Activity activity) {
        // Delegates with a login origin of 0.
        this(watcher, userCommonModel, activity, 0);
    }

    CasinoUserCommonManager(ICasinoUserCommonManagerWatcher watcher, UserCommonModel userCommonModel, Activity activity, int loginFrom) {
        this.watcher = watcher;
        this.activity = activity;
        this.loginFrom = loginFrom;
    }

    void openLoginPage(UserCommonModel userCommonModel) {
        openPage(userCommonModel, "login");
    }

    void openRegistrationPage(UserCommonModel userCommonModel) {
        openPage(userCommonModel, "registration");
    }

    private void openPage(UserCommonModel userCommonModel, String page) {
        // setPackage limits resolution of the Intent to this app's own package.
        Intent intent = new Intent(ACTION_SIGN_IN)
                .setPackage(activity.getPackageName())
                .putExtra("page", page)
                .putExtra("language", userCommonModel.getLanguage())
                .putExtra("session_id", userCommonModel.getSessionId())
                .putExtra("site_id", userCommonModel.getSiteId())
                .putExtra("is_config_login", userCommonModel.isConfigLogin())
                .putExtra("login_from", loginFrom)
                .putExtra("result_receiver", new ResultReceiver(new Handler(Looper.getMainLooper())) {
                    // The receiver's handler runs on the main looper, so onLoginResponse is always
                    // called on the main thread.
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        // resultCode is not read. A missing "auth_token" arrives as null, and a
                        // missing "user_id" arrives as 0.
                        watcher.onLoginResponse(resultData.getString("auth_token"), resultData.getLong("user_id"));
                    }
                });
        // The watcher starts the activity, so it chooses how the Intent is launched.
        watcher.startActivityIntent(intent);
    }
}
