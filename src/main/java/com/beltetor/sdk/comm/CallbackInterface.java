package com.beltetor.sdk.comm;

/**
 * The callbacks through which a {@link ServiceRequestRunnable} reports how its request ended.
 */
public interface CallbackInterface {
	void serviceRequestSucceeded(String result, String requestId, CommContext commContext);

	void serviceRequestFailed(Exception failure, String requestId, CommContext commContext);

	void serviceRequestRetry(Exception failure, String requestId, CommContext commContext, int retryCount);
}
