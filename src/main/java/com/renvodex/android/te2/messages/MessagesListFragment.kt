package com.renvodex.android.te2.messages

import android.bluetooth.BluetoothAdapter
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvodex.android.te2.messages.list.MessagesListAdapter
import com.renvodex.android.te2.messages.util.SharedPrefsUtils
import com.renvodex.te2.core.livedata.EventObserver
import com.renvodex.te2.core.model.Message
import java.util.Calendar

/**
 * Single-pane fragment displaying a list of [Message] items.
 */
class MessagesListFragment : Fragment(R.layout.fragment_messages_list) {

  /**
   * Resolved lazily on the first item click; throws if the host context does not implement the
   * listener.
   */
  internal val mMessagesListFragmentListener: MessagesListFragmentListener by lazy {
    context as? MessagesListFragmentListener
      ?: throw IllegalStateException("$context must implement MessagesListFragmentListener")
  }

  private var messagesModule: MessagesModule = MessagesModule.instance

  /**
   * Each push-message event reloads the whole list.
   */
  private var pushMessageObserver = EventObserver<Unit> { getMessagesAndUpdateRV() }

  val messagesViewModel: MessagesViewModel by activityViewModels()

  /** Adapter for the recycler view containing the list of messages. */
  private val adapter: MessagesListAdapter by lazy {
    MessagesListAdapter(
      onMessageClicked = { message -> mMessagesListFragmentListener.onMessageListItemSelected(message) },
      onAllowAccessClicked = { messagesViewModel.onAllowPermissionsClicked() }
    )
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    requireView().findViewById<RecyclerView>(R.id.messages_list_view).apply {
      layoutManager = LinearLayoutManager(context)
      adapter = this@MessagesListFragment.adapter
    }

    messagesModule.messagesDataProvider.pushMessagesLiveData.observe(
      viewLifecycleOwner,
      pushMessageObserver
    )

    messagesModule.messagesModuleAnalyticsListener?.onMessageListPageViewed()

    getMessagesAndUpdateRV()
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    messagesViewModel.showBluetoothPromptLiveData.observe(
      viewLifecycleOwner,
      EventObserver {
        if (it) {
          showEnableBlueToothDialog()
        }
      }
    )

    messagesViewModel.showBackgroundLocationPermissionPromptLiveData.observe(
      viewLifecycleOwner,
      EventObserver {
        if (it) {
          // Once the background-location prompt is requested, the in-list permission banner is
          // hidden.
          adapter.showEnableBluetooth = false
        }
      }
    )

    // Sets the starting banner state; the observers above and onResume may change it later.
    adapter.showEnableBluetooth = messagesViewModel.shouldShowPermissionPromptInMessagesList()
  }

  /**
   * Retrieves the latest [Message]s from the [MessagesModule]'s data provider
   * and updates the RecyclerView
   */
  private fun getMessagesAndUpdateRV() {
    // A null result is ignored, which leaves the progress view and the current list untouched.
    messagesModule.dataProvider.getMessages().addOnSuccessListener { messagesList ->
      messagesList?.let {
        // Copied into a mutable list because expired entries are removed from it in place.
        updateMessageList(messages = it.toMutableList())
      }
    }
  }

  /**
   * Convenience method to pass the messages to setupListView(), which drops expired ones, then update the adapter
   *
   * @param messages List of [Message]s to display
   * @see setupListView
   */
  private fun updateMessageList(messages: MutableList<Message>) {
    val activity = activity
    if (activity != null) {
      setupListView(activity, messages)
      adapter.updateMessageList(messages)
    }
  }

  /**
   * Shows the RecyclerView with the list of available [Message]s, assuming it contains any
   *
   * @param activity The [FragmentActivity] on which to run the UI updates
   * @param messages The list of [Message]s to display in the RecyclerView
   */
  private fun setupListView(activity: FragmentActivity, messages: MutableList<Message>) {
    // Pruning runs on the listener's thread before the UI work, so the adapter never receives
    // expired messages.
    removeExpiredMessages(activity, messages)

    activity.runOnUiThread {
      if (view == null) return@runOnUiThread
      requireView().findViewById<View>(R.id.progress_container)?.visibility = View.GONE
      // When out of venue, the empty-state text becomes the out-of-venue message; it is visible
      // only when the list is empty.
      if (!messagesModule.messagesDataProvider.isInVenue){
        requireView().findViewById<TextView>(R.id.messages_empty_list_text_view)?.text =
                getString(R.string.out_of_venue_no_messages)
      }
      if (messages.isEmpty()) {
        requireView().findViewById<TextView>(R.id.messages_list_section_title)?.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.messages_empty_list_text_view)?.visibility = View.VISIBLE
      } else {
        requireView().findViewById<TextView>(R.id.messages_list_section_title)?.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.messages_empty_list_text_view)?.visibility = View.GONE
      }
    }
  }

  /**
   * Removes any currently expired [Message]s from the list
   *
   * @param activity The [FragmentActivity] on which to mark expired messages as expired
   * @param messages The [List] of [Message]s to examine
   */
  private fun removeExpiredMessages(activity: FragmentActivity, messages: MutableList<Message>) {
    val currentCal = Calendar.getInstance()
    val expiredMessages = mutableListOf<Message>()

    // Checks for expired messages
    for (message in messages) {
      val itemExpirationCal = Calendar.getInstance()
      itemExpirationCal.time = message.expiresTime
      // Only expiry times strictly before now count as expired; an expiry equal to the current
      // millisecond is kept.
      if (itemExpirationCal.before(currentCal)) {
        expiredMessages.add(message)
        // Every expired message is also recorded in shared preferences as expired.
        SharedPrefsUtils.markMessageAsExpired(activity, message)
      }
    }

    // Removes any expired messages from the list of [messages]
    messages.removeAll(expiredMessages)
  }

  /**
   * Asks the system to enable Bluetooth, falling back to an in-app dialog if that fails.
   */
  private fun showEnableBlueToothDialog() {
    try {
      val enableBT = Intent()
      // With no activity to handle this request, startActivity throws, and the in-app dialog below
      // is shown instead.
      enableBT.action = BluetoothAdapter.ACTION_REQUEST_ENABLE
      startActivity(enableBT)
    } catch (e: Exception) {
      Log.e(TAG, "Couldn't open native Bluetooth Dialog")

      AlertDialog.Builder(
        requireContext(),
        R.style.Theme_MaterialComponents_Light_Dialog_Alert
      )
        .setMessage(R.string.dialog_bluetooth_message)
        .setPositiveButton(R.string.allow) { _: DialogInterface?, _: Int -> messagesViewModel.enableBluetooth() }
        .setNegativeButton(R.string.deny) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
        .setIcon(android.R.drawable.ic_dialog_alert)
        .show()
    }
  }

  override fun onResume() {
    super.onResume()

    // Checked again on every resume because permissions can change while the user is away from
    // this screen.
    adapter.showEnableBluetooth = messagesViewModel.shouldShowPermissionPromptInMessagesList()
  }

  /** Listener for interactions with [MessagesListFragment]. */
  interface MessagesListFragmentListener {
    /** Handler for when a [Message] item in the list is selected. */
    fun onMessageListItemSelected(message: Message)
  }

  companion object {
    const val TAG = "MessagesListFragment"
  }
}
