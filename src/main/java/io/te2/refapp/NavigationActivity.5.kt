package io.te2.refapp

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import com.renvodex.android.te2.maps.fragment.VirtualQueueActivateTooltipFragment
import com.renvodex.android.te2.user.activity.SignInActivity
import com.renvodex.te2.core.FailedActivation
import com.renvodex.te2.core.PartialActivation
import com.renvodex.te2.core.SuccessfulActivation
import com.renvodex.te2.core.carfinder.CarFinderListener
import com.renvodex.te2.core.customtab.displayChromeCustomTab
import com.renvodex.te2.core.livedata.EventObserver
import com.renvodex.te2.core.model.ActivateSessionModalDTO
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import io.te2.defaults.BaseApplication
import io.te2.defaults.BaseNavigationActivity
import io.te2.defaults.util.BottomNavigationQueueBadge
import io.te2.qsmart.QSmartModule
import io.te2.refapp.tickets.TicketsViewModelObservers
import io.te2.tickets.TicketsViewModel
import io.te2.tickets.addTickets.TooltipDontSeeTicketHelpFragment
import io.te2.tickets.ticketDetails.TicketPagerFragment
import kotlinx.coroutines.CoroutineScope

class NavigationActivity : BaseNavigationActivity(), NavigationListener, CarFinderListener, CoroutineScope {

    private val firebaseAnalytics: FirebaseAnalytics = Firebase.analytics

    private var pendingUri : Uri? = null
    private var showAddTicketSnackBar: String? = null
    private var virtualQueueActivateToolTipDialogFragment: VirtualQueueActivateTooltipFragment? = null

    private fun observeTicketsViewModel(ticketsViewModel: TicketsViewModel) {
        TicketsViewModelObservers(this, ticketsViewModel, {
            showUser()
        }, { addTicketChosenTicketType ->
            goToAddTicketManual(addTicketChosenTicketType)
        }, null)

        // On success, a null message leaves any earlier snackbar text in place.
        ticketsViewModel.addTicketResponseLiveData.observe(this, Observer { (success, message) ->
            if (success) {
                sendGAEvent("Me - Add Ticket", "Add Ticket Success", null)
                message?.let {
                    showAddTicketSnackBar = it
                }
                showUser()
                // The review prompt applies only to the VRTP client flavor, and comes after the
                // user screen is shown.
                if (FlavorManager.isTargetClient(FlavorManager.Client.VRTP)) askForReview()
            } else {
                showAddTicketSnackBar = ""
                sendGAEvent("Me - Add Ticket", "Add Ticket Failure", null)
            }
        })

        ticketsViewModel.selectedTicketLiveData.observe(this, Observer {
            TicketPagerFragment.attachFragment(supportFragmentManager, R.id.container)
            // The observer requires a non-null selected ticket; the display name itself may be
            // null.
            sendGAEvent("Me - My Tickets", "View ${it!!.productDetails?.displayName}", null)
        })

        ticketsViewModel.selectedShopTicketsLiveData.observe(this, Observer {
            showCommerce(false)
            sendGAEvent("Me - My Tickets", "Shop Tickets", null)
        })

        ticketsViewModel.selectedDontSeeTicketsLiveData.observe(this, Observer {
            TooltipDontSeeTicketHelpFragment().show(supportFragmentManager, TooltipDontSeeTicketHelpFragment::class.java.simpleName)
            sendGAEvent("Me - Don't See Tickets", "Open", null)
        })

        ticketsViewModel.selectedAddTicketsLiveData.observe(this, Observer {
            addScanTicketFragment()
            sendGAEvent("Me - Don't See Tickets", "Add Ticket", null)
        })

        ticketsViewModel.takePhotoClickedLiveData.observe(this, EventObserver { photoReference ->
            showTakePhotoOrChoosePhoto(true, photoReference)
        })

        ticketsViewModel.choosePhotoClickedLiveData.observe(this, EventObserver { photoReference ->
            showTakePhotoOrChoosePhoto(false, photoReference)
        })

        ticketsViewModel.dismissTakePhotoFragmentLiveData.observe(this, EventObserver {
            onBackPressed()
        })

        ticketsViewModel.previewPhotoShownLiveData.observe(this, EventObserver {
            showTitleWithColor(getString(R.string.ticket_preview_photo), true, colorPrimary)
            // Bottom navigation is hidden while the photo preview is shown.
            bottomNavigationView?.visibility = View.GONE
        })

        ticketsViewModel.passPhotoEventLiveData.observe(this, Observer {
            sendGAEvent(it.eventCategory, it.eventAction.actionName, it.eventLabel)
        })

    }

