package com.zalrilio.exception;

/**
 * A FXSessionException is fired when there is a problem of user's session. It
 * can be resolved by reconnection.
 * 
 */
// ==============================================================================
public class FXSessionException extends FXException {

    /**
     * Only describes the session state; reconnection is allowed whether or not this is set.
     */
    private boolean notYetAuth = false;

    // ---------------------------------------------
    public FXSessionException(String err, boolean notYetAuth) {
        super(err);
        this.notYetAuth = notYetAuth;
    }

    // ---------------------------------------------
    public FXSessionException(String err, boolean notYetAuth, Throwable c) {
        super(err, c);
        this.notYetAuth = notYetAuth;
    }

    // ---------------------------------------------
    public boolean canResolveByReconnection() {
        // Always true, including when the user was not yet authenticated.
        return true;
    }

    public boolean isNotYetAuth() {
        return notYetAuth;
    }
}
