package com.renvodex.te2.core.auth.model

/**
 * The grant a token request asks for; sent by name.
 */
enum class CredentialType {
    ANONYMOUS, REFRESH_TOKEN, CREDENTIAL, FACEBOOK, FEDERATED
}
