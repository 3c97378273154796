package com.almetro.framework.services.android.billing.iab;

/**
 * Exception thrown by the in-app billing code.
 */
public class IabException extends Exception {
    private static final long VERSION = 1L;

    public IabException() { super(); }
    public IabException(String message) { super(message); }
}
