/*
 * Gson maps the JSON "availableApps" array into this list; it stays null when that key is absent
 * from the input.
 */
package com.renbevia.ourappsmodule.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OurAppsModel {

    @SerializedName("availableApps")
    private List<AvailableApps> availableApps;

    public List<AvailableApps> getAvailableApps() {
        return availableApps;
    }

    public void setAvailableApps(List<AvailableApps> availableApps) {
        this.availableApps = availableApps;
    }
}
