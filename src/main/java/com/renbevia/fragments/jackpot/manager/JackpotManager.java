/*
 * Builds the jackpot list from the config stored in ConfigParser. It always returns a list, never
 * null.
 */
package com.renbevia.fragments.jackpot.manager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renbevia.appconfigmanager.entities.ConfigParser;
import com.renbevia.models.Jackpot;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class JackpotManager {

    /**
     * The jackpots of the fetched app config ("casino.jackpots"); empty before it arrives.
     */
    public static List<Jackpot> getAsList() {
        JSONObject casino = ConfigParser.getInstance().getJsonByKey("casino");
        // Gson reads "jackpots" as a list of Jackpot. With no casino object there is nothing to
        // parse, and null is used.
        List<Jackpot> jackpots = casino == null ? null : new Gson().fromJson(casino.optString("jackpots"),
                new TypeToken<List<Jackpot>>() {
                }.getType());
        // The null cases become an empty list, so callers can size and iterate without checks.
        return jackpots != null ? jackpots : new ArrayList<>();
    }
}
