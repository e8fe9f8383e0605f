package com.renvodex.te2.core.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import kotlin.Pair;

/** Image loading shared by the modules. */
public class ImageUtils {

    /**
     * The image-resizing service's base address (a Thumbor server); null leaves image addresses
     * as they are.
     */
    public static String thumborBaseUrl;

    private ImageUtils() {
    }

    /**
     * The address of the image resized to width x height by the resizing service, or the address
     * itself when no service is set.
     */
    public static String getFullThumborURL(String imageUrl, int width, int height) {
        if (thumborBaseUrl == null) {
            return imageUrl;
        }
        return thumborBaseUrl + "/" + width + "x" + height + "/" + imageUrl;
    }

    public static void loadImage(Context context, String imageUrl, ImageView target, int placeholderResourceId) {
        Glide.with(context).load(imageUrl).placeholder(placeholderResourceId).error(placeholderResourceId).into(target);
    }

    public static void loadImage(Context context, String imageUrl, ImageView target, Drawable placeholder) {
        Glide.with(context).load(imageUrl).placeholder(placeholder).error(placeholder).into(target);
    }

    /**
     * The bundled drawable an icon id names: "coffee-shop.png" is ic_coffee_shop_24. The pair holds
     * the id and the drawable, null when the app has none of that name.
     */
    public static Pair<String, Drawable> loadDrawable(Context context, String idName) {
        String name = idName.replace("-", "_");
        if (name.contains("/")) {
            name = name.substring(name.lastIndexOf('/') + 1);
        }
        if (name.contains(".")) {
            name = name.substring(0, name.indexOf('.'));
        }
        if (!name.startsWith("ic_")) {
            name = "ic_" + name;
        }
        if (!name.endsWith("_24")) {
            name = name + "_24";
        }
        int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return new Pair<>(idName, resId == 0 ? null : ContextCompat.getDrawable(context, resId));
    }

    /** Loads the image cropped to a circle, showing the placeholder while loading and the error drawable on failure. */
    public static void loadRoundedImage(Context context, String imageUrl, ImageView target, Drawable errorDrawable, int defaultDrawableResourceId) {
        Glide.with(context).load(imageUrl).placeholder(defaultDrawableResourceId).error(errorDrawable).circleCrop().into(target);
    }
}
