/*
 * Drives the pass-photo flow from the ticket to the upload. The test acts as the app's navigation:
 * observers record the choose-photo event and pop the back stack on dismiss. The test also opens
 * TakePhotoFragment itself and answers its GET_CONTENT request with a small PNG in the cache
 * directory. The flow ends back on TicketDetailsFragment, with the add-photo entry hidden and the
 * view model reporting a successful upload.
 */
package io.te2.tickets

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.renvodex.te2.core.livedata.EventObserver
import com.renvodex.te2.core.tickets.entity.PhotoRef
import io.te2.tickets.TicketsTestSetup.show
import io.te2.tickets.TicketsTestSetup.waitFor
import io.te2.tickets.ticketDetails.AddPassPhotoBottomSheetDialogFragment
import io.te2.tickets.ticketDetails.TakePhotoFragment
import io.te2.tickets.ticketDetails.TicketDetailsFragment
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Job 5: the pass holder's photo. The ticket asks for it; "choose photo" opens the photo screen as the app
 * does (the picker is the host's); the chosen photo is uploaded and then shown on the ticket.
 */
@RunWith(RobolectricTestRunner::class)
class PassPhotoJobTest {

    @Test
    fun chosenPhotoIsUploadedAndShownOnTheTicket() {
        TicketsTestSetup.initTicketsModule()
        val activity = TicketsTestSetup.hostActivity()
        val tickets = ViewModelProvider(activity)[TicketsViewModel::class.java]
        // The ticket is added straight through the view model rather than through the add form.
        tickets.addTicketByBarcode("1001200300")
        waitFor("the season pass") { tickets.ticketsLiveData.value?.size == 1 }
        var choosePhotoFor: PhotoRef? = null
        // EventObserver hands over each event's PhotoRef; the test keeps it to open the photo
        // screen for that ticket.
        tickets.choosePhotoClickedLiveData.observe(activity, EventObserver { choosePhotoFor = it })
        // Popping the back stack on dismiss returns from TakePhotoFragment to the details. The
        // final wait needs this to see TicketDetailsFragment in android.R.id.content.
        tickets.dismissTakePhotoFragmentLiveData.observe(activity, EventObserver { activity.supportFragmentManager.popBackStack() })

        activity.show(TicketDetailsFragment.newInstance(tickets.ticketsLiveData.value!![0]))
        val nav = activity.findViewById<TextView>(R.id.add_pass_photo_nav)
        // This entry is visible while the ticket still asks for a photo; it is gone at the end.
        waitFor("the add-photo state") { nav.visibility == View.VISIBLE }
        assertEquals("Alex Rider", activity.findViewById<TextView>(R.id.guest_name_tv).text.toString())
        // the photo item shows the holder, so the detail rows leave the holder out
        val rows = activity.findViewById<android.widget.LinearLayout>(R.id.ticket_details_info_container)
        // Rows are read from index 1, so child 0 is not checked here.
        assertEquals(listOf("Ticket type", "Description", "Valid until"),
            (1 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.detail_label).text.toString() })
        nav.performClick()
        waitFor("the photo sheet") { activity.supportFragmentManager.fragments.any { it is AddPassPhotoBottomSheetDialogFragment } }
        // The sheet is looked up as a fragment of the activity's manager, then its choose-photo
        // button is clicked.
        val sheet = activity.supportFragmentManager.fragments.first { it is AddPassPhotoBottomSheetDialogFragment }
        sheet.requireView().findViewById<View>(R.id.choose_photo).performClick()
        waitFor("the choice") { choosePhotoFor != null }
        // The ref expected for ticket T-1001.
        assertEquals(PhotoRef("holder-T-1001"), choosePhotoFor)

        // the app's NavigationActivity.showTakePhotoOrChoosePhoto
        activity.supportFragmentManager.beginTransaction().addToBackStack(TakePhotoFragment::class.java.name)
            .replace(android.R.id.content, TakePhotoFragment.newInstance(false, choosePhotoFor)).commit()
        // Peek does not consume the started intent, so the getter on the next line still returns
        // it.
        waitFor("the picker") { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "holder.png")
        // A real 40 by 40 PNG is written so that the returned file URI points to a readable image.
        photo.outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Delivers RESULT_OK with the file URI as the picker's answer to the fragment's request.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        waitFor("the preview") { activity.findViewById<View>(R.id.use_this_photo_button)?.visibility == View.VISIBLE }
        // Confirming the preview is what starts the upload.
        activity.findViewById<View>(R.id.use_this_photo_button).performClick()

        waitFor("the ticket again, with the photo") {
            activity.supportFragmentManager.findFragmentById(android.R.id.content) is TicketDetailsFragment &&
                activity.findViewById<TextView>(R.id.add_pass_photo_nav)?.visibility == View.GONE
        }
        // After the upload the view model asks for the photo to be reloaded and records
        // UploadSucceeded as the last pass-photo event.
        assertTrue(tickets.reloadPhotoLiveData.value!!)
        assertEquals(PassPhotoEvent.PassPhotoUploadAction.UploadSucceeded, tickets.passPhotoEventLiveData.value!!.eventAction)
    }
}
