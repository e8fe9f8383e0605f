/*
 * Turns barcode content into a Bitmap and hands it, or an error, to the given BarcodeListener. The
 * overloads differ only in whether a size and a BarcodeFormat are given.
 */
package biz.te2.seasonpasses.mvp.interactors;

import biz.te2.seasonpasses.mvp.listeners.BarcodeListener;

import com.google.zxing.BarcodeFormat;

/** Draws barcode images. */
public interface BarcodeInteractor {
    void getBarcodeImage(BarcodeListener listener, String barcodeContent);

    void getBarcodeImage(BarcodeListener listener, String barcodeContent, BarcodeFormat format);

    void getBarcodeImage(BarcodeListener listener, String barcodeContent, int width, int height);

    void getBarcodeImage(BarcodeListener listener, String barcodeContent, int width, int height, BarcodeFormat format);

    void cancel();

    void reset();
}
