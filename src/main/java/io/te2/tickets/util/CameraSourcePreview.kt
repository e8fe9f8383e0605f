/*
 * Wraps a SurfaceView in a ViewGroup and starts a play-services-vision CameraSource on it only
 * once two things have happened: a start was requested and the surface was created. Whichever of
 * the two comes second triggers the start, and the request is used up once started. The companion
 * builds a back-camera source whose barcode detector posts results to the main thread, and it
 * starts a source on a holder, logging any failure.
 */
package io.te2.tickets.util

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.ViewGroup
import com.google.android.gms.vision.CameraSource
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.gms.vision.barcode.BarcodeDetector
import java.io.IOException

/**
 * The camera preview of the scan screens: a surface that shows a play-services-vision [CameraSource] once
 * both the source and the surface are there.
 */
class CameraSourcePreview(context: Context, attrs: AttributeSet?) : ViewGroup(context, attrs) {

    private val surfaceView = SurfaceView(context)
    private var cameraSource: CameraSource? = null
    /**
     * The pending start request. It is cleared after the camera starts, so a later surface
     * creation doesn't restart the camera without a new start call.
     */
    private var startRequested = false
    private var surfaceAvailable = false

    init {
        addView(surfaceView)
        surfaceView.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                surfaceAvailable = true
                startIfReady()
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                surfaceAvailable = false
            }
        })
    }

    fun start(cameraSource: CameraSource) {
        // The caller must already hold the camera permission; the permission lint check is
        // suppressed where the camera actually starts.
        this.cameraSource = cameraSource
        startRequested = true
        startIfReady()
    }

    fun stop() {
        // Keeps the source, so it can be started again, but a new start call is still needed.
        cameraSource?.stop()
    }

    fun release() {
        cameraSource?.release()
        cameraSource = null
    }

    @SuppressLint("MissingPermission")
    private fun startIfReady() {
        if (startRequested && surfaceAvailable) {
            // With a released source, the request stays pending and nothing starts.
            startCamera(cameraSource ?: return, surfaceView.holder)
            startRequested = false
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // The surface fills this view's whole area, in local coordinates.
        surfaceView.layout(0, 0, right - left, bottom - top)
    }

    companion object {
        private const val TAG = "CameraSourcePreview"

        /** A back-camera source whose barcode detector hands each barcode's text to [onBarcode] on the main thread. */
        fun createBarcodeCameraSource(context: Context, onBarcode: (String) -> Unit): CameraSource {
            val detector = BarcodeDetector.Builder(context).build()
            val main = Handler(Looper.getMainLooper())
            detector.setProcessor(object : Detector.Processor<Barcode> {
                override fun release() {}

                override fun receiveDetections(detections: Detector.Detections<Barcode>) {
                    // Called on the detector's processing thread for each frame. Only the first
                    // detected barcode is taken, and one is posted on every frame that sees a
                    // code, so callers receive repeats.
                    val barcodes = detections.detectedItems
                    if (barcodes.size() > 0) {
                        val value = barcodes.valueAt(0).rawValue
                        main.post { onBarcode(value) }
                    }
                }
            })
            return CameraSource.Builder(context, detector)
                .setFacing(CameraSource.CAMERA_FACING_BACK)
                .setAutoFocusEnabled(true)
                .build()
        }

        /** Starts the camera on the surface; false when the device has no usable camera. */
        @SuppressLint("MissingPermission")
        fun startCamera(cameraSource: CameraSource, holder: SurfaceHolder): Boolean = try {
            cameraSource.start(holder)
            true
        } catch (e: IOException) {
            Log.e(TAG, "Could not start the camera", e)
            false
        } catch (e: RuntimeException) {
            Log.e(TAG, "Could not start the camera", e)
            false
        }
    }
}
