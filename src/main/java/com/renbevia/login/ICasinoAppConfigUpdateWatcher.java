package com.renbevia.login;

public interface ICasinoAppConfigUpdateWatcher {

    void OldVersionAppWasDetected();

    void onConfigUpdated();

    void onCasinoAppConfigUpdateError();

    void connectToSwarm();
}
