/*
 * Gson model holding the session id Swarm returns in its sid field.
 */
package com.renbevia.network.network.swarm.model.session;

import com.google.gson.annotations.SerializedName;

public class Session {

    @SerializedName("sid")
    private String sId;

    public String getsId() {
        return sId;
    }
}
