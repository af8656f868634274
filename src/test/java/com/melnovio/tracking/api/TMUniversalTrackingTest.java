/*
 * Exercises TMUniversalTracking against a local TrackingServer started under the tracker's host
 * name, reading back each event sent as a request with a path, a query and parameters. The helper
 * takes the shared tracker, initialises it with the activity and sends an app-load event, then
 * waits up to five seconds for the expected number of requests. Tests cover the new-install flag
 * and the resending of an event kept in the TMPendingEvents preference list while the server was
 * down. They also cover which device identifiers the phone and Wi-Fi permissions and the SDK level
 * let through, the time-zone fields, and the install referrer receiver.
 */
package com.melnovio.tracking.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.melnovio.tracking.core.util.DigestUtils;
import com.melnovio.tracking.core.util.SdkUtils;
import com.melnovio.tracking.environment.TMInstallBroadcastReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import servers.StandInServer.Request;
import servers.TrackingServer;

@RunWith(RobolectricTestRunner.class)
public class TMUniversalTrackingTest {

	private final TrackingServer server = new TrackingServer();
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private boolean started;

	private TMUniversalTracking tracker() {
		// getTracker returns a shared tracker, and initialising it again on each call gives it
		// this test's activity.
		TMUniversalTracking tracker = TMUniversalTracking.getTracker();
		tracker.initialise(activity);
		return tracker;
	}

	private void startServer() throws Exception {
		server.start("track.melnovio.example", 80);
		started = true;
	}

	/**
	 * Polls every 10 ms for at most 500 tries, about five seconds, then asserts the condition one
	 * final time so that a timeout fails the test.
	 */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
		}
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * count is the total number of requests expected so far in the test, earlier ones included,
	 * and the newest one is returned; for example, appload(2) returns the second request.
	 */
	private Request appload(int count) throws Exception {
		tracker().trackAppload();
		List<Request> got = server.awaitRequests(count, 5000);
		assertEquals(count, got.size());
		return got.get(count - 1);
	}

	@After
	public void stopServer() {
		if (started) {
			server.stop();
		}
	}

	@Test
	public void apploadReachesTheServerAsANewInstallOnlyTheFirstTime() throws Exception {
		startServer();
		Request first = appload(1);
		assertEquals("/tracking", first.path);
		assertEquals("14", first.param("TMEvent"));
		assertEquals("YOUR_MELNOVIO_AUTH_TOKEN", first.param("authToken"));
		assertEquals("1", first.param("newInstall"));
		// newInstall is 1 on the first app load and 0 on the second.
		assertEquals("0", appload(2).param("newInstall"));
	}

	@Test
	public void anEventThatDoesNotArriveIsSentAgainBeforeTheNext() throws Exception {
		// Sent before the server runs, so the event cannot arrive and must be kept as one pending
		// entry.
		tracker().trackAppload();
		SdkUtils prefs = new SdkUtils(activity);
		waitFor(() -> prefs.getList("TMPendingEvents").size() == 1);
		startServer();
		// The second load first resends the pending event, which arrives first with
		// eventTypeCounter 1 and newInstall 1, followed by the new event with counter 2; the
		// pending list must then empty.
		tracker().trackAppload();
		List<Request> got = server.awaitRequests(2, 5000);
		assertEquals(2, got.size());
		assertEquals("1", got.get(0).param("eventTypeCounter"));
		assertEquals("1", got.get(0).param("newInstall"));
		assertEquals("2", got.get(1).param("eventTypeCounter"));
		waitFor(() -> prefs.getList("TMPendingEvents").isEmpty());
	}

	@Test
	public void thePhonePermissionDecidesTheCarrierAndAndroid35HidesImeiAndMac() throws Exception {
		startServer();
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_WIFI_STATE);
		// With both permissions granted at the current SDK level, carrier and androidID are sent
		// but MD5 and MACPLAIN are not.
		Request granted = appload(1);
		assertTrue(granted.params.containsKey("carrier"));
		assertTrue(granted.params.containsKey("androidID"));
		assertNull(granted.param("MD5"));
		assertNull(granted.param("MACPLAIN"));
		// Denying the phone permission drops only the carrier; androidID is still sent.
		shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
		Request denied = appload(2);
		assertNull(denied.param("carrier"));
		assertTrue(denied.params.containsKey("androidID"));
	}

	@Test
	public void olderAndroidVersionsGiveTheImeiWithItsPermissionAndTheMacWithItsOwn() throws Exception {
		startServer();
		TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setDeviceId("356938035643809");
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		int sdk = Build.VERSION.SDK_INT;
		// SDK_INT is a static final field, so it is set to 22 by reflection and restored in
		// finally so that later tests see the real level.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
		try {
			Request phoneOnly = appload(1);
			// With only the phone permission, MD5 carries the MD5 digest of the device id and
			// MACPLAIN is absent; granting the Wi-Fi state permission adds MACPLAIN.
			assertEquals(DigestUtils.digest("356938035643809", "MD5"), phoneOnly.param("MD5"));
			assertNull(phoneOnly.param("MACPLAIN"));
			shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE);
			assertTrue(appload(2).params.containsKey("MACPLAIN"));
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
	}

	@Test
	public void theTimeZoneOffsetCountsDaylightSavingTime() throws Exception {
		startServer();
		// The default zone is kept so that finally can restore it for later tests.
		TimeZone zone = TimeZone.getDefault();
		// standard time is UTC, daylight saving time (one hour on) lasts the whole year
		TimeZone.setDefault(new SimpleTimeZone(0, "Summer", Calendar.JANUARY, 1, 0, 0, SimpleTimeZone.UTC_TIME,
				Calendar.DECEMBER, 31, 0, 24 * 3600000, SimpleTimeZone.UTC_TIME, 3600000));
		try {
			Request event = appload(1);
			// The zone's raw offset is 0 but daylight time is in force all year, so the offset
			// sent is 3600 seconds and the name is UTC+1.
			assertEquals("3600", event.param("timeZoneOffset"));
			assertEquals("UTC+1", event.param("timeZone"));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void aReferrerBroadcastWithoutReferrerStillReportsTheInstall() throws Exception {
		startServer();
		// An INSTALL_REFERRER intent with no referrer extra still sends one request marked
		// fromMarket androidMarket, and its query must end with an fbattribution parameter.
		new TMInstallBroadcastReceiver().onReceive(activity,
				new Intent("com.android.vending.INSTALL_REFERRER"));
		List<Request> got = server.awaitRequests(1, 5000);
		assertEquals(1, got.size());
		assertEquals("androidMarket", got.get(0).param("fromMarket"));
		assertTrue(got.get(0).query.matches(".*&fbattribution=[^&]*"));
	}
}
