package com.beltetor.sdk;

import android.content.Context;
import android.util.Log;

import com.beltetor.sdk.data.PricingRatio;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.ObjectInputStream;
import java.util.List;
import java.util.Locale;

/**
 * Prices products for the device's country, from the {@link PricingRatio}s the SDK keeps on the device
 * (a serialized list in the file {@link #PRICING_RATIOS_FILE}). Never goes to the network.
 */
public class Localization {
	static final String PRICING_RATIOS_FILE = "beltetor_pricing_ratios";

	/**
	 * The ratio for the device's country, null when none is known.
	 */
	private Float _pricingRatio;

	/**
	 * The ratio is looked up once, here, so a locale change later does not reach an existing
	 * instance.
	 */
	public Localization(Context context) {
		this._pricingRatio = findPricingRatio(context, Locale.getDefault().getCountry());
	}

	/**
	 * @return the base price times the device country's pricing ratio, or the base price when no ratio is known.
	 */
	public long getRecommendedPrice(long basePrice) {
		if (this._pricingRatio == null) {
			return basePrice;
		}
		// Widening to double keeps large prices exact. The float 0.66 is slightly above 0.66, so
		// 150 gives 99.0000039, which rounds to 99, and 30 gives 19.8, which rounds to 20.
		return Math.round(basePrice * (double) this._pricingRatio);
	}

	@SuppressWarnings("unchecked")
	private static Float findPricingRatio(Context context, String twoLetterIsoCountryCode) {
		try {
			FileInputStream file = context.openFileInput(PRICING_RATIOS_FILE);
			try {
				ObjectInputStream in = new ObjectInputStream(file);
				// The first entry with the country wins.
				for (PricingRatio pricingRatio : (List<PricingRatio>) in.readObject()) {
					if (pricingRatio.getTwoLetterIsoCountryCode().equals(twoLetterIsoCountryCode)) {
						return pricingRatio.getPricingRatio();
					}
				}
			} finally {
				// Closing the file stream also ends the read when the list cannot be parsed.
				file.close();
			}
		} catch (FileNotFoundException e) {
			// no pricing ratios kept yet
		} catch (Exception e) {
			Log.e("GetJar SDK", "Could not read the pricing ratios", e);
		}
		// A missing file, unreadable data or an unlisted country all come here, and the base price
		// is then used.
		return null;
	}
}
