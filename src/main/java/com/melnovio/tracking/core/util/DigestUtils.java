package com.melnovio.tracking.core.util;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.Locale;

public class DigestUtils {

    /**
     * Returns the upper-case hex digest of aString using algorithm aAlgorithm
     * 
     * @param aString
     *            the text to hash
     * @param aAlgorithm
     *            the digest algorithm name
     * @return the hex digest, or "0" if the input is empty, "0" or cannot be hashed
     */
    public static String digest(String aString, String aAlgorithm) {
        // "0" is the fallback result for empty input, a "0" input, or any failure.
        String result = "0";

        // An input of "0" (in any case) is treated like a missing value and is not hashed.
        if (TextUtils.isEmpty(aString) || TextUtils.isEmpty(aAlgorithm) || aString.equalsIgnoreCase("0")) {
            result = "0";
        } else {
            try {
                // An unknown algorithm name throws here and ends in the catch, which returns "0".
                MessageDigest digester = MessageDigest.getInstance(aAlgorithm);
                if (digester != null) {
                    digester.update(aString.getBytes());
                    byte[] messagedigest = digester.digest();
                    int len = messagedigest.length;
                    StringBuffer hexstring = new StringBuffer();
                    for (int i = 0; i < len; i++) {
                        hexstring.append(byteToHex(messagedigest[i]));
                    }
                    // The fixed locale keeps the result independent of the device default locale;
                    // the hex digits only contain a-f.
                    result = hexstring.toString().toUpperCase(new Locale("de"));
                }

            } catch (Exception e) {
                result = "0";
            }
        }
        return result;
    }

    /**
     * Converts the given integer into its hexadecimal representation (as a String)
     * 
     * @param aInteger
     *            the byte value to convert
     * @return the integer in a hex-like format
     */
    private static String byteToHex(final int aInteger) {
        // fast hack for negative byte
        int b = aInteger;
        // Java bytes are signed and widen to negative ints. Adding 256 maps, for example, -1 to
        // 255 ("ff"). Without it, %02x would print "ffffffff".
        if (aInteger < 0) {
            b = aInteger + 256;
        }
        // format string
        return String.format("%02x", b);
    }

}
