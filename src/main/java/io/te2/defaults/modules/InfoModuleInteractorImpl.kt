package io.te2.defaults.modules

import com.renvodex.android.te2.infos.dataprovider.InfoModuleInteractor
import com.renvodex.android.te2.infos.logger.LoggerInteractor
import io.te2.defaults.logger.LoggerInteractorImpl

/**
 * The app's side of the info module: the logger page reads the app's log table and the tracker
 * module's location through [LoggerInteractorImpl].
 */
class InfoModuleInteractorImpl : InfoModuleInteractor {
    override fun getLoggerInteractor(): LoggerInteractor = LoggerInteractorImpl()
}
