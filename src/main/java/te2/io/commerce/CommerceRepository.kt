package te2.io.commerce

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object CommerceRepository {
    fun clearOrderHistoryandBannerCache() {
        // GlobalScope work outlives the caller. A failure is only printed, never reported back.
        GlobalScope.launch {
            try {
                clearOrderCompleteHomeBannerData()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // Clears the order-complete home banner once the given delay has passed
    fun startHomeBannerTimer(milli: Long) {
        GlobalScope.launch {
            try {
                // Suspends without blocking a thread. For example, 30000 clears the banner after
                // thirty seconds.
                delay(milli)
                clearOrderCompleteHomeBannerData()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun submitAndCheckInOrder() {
        GlobalScope.launch {
            updateOrderHistoryCache()
        }
    }
}
