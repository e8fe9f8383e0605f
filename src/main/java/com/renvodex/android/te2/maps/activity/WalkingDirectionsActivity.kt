/*
 * Shows the walking directions to one POI, whose id comes from the intent built by createIntent.
 * The screen observes the map image, the walking path, the user's location and the POI from
 * MapsModuleViewModel. Location updates, the arrival of the POI and the map's onReady all call
 * showDirections, which waits until the POI, its position and a location are known. It then works
 * out the walking time in a coroutine and, once the map is ready, asks for the path, which comes
 * back through poiWalkingPathLiveData to be drawn.
 */
package com.renvodex.android.te2.maps.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.renvodex.android.te2.maps.MapsModuleViewModel
import com.renvodex.android.te2.maps.R
import com.renvodex.android.te2.maps.util.TimeFormatUtils
import com.renvodex.android.te2.maps.view.MapView
import com.renvodex.te2.core.livedata.EventObserver
import com.renvodex.te2.core.model.Poi
import kotlinx.coroutines.launch

/**
 * The venue map with the walking path from the user's position to one POI, and the walking time.
 */
class WalkingDirectionsActivity : AppCompatActivity() {

    private val mapsModuleViewModel: MapsModuleViewModel by viewModels()
    private lateinit var mapView: MapView
    private var poi: Poi? = null
    /**
     * showDirections runs on every location update, so this flag keeps onPoiWalkingPath to one
     * report per activity instance; it starts false again after recreation.
     */
    private var walkingPathReported = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_walking_directions)
        mapView = findViewById(R.id.walking_map_view)
        // Without a POI id the activity finishes at once; return finish() returns Unit.
        val poiId = intent.getStringExtra(EXTRA_POI_ID) ?: return finish()
        findViewById<View>(R.id.walking_directions_close).setOnClickListener { finish() }

        mapsModuleViewModel.fetchMapImageLiveData().observe(this) { urls ->
            mapView.setImage(urls.mapImageUrl, urls.mapImagePreviewUrl)
        }
        mapsModuleViewModel.poiWalkingPathLiveData.observe(this, EventObserver { mapView.showWalkingPath(it) })
        // The directions follow the user: they are worked out again for each new position.
        mapsModuleViewModel.currentLocationLiveData.observe(this) {
            mapView.setCurrentPosition(it)
            showDirections()
        }
        mapsModuleViewModel.getPoiLiveData(poiId).observe(this) {
            poi = it
            showDirections()
        }
        // The path is drawn once the map knows its image's size, so that it can be fitted to the view.
        mapView.setOnImageEventListener(object : SubsamplingScaleImageView.DefaultOnImageEventListener() {
            override fun onReady() = showDirections()
        })
    }

    private fun showDirections() {
        // The name is shown as soon as the POI is known, even when it has no position and nothing
        // else can be shown.
        val poi = poi ?: return
        findViewById<TextView>(R.id.walking_directions_poi_name).text = poi.name
        val position = poi.position ?: return
        if (mapsModuleViewModel.currentLocationLiveData.value == null) return
        val timeTextView = findViewById<TextView>(R.id.walking_directions_time)
        // Each call starts a new coroutine. A null time is shown as the shuttle message.
        lifecycleScope.launch {
            val minutes = mapsModuleViewModel.getWalkingTimeMinutes(position)
            timeTextView.text = if (minutes != null) {
                TimeFormatUtils.getTimeFormatted(this@WalkingDirectionsActivity, minutes)
            } else {
                getString(R.string.walk_time_requires_shuttle)
            }
        }
        // Before the map is ready the path is not requested; onReady calls back into here later.
        if (mapView.isMapReady()) {
            mapsModuleViewModel.showWalkingPath(poi)
            if (!walkingPathReported) {
                walkingPathReported = true
                mapsModuleViewModel.onPoiWalkingPath(poi)
            }
        }
    }

    companion object {
        private const val EXTRA_POI_ID = "extra-poi-id"

        @JvmStatic
        fun createIntent(context: Context, poiId: String): Intent =
            Intent(context, WalkingDirectionsActivity::class.java).putExtra(EXTRA_POI_ID, poiId)
    }
}
