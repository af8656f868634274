/*
 * An IOException that the web request raises when the server answers 202 Accepted.
 */
package com.beltetor.sdk.comm;

import java.io.IOException;

public class Retry202Exception extends IOException {
	private static final long serialVersionUID = 3120449561828476372L;

	public Retry202Exception(String message) {
		super(message);
	}
}
