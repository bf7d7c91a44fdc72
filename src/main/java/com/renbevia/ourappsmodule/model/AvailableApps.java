/*
 * Gson model for one entry of the sister-app list, read-only except for the installed flag. The
 * name, package, icon URL, APK download path and deep link come straight from the matching JSON
 * keys, and each getter returns whatever was parsed, or null when the key was absent.
 */
package com.renbevia.ourappsmodule.model;

import com.google.gson.annotations.SerializedName;

/**
 * One sister app of the "availableApps" list. appInstalled is not read from JSON; the activity
 * sets it after asking the package manager.
 */
public class AvailableApps {

    @SerializedName("applicationName")
    private String applicationName;

    @SerializedName("packageName")
    private String packageName;

    @SerializedName("imageUrl")
    private String imageUrl;

    @SerializedName("apkDownloadPath")
    private String apkDownloadPath;

    @SerializedName("applicationDeepLink")
    private String applicationDeepLink;

    /**
     * Being transient, Gson neither reads nor writes this flag, so it is false after parsing until
     * setAppInstalled changes it.
     */
    private transient boolean appInstalled;

    public String getApplicationName() {
        return applicationName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getApkDownloadPath() {
        return apkDownloadPath;
    }

    public String getApplicationDeepLink() {
        return applicationDeepLink;
    }

    public boolean isAppInstalled() {
        return appInstalled;
    }

    public void setAppInstalled(boolean appInstalled) {
        this.appInstalled = appInstalled;
    }
}
