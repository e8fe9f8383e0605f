package com.renvodex.android.te2.user.viewmodel

import android.view.View
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.renvodex.android.te2.user.BR

/**
 * State of the forgotten-password code screen: the message above the form and the notification
 * card at the bottom (an error, a notice, or a yes/no question).
 */
class ForgotPasswordVerificationViewModel(message: String) : BaseObservable() {

    /** INFO and ERROR are dismissed; CONFIRM asks yes or no over a dimmed screen. */
    enum class NotificationType { INFO, ERROR, CONFIRM }

    @get:Bindable
    var message: String = message
        set(value) {
            field = value
            notifyPropertyChanged(BR.message)
        }

    @get:Bindable
    var notificationType: NotificationType? = null
        private set

    @get:Bindable
    var notificationTitle: String? = null
        private set

    @get:Bindable
    var notificationMessage: String? = null
        private set

    @get:Bindable
    val isShowNotification: Boolean
        get() = notificationType != null

    @get:Bindable
    val isShowNotificationYes: Boolean
        get() = notificationType == NotificationType.CONFIRM

    @get:Bindable
    val isShowNotificationNo: Boolean
        get() = notificationType == NotificationType.CONFIRM

    @get:Bindable
    val isShowNotificationDismiss: Boolean
        get() = notificationType == NotificationType.INFO || notificationType == NotificationType.ERROR

    fun showNotification(type: NotificationType, title: String, message: String) {
        notificationType = type
        notificationTitle = title
        notificationMessage = message
        notifyNotificationChanged()
    }

    fun dismissNotification() {
        notificationType = null
        notifyNotificationChanged()
    }

    private fun notifyNotificationChanged() {
        notifyPropertyChanged(BR.notificationType)
        notifyPropertyChanged(BR.notificationTitle)
        notifyPropertyChanged(BR.notificationMessage)
        notifyPropertyChanged(BR.showNotification)
        notifyPropertyChanged(BR.showNotificationYes)
        notifyPropertyChanged(BR.showNotificationNo)
        notifyPropertyChanged(BR.showNotificationDismiss)
    }
}

/** The notification card slides up into view when shown and back down when hidden. */
fun slideUpVisibility(view: View, show: Boolean) {
    if (show == (view.visibility == View.VISIBLE)) return
    if (show) {
        view.visibility = View.VISIBLE
        view.translationY = view.height.toFloat()
        view.animate().translationY(0f).start()
    } else {
        view.animate().translationY(view.height.toFloat()).withEndAction { view.visibility = View.GONE }.start()
    }
}

/** The dimming overlay fades in behind a yes/no question only. */
fun fadeInVisibility(view: View, type: ForgotPasswordVerificationViewModel.NotificationType?) {
    val show = type == ForgotPasswordVerificationViewModel.NotificationType.CONFIRM
    view.visibility = if (show) View.VISIBLE else View.GONE
    if (show) {
        view.alpha = 0f
        view.animate().alpha(1f).start()
    }
}
