/*
 * Posts the receipt list request on a worker thread and parses the reply as a JSON array of
 * receipt strings. The resulting list goes to onSuccess.
 */
package com.talsavia.pdk.api;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Hands the listener the receipts that parse; as in PtProduct.parseProducts, a bad list ends early.
 */
class ReceiptListTask implements Runnable {
    private final ReceiptListRequest request;
    private final PtResponseListener listener;

    ReceiptListTask(PtFacade facade, ReceiptListRequest request, PtResponseListener listener) {
        this.request = request;
        this.listener = listener;
    }

    public void run() {
        Object data = PtFacadeHelper.request("/receipts", request.params, listener);
        // A null reply stops here, and onSuccess is not called.
        if (data == null) {
            return;
        }
        ArrayList receipts = new ArrayList();
        try {
            JSONArray array = new JSONArray(data.toString());
            for (int i = 0; i < array.length(); i++) {
                PtReceipt receipt = PtReceipt.parseReceipt(array.getString(i));
                // Entries that parseReceipt rejects are skipped, so the list may be shorter than
                // the array, or empty.
                if (receipt != null) {
                    receipts.add(receipt);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        listener.onSuccess(receipts);
    }
}
