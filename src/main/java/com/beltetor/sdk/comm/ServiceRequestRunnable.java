package com.beltetor.sdk.comm;

import android.util.Log;

import com.beltetor.sdk.utilities.StringUtility;

import java.net.BindException;
import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.util.Map;

import javax.net.ssl.SSLException;

import org.json.JSONException;

/**
 * This is the base class used for UI blocking service requests. The purpose of using
 * a {@link Runnable}, rather than an {@link AsyncTask}, is to decouple the model of 
 * making requests from running them - since {@link AsyncTask}s are extremely tied to how
 * they are executed, where {@link Runnable} instances can be run from any context.
 */
public class ServiceRequestRunnable implements Runnable {
	/**
	 * This thread tracks the actual thread which is running this instance of {@link ServiceRequestRunnable}. This is 
	 * because sometimes the caller may want to cancel the background request before it even starts running. In that case
	 * there's no thread to cancel.
	 */
	private Thread _underlyingThread = null;

	/**
	 * This flag controls whether the request should be canceled. Use {@link #cancelRequest()} to set this.
	 * It is volatile to ensure that changes to this flag by an external thread will be
	 * visible by the thread which is actually running the request.
	 */
	private volatile boolean _cancelRequest = false;

	/**
	 * This timeout is set to 30 seconds on both how long its allowed to take to make a connection and
	 * get data packets. The same value is shared by both to simplify things.
	 */
	private static final int _SocketTimeoutInMilliseconds = 30000;

	/**
	 * The url we'll be contacting.
	 */
	private String _urlStr;

	/**
	 * The http request method
	 */
	private String _method;

	/**
	 * The post data. This is either URL encoded & UTF-8, or a general key-value pair for server that's
	 * expecting single gets from a web page.
	 */
	private Map<String, String> _postData;

	/**
	 * The data to be contained in the http header
	 */
	private Map<String, String> _headerData;

	/**
	 * This is the ID for the request. This let's the calling code track what requests have been
	 * made on a given comm context.
	 */
	private String _requestId;

	/**
	 * We allow ServiceRequestRunnable's to behave as though they are part of a CommContext, but this
	 * isn't always possible instead. For instance requests which are getting tied to other runnable
	 * instances as part of a pipeline need to be able to not go through the state transitions of
	 * the {@link #_commContext}. In those cases this will be set true.
	 */
	private boolean _suppressInternalCallbacks = false;

	/**
	 * This is the {@link CommContext} that the request is running on.
	 */
	private CommContext _commContext;

	/**
	 * This is the interface to use when return a request.
	 */
	private CallbackInterface _callbacks;

	/**
	 * This is the actual service proxy which will be used behind the scenes to make the request.
	 */
	private ServiceProxyBase _serviceProxy;

	/**
	 * postData and headerData are not checked and may be null; they are handed to the service
	 * proxy unchanged. All other arguments are required.
	 */
	public ServiceRequestRunnable(String urlStr, String method, Map<String, String> postData, 
			Map<String, String> headerData, String requestId, 
			boolean suppressInternalCallbacks, CommContext commContext, 
			ServiceProxyBase serviceProxy, CallbackInterface callbacks) {
		// sanity check the parameters
		if (StringUtility.isNullOrEmpty(urlStr)) {
			throw new IllegalArgumentException("'urlStr' can not be NULL or empty");
		}

		if (StringUtility.isNullOrEmpty(method)) {
			throw new IllegalArgumentException("'method' can not be NULL or empty");
		}

		if (StringUtility.isNullOrEmpty(requestId)) {
			throw new IllegalArgumentException("'requestId' can not be NULL or empty");
		}

		if (commContext == null) {
			throw new IllegalArgumentException("'commContext' can not be NULL");
		}

		if (serviceProxy == null) {
			throw new IllegalArgumentException("'serviceProxy' can not be NULL");
		}

		if (callbacks == null) {
			throw new IllegalArgumentException("'callbacks' can not be NULL");
		}

		this._urlStr = urlStr;
		this._method = method;
		this._postData = postData;
		this._headerData = headerData;
		this._requestId = requestId;
		this._suppressInternalCallbacks = suppressInternalCallbacks;
		this._commContext = commContext;
		this._callbacks = callbacks;
		this._serviceProxy = serviceProxy;
	}

