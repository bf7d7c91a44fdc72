/*
 * Starts the app config fetch as soon as it is built and acts as the view of that fetch. On the
 * result it compares the installed version code with the config's "min_version_code". It then
 * tells the watcher of an error, of an outdated app, or of an updated config followed by a Swarm
 * connection.
 */
package com.renbevia.login;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.renbevia.R;
import com.renbevia.appconfigmanager.obtainAppConfig.AppConfigUpdateController;
import com.renbevia.appconfigmanager.obtainAppConfig.IAppConfigUpdateView;
import com.renbevia.config.ConfigUtil;

import org.json.JSONException;

/**
 * All work happens in the constructor; callers do not keep the instance.
 */
final class CasinoAppConfigUpdater implements IAppConfigUpdateView {

    private final Activity activity;
    private final ICasinoAppConfigUpdateWatcher watcher;

    CasinoAppConfigUpdater(Activity activity, ICasinoAppConfigUpdateWatcher watcher) {
        this.activity = activity;
        this.watcher = watcher;
        // The request goes to the host and path held in string resources.
        new AppConfigUpdateController(this).updateAppConfig(activity.getString(R.string.config_host),
                activity.getString(R.string.config_path));
    }

    @Override
    public void handleAppConfigResult(int code) {
        // Any code other than 0 means no config was stored, so nothing below could read it.
        if (code != 0) {
            watcher.onCasinoAppConfigUpdateError();
            return;
        }
        int versionCode;
        int minVersionCode;
        try {
            versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
            minVersionCode = Integer.parseInt(ConfigUtil.get("min_version_code"));
        } catch (PackageManager.NameNotFoundException | JSONException e) {
            watcher.onCasinoAppConfigUpdateError();
            return;
        }
        // Example: installed 12 with minimum "15" reports an old version. With minimum "12", equal
        // codes pass.
        if (versionCode < minVersionCode) {
            watcher.oldVersionAppWasDetected();
        } else {
            // The screen hears of the new config before the Swarm connection is started.
            watcher.onConfigUpdated();
            watcher.connectToSwarm();
        }
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public void prepareForAppConfigRequest() {
    }
}
