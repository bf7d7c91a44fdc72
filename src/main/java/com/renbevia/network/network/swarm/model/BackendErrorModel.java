package com.renbevia.network.network.swarm.model;

import com.google.gson.annotations.SerializedName;

/**
 * The data of a Swarm answer whose code is not 0.
 */
public class BackendErrorModel {

    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