	public String getRequestId() {
		return this._requestId;
	}

	public Thread getUnderlyingThread() {
		return this._underlyingThread;
	}

	public void cancelRequest() {
		this._cancelRequest = true;
	}

	public void run() {
		// Recorded when run starts, so getUnderlyingThread returns null until then; a caller
		// cancelling early relies on the flag alone.
		this._underlyingThread = Thread.currentThread();

		// Attempt count is retryCount + 1. A retryable failure allows retries while retryCount <
		// 5, so there are at most 6 attempts, with 2 seconds between them.
		int retryCount = 0;
		RequestResult failureRequestResult = null;
		boolean reportNetworkFailure = false;
		boolean reportServiceFailure = false;

		// do the retry logic
		while (true) {
			boolean shouldRetry = false;
			boolean blacklistResponse = false;
			boolean unsupportedResponse = false;

			try {
				// about to run this, check for cancel
				if (this._cancelRequest) {
					this.doCancelCallback();
					return;
				}
				
				// we return the content string, so the caller can log the content if it needs to
				String resultStr = null;
				
				String runningMessage = String.format(
						"Starting request %1$s for CommContext %2$s [Attempt %3$d]", 
						this._requestId, 
						this._commContext.getCommContextId(), 
						retryCount + 1);

				// Retries are logged at error level so they stand out; the first attempt logs at
				// debug.
				if (retryCount > 0 ) {
					Log.e("GetJar SDK", runningMessage);
				} else {
					Log.d("GetJar SDK", runningMessage);
				}

				// Checked again just before the blocking call, because building the log message
				// can race with cancelRequest.
				if (this._cancelRequest) {
					this.doCancelCallback();
					return;
				}

				resultStr = this._serviceProxy.makeBlockingWebRequestForJson(
						this._commContext, 
						this._urlStr, 
						this._method, 
						this._postData,
						this._headerData,
						_SocketTimeoutInMilliseconds,
						_SocketTimeoutInMilliseconds,
						this._requestId,
						this._suppressInternalCallbacks);

				// Success returns directly, so none of the CommContext failure callbacks below
				// run.
				this._callbacks.serviceRequestSucceeded(resultStr, this._requestId, this._commContext);
				return;
			} catch (ServicesException exc) {
				// Don't report network failure if the blacklisted or unsupported return codes are recieved
				if (exc.getRequestResult() != null) {
					// A JSONException leaves the flag false, so an unparseable result is treated
					// as an ordinary service failure.
					try {
						blacklistResponse = exc.getRequestResult().checkForBlacklisted();
					} catch (JSONException e) {
					}
					try {
						unsupportedResponse = exc.getRequestResult().checkForUnsupported();
					} catch (JSONException e) {
					}
				}
				// Blacklisted or unsupported results still get serviceRequestFailed, but no
				// CommContext-level failure callback. A ServicesException is never retried.
				if (exc.getRequestResult() != null && (blacklistResponse || unsupportedResponse)) {
					shouldRetry = false;
					reportNetworkFailure = false;
					reportServiceFailure = false;
				} else {
					shouldRetry = false;
					reportNetworkFailure = false;
					reportServiceFailure = true;
				}
				// This can be null, and is passed on as-is to makeServiceFailureCallbacks.
				failureRequestResult = exc.getRequestResult();
				this._callbacks.serviceRequestFailed(exc, this._requestId, this._commContext);
			} catch (Exception exc) {
				// Any other exception reports a network failure, even when it is not retryable.
				shouldRetry = checkForRetryOnException(exc);
				reportNetworkFailure = true;
				reportServiceFailure = false;

				// if we're going to retry, but we've not exceeded the retry limit of 5
				if (shouldRetry && retryCount < 5) {
					// about to start the retry cycle, check for cancel
					if (this._cancelRequest) {
						this.doCancelCallback();
						return;
					}

					// retryCount is the zero-based index of the attempt that just failed.
					this._callbacks.serviceRequestRetry(exc, this._requestId, this._commContext, retryCount);

					// Set a 2 second delay before the next request
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
						// Restores the interrupt flag and turns the interrupt into a cancel. The
						// check after the try then reports cancellation instead of retrying, even
						// though serviceRequestRetry was already sent.
						Thread.currentThread().interrupt();
						this.cancelRequest();
					}
				} else {
					this._callbacks.serviceRequestFailed(exc, this._requestId, this._commContext);
				}
			}

			// Check for cancelled
			if (this._cancelRequest) {
				// This also runs after a failure callback has already been made, so a late cancel
				// delivers serviceRequestFailed a second time and skips the CommContext failure
				// callbacks.
				this.doCancelCallback();
				return;
			}

			if (!shouldRetry) {
				// don't try to re-initialize if we don't need to retry
				break;
			}

			// we're going to be retrying, see what our retry limits are now
			if (retryCount >= 5) {
				// we've hit our max retries, note it and break
				break;
			}
			retryCount += 1;
		}

