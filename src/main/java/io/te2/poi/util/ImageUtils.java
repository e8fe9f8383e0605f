package io.te2.poi.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.renvodex.te2.core.glide.GlideApp;
import com.renvodex.te2.core.glide.GlideRequests;

import io.te2.poi.R;

/**
 * Image helper class to handle all UI behaviors with images
 *
 */
public class ImageUtils {

    /**
     * Prevent creation of this class
     */
    ImageUtils() {
    }

    /**
     * Returns a new ARGB_8888 bitmap the same size as mBitmap, with corners of radius
     * image_roundpixels made transparent.
     */
    public static Bitmap roundCornerImage(Bitmap mBitmap, int image_roundpixels) {
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();

        Bitmap roundBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundBitmap);

        int color = Color.parseColor("#000000");

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        final Rect rect = new Rect(0, 0, width, height);
        final RectF rectF = new RectF(rect);
        final float roundPX = image_roundpixels;

        // Clears to fully transparent so pixels outside the rounded rect keep alpha 0.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, roundPX, roundPX, paint);

        // SRC_IN keeps source pixels only where the rounded rect was drawn. The black paint acts
        // only as a mask, and its colour never shows.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(mBitmap, rect, rect, paint);

        return roundBitmap;
    }

    /**
     * Loads a rounded image using Glide
     *
     * @param context
     * @param imageUrl
     * @param target
     */
    public static void loadRoundedImage(Context context, String imageUrl, ImageView target, int errorDrawableResourceId) {
        // A null or empty URL shows the error drawable, circle-cropped, instead of making a
        // request.
        if (TextUtils.isEmpty(imageUrl)) {
            Glide.with(context).load(context.getDrawable(errorDrawableResourceId)).apply(RequestOptions.circleCropTransform()).into(target);
        } else {
            RequestOptions options = new RequestOptions();
            options.placeholder(errorDrawableResourceId);
            options.circleCrop();
            Glide.with(context).load(imageUrl).apply(options).into(target);
        }
    }

    /**
     * Loads a rounded image using Glide
     *
     * @param context
     * @param imageUrl
     * @param target
     */
    public static void loadRoundedImage(Context context, String imageUrl, ImageView target) {
        // Passes a null error drawable and no placeholder, so an empty URL sets a null drawable on
        // target.
        loadRoundedImage(Glide.with(context), imageUrl, target, null, 0);
    }


    /**
     * Loads a rounded image using Glide
     *
     * @param context
     * @param imageUrl
     * @param target
     */
    public static void loadRoundedImage(Context context, String imageUrl, ImageView target, Drawable errorDrawable, int defaultDrawableResourceId) {
        loadRoundedImage(Glide.with(context), imageUrl, target, errorDrawable, defaultDrawableResourceId);
    }

    /**
     * Loads a rounded image using Glide. If there is an error loading the image, the errorDrawable will be used.
     *
     * @param estFragment
     * @param target
     * @param imageUrl
     * @param errorDrawable
     * @param defaultDrawableResourceId
     */
    public static void loadRoundedImage(Fragment estFragment, final ImageView target, String imageUrl, final Drawable errorDrawable, final int defaultDrawableResourceId) {

        RequestManager request = null;

        // A fragment-scoped request follows that fragment's lifecycle. A null fragment falls back
        // to the view's own scope.
        if (estFragment != null) {
            request = Glide.with(estFragment);
        } else {
            request = Glide.with(target);
        }
        loadRoundedImage(request, imageUrl, target, errorDrawable, defaultDrawableResourceId);
    }

    /**
     * Loads a rounded image using Glide. If there is an error loading the image, the errorDrawable will be used.
     *
     * @param target
     * @param imageUrl
     * @param errorDrawable
     * @param defaultDrawableResourceId
     */
    public static void loadRoundedImage(final ImageView target, String imageUrl, final Drawable errorDrawable, final int defaultDrawableResourceId) {

        RequestManager request = Glide.with(target);
        loadRoundedImage(request, imageUrl, target, errorDrawable, defaultDrawableResourceId);
    }

    /**
     * Loads a rounded image using Glide. If there is an error loading the image, the errorDrawable will be used.
     *
     * @param request
     * @param target
     * @param imageUrl
     * @param errorDrawable
     * @param defaultDrawableResourceId
     */
    public static void loadRoundedImage(RequestManager request, String imageUrl, final ImageView target, final Drawable errorDrawable, final int defaultDrawableResourceId) {
        if (TextUtils.isEmpty(imageUrl)) {
            // A null or empty URL sets errorDrawable directly, without Glide. A null errorDrawable
            // clears the view.
            target.setImageDrawable(errorDrawable);
        } else {
            RequestOptions options = new RequestOptions();
            // 0 means no placeholder resource.
            if (defaultDrawableResourceId != 0) options.placeholder(defaultDrawableResourceId);
            options.circleCrop();
            request.load(imageUrl).apply(options).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> glideTarget, boolean isFirstResource) {
                    target.setImageDrawable(errorDrawable);
                    // Returning true stops Glide's own failure handling, so the errorDrawable set
                    // here is what stays on the view.
                    return true;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> glideTarget, DataSource dataSource, boolean isFirstResource) {
                    // Returning false lets Glide put the loaded image into the target.
                    return false;
                }
            }).into(target);
        }
    }

    /**
     * Loads an image using Glide. If there is an
     * error loading the image, the error placeholder will be used.
     *
     * @param context
     * @param imageUrl
     * @param imageView
     */
    public static void loadImage(final Context context, final String imageUrl, final ImageView imageView, int defaultDrawableResourceId) {
        Glide.with(context).load(imageUrl).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // On any failure this always shows ic_error_placeholder.
                imageView.setImageResource(R.drawable.ic_error_placeholder);
                return true;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(imageView);
    }

    /**
     * Loads a default image.
     *
     * @param context       Context
     * @param defaultImage  Default image pair from ImageUtils.
     * @param container     ImageView
     */
    public static void loadDefaultImage(final Context context, final Pair<String, Drawable> defaultImage,
                                        final ImageView container) {
        // pair.first is the image source, and pair.second is shown while it loads.
        GlideApp.with(context)
                .load(defaultImage.first)
                .placeholder(defaultImage.second)
                .into(container);
    }

    /**
     * Loads a default image.
     *
     * @param defaultImage  Default image pair from ImageUtils.
     * @param container     ImageView
     */
    public static void loadDefaultImage(final GlideRequests glideRequests, final Pair<String, Drawable> defaultImage,
                                        final ImageView container) {
        glideRequests
                .load(defaultImage.first)
                .placeholder(defaultImage.second)
                .into(container);
    }

    /**
     * Converts the given {@link Drawable} into a {@link Bitmap}. If the {@link Drawable} is a
     * {@link  BitmapDrawable} then return the {@link Bitmap} from this object. If the
     * Drawable is nonstandard, then we create a new {@link Bitmap} and convert the
     * {@link Drawable}.
     *
     * @param drawable the {@link Drawable} to convert
     * @return the converted {@link Bitmap}
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable with a bitmap returns that bitmap directly instead of redrawing it.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }
        Bitmap bitmap;
        // A drawable with no intrinsic size, such as a ColorDrawable reporting -1, gets a 1x1
        // bitmap.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        // Changes the drawable's own bounds to fill the canvas.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Converts an arbitrary number of DP to the appropriate pixel conversion for the current
     * DPI setting of the specified context.
     *
     * @param dp      arbitrary DP value to convert
     * @param context to base the conversion
     * @return pixel conversion appropriate to the {@link Context}.
     */
    private static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // 160 dpi is the 1:1 baseline. For example, 16 dp at 480 dpi gives 16 * 3 = 48 px.
        return dp * (metrics.densityDpi / 160f);
    }

    /**
     * Attempts to load distribution list provided default image.
     * Returns either the loaded default image, or a standard marker image.
     *
     * @param context Context
     * @param idName  POI ID
     * @return Pair of the given ID and drawable object.
     */
    public static Pair<String, Drawable> loadDrawable(Context context, String idName) {
        // Turns an id into a drawable resource name. "coffee-shop.png" becomes "coffee_shop.png",
        // then "ic_coffee_shop.png", then "ic_coffee_shop", and finally "ic_coffee_shop_24".
        String name = idName.replace("-", "_");
        if (name.contains("@")) {
            name = name.substring(0, name.lastIndexOf("@"));
        }
        if (name.contains("/")) {
            name = name.substring(name.lastIndexOf("/") + 1);
        }
        // Names that already start with "ic_" or "lic" are left unprefixed.
        if (!name.startsWith("ic_") && !name.startsWith("lic"))
            name = "ic_" + name;
        // The cut is at the first dot, so anything after an earlier dot is lost too.
        if (name.endsWith(".png"))
            name = name.substring(0, name.indexOf("."));

        if (!name.endsWith("_24")) {
            name = name + "_24";
        }

        int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        // An unknown resource name falls back to ic_marker_24.
        if (resId == 0)
            resId = R.drawable.ic_marker_24;

        // The pair holds the unchanged idName, not the normalized resource name.
        return new Pair<>(idName, ContextCompat.getDrawable(context, resId));
    }
}
