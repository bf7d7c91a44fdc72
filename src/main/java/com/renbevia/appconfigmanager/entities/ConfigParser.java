package com.renbevia.appconfigmanager.entities;

import org.json.JSONObject;

/**
 * Holds the app config last fetched by AppConfigUpdateController.
 */
public final class ConfigParser {

    private static final ConfigParser INSTANCE = new ConfigParser();

    private JSONObject config;

    public static ConfigParser getInstance() {
        return INSTANCE;
    }

    public JSONObject getConfig() {
        return config;
    }

    public void setConfig(JSONObject config) {
        this.config = config;
    }

    /**
     * The object under key, or null when there is no config or no object under that key.
     */
    public JSONObject getJsonByKey(String key) {
        return config != null ? config.optJSONObject(key) : null;
    }
}
