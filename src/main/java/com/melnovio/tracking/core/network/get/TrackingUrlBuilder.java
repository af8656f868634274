package com.melnovio.tracking.core.network.get;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import com.melnovio.tracking.core.SdkConfig;
import com.melnovio.tracking.core.util.DigestUtils;
import com.melnovio.tracking.core.util.SdkUtils;
import com.melnovio.tracking.environment.AppInfo;
import com.melnovio.tracking.environment.AttributionInfo;
import com.melnovio.tracking.environment.Capabilities;
import com.melnovio.tracking.environment.DeviceInfo;
import com.melnovio.tracking.environment.PhoneInfo;
import com.melnovio.tracking.environment.RegionInfo;

import java.net.URLEncoder;

/**
 * The single-argument URLEncoder.encode used throughout is deprecated, which is what this
 * suppresses; it encodes with the platform default charset.
 */
@SuppressWarnings("deprecation")
class TrackingUrlBuilder {

    /** Utility methods & fields */
    private SdkUtils utility;

    /** Android context */
    private Context context;

    /**
     * Constructs an object able to create GET request URLs.
     * 
     * @param aUtility
     *            The utility object
     * @param aContext
     *            The application context
     */
    public TrackingUrlBuilder(SdkUtils aUtility, Context aContext) {
        this.utility = aUtility;
        this.context = aContext;
    }

    /**
     * Creates a GET request URL for an install event.
     * 
     * @return The created URL
     */
    public String buildInstallUrl() {
        // Each call increments and stores the TMApploadActionCounter value, even if the URL is
        // never sent.
        StringBuilder result = newInstallParams();
        return buildParams(result);
    }

    /**
     * Creates a GET request URL for a custom action event.
     * 
     * @param aAction
     *            The custom action category
     * @param aValue
     *            The value of that action
     * @param aSubId
     *            A more specific sub-id of that action
     * @return The created URL
     */
    public String buildCustomActionUrl(String aAction, int aValue, String aSubId) {
        // Empty or null action and sub-id are replaced by a placeholder, so these parameters
        // always carry a non-null, non-empty value for URLEncoder.
        String action;
        if (TextUtils.isEmpty(aAction)) {
            action = "No_Action_Key_Set";
        } else {
            action = aAction;
        }
        String subId;
        if (TextUtils.isEmpty(aSubId)) {
            subId = "No_Action_Key_Set";
        } else {
            subId = aSubId;
        }

        // Event 15 is a custom action; logEventMessages matches on the TMEvent value.
        StringBuilder result = new StringBuilder();
        appendParam(result, "TMEvent", "15");
        appendParam(result, "customAction", action);
        appendParam(result, "customActionValue", aValue);
        appendParam(result, "customActionSubId", subId);
        // Custom actions have their own counter, separate from the install counter. The first call
        // sends 1.
        appendParam(result, "eventTypeCounter", utility.incrementCounter("TMCustomActionCounter"));

        return buildParams(result);
    }

    /**
     * Creates a GET request URL for an android market referrer response.
     * 
     * @param aQuery
     *            The referrer query data
     * @return The created URL
     */
    public String buildReferrerUrl(String aQuery) {
        // This shares newInstallParams with buildInstallUrl, so it also increments
        // TMApploadActionCounter.
        StringBuilder result = newInstallParams();
        appendParam(result, "fromMarket", "androidMarket");
        // The referrer pairs come after all other parameters. encodeReferrer starts each pair with
        // "&", so they extend the existing query.
        return buildParams(result) + encodeReferrer(aQuery);
    }

    /**
     * Creates the first part of a new install message.
     * 
     * @return The install message
     */
    private StringBuilder newInstallParams() {
        StringBuilder result = new StringBuilder();
        appendParam(result, "TMEvent", "14");
        appendParam(result, "eventTypeCounter", utility.incrementCounter("TMApploadActionCounter"));
        appendParam(result, "newInstall", AppInfo.newInstall(utility));
        // openURL is sent only when it is set, so an empty value never appears in the query.
        if (!TextUtils.isEmpty(SdkConfig.openUrl)) {
            appendParam(result, "openURL", SdkConfig.openUrl);
        }
        return result;
    }

