package io.te2.tickets.config

import com.renvodex.te2.core.db.AppDatabase
import io.te2.tickets.remote.TicketsService

/** The ticket server as the app configures it: the app user's id, the app's database and the Retrofit service. */
class TicketServerConfig private constructor(
    val appId: String,
    val appDatabase: AppDatabase,
    val ticketsService: TicketsService,
    val showExpiredTickets: Boolean
) {
    companion object {
        @JvmStatic
        fun getInstance(appId: String, appDatabase: AppDatabase, ticketsService: TicketsService, showExpiredTickets: Boolean) =
            TicketServerConfig(appId, appDatabase, ticketsService, showExpiredTickets)
    }
}
