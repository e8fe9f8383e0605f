package com.renvodex.te2.core.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Image loading shared by the modules. */
public class ImageUtils {

    private ImageUtils() {
    }

    /** Loads the image cropped to a circle, showing the placeholder while loading and the error drawable on failure. */
    public static void loadRoundedImage(Context context, String imageUrl, ImageView target, Drawable errorDrawable, int defaultDrawableResourceId) {
        Glide.with(context).load(imageUrl).placeholder(defaultDrawableResourceId).error(errorDrawable).circleCrop().into(target);
    }
}
