/*
 * Holds a country code and a fraction of full price, each checked by its setter, and serializes
 * them in a custom stream format. The writer validates both fields, then writes the ratio as a
 * float followed by the code as a UTF string; the reader reads them back in that order and
 * validates again. Both fields start null, so serializing before both setters have run throws
 * IllegalStateException.
 */
package com.beltetor.sdk.data;

import com.beltetor.sdk.utilities.StringUtility;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * This data type represents a ratio of full price at which a product is sold in a given country. 
 * A ratio of 1 means the product is sold at full price, where 0.66 means it is sold at 66% of full price, and 0 means it is free.
 */
public class PricingRatio implements Serializable {
	private static final long serialVersionUID = 4741887809275357499L;

	public String getTwoLetterIsoCountryCode() {
		return _twoLetterIsoCountryCode;
	}
	public void setTwoLetterIsoCountryCode(String twoLetterIsoCountryCode) {
		// The match is case-sensitive against the platform's upper-case codes, so "US" passes and
		// "us" throws.
		if (StringUtility.isNullOrEmpty(twoLetterIsoCountryCode) || (!_ISOCountryCodes.contains(twoLetterIsoCountryCode)) ) {
			throw new IllegalStateException("'twoLetterIsoCountryCode' must be a valid two letter ISO country code");
		}
		this._twoLetterIsoCountryCode = twoLetterIsoCountryCode;
	}
	public Float getPricingRatio() {
		return _pricingRatio;
	}
	public void setPricingRatio(Float pricingRatio) {
		// The range is inclusive: 0 and 1 are accepted, while 1.01 or -0.1 throw.
		if ( (pricingRatio == null) || (pricingRatio < 0) || (pricingRatio > 1) ) {
			throw new IllegalStateException("'pricingRatio' can not be NULL, less than 0, or greater than 1");
		}

		this._pricingRatio = pricingRatio;
	}

	/**
	 * Built once when the class loads, from the codes the running platform reports.
	 */
	private static final List<String> _ISOCountryCodes = Collections.unmodifiableList(Arrays.asList(Locale.getISOCountries()));
	private String _twoLetterIsoCountryCode = null;
	private Float _pricingRatio = null;

	private void writeObject(ObjectOutputStream out) throws IOException {
		this.validateObjectState();
		
		// This write order must match the reads below, or the fields come back swapped or corrupt.
		out.writeFloat(this._pricingRatio);
		out.writeUTF(this._twoLetterIsoCountryCode);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		this._pricingRatio = in.readFloat();
		this._twoLetterIsoCountryCode = in.readUTF();

		// Checking after reading rejects a stream whose ratio or code breaks the setter rules.
		this.validateObjectState();
	}

	private void validateObjectState() {
		if ( (this._pricingRatio == null) || (this._pricingRatio < 0) || (this._pricingRatio > 1) ) {
			throw new IllegalStateException("'pricingRatio' can not be NULL, less than 0, or greater than 1");
		}
		
		if (StringUtility.isNullOrEmpty(this._twoLetterIsoCountryCode) || (!_ISOCountryCodes.contains(this._twoLetterIsoCountryCode)) ) {
			throw new IllegalStateException("'twoLetterIsoCountryCode' must be a valid two letter ISO country code");
		}
	}
}
