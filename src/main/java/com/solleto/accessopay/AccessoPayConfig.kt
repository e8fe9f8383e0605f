package com.solleto.accessopay

/**
 * Where and as whom the hosted payment page is initialised: the init call goes to [initUrl] for
 * [merchantId], in [languageTag], with the buyer's identity JWT. [appName] and [appVersion] are sent
 * as the user agent when not empty.
 */
data class AccessoPayConfig(
    val initUrl: String,
    val merchantId: String,
    val languageTag: String,
    val identityJwt: String,
    val appName: String,
    val appVersion: String
)
