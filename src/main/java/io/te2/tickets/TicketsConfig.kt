package io.te2.tickets

/**
 * What the app turns on in the tickets module: expired tickets in the list, the pass-holder photo (take or
 * choose), and the row that opens the season passes.
 */
data class TicketsConfig(
    val showExpiredTickets: Boolean = false,
    val isTakePhotoChoosePhotoEnabled: Boolean = false,
    val showLegacyPasses: Boolean = false
)
