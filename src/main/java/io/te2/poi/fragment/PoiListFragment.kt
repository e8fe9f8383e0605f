package io.te2.poi.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvodex.te2.core.glide.GlideApp
import com.renvodex.te2.core.model.Category
import com.renvodex.te2.core.model.Poi
import io.te2.poi.PoiModuleViewModel
import io.te2.poi.R
import io.te2.poi.adapter.PoiListAdapter
import io.te2.poi.util.WaitTimeUtils

/**
 * A list of POIs (e.g. one category's rides) with their tags and, where the user may see them,
 * wait times.
 */
open class PoiListFragment : Fragment() {

    protected val poiModuleViewModel: PoiModuleViewModel by activityViewModels()
    private var pois: List<Poi> = emptyList()
    private var isWaitTimesEnabled = false
    private var adapter: PoiListAdapter? = null

    fun setAdditionalArguments(isWaitTimesEnabled: Boolean) {
        this.isWaitTimesEnabled = isWaitTimesEnabled
    }

    fun setCategory(category: Category) {
        setPois(category.pois)
    }

    fun setPois(pois: List<Poi>?) {
        this.pois = pois.orEmpty()
        adapter?.setPoiList(this.pois)
    }

    /**
     * Takes the POIs' statuses from the given status list (by POI id).
     */
    fun updateWaitTimes(statuses: List<Poi>) {
        WaitTimeUtils.updateRideWaitTimes(pois, statuses, shouldShowWaitTimes())
        adapter?.notifyDataSetChanged()
    }

    fun onShouldShowWaitTimes() {
        adapter?.let {
            it.shouldShowRideStatus = poiModuleViewModel.shouldShowRideStatus()
            it.refreshPoiWaitTimesDisplay(shouldShowWaitTimes())
        }
    }

    private fun shouldShowWaitTimes(): Boolean = isWaitTimesEnabled && poiModuleViewModel.shouldShowWaitTimes(pois)

    open fun onPoiSelected(poi: Poi) {
        poiModuleViewModel.poiSelected(poi)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val recyclerView = inflater.inflate(R.layout.fragment_poi_list, container, false) as RecyclerView
        val listAdapter = PoiListAdapter(pois, object : PoiListAdapter.PoiListListener {
            override fun poiItemSelected(poi: Poi) = onPoiSelected(poi)
        }, poiModuleViewModel.poiDataProvider, GlideApp.with(requireContext()),
            poiModuleViewModel.shouldShowRideStatus(), context)
        adapter = listAdapter
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = listAdapter
        return recyclerView
    }

    override fun onDestroyView() {
        adapter = null
        super.onDestroyView()
    }
}
