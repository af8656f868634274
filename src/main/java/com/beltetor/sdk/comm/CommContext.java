package com.beltetor.sdk.comm;

import android.util.Log;

import java.util.UUID;

/**
 * The context a group of service requests runs on. Requests that fail for good report it here.
 */
public class CommContext {
	private final String _commContextId = UUID.randomUUID().toString();

	public String getCommContextId() {
		return this._commContextId;
	}

	public void makeNetworkFailureCallbacks() {
		Log.e("GetJar SDK", String.format("CommContext %1$s: network failure", this._commContextId));
	}

	public void makeServiceFailureCallbacks(RequestResult requestResult) {
		Log.e("GetJar SDK", String.format("CommContext %1$s: service failure %2$s", this._commContextId, requestResult));
	}

	@Override
	public String toString() {
		return this._commContextId;
	}
}
