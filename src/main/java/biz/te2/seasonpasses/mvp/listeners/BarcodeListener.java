package biz.te2.seasonpasses.mvp.listeners;

import android.graphics.Bitmap;

/** Result of drawing a barcode: the bitmap, or an error (message may be null). */
public interface BarcodeListener {
    void onBarcodeCreated(Bitmap bitmap);

    void onError(String message);
}
