package com.renbevia.network.network.swarm.model;

import com.google.gson.annotations.SerializedName;

/**
 * The data of a Swarm answer.
 */
public class ResponsePacket<T> {

    @SerializedName("data")
    private T data;

    public T getData() {
        return data;
    }
}
