/*
 * Loads and distributes venue messages to registered UI delegates, and keeps a featured message in
 * a shared-preferences cache. Construction registers for activity lifecycle callbacks, seeds the
 * cache with a built-in default message if it is empty, and publishes the module as the static
 * instance. requestMessages first shows the cached featured message, then asks the data provider
 * for the current venue's messages. It forwards coupons to the delegates and caches the first
 * recommendation for later calls. Every UI notification is skipped while isUiVisible is false. The
 * companion object records when the background-location prompt was dismissed and decides when it
 * should appear again.
 */
package com.renvodex.android.te2.messages

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.renvodex.android.te2.messages.dataprovider.MessagesDataProvider
import com.renvodex.android.te2.messages.tracker.MessagesModuleTracker
import com.renvodex.android.te2.messages.util.ResUtils
import com.renvodex.android.te2.messages.util.SharedPrefsUtils
import com.renvodex.te2.core.caching.SharedPreferencesCoroutine
import com.renvodex.te2.core.model.Message
import com.renvodex.te2.core.model.MessageAction
import com.renvodex.te2.core.model.MessageType
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MessagesModule @JvmOverloads constructor(val application: Application,
                     private val config: MessagesModuleConfig,
                     messagesModuleDelegate: MessagesModuleDelegate? = null)
    : Application.ActivityLifecycleCallbacks {

    companion object {
        const val TAG = "MessagesModule"
        const val FILE_NAME = "MessagesModule"
        const val KEY_PERMISSIONS_PROMPT_DISMISSED = "KEY_PERMISSIONS_PROMPT_DISMISSED"
        const val KEY_PERMISSIONS_PROMPT_DISMISSED_TIME = "KEY_PERMISSIONS_PROMPT_DISMISSED_TIME"
        /**
         * Assigned at the end of init, so each new construction replaces it; reading it before any
         * module is built throws UninitializedPropertyAccessException.
         */
        lateinit var instance: MessagesModule

        /**
         * Runs fire-and-forget on the IO dispatcher, so the caller does not wait for the write. A
         * failure is logged and reported to Crashlytics rather than thrown.
         */
        fun backgroundLocationPermissionsPromptDismissed(context: Context) {
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    val sp = SharedPreferencesCoroutine(context, FILE_NAME)
                    sp.putBoolean(KEY_PERMISSIONS_PROMPT_DISMISSED, true)
                    sp.putLong(KEY_PERMISSIONS_PROMPT_DISMISSED_TIME, System.currentTimeMillis())
                } catch (e: Exception) {
                    Log.e(TAG, "Unable to save dismiss")
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }

        /**
         * True when the prompt was never dismissed, or when more than 1000L*60*60*24*30 =
         * 2,592,000,000 ms (30 days) have passed since the stored dismissal time; for example, a
         * dismissal 31 days ago gives true. The 1000L literal keeps the product in Long
         * arithmetic.
         */
        suspend fun shouldShowBackgroundLocationPermissionsPrompt(context: Context): Boolean = withContext(Dispatchers.IO) {
            val sp = SharedPreferencesCoroutine(context, FILE_NAME)
            val hasDismissed = sp.getBoolean(KEY_PERMISSIONS_PROMPT_DISMISSED, false)
            return@withContext !hasDismissed ||
                    (System.currentTimeMillis() - sp.getLong(KEY_PERMISSIONS_PROMPT_DISMISSED_TIME) > 1000L * 60 * 60 * 24 * 30) // prompt every 30 days
        }
    }

    /**
     * Both this property and messagesDataProvider read the same field, so assigning a new provider
     * affects all later requestMessages and setCurrentVenueId calls.
     */
    var dataProvider: MessagesDataProvider = config.getMessagesDataProvider()

    val messagesDataProvider: MessagesDataProvider
        get() = dataProvider

    private var isLoading = false
    private var cachedFeaturedMessage: Message? = null
    /**
     * A HashSet, so adding the same delegate twice keeps one entry, and the notification order is
     * not defined.
     */
    private val uiDelegates: MutableSet<MessagesUiDelegate> = HashSet()

    /**
     * Gates every notify method; while it is false, delegates receive nothing and isLoading is
     * left unchanged.
     */
    var isUiVisible = false

    /**
     * Both offerRedeemed and offerRedemptionCancelled reset this to false.
     */
    var isRedeemingOffer: Boolean = false

    /**
     * Exposes the Java getter as hasRedeemedOffer() instead of getHasRedeemedOffer().
     */
    @get:JvmName("hasRedeemedOffer")
    var hasRedeemedOffer: Boolean = false

    var messagesModuleAnalyticsListener: MessagesModuleAnalytics? = null
        private set

    fun setMessagesModuleAnalytics(analytics: MessagesModuleAnalytics?) {
        messagesModuleAnalyticsListener = analytics
    }

    private var tracker: MessagesModuleTracker? = null

    /**
     * Builds a tracker from config on the first call and reuses it afterwards; passing null to
     * setMessagesModuleTracker makes the next call build a fresh one.
     */
    fun getMessagesModuleTracker(): MessagesModuleTracker {
        var tr = tracker
        if (tr == null) {
            tr = MessagesModuleTracker(config)
            tracker = tr
        }
        return tr
    }

    fun setMessagesModuleTracker(tracker: MessagesModuleTracker?) {
        this.tracker = tracker
    }

    var messagesModuleDelegate: MessagesModuleDelegate? = messagesModuleDelegate

    /**
     * Registration happens before instance is set. The default is written only when the cache
     * holds nothing, so an existing cached message is kept.
     */
    init {
        application.registerActivityLifecycleCallbacks(this)
        if (SharedPrefsUtils.getCachedFeaturedMessage(application) == null) {
            SharedPrefsUtils.writeFeaturedMessageToCache(application, createDefaultMessage())
        }

        //this is the static instance of messages module
        instance = this
    }

    /**
     * The expiry is Long.MAX_VALUE, so isMessageExpired never treats this message as expired.
     * MessageType.valueOf throws IllegalArgumentException if the resource string is not exactly an
     * enum constant name.
     */
    private fun createDefaultMessage(): Message {
        val resources = application.resources
        val id = "defaultMessage"
        val createdTime = Date()
        val expiresTime = Date(Long.MAX_VALUE)
        val mediaUrl = ResUtils.getStringUri(R.drawable.ic_featured_message, resources)
        val messageTypeStr = resources.getString(R.string.default_offer_message_type)
        val messageType = MessageType.valueOf(messageTypeStr)
        val actionTypeStr = resources.getString(R.string.default_offer_action)
        val actionLabelStr = resources.getString(R.string.default_offer_label)
        val actionTarget = resources.getString(R.string.default_offer_target)
        val actions = arrayListOf(MessageAction(actionTypeStr, actionLabelStr, actionTarget))
        return Message(id, createdTime, expiresTime, mediaUrl = mediaUrl, messageType = messageType, actions = actions)
    }

    fun requestMessages() {
        cachedFeaturedMessage = SharedPrefsUtils.getCachedFeaturedMessage(application)
        // A missing or expired cached message is replaced by the default in memory only; the cache
        // itself is not rewritten here.
        if (isMessageExpired(cachedFeaturedMessage)) {
            cachedFeaturedMessage = createDefaultMessage()
        }
        notifyFeaturedMessageAvailable(cachedFeaturedMessage)

        notifyLoadingStarted()

        val messagesTask = dataProvider.getMessagesForCurrentVenue()
        messagesTask.addOnSuccessListener { messages ->
            notifyLoadingStopped()
            if (messages != null && messages.isNotEmpty()) {
                notifyMessagesAvailable()

                val offerMessages = mutableListOf<Message>()
                var featuredMessage: Message? = null
                // Every COUPON is kept in list order, only the first RECOMMENDATION is kept, and
                // other types are ignored. For example, [RECOMMENDATION a, COUPON b,
                // RECOMMENDATION c] gives offers [b] and featured a.
                messages.forEach {
                    if (it.getMessageType() == MessageType.COUPON) {
                        offerMessages.add(it)
                    } else if (it.getMessageType() == MessageType.RECOMMENDATION && featuredMessage == null) {
                        featuredMessage = it
                    }
                }

                if (offerMessages.isNotEmpty()) {
                    notifyCouponMessagesAvailable(offerMessages)
                }

                // The new featured message is only cached, not sent to delegates now; it reaches
                // them through the cache read on the next requestMessages. A null or empty list
                // produces only the loading-stopped notification.
                if (featuredMessage != null) {
                    SharedPrefsUtils.writeFeaturedMessageToCache(application, featuredMessage!!)
                }

            }
        }.addOnFailureListener {
            // Stopping the loading state first means delegates leave the loading UI before they
            // see the error.
            notifyLoadingStopped()
            notifyLoadingError()
        }
    }

    private fun isMessageExpired(message: Message?): Boolean {
        // A null message or a null expiry counts as expired. The comparison is strict, so an
        // expiry equal to the current time is still valid.
        val expires = message?.getExpiresTime() ?: return true
        return expires.time < System.currentTimeMillis()
    }

    /**
     * A null delegate is ignored rather than stored.
     */
    fun addUiDelegate(uiDelegate: MessagesUiDelegate?) {
        if (uiDelegate != null) {
            uiDelegates.add(uiDelegate)
        }
    }

    fun removeUiDelegate(uiDelegate: MessagesUiDelegate?) {
        if (uiDelegate != null) {
            uiDelegates.remove(uiDelegate)
        }
    }

    private fun notifyLoadingStarted() {
        if (!isUiVisible) {
            return
        }
        isLoading = true
        for (delegate in uiDelegates) {
            delegate.onLoadingStarted()
        }
    }

    private fun notifyLoadingStopped() {
        if (!isUiVisible) {
            return
        }
        isLoading = false
        for (delegate in uiDelegates) {
            delegate.onLoadingStopped()
        }
    }

    private fun notifyLoadingError() {
        if (!isUiVisible) {
            return
        }
        for (delegate in uiDelegates) {
            delegate.onLoadingError()
        }
    }

    private fun notifyMessagesAvailable() {
        if (!isUiVisible) {
            return
        }
    }

    private fun notifyFeaturedMessageAvailable(message: Message?) {
        if (!isUiVisible) {
            return
        }
        for (delegate in uiDelegates) {
            delegate.onFeaturedMessageAvailable(message)
        }
    }

    private fun notifyCouponMessagesAvailable(couponMessages: List<Message>) {
        if (!isUiVisible) {
            return
        }
        for (delegate in uiDelegates) {
            delegate.onCouponMessagesAvailable(couponMessages)
        }
    }

    /**
     * The flag is cleared even when no delegate is set; the delegate callback runs after the
     * reset.
     */
    fun offerRedeemed() {
        isRedeemingOffer = false
        messagesModuleDelegate?.onOfferRedeemed()
    }

    fun offerRedemptionCancelled() {
        isRedeemingOffer = false
        messagesModuleDelegate?.onOfferRedemptionCancelled()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Gives each newly created MessagesDetailActivity a reference to this module; the other
        // lifecycle callbacks do nothing.
        if (activity is MessagesDetailActivity) {
            activity.setMessagesModule(this)
        }
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    /**
     * Forwarded to the current data provider, so it affects the next getMessagesForCurrentVenue
     * call; null is passed through as is.
     */
    fun setCurrentVenueId(currentVenue: String?) {
        dataProvider.setCurrentVenue(currentVenue)
    }
}
