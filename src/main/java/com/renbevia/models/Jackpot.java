package com.renbevia.models;

import com.google.gson.annotations.SerializedName;

/**
 * One jackpot, read from the app config's "casino.jackpots".
 */
public class Jackpot {

    @SerializedName("name")
    private String name;

    @SerializedName("amount")
    private String amount;

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }
}