    private fun observeMapsModuleViewModel() {
        val mapsModuleNavigationEventLiveData = mapsModuleViewModel.mapsModuleNavigationEventLiveData
        mapsModuleNavigationEventLiveData.observe(this, MapsModuleNavigationObserver(this))
        // Passing null keeps the default screen class name for the analytics screen event.
        mapsModuleViewModel.screenFirebaseAnalyticsEventLiveData.observe(this, EventObserver { screenName ->
            firebaseAnalytics.setCurrentScreen(this, screenName, null)
        })
        mapsModuleViewModel.locationCheckRequestedLiveData.observe(this, EventObserver { options ->
            locationCheck(this, options)
        })

        // The badge is added or removed only when the bottom navigation view exists.
        mapsModuleViewModel.showVirtualQueueBadgeLiveData.observe(this, EventObserver {
            bottomNavigationView?.let { nav ->
                if (it) {
                    BottomNavigationQueueBadge.showBadge(nav, this, resources)
                } else {
                    BottomNavigationQueueBadge.removeBadge(nav, 0)
                }
            }
        })
    }

    suspend fun handleVirtualQueueActivation(entitlementsIdsToActivate: List<ActivateSessionModalDTO>, function: () -> Unit) {
        val activationStatus = QSmartModule.activateVirtualQueue(entitlementsIdsToActivate, QSmartModule.venueId)
        // The tooltip is dismissed whatever the outcome, before any result dialog is shown.
        virtualQueueActivateToolTipDialogFragment?.dismiss()
        // The callback runs only on full success. A status other than these three shows nothing.
        if (activationStatus == SuccessfulActivation) {
            function()
        } else if (activationStatus == PartialActivation) {
            AlertDialog.Builder(this)
                    .setMessage(getString(R.string.virtual_queue_partially_activated_error_message))
                    .setPositiveButton(getString(R.string.dismiss), VirtualQueuePartialDismissListener(this))
                    .show()
        } else if (activationStatus == FailedActivation) {
            AlertDialog.Builder(this)
                    .setMessage(getString(R.string.error_loading_messages_failure))
                    .setPositiveButton(getString(R.string.dismiss), VirtualQueueFailedDismissListener(this))
                    .show()
        }
    }

    override fun handleOnFastTrackSelected(rideId: String) {
        // Without an initialized QSmartModule the tap is ignored: no sign-in prompt and no
        // navigation.
        if (!QSmartModule.isInitialized) {
            return
        }

        // Forces the https scheme and sets the fragment to "rides/<rideId>" without escaping. For
        // example, ride id 42 gives a URL ending in "#rides/42".
        val uri = Uri.parse(QSmartModule.getFastTrackUrl(this.selectedVenueId))
                .buildUpon()
                .scheme("https")
                .encodedFragment("rides/$rideId")
                .build()

        // Any application that is not a RefApplication, or has no authManager, takes the sign-in
        // path.
        if ((application as? RefApplication)?.authManager?.isUserSignedIn == true) {
            navigateToFastTrackUrl(uri)
        } else {
            // Remember the ride URL so it can be opened once the user has signed in
            pendingUri = uri
            val intent = Intent(this, SignInActivity::class.java).apply {
                putExtra("ARG_SIGN_IN_TITLE", getString(R.string.fast_track_sign_in_title))
            }
            // Request code 1 identifies this sign-in request when the result comes back.
            startActivityForResult(intent, 1)
        }

    }

    private fun navigateToFastTrackUrl(urlWithoutJWT: Uri) {

        val authManager = (application as BaseApplication).authManager

        // Sign-in is checked again because this method only opens the URL for a signed-in user.
        // Otherwise it prints a stack trace and opens nothing.
        if (authManager.isUserSignedIn) {

            // The cached access token goes in as the te2_session query parameter. Uri keeps the
            // fragment last, so the result looks like ".../path?te2_session=<token>#rides/42".
            val urlWithJWT = urlWithoutJWT.buildUpon()
                    .appendQueryParameter("te2_session", authManager.fetchCachedAccessToken())
                    .build()

            val urlStringWithJWT = urlWithJWT.toString()

            displayChromeCustomTab(this, urlStringWithJWT)

        } else {
            IllegalStateException("navigateToFastTrackUrl called without being signed in!").printStackTrace()
        }
    }

}
