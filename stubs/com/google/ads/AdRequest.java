/*
 * Stand-in for the legacy AdMob SDK's AdRequest (com.google.ads): keywords and test devices of a
 * request. The keywords reach custom events through MediationAdRequest.
 */
package com.google.ads;

import java.util.HashSet;
import java.util.Set;

public class AdRequest {

	public static final String TEST_EMULATOR = "emulator";

	public enum ErrorCode {
		NO_FILL, INTERNAL_ERROR
	}

	final Set<String> keywords = new HashSet<String>();

	public AdRequest addKeyword(String keyword) {
		keywords.add(keyword);
		return this;
	}

	/** Test ads and real ads are the same here: nothing to serve differently. */
	public AdRequest addTestDevice(String testDevice) {
		return this;
	}
}
