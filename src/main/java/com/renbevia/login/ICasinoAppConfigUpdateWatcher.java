/*
 * Callbacks of CasinoAppConfigUpdater about the app config result.
 */
package com.renbevia.login;

public interface ICasinoAppConfigUpdateWatcher {

    void oldVersionAppWasDetected();

    void onConfigUpdated();

    void onCasinoAppConfigUpdateError();

    void connectToSwarm();
}
