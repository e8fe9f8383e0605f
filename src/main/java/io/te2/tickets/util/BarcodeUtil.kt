/*
 * Encodes text into a ZXing bit matrix and paints it into a bitmap, black for set modules and
 * white for the rest, then sets the bitmap on an image view.
 */
package io.te2.tickets.util

import android.graphics.Bitmap
import android.graphics.Color
import android.widget.ImageView
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter

/** Draws a ticket's barcode (QR code, ITF or Code 128) into an image view with ZXing. */
object BarcodeUtil {
    private const val LINEAR_WIDTH = 600
    private const val LINEAR_HEIGHT = 200
    private const val QR_SIZE = 400

    fun inflateBarcodeImage(imageView: ImageView, code: String, format: BarcodeFormat) {
        imageView.setImageBitmap(createBarcodeBitmap(code, format))
    }

    fun createBarcodeBitmap(code: String, format: BarcodeFormat): Bitmap {
        val width = if (format == BarcodeFormat.QR_CODE) QR_SIZE else LINEAR_WIDTH
        val height = if (format == BarcodeFormat.QR_CODE) QR_SIZE else LINEAR_HEIGHT
        val matrix = MultiFormatWriter().encode(code, format, width, height)
        // Pixels are row-major: index i maps to x = i % width and y = i / width, so in a 600-wide
        // matrix index 1205 is x 5, y 2. The matrix's own size is used because it can differ from
        // the size asked for.
        val pixels = IntArray(matrix.width * matrix.height) { matrix.get(it % matrix.width, it / matrix.width).let { black -> if (black) Color.BLACK else Color.WHITE } }
        return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    }
}
