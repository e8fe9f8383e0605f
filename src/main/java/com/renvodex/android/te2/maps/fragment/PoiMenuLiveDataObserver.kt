package com.renvodex.android.te2.maps.fragment

import android.view.View
import androidx.lifecycle.Observer
import com.renvodex.te2.core.model.poimenu.ApiPoiMenu

/**
 * Offers the POI's menu (fetched from the menu service) as a button when the menu has a
 * "menuview" action; the button text is that action's label.
 */
class PoiMenuLiveDataObserver(private val fragment: PoiDetailFragment) : Observer<Pair<ApiPoiMenu, Boolean>?> {
    override fun onChanged(menuAndFromDetails: Pair<ApiPoiMenu, Boolean>?) {
        val menu = menuAndFromDetails?.first
        val viewModel = fragment.poiModuleViewModel
        if (menu == null || !viewModel.showMenuLinkButton(menu)) {
            fragment.poiMenuCTALinearLayout.visibility = View.GONE
            return
        }
        fragment.poiMenuCTALinearLayout.visibility = View.VISIBLE
        fragment.btnMenuCTA.text = viewModel.getMenuCTAText(menu) ?: fragment.getString(com.renvodex.android.te2.maps.R.string.menu)
        fragment.btnMenuCTA.setOnClickListener { viewModel.poiMenuTap(menu) }
    }
}
