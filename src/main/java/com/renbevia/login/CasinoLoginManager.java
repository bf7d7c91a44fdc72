/*
 * Drives casino login through a chain of callbacks, each reporting back to one watcher. Route 1
 * checks the network and starts a config update. The connect callbacks open a session socket, and
 * onSwarmConnected stores the session id and starts recaptcha validation. After validation the
 * user model is rebuilt and a CasinoUserCommonManager is created; onLoginResponse then stores the
 * user id and token. Route 2 skips straight to building the common manager with the stored session
 * id. The error callbacks shown all end in onCasinoLoginFailed.
 */
package com.renbevia.login;

import android.content.Intent;

import com.b.betcoutilsmodule.network.network_connection.NetworkConnectionUtil;
import com.renbevia.R;
import com.renbevia.base.BaseCasinoAppActivity;
import com.renbevia.common.commonModel.UserCommonModel;
import com.renbevia.controllers.data.DataController;
import com.renbevia.recaptchavalidation.IValidateRecaptchaWatcher;
import com.renbevia.recaptchavalidation.RecaptchaValidationManager;

public final class CasinoLoginManager<T extends BaseCasinoAppActivity> implements ICasinoAppConfigUpdateWatcher, IConnectToSwarmWatcher, ICasinoUserCommonManagerWatcher, IValidateRecaptchaWatcher {

    private T activity;
    private ICasinoLoginWatcher iCasinoLoginWatcher;
    private DataController dataController;
    private CasinoUserCommonManager casinoUserCommonManager;

    /**
     * Taken from the activity's locale at construction; setLanguage changes it for later connects
     * and user models.
     */
    private String language;
    /**
     * Read from a string resource; parseInt throws NumberFormatException if that value is not a
     * number.
     */
    private int siteId;
    /**
     * Cached between calls and cleared on each recaptcha success; the login and registration pages
     * need it.
     */
    private UserCommonModel userCommonModel;
    /**
     * Carried from onSwarmConnected to onRecaptchaValidated, where it chooses the manager
     * constructor.
     */
    private boolean mustRecreate;
    private int loginFrom;

    public CasinoLoginManager(T activity, ICasinoLoginWatcher iCasinoLoginWatcher) {
        this.activity = activity;
        this.dataController = DataController.getInstance();
        this.iCasinoLoginWatcher = iCasinoLoginWatcher;
        siteId = Integer.parseInt(activity.getString(R.string.site_id));
        language = activity.getSwarmLocale();
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void doLogin(int loginFrom) {
        // Any value is stored, but only 1 and 2 start anything.
        this.loginFrom = loginFrom;
        switch (loginFrom) {
            case 1:
                if (canMakeRequest()) {
                    // The updater starts its work when it is constructed and reports back through
                    // this object's callbacks.
                    new CasinoAppConfigUpdater(activity, this);
                }
                break;
            case 2:
                // This route needs a session id already in DataController; without one, nothing
                // happens.
                createCasinoCommonManager(false);
                break;
        }
    }

    @Override
    public void oldVersionAppWasDetected() {
        iCasinoLoginWatcher.oldAppWasDetected();
    }

    @Override
    public void connectToSwarm() {
        if (canMakeRequest()) {
            // This form passes false, and the one-argument form passes true; either flag comes
            // back through onSwarmConnected.
            new ConnectToSwarmManager(this, language, false);
        }
    }

    @Override
    public void connectToSwarm(boolean mustRecreate) {
        if (canMakeRequest()) {
            new ConnectToSwarmManager(this, language, true);
        }
    }

    @Override
    public void onSwarmConnected(String sId, boolean mustRecreate) {
        this.mustRecreate = mustRecreate;
        // The id is stored first because createCasinoCommonManager reads it from DataController
        // after recaptcha.
        dataController.getUser().setSessionId(sId);
        RecaptchaValidationManager.recaptchaCall(sId, this);
    }

    private void createCasinoCommonManager(boolean mustRecreate) {
        if (canMakeRequest()) {
            if (dataController.getUser().getSessionId() != null) {

                if (userCommonModel == null) {
                    // Any route other than 1, for example 2, counts as a config login.
                    boolean isConfigLogin = loginFrom != 1;
                    userCommonModel = UserCommonManagerCreator.createUserCommon(activity, language,
                            dataController.getUser().getSessionId(), siteId, isConfigLogin);
                }

                // When recreating, the manager is built without loginFrom; otherwise loginFrom is
                // passed in.
                if (mustRecreate) {
                    casinoUserCommonManager = new CasinoUserCommonManager(this, userCommonModel, activity);
                } else {
                    casinoUserCommonManager = new CasinoUserCommonManager(this, userCommonModel, activity, loginFrom);
                }
            }
        }
    }

    @Override
    public void onConfigUpdated() {
        iCasinoLoginWatcher.onConfigUpdated();
    }

    @Override
    public void onCasinoAppConfigUpdateError() {
        iCasinoLoginWatcher.onCasinoLoginFailed();
    }

    @Override
    public void onConnectToSwarmError() {
        iCasinoLoginWatcher.onCasinoLoginFailed();
    }

    @Override
    public void onLoginResponse(String authToken, long nuid) {
        dataController.getUser().setUserId(nuid);
        dataController.getUser().setUserAuthToken(authToken);
        iCasinoLoginWatcher.onLoginSuccess();
    }

    @Override
    public void startActivityIntent(Intent intent) {
        activity.startActivity(intent);
    }

    /**
     * On no connection the watcher shows its message, and every caller stops there.
     */
    private boolean canMakeRequest() {
        if (!NetworkConnectionUtil.get(activity.getApplication()).isConnected()) {
            iCasinoLoginWatcher.showNoInternetMessage();
            return false;
        }
        return true;
    }

    @Override
    public void onRecaptchaValidated() {
        // Clearing the model forces a fresh one built with the new session id.
        userCommonModel = null;
        createCasinoCommonManager(mustRecreate);
    }

    @Override
    public void onRecaptchaValidationError(String errorMessage) {
        iCasinoLoginWatcher.onCasinoLoginFailed();
    }

    /**
     * Does nothing until a user model exists; the model and the manager are set in the same call,
     * so the manager is present here too.
     */
    public void openLoginPage() {
        if (userCommonModel != null) {
            casinoUserCommonManager.openLoginPage(userCommonModel);
        }
    }

    public void openRegistrationPage() {
        if (userCommonModel != null) {
            casinoUserCommonManager.openRegistrationPage(userCommonModel);
        }
    }
}
