package com.renvodex.te2.core.model

/**
 * The signed-in user as the commerce server knows them, for checkout forms.
 */
data class User(
    val uuid: String? = null,
    val email: String? = null,
    val firstName: String? = null,
    val lastName: String? = null
)
