/*
 * TicketsViewModel builds each of these with CATEGORY and no label, choosing only the action.
 */
package io.te2.tickets

/** An analytics event of the pass-holder photo flow. */
data class PassPhotoEvent(
    val eventCategory: String,
    val eventAction: PassPhotoUploadAction,
    val eventLabel: String? = null
) {
    /**
     * Each action carries a fixed, human-readable name in actionName.
     */
    enum class PassPhotoUploadAction(val actionName: String) {
        AddPassPhotoTapped("Add Pass Photo Tapped"),
        TakePhotoTapped("Take Photo Tapped"),
        ChoosePhotoTapped("Choose Photo Tapped"),
        UsePhotoTapped("Use This Photo Tapped"),
        UploadSucceeded("Upload Success"),
        UploadFailed("Upload Failure")
    }

    companion object {
        const val CATEGORY = "Me - Pass Photo"
    }
}
