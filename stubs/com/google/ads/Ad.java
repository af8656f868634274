/*
 * Stand-in for the legacy AdMob SDK's Ad (com.google.ads): what an AdListener is told about.
 */
package com.google.ads;

public interface Ad {
}
