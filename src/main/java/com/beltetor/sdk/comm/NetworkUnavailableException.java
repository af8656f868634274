/*
 * An IOException raised when no connected network exists before a request starts.
 */
package com.beltetor.sdk.comm;

import java.io.IOException;

public class NetworkUnavailableException extends IOException {
	private static final long serialVersionUID = -6911450133219736126L;

	public NetworkUnavailableException(String message) {
		super(message);
	}
}
