package com.almetro.framework.services.android.billing.iab;

/**
 * Exception thrown when encountering an error response
 */
public class IabResultException extends Exception {

    IabResult result;

    /**
     * Error resulting from a problem during billing
     *
     * @param result the result associated with this error
     */
    public IabResultException(IabResult result) {
        this(result, null);
    }

    /**
     * Error resulting from a problem during billing
     *
     * @param response the response code associated with this error
     * @param message  the message associated with this error
     */
    public IabResultException(int response, String message) {
        this(new IabResult(response, message));
    }

    /**
     * Error resulting from a problem during billing
     *
     * @param result the result associated with this error
     * @param cause  the exception that caused this error
     */
    public IabResultException(IabResult result, Exception cause) {
        super(result.getMessage(), cause);
        this.result = result;
    }

    /**
     * Error resulting from a problem during billing
     *
     * @param response the response code associated with this error
     * @param message  the message associated with this error
     * @param cause    the exception that caused this error
     */
    public IabResultException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }

    /**
     * Gets the result associated with this error.
     *
     * @return The result associated with this error.
     */
    public IabResult getResult() {
        return result;
    }

}
