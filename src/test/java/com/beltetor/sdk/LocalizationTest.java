/*
 * Checks that Localization scales a base price by the ratio kept for the default locale's country,
 * and keeps the base price when there is none. tearDown restores the locale because the
 * constructor reads it.
 */
package com.beltetor.sdk;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.beltetor.sdk.data.PricingRatio;

import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalizationTest {
	private final Locale locale = Locale.getDefault();

	@After
	public void tearDown() {
		Locale.setDefault(locale);
	}

	@Test
	public void recommendedPriceIsBaseTimesTheCountrysRatio() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Locale.setDefault(Locale.US);
		assertEquals("full price while no ratio is known", 30L, new Localization(context).getRecommendedPrice(30L));

		ArrayList<PricingRatio> ratios = new ArrayList<PricingRatio>();
		ratios.add(ratio("FR", 0.5f));
		ratios.add(ratio("US", 0.66f));
		// The ratios file is written only after the first check, so that check runs with no ratios
		// kept.
		ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(Localization.PRICING_RATIOS_FILE, 0));
		out.writeObject(ratios);
		out.close();

		// 30 × 0.66 = 19.8, which rounds to 20; 150 × 0.66 comes to 99 after rounding.
		assertEquals(20L, new Localization(context).getRecommendedPrice(30L));
		assertEquals(99L, new Localization(context).getRecommendedPrice(150L));
		Locale.setDefault(Locale.GERMANY);
		// GERMANY's country code DE has no ratio in the file, so the base price stays.
		assertEquals("full price for a country without a ratio", 150L, new Localization(context).getRecommendedPrice(150L));
	}

	private static PricingRatio ratio(String country, float ratio) {
		PricingRatio pricingRatio = new PricingRatio();
		pricingRatio.setTwoLetterIsoCountryCode(country);
		pricingRatio.setPricingRatio(ratio);
		return pricingRatio;
	}
}
