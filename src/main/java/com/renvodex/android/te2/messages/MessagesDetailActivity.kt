/*
 * Shows the detail screen for a single Message passed in the launch intent, placing a detail
 * fragment in the window's content root and finishing at once when the extra is missing. On each
 * resume it tints the up arrow, makes the action bar transparent and checks the messages module's
 * redemption flags. A finished redemption shows a single offer-redeemed dialog. When that dialog
 * is dismissed, a local ACTION_OFFER_REDEEMED broadcast is sent and the activity closes.
 */
package com.renvodex.android.te2.messages

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.renvodex.android.te2.messages.offers.OfferRedeemedDialogFragment
import com.renvodex.te2.core.model.Message
import com.renvodex.te2.core.model.MessageAction

/**
 * [BaseMessagesModuleActivity] which hosts a [MessagesDetailFragment]. Should be started
 * with [createIntent] and given a [Message] object.
 */
class MessagesDetailActivity : BaseMessagesModuleActivity(), OfferRedeemedDialogFragment.OnDialogDismissedListener {

    private var currentMessage: Message? = null
    /**
     * Holds the message's first action whose action string is "product", or null when there is
     * none.
     */
    private var productAction: MessageAction? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.hasExtra(EXTRA_MESSAGE)) {
            setupToolbar()

            // The hasExtra check above is what the non-null assertion relies on, so the activity
            // should be started with an intent from createIntent.
            val message = intent.getParcelableExtra<Message>(EXTRA_MESSAGE)!!
            currentMessage = message
            productAction = getMessageAction(message)

            val fragment: Fragment = MessagesDetailFragment.newInstance(message)
            // Uses replace, so a rerun of onCreate swaps in a new fragment instead of stacking a
            // second one in the content root.
            supportFragmentManager
                    .beginTransaction()
                    .replace(android.R.id.content, fragment)
                    .commit()
        } else {
            finish()
            Log.d(TAG, "Activity should be started using $TAG#createIntent(Context, Message).")
        }
    }

    override fun onResume() {
        super.onResume()
        supportActionBar?.let {
            val d = ContextCompat.getDrawable(this, R.drawable.ic_ab_back_material)
            val color = ContextCompat.getColor(this, R.color.colorPrimary)
            d?.let { dr -> DrawableCompat.setTint(dr, color) }
            it.setHomeAsUpIndicator(d)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        // An unfinished redemption (redeeming but not redeemed) is reported as cancelled to the
        // module. A finished one shows the dialog.
        if (messagesModule.isRedeemingOffer) {
            if (messagesModule.hasRedeemedOffer) {
                launchOfferRedeemedDialog()
            } else {
                messagesModule.offerRedemptionCancelled()
            }
        }
    }

    /**
     * Returns null when the message or its action list is null. For actions of types "url" and
     * "product", it returns the "product" one.
     */
    private fun getMessageAction(message: Message?): MessageAction? {
        val messageAction: MessageAction? = null
        if (message?.messageActions != null) {
            val actions: List<MessageAction> = message.messageActions!!
            return actions.firstOrNull { it.action == "product" }
        }
        return messageAction
    }

    private fun launchOfferRedeemedDialog() {
        messagesModule.offerRedeemed()
        // Clears the flag so a later onResume does not launch the dialog again.
        messagesModule.hasRedeemedOffer = false
        val existingFragment = supportFragmentManager.findFragmentByTag(DIALOG_FRAGMENT_TAG)
        // Skips showing when a dialog with this tag already exists and is resumed.
        if (existingFragment == null || !existingFragment.isResumed) {
            val fragment = OfferRedeemedDialogFragment()
            fragment.setDialogListener(this)
            fragment.show(supportFragmentManager, DIALOG_FRAGMENT_TAG)
        }
    }

    override fun onDialogDismissed() {
        // Listeners get the local broadcast before the activity finishes.
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(ACTION_OFFER_REDEEMED))
        finish()
    }

    companion object {
        const val ACTION_OFFER_REDEEMED = "ACTION_OFFER_REDEEMED"
        private val TAG = MessagesDetailActivity::class.java.simpleName
        val EXTRA_MESSAGE = "extra-message"
        private const val DIALOG_FRAGMENT_TAG = "DIALOG_FRAGMENT"

        /** Convenience method to create an Intent for starting the [MessagesDetailActivity] with the provided [Context] and [Message]. */
        @JvmStatic
        fun createIntent(context: Context?, message: Message): Intent {
            val intent = Intent(context, MessagesDetailActivity::class.java)
            intent.putExtra(EXTRA_MESSAGE, message)
            return intent
        }
    }
}
