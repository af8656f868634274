/*
 * Holds a product's id, name, description and price, all set once by the constructor; GetJarPage
 * reads all four when it asks the purchase service to sell it.
 */
package com.beltetor.sdk;

/**
 * A product sold through a {@link GetJarPage}: its id, name, description and price.
 */
public class Product {
	private String _productId;
	private String _productName;
	private String _productDescription;
	/**
	 * Passed unchanged to the purchase service as the price, with no range check here.
	 */
	private long _amount;

	public Product(String productId, String productName, String productDescription, long amount) {
		this._productId = productId;
		this._productName = productName;
		this._productDescription = productDescription;
		this._amount = amount;
	}

	public String getProductId() {
		return this._productId;
	}

	public String getProductName() {
		return this._productName;
	}

	public String getProductDescription() {
		return this._productDescription;
	}

	public long getAmount() {
		return this._amount;
	}
}
