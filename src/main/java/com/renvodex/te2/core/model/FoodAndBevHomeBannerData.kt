package com.renvodex.te2.core.model

/**
 * The home banner of a food order placed today: its number, whether it is still pending or ready
 * for pick-up, and the place.
 */
data class FoodAndBevHomeBannerData(
    val orderId: String?,
    val isPending: Boolean?,
    val isReadyPickUp: Boolean?,
    val poiMenuName: String?
)
