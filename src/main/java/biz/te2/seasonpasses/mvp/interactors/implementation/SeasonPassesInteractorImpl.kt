/*
 * Implements the season pass contract: listing, saving and the new-flag reset go straight to
 * SeasonPassDAO with the caller's listener, while lookup by code suspends on a network call
 * through RetrofitManager.
 */
package biz.te2.seasonpasses.mvp.interactors.implementation

import biz.te2.seasonpasses.SeasonPassModule
import biz.te2.seasonpasses.database.dao.SeasonPassDAO
import biz.te2.seasonpasses.model.SeasonPass
import biz.te2.seasonpasses.mvp.interactors.SeasonPassesInteractor
import biz.te2.seasonpasses.mvp.listeners.GenericListener
import biz.te2.seasonpasses.network.RetrofitManager

class SeasonPassesInteractorImpl : SeasonPassesInteractor {
    /**
     * Read from the SeasonPassModule singleton at construction, so that module must be ready
     * before this class is created.
     */
    val apiService: RetrofitManager = SeasonPassModule.getInstance().apiService

    override suspend fun getSeasonPassWithCode(code: String): SeasonPass {
        return apiService.getSeasonPassDetails(code)
    }

    override fun getSeasonPasses(seasonPassesListener: GenericListener<List<SeasonPass>>) {
        SeasonPassDAO.getAll(seasonPassesListener)
    }

    override fun saveSeasonPass(saveSeasonPassListener: GenericListener<Void>, response: SeasonPass) {
        SeasonPassDAO.save(saveSeasonPassListener, response)
    }

    override fun setNotNewSeasonPasses() {
        SeasonPassDAO.markAsNotNew()
    }
}
