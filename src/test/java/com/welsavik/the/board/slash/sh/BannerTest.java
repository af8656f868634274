/*
 * Checks that a DefaultActivity screen adds an AdMob AdView wrapping an AppLovin view to its
 * R.id.adView layout once its window gains focus. It also checks that the layout stays empty after
 * the game is set ads-free. The SettingsService singleton is cleared by reflection before and
 * after each test, so each run builds it from fresh preferences.
 */
package com.welsavik.the.board.slash.sh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.LinearLayout;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinSdk;
import com.google.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/** Every DefaultActivity screen gets the AdMob banner in R.id.adView, unless the game is ads-free. */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {

	/** SettingsService is a singleton holding the preferences of the test that made it: start and leave without it. */
	@Before
	@After
	public void forgetSettings() throws Exception {
		// Setting the static sInstance to null makes the next SettingsService.i() create a new
		// instance.
		Field instance = SettingsService.class.getDeclaredField("sInstance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	private LinearLayout showScreen() {
		// The content is replaced by a bare layout carrying the adView id; the window then gains
		// focus and the looper drains, which is when the banner is expected to be added.
		ActivityController<DefaultActivity> screen = Robolectric.buildActivity(DefaultActivity.class).setup();
		LinearLayout adLayout = new LinearLayout(screen.get());
		adLayout.setId(R.id.adView);
		screen.get().setContentView(adLayout);
		screen.windowFocusChanged(true);
		shadowOf(Looper.getMainLooper()).idle();
		return adLayout;
	}

	@Test
	public void screensShowTheBannerUnlessAdsFree() {
		AppLovinSdk.initializeSdk(RuntimeEnvironment.getApplication());
		Robolectric.buildActivity(AdmobWorkaroundActivity.class).setup();
		LinearLayout adLayout = showScreen();
		assertTrue(((AdView) adLayout.getChildAt(0)).getChildAt(0) instanceof AppLovinAdView);

		// Once the game is ads-free, a new screen gets no child in its ad layout.
		SettingsService.i().setAdsFree();
		assertEquals(0, showScreen().getChildCount());
	}
}
