package com.beltetor.sdk.response;

import java.io.Serializable;

/**
 * Put in the result Bundle of a {@link com.beltetor.sdk.GetJarPage} when the purchase of a product was paid.
 */
public class PurchaseSucceededResponse implements Serializable {
	private static final long serialVersionUID = -4385510436935722380L;

	private String _productId;

	public PurchaseSucceededResponse(String productId) {
		this._productId = productId;
	}

	public String getProductId() {
		return this._productId;
	}
}
