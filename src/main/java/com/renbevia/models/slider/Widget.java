/*
 * Gson model of one slider page, nested as instance, then custom fields, then a list of ids. Gson
 * fills each level by its SerializedName key, and a level missing from the JSON stays null.
 * Callers therefore check each getter before going deeper.
 */
package com.renbevia.models.slider;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One slider page: its image and the ids of the games it leads to.
 */
public class Widget {

    @SerializedName("instance")
    private Instance instance;

    public Instance getInstance() {
        return instance;
    }

    public static class Instance {
        /**
         * The JSON keys are all lowercase, so the field names follow them as written.
         */
        @SerializedName("imageurl")
        private String imageurl;

        @SerializedName("instancecustomFields")
        private CustomFields instancecustomFields;

        public String getImageurl() {
            return imageurl;
        }

        public CustomFields getInstancecustomFields() {
            return instancecustomFields;
        }
    }

    public static class CustomFields {
        /**
         * Under "id" the JSON holds a list of strings, not a single value.
         */
        @SerializedName("id")
        private List<String> id;

        public List<String> getId() {
            return id;
        }
    }
}
