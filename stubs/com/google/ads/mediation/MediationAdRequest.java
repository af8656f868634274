/*
 * Stand-in for the legacy AdMob SDK's MediationAdRequest (com.google.ads.mediation): the request as
 * a custom event sees it.
 */
package com.google.ads.mediation;

import java.util.Set;

public class MediationAdRequest {

	private final Set<String> keywords;

	public MediationAdRequest(Set<String> keywords) {
		this.keywords = keywords;
	}

	public Set<String> getKeywords() {
		return keywords;
	}
}
