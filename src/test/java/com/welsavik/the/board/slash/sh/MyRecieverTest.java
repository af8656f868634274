/*
 * Robolectric tests that send the store's install-referrer broadcast and check that the services
 * the app's receivers start post the referrer to three local servers: install reports, tracking
 * events and registration. setUp grants the phone-state permission, fixes the Android ID and
 * starts the servers on port 80 under the host names they answer for, and tearDown stops them.
 * installReferrer delivers the broadcast, then runs each service the receivers asked to start.
 * Each test then waits on a server with a timeout, because the requests arrive while the test is
 * waiting, and checks the parameters received or the retry and stop behaviour on refusal.
 */
package com.welsavik.the.board.slash.sh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.garsalor.google.RefferalService;
import com.garsalor.s2s.NetworkService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import servers.InstallServer;
import servers.RegistrationServer;
import servers.StandInServer.Request;
import servers.TrackingServer;

@RunWith(RobolectricTestRunner.class)
public class MyRecieverTest {

	/**
	 * Holds three utm parameters and no utm_term; the tests expect the install server to get this
	 * string whole and the other two servers to get it split into news, email and spring.
	 */
	private static final String REFERRER = "utm_source=news&utm_medium=email&utm_campaign=spring";

	/**
	 * Each server records the requests it receives, so the tests read them back with awaitRequests
	 * or requests().
	 */
	private final TrackingServer tracking = new TrackingServer();
	private final InstallServer installs = new InstallServer();
	private final RegistrationServer registration = new RegistrationServer();
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Granted before any service runs so that the phone state, and with it the device ID, can
		// be read.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// A fixed Android ID keeps the device identity the same in every run, so the identity
		// values asserted below do not vary.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		// The host names must be the ones the services post to, or awaitRequests would run into
		// its timeout with no requests.
		tracking.start("track.melnovio.example", 80);
		installs.start("tracker.installs.example", 80);
		registration.start("api2.registration.example", 80);
	}

	@After
	public void tearDown() {
		// Stopped after each test so that the next test can start servers on the same hosts and
		// port again.
		tracking.stop();
		installs.stop();
		registration.stop();
	}

	/** The market's broadcast; then the services that the receivers start run, as Android runs them. */
	@SuppressWarnings("unchecked")
	private void installReferrer() throws Exception {
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", REFERRER));
		// Robolectric delivers the broadcast on the main looper, so without idling it no receiver
		// would have run and no service would have been started.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started;
		// Robolectric only records startService calls; the loop runs them itself, and because it
		// checks the queue again after each run it also picks up any service started by a service.
		while ((started = shadowOf(app).getNextStartedService()) != null) {
			// The class is found by the name in the intent's component; the cast is unchecked,
			// hence the warning suppression on the method.
			Class<? extends Service> service = (Class<? extends Service>) Class.forName(started.getComponent()
					.getClassName());
			// Runs onCreate and then onStartCommand with flags 0 and start ID 1, as the system
			// would for a first start.
			Robolectric.buildService(service, started).create().startCommand(0, 1);
		}
	}

	@Test
	public void theReferrerReachesTheInstallTrackingAndRegistrationServers() throws Exception {
		installReferrer();
		List<Request> install = installs.awaitRequests(1, 5000);
		assertEquals(1, install.size());
		// The install server gets the referrer string unchanged, together with the app's package
		// name.
		assertEquals(REFERRER, install.get(0).param("referrer"));
		assertEquals(app.getPackageName(), install.get(0).param("package_name"));

		Request event = tracking.awaitRequests(1, 5000).get(0);
		// The tracking event is marked as event 14 from the store and carries the referrer already
		// split into utm fields.
		assertEquals("14", event.param("TMEvent"));
		assertEquals("androidMarket", event.param("fromMarket"));
		assertEquals("news", event.param("utm_source"));
		assertEquals("spring", event.param("utm_campaign"));

		Request registered = registration.awaitRequests(1, 5000).get(0);
		assertEquals("news", registered.param("utm_source"));
		assertEquals("email", registered.param("utm_medium"));
		assertEquals("spring", registered.param("utm_campaign"));
		// REFERRER has no utm_term, so the registration server receives the text "NULL" for it.
		assertEquals("NULL", registered.param("utm_term"));
		assertEquals(app.getPackageName(), registered.param("package_name"));
	}

	@Test
	public void theInstallReportCarriesTheImeiHashOrThePlaceholderHash() throws Exception {
		installReferrer();
		// The first run has no device ID set, so the imei parameter holds a fixed hash.
		assertEquals("fedb2d84cafe20862cb4399751a8a7e3", installs.awaitRequests(1, 5000).get(0).param("imei"));
		// With a device ID set, the second report must carry a hash that differs from the first.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("490154203237518");
		installReferrer();
		// The server keeps the first test run's request as well, so the test waits for two and
		// reads the second.
		assertEquals("0eaed834a1e6f4b2bf0c024e0013dea1", installs.awaitRequests(2, 5000).get(1).param("imei"));
	}

	@Test
	public void theInstallServiceStopsWhetherOrNotItSent() throws Exception {
		// A refusing server makes the send fail, so this shows the service stopping after a
		// failure.
		installs.setRefusing(true);
		NetworkService refused = Robolectric.buildService(NetworkService.class,
				new Intent().putExtra("referrer", REFERRER)).create().startCommand(0, 1).get();
		// A start intent without a referrer extra gives the case in which nothing is sent.
		NetworkService noReferrer = Robolectric.buildService(NetworkService.class, new Intent()).create()
				.startCommand(0, 1).get();
		// The services stop themselves off the test thread, so the test polls: 500 rounds of 10 ms
		// give them up to 5 seconds.
		for (int i = 0; i < 500 && !(shadowOf(refused).isStoppedBySelf() && shadowOf(noReferrer).isStoppedBySelf()); i++) {
			Thread.sleep(10);
		}
		assertTrue(shadowOf(refused).isStoppedBySelf());
		assertTrue(shadowOf(noReferrer).isStoppedBySelf());
	}

	@Test
	public void aRefusedRegistrationSetsTheRetryAlarm() throws Exception {
		// With registration refused, a retry alarm is expected instead of a successful
		// registration.
		registration.setRefusing(true);
		installReferrer();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// The alarm is set off the test thread, so the test polls for up to 5 seconds (500 rounds
		// of 10 ms).
		for (int i = 0; i < 500 && alarms.peekNextScheduledAlarm() == null; i++) {
			Thread.sleep(10);
		}
		ShadowAlarmManager.ScheduledAlarm retry = alarms.peekNextScheduledAlarm();
		assertNotNull(retry);
		// The retry repeats every 20000 ms, and its pending intent starts RefferalService again.
		assertEquals(20000, retry.getIntervalMs());
		assertEquals(RefferalService.class.getName(), shadowOf(retry.operation).getSavedIntent().getComponent()
				.getClassName());
		// Only one registration request has arrived, so the retry is left to the alarm and the
		// service does not try again at once.
		assertEquals(1, registration.requests().size());
	}

	@Test
	public void aRefusedInstallIsPostedFiveTimesInAll() throws Exception {
		installs.setRefusing(true);
		installReferrer();
		// After five refused posts the test waits another 500 ms for a sixth; the count stays at
		// 5, so the install report is tried five times and no more.
		installs.awaitRequests(5, 5000);
		assertEquals(5, installs.awaitRequests(6, 500).size());
	}
}
