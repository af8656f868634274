/*
 * Receives purchase results and credits gold for each successful purchase found in the result
 * bundle. Every value in the bundle is checked, so several purchases in one bundle are each
 * credited. The optional listener hears the product id only after the gold and any ads-free flag
 * are applied.
 */
package com.welsavik.the.board.slash.sh;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.beltetor.sdk.response.PurchaseSucceededResponse;

public class RewardsReceiver extends ResultReceiver {

    private ItemPurchaseListener itemPurchaseListener;
    private Context context;

    public RewardsReceiver(Context c) {
        // With a null handler, onReceiveResult runs on the thread that sends the result instead of
        // being posted to a looper.
        super(null);

        context = c;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // Values that are not a PurchaseSucceededResponse are skipped.
        for (String key : resultData.keySet()) {
            Object o = resultData.get(key);
            if (o instanceof PurchaseSucceededResponse) {
                PurchaseSucceededResponse pr = (PurchaseSucceededResponse) o;
                String productId = pr.getProductId();
                // The amount comes from SettingsService's mapping of product id to gold.
                int gold = SettingsService.getGoldValue(productId);
                SettingsService.i().addGold(gold);
                // Calling equals on the literal means a null product id simply fails the check.
                if("gold_4".equals(productId)) {
                	SettingsService.i().setAdsFree();
                }
                // With no listener set, only the stored gold and flags change.
                if(itemPurchaseListener != null) {
                    itemPurchaseListener.onItemPurchase(productId);
                }
            }
        }
    }

    public ItemPurchaseListener getItemPurchaseListener() {
        return itemPurchaseListener;
    }

    public void setItemPurchaseListener(ItemPurchaseListener itemPurchaseListener) {
        this.itemPurchaseListener = itemPurchaseListener;
    }

    public interface ItemPurchaseListener {
        void onItemPurchase(String productId);
    }
}
