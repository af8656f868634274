// Stand-in for ironSource MobileCore's offerwall callback (com.ironsource.mobilcore).
package com.ironsource.mobilcore;

public interface CallbackResponse {
	enum TYPE {
		OFFERWALL_CLOSED
	}

	void onConfirmation(TYPE type);
}
