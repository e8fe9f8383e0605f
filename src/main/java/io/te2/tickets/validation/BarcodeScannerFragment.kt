/*
 * Runs the camera preview for barcode capture once two things hold: the preview surface exists and
 * camera permission is granted. Both surfaceCreated and the permission result call startIfReady,
 * which checks both, so the camera starts on whichever comes last. The first scanned value is
 * posted as a fragment result and the fragment pops itself. Losing the surface stops the camera,
 * and destroying the view releases it.
 */
package io.te2.tickets.validation

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.google.android.gms.vision.CameraSource
import io.te2.databinding.FragmentBarcodeScannerBinding
import io.te2.tickets.util.CameraSourcePreview

/**
 * Reads one barcode with the camera, inside the capture window, and hands it back as the fragment result
 * [REQUEST_KEY] ([KEY_BARCODE]). The camera source has no torch control, so the flash button stays hidden.
 */
class BarcodeScannerFragment : Fragment() {

    private var cameraSource: CameraSource? = null
    private var holder: SurfaceHolder? = null
    /**
     * Set by the first delivered barcode, so later calls of onBarcodeScanned post nothing more.
     */
    private var delivered = false

    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the fragment reaches STARTED. A refused permission leaves the screen by popping the
     * back stack.
     */
    private val requestPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) startIfReady() else parentFragmentManager.popBackStack()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentBarcodeScannerBinding.inflate(inflater, container, false)
        binding.flashButton.visibility = View.GONE
        binding.cameraSourcePreview.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                this@BarcodeScannerFragment.holder = holder
                startIfReady()
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                this@BarcodeScannerFragment.holder = null
                cameraSource?.stop()
            }
        })
        // Asks only when permission is missing; when it is already granted, surfaceCreated alone
        // starts the camera.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermission.launch(Manifest.permission.CAMERA)
        }
        return binding.root
    }

    private fun startIfReady() {
        val holder = holder ?: return
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) return
        // The source is created once and reused when the surface comes back, until onDestroyView
        // releases it.
        val source = cameraSource ?: CameraSourcePreview.createBarcodeCameraSource(requireContext(), ::onBarcodeScanned).also { cameraSource = it }
        CameraSourcePreview.startCamera(source, holder)
    }

    internal fun onBarcodeScanned(barcode: String) {
        // isAdded stops a scan that arrives after the fragment was removed, when
        // parentFragmentManager would throw.
        if (delivered || !isAdded) return
        delivered = true
        parentFragmentManager.setFragmentResult(REQUEST_KEY, bundleOf(KEY_BARCODE to barcode))
        parentFragmentManager.popBackStack()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Nulling after release lets a recreated view build a fresh source in startIfReady.
        cameraSource?.release()
        cameraSource = null
    }

    companion object {
        const val REQUEST_KEY = "barcode_scanner"
        const val KEY_BARCODE = "barcode"
    }
}
