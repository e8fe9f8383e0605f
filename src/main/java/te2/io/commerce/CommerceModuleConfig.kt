/*
 * Holds the settings the commerce code is built with: the base module config, the auth manager, an
 * optional auth token, a set of feature switches, a fixed food-ready time in minutes and three
 * venue maps keyed and valued by strings. Each constructor argument is copied into a read-only
 * property of the same name, so no setting can be reassigned after construction and a change needs
 * a new instance.
 */
package te2.io.commerce

import com.renvodex.te2.core.auth.AuthManager
import com.renvodex.te2.core.network.BaseModuleConfig

/**
 * Stripe, Braintree, food and beverage and reserve dining default to off, the other switches
 * default to on, and the auth token defaults to null; the three venue maps have no default, so
 * every caller must pass them, if only as empty maps.
 */
class CommerceModuleConfig(baseModuleConfig: BaseModuleConfig,
                           authManager: AuthManager,
                           authToken: String? = null,
                           isStripeEnabled: Boolean = false,
                           isBrainTreeEnabled: Boolean = false,
                           isFoodAndBeverageEnabled: Boolean = false,
                           isFoodAndBeverageDiscountsEnabled: Boolean = true,
                           isFoodAndBeverageDiningPlansEnabled: Boolean = true,
                           isFoodAndBeverageLocationVerificationEnabled: Boolean = true,
                           isFoodAndBeverageShowSalesTax: Boolean = true,
                           isFoodAndBeverageShowSubtotal: Boolean = true,
                           hardCodedFoodReadyTimeInMinutes: Long = HARDCODED_TIME_DISABLED,
                           isOrderHistoryEnabled: Boolean = true,
                           isGooglePayEnabled: Boolean = true,
                           isAccessoPayEnabled: Boolean = true,
                           venuePhoneNumberMap: Map<String, String>,
                           venueDeliveryTimeMap: Map<String, String>,
                           venueDeliveryDescriptionMap: Map<String, String>,
                           isReserveDiningEnabled: Boolean = false) {

    val baseModuleConfig: BaseModuleConfig = baseModuleConfig
    val authManager: AuthManager = authManager
    val authToken: String? = authToken
    val isStripeEnabled: Boolean = isStripeEnabled
    val isBrainTreeEnabled: Boolean = isBrainTreeEnabled
    val isFoodAndBeverageEnabled : Boolean = isFoodAndBeverageEnabled
    val isFoodAndBeverageDiscountsEnabled: Boolean = isFoodAndBeverageDiscountsEnabled
    val isFoodAndBeverageDiningPlansEnabled: Boolean = isFoodAndBeverageDiningPlansEnabled
    val isFoodAndBeverageLocationVerificationEnabled: Boolean = isFoodAndBeverageLocationVerificationEnabled
    val isFoodAndBeverageShowSalesTax: Boolean = isFoodAndBeverageShowSalesTax
    val isFoodAndBeverageShowSubtotal: Boolean = isFoodAndBeverageShowSubtotal
    /**
     * Starts at HARDCODED_TIME_DISABLED (-1) unless a caller passes a minute count.
     */
    val hardCodedFoodReadyTimeInMinutes: Long = hardCodedFoodReadyTimeInMinutes
    val isOrderHistoryEnabled: Boolean = isOrderHistoryEnabled
    val isGooglePayEnabled: Boolean = isGooglePayEnabled
    val isAccessoPayEnabled: Boolean = isAccessoPayEnabled
    /**
     * Keyed by string; a venue missing from a map simply has no entry there.
     */
    val venuePhoneNumberMap: Map<String, String> = venuePhoneNumberMap
    val venueDeliveryTimeMap: Map<String, String> = venueDeliveryTimeMap
    val venueDeliveryDescriptionMap: Map<String, String> = venueDeliveryDescriptionMap
    val isReserveDiningEnabled: Boolean = isReserveDiningEnabled

    companion object {
        /**
         * Default of hardCodedFoodReadyTimeInMinutes; code reading that value can compare it
         * against this constant rather than against -1.
         */
        const val HARDCODED_TIME_DISABLED: Long = -1
    }
}
