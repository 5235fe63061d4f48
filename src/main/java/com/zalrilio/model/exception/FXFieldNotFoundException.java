/*
 * Checked exception that carries only a text message.
 */
package com.zalrilio.model.exception;

@SuppressWarnings("serial")
public class FXFieldNotFoundException extends Exception {

	public FXFieldNotFoundException(String message) {
		super(message);
	}
}
