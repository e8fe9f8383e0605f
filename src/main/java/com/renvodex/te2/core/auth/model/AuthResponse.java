package com.renvodex.te2.core.auth.model;

/**
 * Body of a token-service answer (read by Moshi's reflective adapter, hence Java).
 */
public class AuthResponse {
    public String accessToken;
    public String refreshToken;
    public String uuid;
}
