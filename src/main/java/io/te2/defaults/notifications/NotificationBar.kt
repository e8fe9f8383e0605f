package io.te2.defaults.notifications

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import io.te2.defaults.databinding.NotificationBarBinding

/**
 * An in-app notification over the top of the activity's content: a title and a text; tapping the
 * bar or its "View" button calls the listener, "Dismiss" removes it.
 */
class NotificationBar(private val activity: Activity) {

    interface OnClickListener {
        fun onClick(view: View)
    }

    private var binding: NotificationBarBinding? = null

    fun show(title: String?, description: String?, listener: OnClickListener) {
        dismiss()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val binding = NotificationBarBinding.inflate(activity.layoutInflater, content, false)
        binding.notificationTitleTextView.text = title
        binding.notificationDescriptionTextView.text = description
        binding.notificationLeftButton.setOnClickListener { dismiss() }
        binding.notificationRightButton.setOnClickListener { listener.onClick(it) }
        binding.root.setOnClickListener { listener.onClick(it) }
        content.addView(binding.root, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP))
        this.binding = binding
    }

    fun dismiss() {
        binding?.root?.let { (it.parent as? ViewGroup)?.removeView(it) }
        binding = null
    }
}
