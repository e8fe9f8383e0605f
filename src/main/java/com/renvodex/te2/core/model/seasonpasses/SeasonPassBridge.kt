package com.renvodex.te2.core.model.seasonpasses

/** A stored season pass as other modules see it: its id and description, its barcode and the holder's name. */
data class SeasonPassBridge(
    val id: Long?,
    val passDescription: String?,
    val barcode: String?,
    val firstName: String?,
    val lastName: String?
)
