/*
 * Stand-in for MoPub's MoPubErrorCode (MoPub Android SDK, com.mopub.mobileads).
 */
package com.mopub.mobileads;

public enum MoPubErrorCode {
	ADAPTER_CONFIGURATION_ERROR, INTERNAL_ERROR
}
