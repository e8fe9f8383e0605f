package io.te2.qsmart

import com.renvodex.te2.core.auth.AuthManager
import com.renvodex.te2.core.model.BasicModalDTO
import com.renvodex.te2.core.network.BaseModuleConfig

/**
 * What the app gives QSmartModule.init: its module config (the app server's base URL), its
 * AuthManager and the plugin's switches. NavigationActivity builds a copy with the switches only;
 * that copy takes the AuthManager that init was given.
 */
data class QSmartConfig(
    val baseModuleConfig: BaseModuleConfig? = null,
    val authToken: String? = null,
    val authManager: AuthManager = QSmartModule.authManager,
    val isEnableVirtualQueue: Boolean = true,
    val isExtendedSignIn: Boolean? = null,
    val isShowToolTip: Boolean = true,
    val isFastTrackTicketValidation: Boolean = false,
    val isEnableSnackNotificationLifePass: Boolean = false,
    val appRestrictDialogContent: BasicModalDTO? = null
)
