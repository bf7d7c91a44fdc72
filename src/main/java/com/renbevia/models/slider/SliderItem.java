package com.renbevia.models.slider;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The slider of the casino home screen, read from the app config's "casino.slider".
 */
public class SliderItem {

    @SerializedName("widgets")
    private List<Widget> widgets;

    public List<Widget> getWidgets() {
        return widgets;
    }
}
