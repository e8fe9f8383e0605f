package com.renvodex.te2.core.auth.model

/**
 * A sign-in request: the grant and its credential (a token, or the identity server's answer).
 */
class AuthRequest(val credentialType: CredentialType, val credential: String? = null)
