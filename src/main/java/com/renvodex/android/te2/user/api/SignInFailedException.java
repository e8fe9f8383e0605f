package com.renvodex.android.te2.user.api;

/**
 * An exception class for cases in which sign-in fails.
 */
public class SignInFailedException extends Throwable {
    /**
     * Checked, and it extends Throwable rather than Exception, so catch (Exception e) does not
     * catch it.
     */
    public SignInFailedException(String message) {
        super(message);
    }
}
