package io.te2.refapp

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Handler
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.Task
import com.renvodex.android.te2.messages.MessagesListFragment
import com.renvodex.te2.core.carfinder.CarFinderListener
import com.renvodex.te2.core.livedata.EventObserver
import com.renvodex.te2.core.model.Message
import io.te2.defaults.BaseApplication
import io.te2.defaults.BaseNavigationActivity
import io.te2.refapp.appbar.AppBarViewModel
import io.te2.refapp.home.HomeVenueViewModel
import io.te2.tickets.ticketDetails.TakePhotoFragment
import kotlinx.coroutines.CoroutineScope

class NavigationActivity : BaseNavigationActivity(), NavigationListener,
                                CarFinderListener, CoroutineScope {

    private lateinit var reviewManager: ReviewManager

    private var reviewInfo: ReviewInfo? = null

    private val mHomeVenueViewModel: HomeVenueViewModel by lazy { ViewModelProviders.of(this).get(HomeVenueViewModel::class.java) }

    companion object {

        fun startMessageIntent(context: Context, venueId: String, message: Message): Intent {
            // The data URI contains the venue and message id so that intents for different
            // messages stay distinct: Intent.filterEquals compares action and data but not extras,
            // so a PendingIntent for one message would otherwise be reused for another.
            return Intent(context, BaseApplication.getInstance().navigationActivityClass).apply {
                // The cast selects the Parcelable overload of putExtra, so the receiver must read
                // the message back as a Parcelable.
                putExtra("INTENT_EXTRA_MESSAGE_ID", message as Parcelable)
                putExtra("venue_id", venueId)
                action = Intent.ACTION_VIEW
                data = Uri.parse(
                    "content://androidx.databinding.library/" + venueId + "/" + "message" +
                        "/" + message.id
                )
                // NEW_TASK lets a non-Activity context start this activity. With SINGLE_TOP, a
                // running instance on top gets the intent through onNewIntent instead of a new
                // instance being created.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
        }

        fun startVQManagementScreenIntent(context: Context, venueId: String, poiId: String, reservationId: String): Intent {
            return Intent(context, BaseApplication.getInstance().navigationActivityClass).apply {
                putExtra("INTENT_EXTRA_POI_ID", poiId)
                putExtra("INTENT_EXTRA_RESERVATION_ID", reservationId)
                putExtra("venue_id", venueId)
                action = Intent.ACTION_VIEW
                // The reservation id in the path keeps intents for different reservations
                // distinct, as for messages.
                data = Uri.parse(
                    "content://androidx.databinding.library/" + venueId + "/" +
                        "vq_management_screen" + "/" + reservationId
                )
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
        }

        fun startPaymentCompleteIntent(context: Context, venueId: String, payCompleteToken: String): Intent {
            return Intent(context, BaseApplication.getInstance().navigationActivityClass).apply {
                putExtra("KEY_PAYMENT_COMPLETE_TOKEN", payCompleteToken)
                putExtra("venue_id", venueId)
                action = Intent.ACTION_VIEW
                // For venue "v1" and token "t" this gives the scheme, the payment base domain and
                // then "/v1/payment/t".
                data = Uri.parse(
                    getAccessoPaymentScheme(context) + BaseNavigationActivity.getAccessoPaymentBaseDomainName() +
                        "/" + venueId + "/" + "payment" + "/" + payCompleteToken
                )
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
        }

        private fun getAccessoPaymentScheme(context: Context): String = "${context.resources.getString(R.string.accessoPayScheme)}://"

        private val showDialogClickListener1 =
            DialogInterface.OnClickListener { dialog, which -> }

        private val showDialogClickListener2 =
            DialogInterface.OnClickListener { dialog, which ->
            }

        /**
         * Neither button listener does anything, so both buttons only dismiss the dialog.
         */
        private fun showDialog(context: Context, message: String? = null) {
            MaterialAlertDialogBuilder(context)
                .setMessage(message).setNegativeButton("cancel", showDialogClickListener1)
                .setPositiveButton("Ok", showDialogClickListener2).show()
        }
    }


    /**
     * The ReviewInfo is requested ahead of time because launchReviewFlow needs one. On failure it
     * is cleared so askForReview shows nothing.
     */
    private fun initReviews() {
        reviewManager = ReviewManagerFactory.create(this)
        val request: Task<ReviewInfo> = reviewManager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // We can get the ReviewInfo object
                reviewInfo = task.result
            } else {
                reviewInfo = null
            }
        }
    }

    /**
     * Waits 1000 ms before launching. If the request from initReviews has not completed by then,
     * reviewInfo is still null and no review flow is shown.
     */
    private fun askForReview() {
        Handler().postDelayed({
        reviewInfo?.let {
            reviewManager.launchReviewFlow(this, it)
        }
    }, 1000)
    }

    override fun getAccessoPaymentScheme(context: Context): String {
        return "${context.resources.getString(R.string.accessoPayScheme)}://"
    }

    private fun setupMessagesModule() {
        messagesViewModel.messageTriggeredActionLiveData.observe(this,  {
            // Null values are ignored.
            val incomingMessageAction = it ?: return@observe
            onMessageActionClick(incomingMessageAction)
        })
        messagesViewModel.messageOfferRedeemedClickedLiveData.observe(this,  {
            // getContentIfNotHandled hands out each coupon action once, so it is not posted again
            // when the observer is re-attached.
            it.getContentIfNotHandled()?.let { couponAction ->
                trackerModule?.postCouponAction(couponAction)
            }
        })
        messagesViewModel.analyticsOnOfferRedeemNowTappedLiveData.observe(this, Observer { })
        messagesViewModel.showBackgroundLocationPermissionPromptLiveData.observe(this, EventObserver {
            if (it) requestBackgroundLocationPermission()
        })
        messagesViewModel.showForegroundLocationPermissionPromptLiveData.observe(this, EventObserver {
            if (it) {showPermission()}
        })
    }


    /**
     * Request background location permission on a Android Q+
     */
    internal fun requestBackgroundLocationPermission() {
        // The result arrives in onRequestPermissionsResult with request code 1002.
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION),
            1002
        )
    }

    class ToolBarDelegateImpl(val activity: AppCompatActivity,
                              var appBarLayout: AppBarLayout? = null,
                              private val toolbar: Toolbar?,
                              private val toolbarInfoLayout: LinearLayout? = null,
                              private val bottomNavigationView: BottomNavigationView? = null,
                              private val toolbarLogo: ImageView? = null,
                              private val venueTitleLayout: LinearLayout? = null,
                              private val venueTitleText: TextView? = null,
                              private var multiVenueToolbarLogo: ImageView? = null,
                              @ColorRes val colorPrimary: Int = 0) :
        BaseNavigationActivity.ToolBarDelegate {
            private val appBarViewModel = ViewModelProviders.of(activity).get(AppBarViewModel::class.java)
        /**
         * The toolbar must not be null here despite its nullable type. Otherwise supportActionBar
         * stays null and the !! throws.
         */
        init {
            activity.setSupportActionBar(toolbar)
            activity.supportActionBar!!.setDisplayShowTitleEnabled(false)
        }

        override fun setupMapsToolbar() {
            appBarViewModel.setupMapsToolbar()
            hideToolbar()
        }

        override fun showTitle(title: String, showBack: Boolean, showBottomNavigationBar: Boolean, showClose:Boolean) {
            toolbarInfoLayout?.visibility = View.GONE
            showTitleWithColor(title = title, showBack = showBack,
                colorRes = colorPrimary, showBottomNavigationBar = showBottomNavigationBar, showClose = showClose)
        }

        override fun showTitleWithColor(title: String, showBack: Boolean,
                                        @ColorRes colorRes: Int, showBottomNavigationBar: Boolean, showClose: Boolean) {
            // This sets a back arrow first. The close or back choice below then replaces or
            // removes it.
            setNavigationIconAsBackArrow()
            toolbar?.let {
                // A colorRes of 0 falls back to colorPrimary.
                it.setBackgroundColor(if (colorRes == 0) colorPrimary else colorRes)
                activity.setSupportActionBar(it)
                // The toolbar is made visible only when a toolbar logo view exists. The logo
                // itself is hidden at the end of this method.
                toolbarLogo?.let { _ ->
                    it.visibility = View.VISIBLE
                }
            }
            appBarLayout?.visibility = View.VISIBLE
            bottomNavigationView?.let {
                if (showBottomNavigationBar) {
                    it.visibility = View.VISIBLE
                } else {
                    it.visibility = View.GONE
                }
            }

            val currentFragment = activity.supportFragmentManager.findFragmentById(R.id.container)
            // The messages list and the photo screen always use the close icon. It is shown when
            // either showBack or showClose is true.
            if (showClose || currentFragment is MessagesListFragment || currentFragment is TakePhotoFragment) {
                showCloseButton(showBack || showClose)
            } else {
                showBackButton(showBack)
            }

            activity.supportActionBar?.let {
                it.show()
                it.setDisplayShowTitleEnabled(true)
                it.title = title
            }
            toolbarLogo?.visibility = View.GONE
        }

       override fun setupVenueTitle(menuId: Int) {
            // Single-venue apps leave both views untouched. In multi-venue apps both must be
            // non-null or the !! throws.
            if (BaseApplication.getInstance().isMultiVenue) {
                // Posts to the UI thread because callers may be on another thread.
                activity.runOnUiThread {
                    when (menuId) {
                        1 -> {
                            venueTitleText!!.visibility = View.VISIBLE
                        }
                        else -> {
                            venueTitleText!!.visibility  = View.GONE
                        }
                    }
                    when (menuId) {
                        2 -> {
                            // INVISIBLE keeps the logo's space in the layout, unlike GONE.
                            multiVenueToolbarLogo!!.visibility = View.INVISIBLE
                        }
                        else -> {
                            multiVenueToolbarLogo!!.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }

        override fun hideToolbar() {
            appBarLayout?.visibility = View.GONE
            toolbar?.visibility = View.GONE
        }

        private fun setNavigationIconAsBackArrow() {
            // The venue title is hidden only in single-venue mode.
            if (venueTitleLayout != null && !BaseApplication.getInstance().defaultsModuleConfig.isMultiVenue()) {
                venueTitleLayout.visibility = View.GONE
            }

            val backArrowIcon = ContextCompat.getDrawable(activity, R.drawable.ic_arrow_back_24)!!
            // SRC_ATOP tints the icon white while keeping its shape.
            backArrowIcon.setColorFilter(ContextCompat.getColor(activity,
                R.color.colorWhite), PorterDuff.Mode.SRC_ATOP)
            toolbar?.navigationIcon = backArrowIcon

        }

        private fun showCloseButton(displayHome: Boolean) {
            if (displayHome) {
                val closeIcon = ContextCompat.getDrawable(activity, R.drawable.ic_close_24)
                closeIcon?.setColorFilter(ContextCompat.getColor(activity, R.color.colorWhite), PorterDuff.Mode.SRC_ATOP)
                toolbar?.navigationIcon = closeIcon
            } else {
                // Passing false removes the navigation icon altogether.
                toolbar?.navigationIcon = null
            }
        }

        private fun showBackButton(displayHome: Boolean) {
            if (displayHome) {
                val closeIcon = ContextCompat.getDrawable(activity, R.drawable.ic_arrow_back_24)
                closeIcon?.setColorFilter(ContextCompat.getColor(activity, R.color.colorWhite), PorterDuff.Mode.SRC_ATOP)
                toolbar?.navigationIcon = closeIcon
            } else {
                toolbar?.navigationIcon = null
            }
        }
    }
}
