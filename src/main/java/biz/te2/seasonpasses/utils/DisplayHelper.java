package biz.te2.seasonpasses.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/** Screen facts used to pick the image of the device's density among a detail's images. */
public class DisplayHelper {

    private DisplayHelper() {
    }

    /** The density bucket of the screen, named as the server names image resolutions ("mdpi" ... "xxxhdpi"). */
    public static String getDeviceDensity(Context context) {
        int dpi = context.getResources().getDisplayMetrics().densityDpi;
        if (dpi <= DisplayMetrics.DENSITY_LOW) {
            return "ldpi";
        } else if (dpi <= DisplayMetrics.DENSITY_MEDIUM) {
            return "mdpi";
        } else if (dpi <= DisplayMetrics.DENSITY_HIGH) {
            return "hdpi";
        } else if (dpi <= DisplayMetrics.DENSITY_XHIGH) {
            return "xhdpi";
        } else if (dpi <= DisplayMetrics.DENSITY_XXHIGH) {
            return "xxhdpi";
        }
        return "xxxhdpi";
    }
}
