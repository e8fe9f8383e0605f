package io.te2.refapp

import android.content.Intent
import androidx.lifecycle.Observer
import com.renvodex.android.te2.user.activity.SignInActivity
import com.renvodex.te2.core.carfinder.CarFinderListener
import com.renvodex.te2.core.customtab.displayChromeCustomTab
import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.livedata.EventObserver
import io.te2.defaults.BaseApplication
import io.te2.defaults.BaseNavigationActivity
import kotlinx.coroutines.CoroutineScope

// Wires up the view models of the commerce features and reacts to their events.
class NavigationActivity : BaseNavigationActivity(), NavigationListener, CarFinderListener,
    CoroutineScope {

    private var toolbarDelegate: BaseNavigationActivity.ToolBarDelegate? = null

    private fun observeCommerceViewModels() {
        getDiningFragmentViewModel().onDiningFilterApplied.observe(
            this, Observer { }
        )
        getDiningFragmentViewModel().reportFoodAndBevClosedTooltipShown.observe(
            this, Observer { }
        )
        getDiningFragmentViewModel().reportFoodAndBevDiningListClicked.observe(
            this, Observer { }
        )

        getStoreViewModel().poiMenuChooseFragmentOpenedLiveData.observe(this, object :
            Observer<Event<Unit>> {
            override fun onChanged(event: Event<Unit>?) {
                event?.getContentIfNotHandled()?.let {
                    getToolbarDelegate()?.showTitle(
                        resources.getString(R.string.food_and_bev_dining_list_order_string),
                        true
                    )
                }
            }
        })

        getStoreViewModel().productLoginRequiredLiveData.observe(this, EventObserver {
            val signInIntent = Intent(this, SignInActivity::class.java)
            signInIntent.putExtra(
                "ARG_SIGN_IN_TITLE", getString(R.string.fast_track_sign_in_title)
            )
            startActivity(signInIntent)
        })

        getStoreViewModel().openProductInBrowserLiveData.observe(this, EventObserver { product ->
            var activityLink = product.purchaseLink
            // Append the current auth token to the session parameter of the link
            if (activityLink.contains("te2_session=")) {
                activityLink = activityLink.replace(
                    "te2_session=",
                    "te2_session=${BaseApplication.instance.authToken}"
                )
            }
            BaseApplication.instance.googleAnalytics.onProductSelected(product)
            displayChromeCustomTab(activityLink)
        })
    }
}
