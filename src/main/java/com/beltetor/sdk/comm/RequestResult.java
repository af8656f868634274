/*
 * Holds a service answer's HTTP status and body, and tells whether the body is a JSON object whose
 * "status" field reads blacklisted or unsupported.
 */
package com.beltetor.sdk.comm;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The HTTP status and body of a service response.
 */
public class RequestResult {
	private int _responseCode;
	private String _responseBody;

	public RequestResult(int responseCode, String responseBody) {
		this._responseCode = responseCode;
		this._responseBody = responseBody;
	}

	public boolean checkForBlacklisted() throws JSONException {
		return "blacklisted".equals(this.getStatus());
	}

	public boolean checkForUnsupported() throws JSONException {
		return "unsupported".equals(this.getStatus());
	}

	/**
	 * Parses the body anew on each call; a body that is not a JSON object throws JSONException,
	 * and a missing status field yields an empty string that matches neither check.
	 */
	private String getStatus() throws JSONException {
		return new JSONObject(this._responseBody).optString("status");
	}

	@Override
	public String toString() {
		return String.format("[%1$d] %2$s", this._responseCode, this._responseBody);
	}
}
