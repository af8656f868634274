/*
 * A checked exception that carries only a message and no further data.
 */
package com.beltetor.sdk.comm;

public class RequestCancelledException extends Exception {
	private static final long serialVersionUID = 5386201907654128830L;

	public RequestCancelledException(String message) {
		super(message);
	}
}
