/*
 * Tells whether a string is null or has no characters.
 */
package com.beltetor.sdk.utilities;

public class StringUtility {
	public static boolean isNullOrEmpty(String value) {
		return (value == null) || (value.length() == 0);
	}
}
