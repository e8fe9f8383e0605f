/*
 * Contract for listing and saving season passes via listener callbacks, suspending lookup of one
 * pass by code, and clearing new flags.
 */
package biz.te2.seasonpasses.mvp.interactors

import biz.te2.seasonpasses.model.SeasonPass
import biz.te2.seasonpasses.mvp.listeners.GenericListener

interface SeasonPassesInteractor {
    fun getSeasonPasses(seasonPassesListener: GenericListener<List<SeasonPass>>)
    fun saveSeasonPass(saveSeasonPassListener: GenericListener<Void>, response: SeasonPass)
    suspend fun getSeasonPassWithCode(code: String): SeasonPass?
    fun setNotNewSeasonPasses()
}
