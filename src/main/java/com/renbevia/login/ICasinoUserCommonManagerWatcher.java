/*
 * Callbacks of CasinoUserCommonManager: launch its Intent and take the login answer.
 */
package com.renbevia.login;

import android.content.Intent;

public interface ICasinoUserCommonManagerWatcher {

    void onLoginResponse(String authToken, long nuid);

    void startActivityIntent(Intent intent);
}
