/*
 * Runs on a worker thread. It posts the order to the server, downloads the optional images the
 * reply names and starts the facade's purchase flow. It then hands payment to the branch that
 * matches the active package. A failed or non-object answer ends the flow at once, before anything
 * is shown.
 */
package com.talsavia.pdk.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * Places the order with the server, starts the purchase flow on it and pays through the store
 * chosen in init: the cash-pay intent for hostPackages[0], CcApi for hostPackages[1]; with the
 * default package the server takes the payment itself.
 */
class PurchaseTask implements Runnable {
    private final PtFacade facade;
    private final PurchaseParamsBuilder purchase;
    private final PtProduct product;
    private final PtPurchaseListener listener;

    PurchaseTask(PtFacade facade, PurchaseParamsBuilder purchase, PtProduct product, PtPurchaseListener listener) {
        this.facade = facade;
        this.purchase = purchase;
        this.product = product;
        this.listener = listener;
    }

    public void run() {
        Object data = PtFacadeHelper.request("/purchase", purchase.params, listener);
        // Null and any reply that is not a JSON object, such as an array, both end the flow here.
        if (!(data instanceof JSONObject)) {
            PtFacadeHelper.end(facade);
            return;
        }
        JSONObject answer = (JSONObject) data;
        // optString gives an empty string for a missing key. image() turns that into a null bitmap
        // without a download, and PurchaseView then leaves that image out.
        String order = answer.optString("order");
        facade.startPurchaseFlow(purchase.app, order, purchase.version, product, purchase.count,
                image(answer.optString("icon")), image(answer.optString("background")), listener);
        // The total is unit price times count in int arithmetic; price 600 with count 3 gives
        // 1800.
        int amount = product.getPrice() * purchase.count;
        if (PtFacade.hostPackages[0].equals(facade.activePackageName)) {
            PtFacade.startHiveviewCashPay(facade, String.valueOf(amount), product.getName(), product.getDescription(), "0",
                    PtFacade.channelId, purchase.token, purchase.app, order);
        } else if (PtFacade.hostPackages[1].equals(facade.activePackageName)) {
            PtFacade.callCcosaaPayment(facade, purchase.app, order, purchase.version, listener, new CcosaaOrderInfo(
                    PtFacade.channelId, product.getName(), product.getProductId(), order, amount, product.getCurrency()));
        }
    }

    private static Bitmap image(String url) {
        InputStream in = url.length() == 0 ? null : PtFacade.getImageStreamWithRetry(url);
        return in == null ? null : BitmapFactory.decodeStream(in);
    }
}
