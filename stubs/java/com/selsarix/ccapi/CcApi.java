// Stand-in for the TV store's pay SDK: takes the order and answers unpaid
package com.selsarix.ccapi;

import android.content.Context;

public class CcApi {

    /** The store's answer: code 0 is paid, any other code unpaid. */
    public interface PurchaseCallback {
        void onPurchaseResult(int code, String message);
    }

    public CcApi(Context context) {
    }

    public void purchase(OrderData order, PurchaseCallback callback) {
        callback.onPurchaseResult(1, "order " + order.tradeId + " unpaid");
    }
}
