package com.renvodex.android.te2.infos.dataprovider

import com.renvodex.android.te2.infos.logger.LoggerInteractor

/**
 * Implemented by the app: what the info module needs from outside it.
 */
interface InfoModuleInteractor {
    /** The logger's data source, for the hidden settings' logger page. */
    fun getLoggerInteractor(): LoggerInteractor
}
