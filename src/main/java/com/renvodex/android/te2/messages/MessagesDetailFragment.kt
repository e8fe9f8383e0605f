/*
 * Fills the detail screen from the Message in its arguments. It shares MessagesViewModel with its
 * activity, so action taps and redemption go through the activity's model. One button is built for
 * each messageActions entry. The redeem flow applies only to coupons: a tap marks the module as
 * redeeming, sends the redemption and disables the button, and the view model's redeemed flag
 * disables it too.
 */
package com.renvodex.android.te2.messages

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.bumptech.glide.Glide
import com.renvodex.android.te2.messages.util.DateTimeUtil
import com.renvodex.te2.core.model.Message
import com.renvodex.te2.core.model.MessageTriggeredAction
import com.renvodex.te2.core.model.MessageType

/**
 * One message: its picture, text and expiry, its action buttons, and for a coupon the "Redeem
 * now" button (disabled once this device redeemed it).
 */
class MessagesDetailFragment : Fragment(R.layout.fragment_messages_detail) {

    private val messagesViewModel: MessagesViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only an instance made by newInstance has this argument; without it the !! throws here.
        val message = requireArguments().getParcelable<Message>(ARG_MESSAGE)!!
        view.findViewById<TextView>(R.id.message_detail_title).text = message.title
        view.findViewById<TextView>(R.id.message_detail_description).text = message.description
        Glide.with(this).load(message.mediaUrl).into(view.findViewById<ImageView>(R.id.message_detail_image))
        val expiry = DateTimeUtil.getExpirationTimeLeft(requireContext(), message.expiresTime, System.currentTimeMillis())
        // An empty expiry string hides the line instead of showing an empty label.
        view.findViewById<TextView>(R.id.message_detail_expiry).apply {
            text = if (expiry.isEmpty()) "" else getString(R.string.message_expires_in, expiry)
            visibility = if (expiry.isEmpty()) View.GONE else View.VISIBLE
        }

        val actions = view.findViewById<LinearLayout>(R.id.message_detail_actions)
        // A null action list adds no buttons; each tap reports the message together with its own
        // action.
        message.messageActions?.forEach { action ->
            actions.addView(Button(requireContext()).apply {
                text = action.label
                setOnClickListener {
                    messagesViewModel.linkPressed = false
                    messagesViewModel.messageActionClicked(MessageTriggeredAction(message, action))
                }
            })
        }

        val redeemButton = view.findViewById<Button>(R.id.message_detail_redeem_button)
        // Messages that are not coupons hide the redeem button and skip all of the redemption
        // wiring below.
        if (message.messageType != MessageType.COUPON) {
            redeemButton.visibility = View.GONE
            return
        }
        redeemButton.setOnClickListener {
            messagesViewModel.analyticsRedeemNowTapped()
            MessagesModule.instance.isRedeemingOffer = true
            messagesViewModel.sendTrackerCodeRedeemed(message)
            // The button is disabled at once, before the server answers, so it takes no second
            // tap.
            redeemButton.isEnabled = false
            redeemButton.setText(R.string.offer_redeemed_title)
        }
        // Observed with the view's lifecycle; only a true value changes the button, so false or
        // null leaves it enabled.
        messagesViewModel.isOfferAlreadyRedeemedLiveData.observe(viewLifecycleOwner) { redeemed ->
            if (redeemed == true) {
                redeemButton.isEnabled = false
                redeemButton.setText(R.string.offer_redeemed_title)
            }
        }
        // Asks the view model for this message's redemption state; the observer above applies the
        // answer to the button.
        messagesViewModel.checkIsOfferRedeemed(message.id)
    }

    companion object {
        private const val ARG_MESSAGE = "message"

        @JvmStatic
        fun newInstance(message: Message): Fragment = MessagesDetailFragment().apply {
            arguments = Bundle().apply { putParcelable(ARG_MESSAGE, message) }
        }
    }
}
