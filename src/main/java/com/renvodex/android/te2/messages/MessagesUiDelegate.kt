package com.renvodex.android.te2.messages

import com.renvodex.te2.core.model.Message

/**
 * A screen that shows the featured message and the coupons (the home screen), told by
 * [MessagesModule.requestMessages].
 */
interface MessagesUiDelegate {
    fun onLoadingStarted()

    fun onLoadingStopped()

    fun onLoadingError()

    fun onFeaturedMessageAvailable(message: Message?)

    fun onCouponMessagesAvailable(couponMessages: List<Message>)
}
