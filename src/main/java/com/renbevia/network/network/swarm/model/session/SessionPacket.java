/*
 * Gson-serialized request_session command; setParams must be called before sending, or params stay
 * null.
 */
package com.renbevia.network.network.swarm.model.session;

import com.google.gson.annotations.SerializedName;

/**
 * The request_session request; Swarm answers a Session.
 */
public class SessionPacket {

    /**
     * A final field with an initializer, so every packet carries the same command name.
     */
    @SerializedName("command")
    private final String command = "request_session";

    @SerializedName("params")
    private RequestSession params;

    public void setParams(RequestSession params) {
        this.params = params;
    }
}
