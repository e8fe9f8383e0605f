package com.renvodex.te2.core

import android.app.Application
import com.renvodex.te2.core.network.BaseModuleConfig

/**
 * Process-wide holder of what core's services need; the application sets it at start.
 */
object CoreModule {
    lateinit var application: Application
    lateinit var baseModuleConfig: BaseModuleConfig
    var foodAndBeverageEnabled: Boolean = false

    fun isFoodAndBeverageEnabled(): Boolean = foodAndBeverageEnabled
}
