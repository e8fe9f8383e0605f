/*
 * Contract with one call that requests venue information, returning nothing.
 */
package biz.te2.seasonpasses.mvp.interactors

interface VenueInteractor {
    fun getVenueInfo()
}
