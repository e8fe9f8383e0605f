/*
 * Loads an image from any source Glide accepts into an ImageView, reporting success through an
 * optional callback. Each public overload fills in defaults (placeholder 0, no animation or
 * transform flags off, no callback, zero retries) and funnels into one private load, which builds
 * the request. Every request center-crops, caches automatically on disk and asks for the image at
 * its original size. A retry helper reloads with the same arguments up to two more times before
 * signalling failure.
 */
package biz.te2.seasonpasses.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

public class GlideLoader {


    /**
     * Lets callers react once an image is shown or has finally failed to load.
     */
    public interface GlideCallback {
        void onResourceReady();
        void onLoadFailed();
    }

    private GlideLoader() {

    }

    /**
     * Uses placeholder 0, meaning no placeholder resource, and leaves both flags off.
     */
    public static void load(final Context context, final ImageView imageView, final Object imageUrl) {
        load(context, imageView, imageUrl, 0);
    }

    public static void load(final Context context, final ImageView imageView, final Object imageUrl, boolean dontAnimate, boolean dontTransform) {
        load(context, imageView, imageUrl, 0, dontAnimate, dontTransform, null, 0);
    }
    public static void load(final Context context, final ImageView imageView, final Object imageUrl, int placeHolderId, boolean dontAnimate, boolean dontTransform) {
        load(context, imageView, imageUrl, placeHolderId, dontAnimate, dontTransform, null, 0);
    }

    public static void load(final Context context, final ImageView imageView, final Object imageUrl, int placeHolderId) {
        load(context, imageView, imageUrl, placeHolderId, null);
    }

    public static void load(final Context context, final ImageView imageView, final Object imageUrl, int placeHolderId, GlideCallback callback) {
        load(context, imageView, imageUrl, placeHolderId, false, false, callback, 0);
    }

    public static void load(final Context context, final ImageView imageView, final Object imageUrl, int placeHolderId, boolean dontAnimate, GlideCallback callback) {
        load(context, imageView, imageUrl, placeHolderId, dontAnimate, false, callback, 0);
    }


    /**
     * The retries count is carried along so a later retry can pass it back in.
     */
    private static void load(final Context context, final ImageView imageView, final Object imageUrl, final int placeHolderId, boolean dontAnimate, boolean dontTransform, final GlideCallback glideCallback, int retries) {
        // Wraps the view so the image is set as usual and only then the callback, if any, is told
        // it is ready.
        DrawableImageViewTarget target = new DrawableImageViewTarget(imageView) {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                super.onResourceReady(resource, transition);
                if (glideCallback != null) {
                    glideCallback.onResourceReady();
                }
            }
        };

        // The four branches build the same request and differ only in which of dontAnimate and
        // dontTransform is applied; dontTransform drops the center crop, so the image is shown
        // untransformed.
        if (dontAnimate && dontTransform) {
            // SIZE_ORIGINAL in both dimensions makes Glide decode at the source size instead of
            // the view's size.
            Glide.with(context).load(imageUrl).apply(RequestOptions.centerCropTransform().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).dontAnimate().dontTransform().placeholder(placeHolderId).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)).into(target);
        } else if (dontAnimate) {
            Glide.with(context).load(imageUrl).apply(RequestOptions.centerCropTransform().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).dontAnimate().placeholder(placeHolderId).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)).into(target);
        } else if (dontTransform) {
            Glide.with(context).load(imageUrl).apply(RequestOptions.centerCropTransform().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).dontTransform().placeholder(placeHolderId).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)).into(target);
        } else {
            Glide.with(context).load(imageUrl).apply(RequestOptions.centerCropTransform().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(placeHolderId).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)).into(target);
        }

    }

    /**
     * Reloads while retries is below 2, else reports failure: starting at 0 it reloads with 1,
     * then with 2, and on that third failure calls onLoadFailed, so at most two extra attempts are
     * made.
     */
    private static void onImageLoadFailed(final Context context, final ImageView imageView, final Object imageUrl, final int placeHolderId, boolean dontAnimate, boolean dontTransform, final GlideCallback glideCallback, int retries) {
        if (retries < 2) {
            retries++;
            load(context, imageView, imageUrl, placeHolderId, dontAnimate, dontTransform, glideCallback, retries);
        } else {
            if (glideCallback != null) {
                glideCallback.onLoadFailed();
            }
        }
    }

}
