/*
 * Checked exception holding the RequestResult of a failed service answer, so callers can inspect
 * its status and body.
 */
package com.beltetor.sdk.comm;

public class ServicesException extends Exception {
	private static final long serialVersionUID = -2270893785429441937L;

	private RequestResult _requestResult;

	public ServicesException(String message, RequestResult requestResult) {
		super(message);
		this._requestResult = requestResult;
	}

	public RequestResult getRequestResult() {
		return this._requestResult;
	}
}
