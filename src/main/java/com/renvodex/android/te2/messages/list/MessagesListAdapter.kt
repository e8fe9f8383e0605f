/*
 * Adapter positions count the optional banner first. With the banner shown, position 0 is the
 * banner and position n is message n-1; without it, positions match message indexes. Both a list
 * update and a banner toggle rebind every row through notifyDataSetChanged.
 */
package com.renvodex.android.te2.messages.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvodex.android.te2.messages.R
import com.renvodex.android.te2.messages.util.DateTimeUtil
import com.renvodex.te2.core.model.Message

/**
 * The in-venue messages, one row each, under a banner that asks for Bluetooth and location access
 * while [showEnableBluetooth] is set.
 */
class MessagesListAdapter(
        private val onMessageClicked: (Message) -> Unit,
        private val onAllowAccessClicked: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val messages = mutableListOf<Message>()

    var showEnableBluetooth: Boolean = false
        set(value) {
            // Only a real change redraws, because adding or removing the banner shifts every
            // message position by one.
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }

    fun updateMessageList(messageList: MutableList<Message>) {
        // The given list is copied into the adapter's own list, so later changes to the caller's
        // list do not reach the rows.
        messages.clear()
        messages.addAll(messageList)
        notifyDataSetChanged()
    }

    /**
     * Either 0 or 1; the item count and every message index depend on it.
     */
    private val bannerCount get() = if (showEnableBluetooth) 1 else 0

    override fun getItemCount(): Int = messages.size + bannerCount

    /**
     * Example: with the banner, position 0 gives TYPE_BANNER and position 1 gives TYPE_MESSAGE;
     * without it, position 0 is already a message.
     */
    override fun getItemViewType(position: Int): Int = if (position < bannerCount) TYPE_BANNER else TYPE_MESSAGE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_BANNER) {
            // The holders keep no fields; onBindViewHolder looks up each view by id on every bind.
            object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_messages_permission_banner, parent, false)) {}
        } else {
            object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_message, parent, false)) {}
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        if (getItemViewType(position) == TYPE_BANNER) {
            view.findViewById<View>(R.id.allow_access_button).setOnClickListener { onAllowAccessClicked() }
            return
        }
        // Example: with the banner shown, position 3 shows messages[2].
        val message = messages[position - bannerCount]
        view.findViewById<TextView>(R.id.message_title_text_view).text = message.title
        view.findViewById<TextView>(R.id.message_description_text_view).text = message.description
        val expiry = DateTimeUtil.getExpirationTimeLeft(view.context, message.expiresTime, System.currentTimeMillis())
        view.findViewById<TextView>(R.id.message_expiry_text_view).apply {
            // An empty expiry string hides the line.
            text = if (expiry.isEmpty()) "" else context.getString(R.string.message_expires_in, expiry)
            visibility = if (expiry.isEmpty()) View.GONE else View.VISIBLE
        }
        // The listener captures the message bound at this position, so a tap reports that message.
        view.setOnClickListener { onMessageClicked(message) }
    }

    companion object {
        private const val TYPE_BANNER = 0
        private const val TYPE_MESSAGE = 1
    }
}
