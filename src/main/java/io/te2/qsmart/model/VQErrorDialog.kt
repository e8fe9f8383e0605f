package io.te2.qsmart.model

/**
 * The error dialogs of the virtual-queue management dialog: booking, cancelling, or a ride that is closed.
 */
sealed class VQErrorDialog

object ErrorBooking : VQErrorDialog()

object ErrorCanceling : VQErrorDialog()

object ErrorClosed : VQErrorDialog()
