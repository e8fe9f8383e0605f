/*
 * Auth error built from a message alone, passing null as its title.
 */
package com.renvodex.te2.core.auth.model.error;

public class UnauthorizedException extends AuthException {
    public UnauthorizedException(String message) {
        super(null, message);
    }
}
