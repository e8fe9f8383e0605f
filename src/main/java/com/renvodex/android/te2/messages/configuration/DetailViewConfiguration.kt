package com.renvodex.android.te2.messages.configuration

/**
 * Settings of the message detail screen.
 */
object DetailViewConfiguration {
    /** A message is "expiring" within this many hours of its expiry. */
    const val MESSAGE_EXPIRATION_WINDOW_HRS: Long = 24
}
