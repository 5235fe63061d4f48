package com.zalrilio.exception;

/**
 * A FXProcessException is fired during business logic processing, usually
 * encoding, decoding or handling messages are performed.
 * 
 * A FXProcessException cannot be resolved by reconnection, definitely.
 */
// ==============================================================================
public class FXProcessException extends FXException {

    /**
     * Can be changed after construction through setCauseByServerSide.
     */
    private boolean serverSideError;

    // ---------------------------------------------
    public FXProcessException(String err, boolean isServerError) {
        // Delegates with a null cause, so getCause() returns null for this form.
        this(err, isServerError, null);
    }

    // ---------------------------------------------
    public FXProcessException(String err, boolean isServerError, Throwable c) {
        super(err, c);
        serverSideError = isServerError;
    }

    // ---------------------------------------------
    public boolean canResolveByReconnection() {
        // Always false, whatever the server-side flag holds.
        return false;
    }

    // ---------------------------------------------
    public void setCauseByServerSide(boolean isServerError) {
        // Lets a handler reclassify the error after it was thrown.
        serverSideError = isServerError;
    }

    // ---------------------------------------------
    public boolean isServerSideError() {
        return serverSideError;
    }
}
