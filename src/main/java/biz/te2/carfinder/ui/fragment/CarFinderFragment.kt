/*
 * Wires a map screen to the car finder presenter: onCreateView looks up the views, and
 * onViewCreated builds the presenter over an interactor using the default shared preferences and
 * Gson, starts the MapView, hooks the three buttons and finally calls init. The presenter then
 * drives the screen through the CarFinderView methods, which switch between the save button and
 * the saved-spot controls and hand over the locations to mark. The locations are kept in
 * shownLocations, so they are drawn whether the map arrives before or after them. The fragment's
 * lifecycle calls are forwarded to the MapView, and the presenter is cancelled when the view goes
 * away.
 */
package biz.te2.carfinder.ui.fragment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import biz.te2.carfinder.R
import biz.te2.carfinder.interfaces.CarFinderPresenter
import biz.te2.carfinder.models.ParkingLocation
import biz.te2.carfinder.ui.mvp.interactors.CarFinderInteractorImpl
import biz.te2.carfinder.ui.mvp.presenters.CarFinderPresenterImpl
import biz.te2.carfinder.util.LocationSettingsUtil
import biz.te2.carfinder.views.CarFinderView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.gson.Gson
import com.renvodex.te2.core.carfinder.CarFinderListener

/**
 * The car finder screen: the saved parking spot and the current location on a map, with buttons
 * to save the spot, forget it and get walking directions to it. The hosting activity is the
 * CarFinderListener that hears of each action.
 */
class CarFinderFragment : Fragment(), CarFinderView {

    private lateinit var presenter: CarFinderPresenter
    private lateinit var mapView: MapView
    private lateinit var progressBar: ProgressBar
    private lateinit var savedTextView: TextView
    private lateinit var saveButton: Button
    private lateinit var changeButton: Button
    private lateinit var directionsButton: Button
    /**
     * Null until getMapAsync delivers the map; drawing before then only updates shownLocations.
     */
    private var googleMap: GoogleMap? = null
    /**
     * The locations last handed over by the presenter, with nulls removed; the first one is the
     * directions target.
     */
    private var shownLocations: List<LatLng> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_car_finder, container, false)
        mapView = root.findViewById(R.id.car_finder_map_view)
        progressBar = root.findViewById(R.id.car_finder_progress)
        savedTextView = root.findViewById(R.id.car_finder_saved_text)
        saveButton = root.findViewById(R.id.car_finder_save_button)
        changeButton = root.findViewById(R.id.car_finder_change_button)
        directionsButton = root.findViewById(R.id.car_finder_directions_button)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext().applicationContext
        // The hosting activity has to implement CarFinderListener, or this cast throws.
        presenter = CarFinderPresenterImpl(requireActivity() as CarFinderListener, this,
            CarFinderInteractorImpl(context, PreferenceManager.getDefaultSharedPreferences(context), Gson()))
        mapView.onCreate(savedInstanceState)
        mapView.getMapAsync { map ->
            googleMap = map
            // Draws any locations the presenter handed over before the map was ready.
            showLocations()
        }
        saveButton.setOnClickListener { presenter.onSaveLocationClicked() }
        changeButton.setOnClickListener { presenter.onChangeLocationClicked() }
        directionsButton.setOnClickListener {
            presenter.onDirectionsClicked()
            // Nothing opens when no location is shown; with two or more, the first is the one
            // titled as the parking spot.
            shownLocations.firstOrNull()?.let {
                try {
                    // mode=w asks for walking directions; for example
                    // "google.navigation:q=52.5,13.4&mode=w".
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=${it.latitude},${it.longitude}&mode=w")))
                } catch (e: ActivityNotFoundException) {
                    // No installed app can show the directions.
                }
            }
        }
        // init comes last, so any view method it calls finds the views, the map setup and the
        // click listeners already in place.
        presenter.init()
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
        LocationSettingsUtil.displayLocationPromptIfNeeded(requireActivity())
    }

    override fun onPause() {
        // The map pauses before the fragment, the reverse of onResume, where it resumes after.
        mapView.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        // The presenter is cancelled first, while the views it drives still exist.
        presenter.cancel()
        mapView.onDestroy()
        super.onDestroyView()
    }

    override fun showProgress() {
        progressBar.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        progressBar.visibility = View.GONE
    }

    override fun clearMarkers() {
        // Resetting the list means a map that arrives later draws nothing.
        shownLocations = emptyList()
        googleMap?.clear()
    }

    override fun showSaveLocationButton() {
        saveButton.visibility = View.VISIBLE
        changeButton.visibility = View.GONE
        directionsButton.visibility = View.GONE
        savedTextView.visibility = View.GONE
    }

    override fun moveMapToLocations(vararg locations: LatLng?) {
        // Null arguments are dropped; for example (spot, null) leaves one location, which gets a
        // zoomed camera.
        shownLocations = locations.filterNotNull()
        showLocations()
    }

    private fun showLocations() {
        val map = googleMap ?: return
        // With two or more locations the first is titled as the parking spot and the rest as the
        // current position; a single location is always titled as the current position.
        shownLocations.forEachIndexed { index, location ->
            map.addMarker(MarkerOptions().position(location).title(
                getString(if (index == 0 && shownLocations.size > 1) R.string.car_finder_parking_spot else R.string.car_finder_you_are_here)))
        }
        // With no location the camera stays put; one location is centred at zoom 17, and several
        // are fitted into the view with 120 px padding.
        when (shownLocations.size) {
            0 -> Unit
            1 -> map.moveCamera(CameraUpdateFactory.newLatLngZoom(shownLocations[0], MAP_ZOOM))
            else -> map.moveCamera(CameraUpdateFactory.newLatLngBounds(
                LatLngBounds.builder().apply { shownLocations.forEach { include(it) } }.build(), MAP_PADDING))
        }
    }

    override fun showSavedLocationText(parkingLocation: ParkingLocation) {
        savedTextView.text = parkingLocation.getPrettyCreationTime(resources)
        savedTextView.visibility = View.VISIBLE
        saveButton.visibility = View.GONE
        changeButton.visibility = View.VISIBLE
        directionsButton.visibility = View.VISIBLE
        // Each time the saved-spot text is shown, the presenter is told the location was viewed.
        presenter.onLocationViewed()
    }

    override fun showError(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }

    companion object {
        private const val MAP_ZOOM = 17f
        private const val MAP_PADDING = 120

        @JvmStatic
        fun newInstance(): CarFinderFragment = CarFinderFragment()
    }
}
