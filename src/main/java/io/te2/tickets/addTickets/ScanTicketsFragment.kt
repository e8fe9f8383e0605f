/*
 * Drives the camera scan screen. Each resume checks the camera permission and then does one of
 * three things: starts a barcode camera source in the CameraSourcePreview, shows the permission
 * explanation, or asks for the permission once. The permission result and the settings button lead
 * back into the same two view states. The first barcode the detector reports goes to the shared
 * TicketsViewModel. The camera is stopped on pause and released with the view.
 */
package io.te2.tickets.addTickets

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import io.te2.tickets.TicketsViewModel
import io.te2.tickets.analytics.TicketsAnalytics
import io.te2.tickets.databinding.FragmentScanTicketsBinding
import io.te2.tickets.util.CameraSourcePreview

/**
 * Add a ticket by scanning its barcode with the camera; the barcode read is added as a typed one is.
 * Without the camera permission the screen explains it and links to the app's settings.
 */
class ScanTicketsFragment : Fragment() {

    private val ticketsViewModel: TicketsViewModel by activityViewModels()
    private var binding: FragmentScanTicketsBinding? = null
    /**
     * Set by the first barcode. The detector keeps reporting while a code stays in view, so later
     * reads are dropped for the rest of this fragment's life.
     */
    private var scanned = false
    /**
     * Stays true once the request has been made, so a later resume after a denial shows the
     * explanation and the settings link instead of asking again.
     */
    private var permissionRequested = false

    private val requestPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) startScanning() else showPermissionExplanation()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentScanTicketsBinding.inflate(inflater, container, false)
        this.binding = binding
        // Opens this app's system settings page, where the user can grant the camera; the next
        // resume then finds the permission granted and starts scanning.
        binding.settingsBtn.setOnClickListener {
            startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", requireContext().packageName, null)))
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        TicketsAnalytics.sendTicketsAnalyticsItem(requireActivity(), TicketsAnalytics.TicketsAnalyticsItem.ScanTicket)
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startScanning()
        } else if (permissionRequested) {
            showPermissionExplanation()
        } else {
            permissionRequested = true
            requestPermission.launch(Manifest.permission.CAMERA)
        }
    }

    private fun startScanning() {
        // The permission result can arrive after the view is gone, and then there is nothing to
        // show.
        val binding = binding ?: return
        binding.requestCameraPermission.visibility = View.GONE
        binding.permissionsExplanation.visibility = View.GONE
        binding.cameraSourcePreview.visibility = View.VISIBLE
        binding.cameraSourcePreview.start(CameraSourcePreview.createBarcodeCameraSource(requireContext(), ::onBarcodeScanned))
    }

    private fun showPermissionExplanation() {
        val binding = binding ?: return
        binding.cameraSourcePreview.visibility = View.GONE
        binding.requestCameraPermission.visibility = View.VISIBLE
        binding.permissionsExplanation.visibility = View.VISIBLE
    }

    /** A barcode read by the camera: added once, as a typed barcode is. */
    internal fun onBarcodeScanned(barcode: String) {
        if (scanned) return
        scanned = true
        ticketsViewModel.addTicketByBarcode(barcode)
    }

    override fun onPause() {
        super.onPause()
        binding?.cameraSourcePreview?.stop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding?.cameraSourcePreview?.release()
        binding = null
    }
}
