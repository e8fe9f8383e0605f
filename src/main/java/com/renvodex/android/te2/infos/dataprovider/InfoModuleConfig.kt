package com.renvodex.android.te2.infos.dataprovider

import com.renvodex.android.te2.infos.configuration.AboutInfoConfig
import com.renvodex.te2.core.db.AppDatabase
import com.renvodex.te2.core.network.BaseModuleConfig

/**
 * Settings of the info module, filled in by the app (ModuleManager.createInfoDataProvider).
 */
class InfoModuleConfig(val baseConfig: BaseModuleConfig, val interactor: InfoModuleInteractor) {
    /** The set of info pages the server gives this app. */
    var defaultModuleSetId: String? = null
    var appDatabase: AppDatabase? = null
    /** Module name to version, listed in the hidden settings. */
    val moduleInfo: MutableMap<String, String> = LinkedHashMap()
    var appBuildNumber: String = ""
    var aboutInfoConfig: AboutInfoConfig? = null
}
