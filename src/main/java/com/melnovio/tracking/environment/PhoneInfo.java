package com.melnovio.tracking.environment;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Facts about the phone and its mobile network. The callers hold READ_PHONE_STATE.
 */
@SuppressWarnings("deprecation")
public class PhoneInfo {

    /** @return the IMEI, null when unknown */
    public static String imei(Context aContext) {
        return telephony(aContext).getDeviceId();
    }

    /** @return the SIM's serial number, null when unknown */
    public static String simSerial(Context aContext) {
        return telephony(aContext).getSimSerialNumber();
    }

    /** @return MCC+MNC of the SIM's provider */
    public static String simNetworkCode(Context aContext) {
        return DeviceInfo.known(telephony(aContext).getSimOperator());
    }

    /** @return the name of the network's operator */
    public static String carrier(Context aContext) {
        return DeviceInfo.known(telephony(aContext).getNetworkOperatorName());
    }

    /** @return MCC+MNC of the network the phone is on */
    public static String mobileNetworkCode(Context aContext) {
        return DeviceInfo.known(telephony(aContext).getNetworkOperator());
    }

    private static TelephonyManager telephony(Context aContext) {
        return (TelephonyManager) aContext.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
