/*
 * Renders a string as a barcode bitmap off the main thread and reports the result to a listener.
 * The three shorter getBarcodeImage overloads fill in defaults (300×100, CODE_128) and all lead
 * into the five-argument one, which starts a new BarcodeEncoderTask for each call. The task
 * encodes through ZXing in the background, turns the bit matrix into black and white pixels, and
 * hands back either the bitmap or an error on the main thread.
 */
package biz.te2.seasonpasses.mvp.interactors.implementation;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import biz.te2.seasonpasses.mvp.interactors.BarcodeInteractor;
import biz.te2.seasonpasses.mvp.listeners.BarcodeListener;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

import javax.inject.Inject;

public class BarcodeInteractorImpl implements BarcodeInteractor {

    private static final int WHITE = 0xFFFFFFFF;
    private static final int BLACK = 0xFF000000;
    /**
     * Highest char value that fits in Latin-1; any character above it makes the encoder ask for
     * the UTF-8 character set.
     */
    public static final int UTF8_ENCODING_CHECK = 255;
    private static final String UTF_8 = "UTF-8";
    private static final int DEFAULT_WIDTH = 300;
    private static final int DEFAULT_HEIGHT = 100;
    private static final BarcodeFormat DEFAULT_FORMAT = BarcodeFormat.CODE_128;

    @Inject
    public BarcodeInteractorImpl() {
    }

    @Override
    public void getBarcodeImage(BarcodeListener listener, String barcodeContent) {
        getBarcodeImage(listener, barcodeContent, DEFAULT_WIDTH, DEFAULT_HEIGHT);
    }

    @Override
    public void getBarcodeImage(BarcodeListener listener, String barcodeContent, BarcodeFormat format) {
        getBarcodeImage(listener, barcodeContent, DEFAULT_WIDTH, DEFAULT_HEIGHT, format);
    }

    @Override
    public void getBarcodeImage(BarcodeListener listener, String barcodeContent, int width, int height) {
        getBarcodeImage(listener, barcodeContent, width, height, DEFAULT_FORMAT);
    }

    /**
     * Each call creates and runs its own task, so separate requests share no state; the lock
     * covers only starting the task. AsyncTask.execute must be called on the main thread.
     */
    @Override
    public synchronized void getBarcodeImage(BarcodeListener listener, String barcodeContent, int width, int height, BarcodeFormat format) {
        new BarcodeEncoderTask(listener, width, height, format).execute(barcodeContent);
    }

    @Override
    public synchronized void cancel() {
    }

    @Override
    public synchronized void reset() {
    }

    /**
     * Carries the listener, size and format of a single request from the calling thread into the
     * background work.
     */
    class BarcodeEncoderTask extends AsyncTask<String, Void, Bitmap> {

        private int imageWidth;
        private int imageHeight;
        private BarcodeFormat format;
        private BarcodeListener listener;

        public BarcodeEncoderTask(BarcodeListener listener, int imageWidth, int imageHeight, BarcodeFormat format) {
            this.listener = listener;
            this.imageWidth = imageWidth;
            this.imageHeight = imageHeight;
            this.format = format;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return encode(params[0]);
        }

        /**
         * Runs on the main thread. A null bitmap, from null content or a failed encode, is
         * reported as onError(null), and nothing is sent when the listener is null.
         */
        @Override
        protected void onPostExecute(Bitmap bmp) {
            super.onPostExecute(bmp);
            if (bmp != null && listener != null) {
                listener.onBarcodeCreated(bmp);
            } else if (listener != null) listener.onError(null);
        }

        private Bitmap encode(String contentsToEncode) {
            if (contentsToEncode == null) {
                return null;
            }

            // A null result means no hint map is passed, leaving the character set to the writer's
            // default.
            String encoding = guessAppropriateEncoding(contentsToEncode);
            Map<EncodeHintType, Object> hints = null;
            if (encoding != null) {
                hints = new EnumMap<>(EncodeHintType.class);
                hints.put(EncodeHintType.CHARACTER_SET, encoding);
            }

            MultiFormatWriter writer = new MultiFormatWriter();
            BitMatrix result;
            // Any of these exceptions becomes a null return, which onPostExecute reports as an
            // error.
            try {
                result = writer.encode(contentsToEncode, format, imageWidth, imageHeight, hints);
            } catch (IllegalArgumentException | WriterException | NegativeArraySizeException iae) {
                // Unsupported format
                return null;
            }
            // Size is read from the matrix rather than from imageWidth/imageHeight, so the bitmap
            // matches what the writer produced.
            int width = result.getWidth();
            int height = result.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                // Rows are stored one after another: with width 300, module (x=5, y=2) lands at
                // index 2*300+5 = 605, the layout setPixels reads with stride width.
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        }

        private String guessAppropriateEncoding(CharSequence contents) {
            // UTF-8 only when a character lies outside Latin-1
            for (int i = 0; i < contents.length(); i++) {
                if (contents.charAt(i) > UTF8_ENCODING_CHECK) {
                    return UTF_8;
                }
            }
            return null;
        }
    }
}
