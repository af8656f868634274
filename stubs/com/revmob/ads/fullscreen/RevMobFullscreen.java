/*
 * Stand-in for RevMob's RevMobFullscreen (RevMob SDK, com.revmob.ads.fullscreen): a fullscreen ad
 * made by RevMob.createFullscreen; the app shows fullscreen ads through RevMob.showFullscreen.
 */
package com.revmob.ads.fullscreen;

public class RevMobFullscreen {
}