    /**
     * Appends device related parameters to an already existing URL string.
     * 
     * @param aBuilder
     *            The GET request which built so far.
     * @return The full GET request string.
     */
    private String buildParams(StringBuilder aBuilder) {
        // This only logs a missing INTERNET permission (and only in debug mode); the URL is still
        // built.
        utility.checkInternetPermission();

        // core parameters
        appendParam(aBuilder, "authToken", SdkConfig.authToken);
        appendParam(aBuilder, "SDKVersion", "1.6.3");

        // IMEI/Serial-number optional parameters
        if ((Capabilities.supports(0) && utility.hasPermission(context,
                Manifest.permission.READ_PHONE_STATE))) {
            // This group is sent only when capability 0 is on and READ_PHONE_STATE is granted.
            // Unusable values are hashed to "0" by DigestUtils.digest rather than omitted.
            appendParam(aBuilder, "MD5", DigestUtils.digest(PhoneInfo.imei(context), "MD5"));
            appendParam(aBuilder, "SHA1", DigestUtils.digest(PhoneInfo.imei(context), "SHA1"));
            appendParam(aBuilder, "serialMD5", DigestUtils.digest(DeviceInfo.serialNumber(context),
                    "MD5"));
            appendParam(aBuilder, "serialSHA1", DigestUtils.digest(DeviceInfo.serialNumber(context),
                    "SHA1"));
            appendParam(aBuilder, "simSerialMD5", DigestUtils.digest(PhoneInfo.simSerial(context),
                    "MD5"));
        }

        // MAC addresses optional parameters
        if (Capabilities.supports(2)
                && utility.hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {

            // This group needs both capability 2 and ACCESS_WIFI_STATE.
            appendParam(aBuilder, "wifiStatus", DeviceInfo.wifiStatus(context));
            appendParam(aBuilder, "MACPLAIN", DeviceInfo.wifiMac(context));
            appendParam(aBuilder, "MACMD5", DigestUtils.digest(DeviceInfo.wifiMac(context), "MD5"));
            appendParam(aBuilder, "MACSHA1", DigestUtils.digest(DeviceInfo.wifiMac(context),
                    "SHA1"));

            String ssid = DeviceInfo.wifiSsid(context);
            if (ssid != null) {
                // A SHA1 digest is 40 hex characters; only the first 16 are sent.
                String backendHash = DigestUtils.digest(ssid, "SHA1").substring(0, 16);
                appendParam(aBuilder, "wifiSSID", backendHash);
            }
        }

        // Network optional parameters
        if (Capabilities.supports(1)
                && utility.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {

            // Capability 1 is checked against the same READ_PHONE_STATE permission as capability
            // 0, but independently of it.
            appendParam(aBuilder, "simNetworkCode", PhoneInfo.simNetworkCode(context));
            appendParam(aBuilder, "carrier", PhoneInfo.carrier(context));
            appendParam(aBuilder, "mobileNetworkCode", PhoneInfo.mobileNetworkCode(context));
        }

        // ANDROID_ID
        if (Capabilities.supports(3)) {
            appendParam(aBuilder, "androidID", DeviceInfo.androidId(context));
        }

        // mandatory params
        appendParam(aBuilder, "installID", AppInfo.installId(utility));
        // From here on the parameters are sent on every request, whatever the capabilities and
        // permissions.
        appendParam(aBuilder, "nanoTime", utility.currentTimeNanos());
        appendParam(aBuilder, "country", RegionInfo.country());
        appendParam(aBuilder, "screenHeight", DeviceInfo.screenHeight(context));
        appendParam(aBuilder, "screenWidth", DeviceInfo.screenWidth(context));
        appendParam(aBuilder, "screenDensity", DeviceInfo.screenDensity(context));
        appendParam(aBuilder, "appName", AppInfo.appName(context));
        appendParam(aBuilder, "appVersion", AppInfo.appVersion(context));
        appendParam(aBuilder, "bundleIdentifier", AppInfo.bundleIdentifier(context));
        appendParam(aBuilder, "deviceModel", DeviceInfo.deviceModel());
        appendParam(aBuilder, "OS", "android");
        appendParam(aBuilder, "OSVersion", DeviceInfo.osVersion());
        appendParam(aBuilder, "timeZone", utility.timeZone());
        appendParam(aBuilder, "timeZoneOffset", utility.timeZoneOffset());
        // The boolean is sent as "1" or "0".
        appendParam(aBuilder, "debugMode", SdkConfig.debugMode ? "1" : "0");
        appendParam(aBuilder, "APILevel", SdkUtils.getApiLevel());
        appendParam(aBuilder, "installTime", AppInfo.installTime(context));
        appendParam(aBuilder, "updateTime", AppInfo.updateTime(context));
        appendParam(aBuilder, "appSize", AppInfo.appSize(context));
        appendParam(aBuilder, "fbattribution", AttributionInfo.fbAttribution(context));

        return aBuilder.toString();
    }

    /**
     * Appends a new valid parameter to the given URL string.
     * 
     * @param aBuilder
     *            The GET request
     * @param aParameter
     *            The parameter's name
     * @param aValue
     *            Its value (will be URL-encoded)
     */
    private void appendParam(StringBuilder aBuilder, String aParameter, String aValue) {
        // A null builder is silently ignored. aValue must not be null, because URLEncoder.encode
        // throws on null.
        if (aBuilder != null) {
            // The first parameter opens the query with "?" and every later one uses "&". Callers
            // therefore must pass an empty builder to start a new URL.
            if (aBuilder.length() == 0) {
                // Only the value is encoded; parameter names are appended as given.
                aBuilder.append("?").append(aParameter).append("=").append(URLEncoder.encode(aValue));
            } else {
                aBuilder.append("&").append(aParameter).append("=").append(URLEncoder.encode(aValue));
            }
        }
    }

    /**
     * Appends a new valid parameter to the given URL string.
     * 
     * @param aBuilder
     *            The GET request
     * @param aParameter
     *            The parameter's name
     * @param aValue
     *            Its value
     */
    private void appendParam(StringBuilder aBuilder, String aParameter, int aValue) {
        appendParam(aBuilder, aParameter, String.valueOf(aValue));
    }

    /**
     * Appends a new valid parameter to the given URL string.
     * 
     * @param aBuilder
     *            The GET request
     * @param aParameter
     *            The parameter's name
     * @param aValue
     *            Its value
     */
    private void appendParam(StringBuilder aBuilder, String aParameter, long aValue) {
        appendParam(aBuilder, aParameter, String.valueOf(aValue));
    }

    /**
     * Encodes the referrer data string for URL usage.
     * 
     * @param referrer
     *            The referrer raw data string
     * @return The referrer data string, in an URL-ready format
     */
    private String encodeReferrer(String referrer) {
        String result;

        // A null or empty referrer adds nothing to the URL.
        if (TextUtils.isEmpty(referrer)) {
            result = "";
        } else {
            StringBuilder b = new StringBuilder();
            String[] params = referrer.split("&");

            for (String param : params) {
                // Only the first "=" separates name and value. For example, "a=b=c" becomes
                // "&a=b%3Dc".
                String[] data = param.split("=");

                // Pairs without a value are dropped. Because String.split discards trailing empty
                // strings, "a" and "a=" are both skipped, and "a=b=" loses its trailing "=".
                if (data.length > 1) {
                    for (int i = 0; i < data.length; i++) {
                        switch (i) {

                            case 0:
                                b.append("&").append(URLEncoder.encode(data[i]));
                                break;

                            case 1:
                                b.append("=").append(URLEncoder.encode(data[i]));
                                break;

                            // Further "=" parts are encoded together with their "=", so they stay
                            // inside the value.
                            default:
                                b.append(URLEncoder.encode("=" + data[i]));
                                break;
                        }
                    }
                }
            }

            result = b.toString();
        }

        return result;
    }

}
