/*
 * Immutable value object carrying the language, Swarm session id, site id and config-login flag
 * into the sign-in Intent. CasinoUserCommonManager turns each field into an Intent extra.
 */
package com.renbevia.common.commonModel;

/**
 * What the user module's sign-in screen is opened with.
 */
public class UserCommonModel {

    private final String language;
    private final String sessionId;
    private final int siteId;
    /**
     * Sent as the "is_config_login" extra.
     */
    private final boolean isConfigLogin;

    public UserCommonModel(String language, String sessionId, int siteId, boolean isConfigLogin) {
        this.language = language;
        this.sessionId = sessionId;
        this.siteId = siteId;
        this.isConfigLogin = isConfigLogin;
    }

    public String getLanguage() {
        return language;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getSiteId() {
        return siteId;
    }

    public boolean isConfigLogin() {
        return isConfigLogin;
    }
}
