package com.renbevia.login;

/**
 * What the screen that drives CasinoLoginManager hears of the login.
 */
public interface ICasinoLoginWatcher {

    void oldAppWasDetected();

    void onConfigUpdated();

    void onCasinoLoginFailed();

    void onLoginSuccess();

    void showNoInternetMessage();
}
