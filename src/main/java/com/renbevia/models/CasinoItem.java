/*
 * Gson model of a game category and its games. Gson fills the fields by the SerializedName keys,
 * and keys absent from the JSON stay null.
 */
package com.renbevia.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One category of games, read from the app config's "casino.categories".
 */
public class CasinoItem {

    @SerializedName("name")
    private String name;

    /**
     * Null when the category has no "games" key; CategoryGamesAdapter checks for this.
     */
    @SerializedName("games")
    private List<Game> games;

    public String getName() {
        return name;
    }

    public List<Game> getGames() {
        return games;
    }

    /**
     * Nested model of one game, read by Gson from each entry of "games".
     */
    public static class Game {
        @SerializedName("name")
        private String name;

        public String getName() {
            return name;
        }
    }
}
