package com.renvodex.te2.core.auth.model;

/**
 * Body of a token-service request (read by Moshi's reflective adapter, hence Java).
 */
public class TE2AuthRequest {
    public CredentialType credentialType;
    public String credential;
}
