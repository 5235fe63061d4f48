/*
 * Base for checked client errors; each subclass decides whether reconnecting resolves it.
 */
package com.zalrilio.exception;

public abstract class FXException extends Exception {

	public FXException(String err) {
		super(err);
	}
	
	public FXException(String err, Throwable c) {
		super(err, c);
	}
	
	public abstract boolean canResolveByReconnection();
	
}
