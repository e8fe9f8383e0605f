package io.te2.refapp

import androidx.lifecycle.Observer
import com.renvodex.te2.core.model.poimenu.ApiPoiMenu
import kotlinx.coroutines.launch
import te2.io.commerce.CommerceModule

/**
 * A tapped POI menu opens the ordering screen on that menu.
 */
class PoiMenuTapObserver(private val activity: NavigationActivity) : Observer<ApiPoiMenu> {
    override fun onChanged(poiMenu: ApiPoiMenu) {
        activity.launch {
            CommerceModule.startFoodAndBevActivityInMenu(activity, activity.selectedVenueId ?: "", poiMenu)
        }
    }
}
