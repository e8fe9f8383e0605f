package com.renvodex.android.te2.messages

/**
 * The app's analytics for the messages screens.
 */
interface MessagesModuleAnalytics {
    fun onMessageListPageViewed()
}
