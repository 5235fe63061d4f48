package com.zalrilio.exception;

/**
 * A FXConnectionException is fired on connection-caused error, occurred when
 * data receiving or sending. According to the nature of the error, it can be
 * resolved by reconnection or not.
 */
// ==============================================================================
public class FXConnectionException extends FXException {

    /**
     * Only the two constructors set this, so each instance carries the flag given by its creator.
     */
    private boolean reconnectable = true; // By default, it can be resolved by
                                          // reconnecting.

    // ---------------------------------------------
    public FXConnectionException(String err, boolean canRecon) {
        super(err);
        reconnectable = canRecon;
    }

    // ---------------------------------------------
    public FXConnectionException(String err, boolean canRecon, Throwable c) {
        super(err, c);
        reconnectable = canRecon;
    }

    // ---------------------------------------------
    public boolean canResolveByReconnection() {
        // Returns the flag passed at construction; callers use it to choose between reconnecting
        // and failing.
        return reconnectable;
    }
}
