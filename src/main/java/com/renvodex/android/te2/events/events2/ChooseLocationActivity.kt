/*
 * Shows an event's places in a list and returns the one tapped. startForResult sends the places as
 * a serialized list under REQUEST_CODE. onCreate reads them back and fills the page. A tap sets
 * RESULT_OK with that place's poi id and closes. The caller passes its onActivityResult arguments
 * to onActivityResultGetSelectedPoiId to read the id.
 */
package com.renvodex.android.te2.events.events2

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvodex.android.te2.events.R
import com.renvodex.android.te2.events.databinding.ChooseLocationActivityBinding
import com.renvodex.android.te2.events.databinding.ChooseLocationFragmentBinding

/**
 * Picks one of an event's places for walking directions; the result carries its point of interest.
 */
class ChooseLocationActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ChooseLocationActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val page = ChooseLocationFragmentBinding.inflate(layoutInflater, binding.container, true)
        // A missing extra, or one that is not an ArrayList, gives an empty list instead of a
        // crash.
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val places = (intent.getSerializableExtra(EXTRA_LOCATIONS) as? ArrayList<EventLocation>).orEmpty()
        page.toolbar2.setNavigationIcon(R.drawable.events_ic_back)
        page.toolbar2.setNavigationOnClickListener { finish() }
        page.titleTv.setText(R.string.events_choose_location)
        // The disclaimer shows only when at least one place has a distance, which locationsOf sets
        // only when the user's and the place's coordinates are both known.
        page.chooseLocationDisclaimer.visibility = if (places.any { it.distance != null }) View.VISIBLE else View.GONE
        // The places arrive with the intent, so nothing loads and the spinner is hidden at once.
        page.progressBar2.visibility = View.GONE
        page.recyclerView.layoutManager = LinearLayoutManager(this)
        page.recyclerView.adapter = LocationsAdapter(places) { place ->
            setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_POI_ID, place.poiId))
            finish()
        }
    }

    companion object {
        /**
         * onActivityResultGetSelectedPoiId returns null for any request code other than this one.
         */
        const val REQUEST_CODE = 248
        private const val EXTRA_LOCATIONS = "locations"
        private const val EXTRA_POI_ID = "poi_id"

        @JvmStatic
        fun startForResult(activity: Activity, places: List<EventLocation>) {
            // The places are copied into an ArrayList because the extra must be Serializable and
            // onCreate casts it back to ArrayList.
            val intent = Intent(activity, ChooseLocationActivity::class.java)
                .putExtra(EXTRA_LOCATIONS, ArrayList(places))
            activity.startActivityForResult(intent, REQUEST_CODE)
        }

        /** The point of interest picked, or null for another request or when nothing was picked. */
        @JvmStatic
        fun onActivityResultGetSelectedPoiId(requestCode: Int, resultCode: Int, data: Intent?): String? =
            if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) data?.getStringExtra(EXTRA_POI_ID) else null
    }
}
