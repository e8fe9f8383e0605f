/*
 * Turns a ticket's product details into what its card shows. It picks the background and text
 * colours from the ticket's colour strings, with app colour resources as the fallback. It picks
 * the display or short name, and builds labelled detail rows. Both colour paths go through one
 * parser that gives null for a missing or unparsable string, so any bad value falls back to the
 * resource colour instead of throwing.
 */
package io.te2.tickets.util

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.renvodex.te2.core.tickets.entity.Te2Ticket
import io.te2.tickets.R
import java.text.DateFormat

/** How a ticket looks: its card's colours, icon and name, and the rows of its details. */
object TicketDisplayUtil {

    /**
     * One labelled row; getDetailItems drops any row whose value is blank.
     */
    data class TicketDetailItem(val label: String, val displayValue: String)

    /**
     * In the list (isDetails false) the short name is shown, falling back to the display name when
     * the short name is null; the details screen always shows the display name. A null icon or
     * name view is skipped.
     */
    fun setTicketStyle(context: Context, ticket: Te2Ticket, container: View, icon: ImageView?, isDetails: Boolean, displayName: TextView?) {
        container.setBackgroundColor(parseColor(ticket.productDetails?.backgroundColor) ?: ContextCompat.getColor(context, R.color.ticket_card_background))
        icon?.setImageResource(R.drawable.ic_ticket)
        displayName?.setTextColor(getTextColorInt(context, ticket))
        displayName?.text = ticket.productDetails?.let { if (isDetails) it.displayName else it.shortName ?: it.displayName }
    }

    fun getTextColorInt(context: Context, ticket: Te2Ticket): Int =
        parseColor(ticket.productDetails?.textColor) ?: ContextCompat.getColor(context, R.color.ticket_card_text)

    /** The rows under the card; the holder's name is left out when the photo item shows it. */
    fun getDetailItems(context: Context, ticket: Te2Ticket, requirePhoto: Boolean): List<TicketDetailItem> = listOfNotNull(
        ticket.ticketholderName.takeUnless { requirePhoto }?.let { TicketDetailItem(context.getString(R.string.ticket_detail_holder), it) },
        ticket.productDetails?.displayName?.let { TicketDetailItem(context.getString(R.string.ticket_detail_type), it) },
        ticket.productDetails?.description?.let { TicketDetailItem(context.getString(R.string.ticket_detail_description), it) },
        ticket.expirationDate?.let { TicketDetailItem(context.getString(R.string.ticket_detail_valid_until), DateFormat.getDateInstance(DateFormat.MEDIUM).format(it)) }
    ).filter { it.displayValue.isNotBlank() }

    /**
     * Color.parseColor throws on an unknown format such as "#12345"; runCatching turns that into
     * null.
     */
    private fun parseColor(color: String?): Int? = color?.let { runCatching { Color.parseColor(it) }.getOrNull() }
}
