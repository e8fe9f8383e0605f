/*
 * Lists the venue's dining POIs under a row of tag filter buttons, both rebuilt from
 * DiningFragmentViewModel live data. A filter button calls applyFilter with its tag; the first
 * button passes null to clear the filter. The view model holds selectedFilter, which
 * handleBackPress reads. Tapping a place always reports diningClicked. It opens the place's menu
 * through the shared StoreViewModel only when CommerceModule has food and beverage enabled.
 */
package te2.io.commerce.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import te2.io.commerce.CommerceModule
import te2.io.commerce.R
import te2.io.commerce.viewmodel.DiningFragmentViewModel
import te2.io.commerce.viewmodel.StoreViewModel

/**
 * The venue's places to eat, filtered by tag; one that takes orders opens its menu.
 */
class DiningFragment : Fragment() {

    private val diningViewModel: DiningFragmentViewModel by activityViewModels()
    private val storeViewModel: StoreViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_dining, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val filters = view.findViewById<LinearLayout>(R.id.dining_filters)
        val list = view.findViewById<LinearLayout>(R.id.dining_list)
        diningViewModel.filtersLiveData.observe(viewLifecycleOwner) { tags ->
            filters.removeAllViews()
            (listOf<String?>(null) + tags).forEach { tag ->
                filters.addView(Button(requireContext()).apply {
                    isAllCaps = false
                    text = tag ?: getString(R.string.food_and_bev_dining_filter_all)
                    setOnClickListener { diningViewModel.applyFilter(tag) }
                })
            }
        }
        diningViewModel.diningListLiveData.observe(viewLifecycleOwner) { dining ->
            list.removeAllViews()
            dining?.forEach { poiMenu ->
                list.addView(Button(requireContext()).apply {
                    isAllCaps = false
                    text = poiMenu.name ?: poiMenu.id
                    setOnClickListener {
                        diningViewModel.diningClicked(poiMenu)
                        // Passes false as the third argument, where ChooseMenuFragment passes
                        // true.
                        if (CommerceModule.isFoodAndBeverageEnabled()) storeViewModel.onPoiMenuSelected(requireActivity(), poiMenu, false)
                    }
                })
            }
        }
        // Loads only after both observers are registered.
        diningViewModel.load()
    }

    /** Back first clears a filter; true when it did. */
    fun handleBackPress(): Boolean {
        // With no filter, returns false so the caller's back handling runs. Otherwise it clears
        // the filter and consumes the press.
        if (diningViewModel.selectedFilter == null) return false
        diningViewModel.applyFilter(null)
        return true
    }
}
