package com.renbevia.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public final class GlideUtils {

    /**
     * Loads the image at url into imageView, cropped to a circle or with corners of radius px.
     */
    public static void setIcon(ImageView imageView, String url, int radius, boolean circle) {
        Glide.with(imageView.getContext())
                .load(url)
                .apply(circle ? RequestOptions.circleCropTransform() : RequestOptions.bitmapTransform(new RoundedCorners(radius)))
                .into(imageView);
    }
}
