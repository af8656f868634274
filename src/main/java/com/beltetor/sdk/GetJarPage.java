package com.beltetor.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.beltetor.market.PurchaseService;
import com.beltetor.sdk.response.PurchaseSucceededResponse;

/**
 * The page on which the user buys a {@link Product}. The purchase itself is made by the outside purchase service;
 * its answer goes to the {@link ResultReceiver} given here, with a {@link PurchaseSucceededResponse} when it was paid.
 */
public class GetJarPage {
	private ResultReceiver _resultReceiver;
	private Product _product;

	public GetJarPage(ResultReceiver resultReceiver) {
		this._resultReceiver = resultReceiver;
	}

	public void setProduct(Product product) {
		this._product = product;
	}

	public void showPage() {
		final Product product = this._product;
		PurchaseService.requestPurchase(product.getProductId(), product.getProductName(), product.getProductDescription(),
				product.getAmount(), new PurchaseService.Listener() {
					@Override
					public void onPurchaseResult(boolean paid) {
						Bundle resultData = new Bundle();
						if (paid) {
							resultData.putSerializable("response", new PurchaseSucceededResponse(product.getProductId()));
						}
						_resultReceiver.send(paid ? Activity.RESULT_OK : Activity.RESULT_CANCELED, resultData);
					}
				});
	}
}
