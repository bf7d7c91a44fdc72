package com.renbevia.appconfigmanager.obtainAppConfig;

import android.content.Context;

public interface IAppConfigUpdateView {

    /**
     * Called on the main thread: 0 when the app config was obtained, another code on any failure.
     */
    void handleAppConfigResult(int code);

    Context getContext();

    void prepareForAppConfigRequest();
}