		// Reached only through a break. Network failure takes precedence over service failure;
		// both are skipped when internal callbacks are suppressed.
		if (((reportNetworkFailure) && (!this._suppressInternalCallbacks))) {
			this._commContext.makeNetworkFailureCallbacks();
		}
		else if (((reportServiceFailure) && (!this._suppressInternalCallbacks))) {
			this._commContext.makeServiceFailureCallbacks(failureRequestResult);
		}
	}

	/**
	 * Does the work of notifying callbacks of the request cancellation.
	 */
	private void doCancelCallback() {
		// Cancellation is reported through serviceRequestFailed, with a RequestCancelledException
		// as the cause. The message formats the CommContext object itself, not its id.
		this._callbacks.serviceRequestFailed(
				new RequestCancelledException(String.format("Request %1$s on CommContext %2$s was canceled", this._requestId, this._commContext)),
				this._requestId,
				this._commContext);
	}

	/**
	 * This method is used to check if the exception returned from the backend 
	 * is an exception we would like to retry the request, or an exception
	 * we want to fail immediately. Exceptions whose class name contains
	 * "Timeout" are never retried.
	 * @param failureException
	 * @return Boolean that's true if the exception is a retryable one.
	 */
	private static boolean checkForRetryOnException(Exception failureException) {
		boolean retry = false;
		// Tested on the fully qualified class name before any type check. Any exception whose name
		// contains "Timeout" is never retried, even if it matches a retryable type below.
		if (!failureException.getClass().getName().contains("Timeout")) {
			// Matched by package name, so any exception class under org.apache.http counts.
			if (failureException.getClass().getName().startsWith("org.apache.http")) {
				// Exceptions from "org.apache.http..." are treated as retryable
				failureException.printStackTrace();
				retry = true;
			} else if (failureException instanceof ConnectException) {
				failureException.printStackTrace();
				retry = true;
			} else if (failureException instanceof BindException) {
				failureException.printStackTrace();
				retry = true;
			} else if (failureException instanceof HttpRetryException) {
				failureException.printStackTrace();
				retry = true;
			} else if (failureException instanceof NoRouteToHostException) {
				failureException.printStackTrace();
				retry = true;
			} else if (failureException instanceof PortUnreachableException) {
				failureException.printStackTrace();
				retry = true;
			} else if (failureException instanceof ProtocolException) {
				failureException.printStackTrace();
				retry = true;
			} else if (failureException instanceof SocketException) {
				failureException.printStackTrace();
				retry = true;
			} else if (failureException instanceof UnknownHostException) {
				failureException.printStackTrace();
				retry = true;
			} else if (failureException instanceof UnknownServiceException) {
				failureException.printStackTrace();
				retry = true;
			} else if (failureException instanceof SSLException) {
				failureException.printStackTrace();
				retry = true;
			} else if (failureException instanceof NetworkUnavailableException) {
				failureException.printStackTrace();
				retry = true;
			} else if (failureException instanceof Retry202Exception) {
				failureException.printStackTrace();
				retry = true;
			}
		}
		// Anything not listed, including unchecked exceptions, is not retried.
		return retry;
	}
}
