/*
 * Opens the sign-in tooltip dialog through the observer fragment's view model.
 */
package com.renvodex.android.te2.maps.fragment

class VirtualQueueCtaSignInAction(private val observer: VirtualQueueCtaObserver): () -> Unit {
        override fun invoke() {
        observer.poiDetailFragment?.mMapsModuleViewModel?.openSingInToolTipDialog() }
}
