/*
 * Plain data object that Gson maps to the snake_case keys site_id, language, tree_mode and source;
 * only siteId, language and source have getters.
 */
package com.renbevia.network.network.swarm.model.session;

import com.google.gson.annotations.SerializedName;

public class RequestSession {
    @SerializedName("site_id")
    private int siteId;

    @SerializedName("language")
    private String language;

    @SerializedName("tree_mode")
    private String treeMode;

    @SerializedName("source")
    private String source;

    /**
     * Leaves every field at its default so Gson can fill it when deserializing.
     */
    public RequestSession() {
    }

    public RequestSession(int siteId, String language, String source) {
        this.siteId = siteId;
        this.language = language;
        // The three-argument constructor always sends tree_mode as "list".
        this.treeMode = "list";
        this.source = source;
    }

    public int getSiteId() {
        return siteId;
    }

    public String getLanguage() {
        return language;
    }

    public String getSource() {
        return source;
    }
}
