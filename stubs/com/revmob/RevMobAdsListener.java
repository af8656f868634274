/*
 * Stand-in for RevMob's RevMobAdsListener (RevMob SDK, com.revmob).
 */
package com.revmob;

public interface RevMobAdsListener {
	void onRevMobAdReceived();
	void onRevMobAdNotReceived(String message);
	void onRevMobAdDisplayed();
	void onRevMobAdClicked();
	void onRevMobAdDismiss();
}
