/*
 * Shows one button per POI from StoreViewModel's poiMenuLiveData, rebuilt on every change. It also
 * reports to the view model that the selection screen was shown. A tap passes the activity and the
 * POI to onPoiMenuSelected with true as the third argument; DiningFragment makes the same call
 * with false.
 */
package te2.io.commerce.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import te2.io.commerce.R
import te2.io.commerce.viewmodel.StoreViewModel

/**
 * "Order now": the places that take food orders; choosing one opens its menu.
 */
class ChooseMenuFragment : Fragment() {

    /**
     * Shared with StoreFragment, which hosts this fragment in its child container.
     */
    private val storeViewModel: StoreViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_choose_menu, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<LinearLayout>(R.id.choose_menu_list)
        storeViewModel.poiMenuLiveData.observe(viewLifecycleOwner) { menus ->
            list.removeAllViews()
            // A null or empty list shows the empty message.
            view.findViewById<TextView>(R.id.choose_menu_empty).visibility = if (menus.isNullOrEmpty()) View.VISIBLE else View.GONE
            menus?.forEach { poiMenu ->
                list.addView(Button(requireContext()).apply {
                    isAllCaps = false
                    // Label fallback: the POI's name, then its first menu's display name, then its
                    // id.
                    text = poiMenu.name ?: poiMenu.menus?.firstOrNull()?.displayName ?: poiMenu.id
                    setOnClickListener { storeViewModel.onPoiMenuSelected(requireActivity(), poiMenu, true) }
                })
            }
        }
        // Reported on each view creation.
        storeViewModel.reportMenuSelectionScreenDisplayed()
    }

    companion object {
        fun newInstance() = ChooseMenuFragment()
    }
}
