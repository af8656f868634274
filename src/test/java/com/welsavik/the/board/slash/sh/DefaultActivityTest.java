package com.welsavik.the.board.slash.sh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.google.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DefaultActivityTest {

	@Before
	public void loaded() {
		ReflectionHelpers.setStaticField(SettingsService.class, "sInstance", null);
		AdmobWorkaroundActivity.THIS = null;
		Robolectric.buildActivity(LoadingActivity.class).setup();
		AdmobWorkaroundActivity.init(DefaultActivity.CONTEXT);
		Robolectric.buildActivity(AdmobWorkaroundActivity.class).create();
	}

	private static ViewGroup adView() {
		DefaultActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().windowFocusChanged(true).get();
		return (ViewGroup) screen.findViewById(R.id.adView);
	}

	@Test
	public void everyScreenGetsTheBannerInItsAdView() {
		ViewGroup ad = adView();
		assertEquals(1, ad.getChildCount());
		assertTrue(ad.getChildAt(0) instanceof AdView);
	}

	@Test
	public void anAdsFreeGameShowsNoBanner() {
		SettingsService.i().setAdsFree();
		assertEquals(0, adView().getChildCount());
	}
}
