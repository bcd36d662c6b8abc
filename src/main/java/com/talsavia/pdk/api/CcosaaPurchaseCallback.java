/*
 * Receives the store's purchase result. A paid result goes on to a receipt request with the same
 * listener. Any other code ends the flow and reports failure.
 */
package com.talsavia.pdk.api;

import com.selsarix.ccapi.CcApi;

/**
 * CcApi's answer: paid (0) fetches the order's receipt; anything else ends the purchase with onFailure.
 */
class CcosaaPurchaseCallback implements CcApi.PurchaseCallback {
    private final PtFacade facade;
    private final String app;
    private final String order;
    private final String version;
    private final PtPurchaseListener listener;

    CcosaaPurchaseCallback(PtFacade facade, String app, String order, String version, PtPurchaseListener listener) {
        this.facade = facade;
        this.app = app;
        this.order = order;
        this.version = version;
        this.listener = listener;
    }

    public void onPurchaseResult(int code, String message) {
        if (code == 0) {
            // This does not end the flow; the receipt request decides the outcome.
            facade.requestReceipts(app, order, version, listener);
        } else if (PtFacadeHelper.end(facade)) {
            listener.onFailure(code, message);
        }
    }
}
