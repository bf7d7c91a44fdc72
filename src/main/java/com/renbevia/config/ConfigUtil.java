package com.renbevia.config;

import com.renbevia.appconfigmanager.entities.ConfigParser;

import org.json.JSONException;

public final class ConfigUtil {

    /**
     * A top-level value of the fetched app config as text; throws JSONException when absent.
     */
    public static String get(String key) throws JSONException {
        return ConfigParser.getInstance().getConfig().getString(key);
    }
}
