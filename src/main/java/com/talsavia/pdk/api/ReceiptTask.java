/*
 * Loops on the thread that runs it and sends the same receipt request on each pass. Only a paid
 * receipt reaches onSuccess.
 */
package com.talsavia.pdk.api;

/**
 * Asks for the order's receipt every second until it is paid (status 1) or the facade's flow has
 * ended (cancel, timeout, shutdown).
 */
class ReceiptTask implements Runnable {
    private final PtFacade facade;
    private final ReceiptRequest request;
    private final PtResponseListener listener;

    ReceiptTask(PtFacade facade, ReceiptRequest request, PtResponseListener listener) {
        this.facade = facade;
        this.request = request;
        this.listener = listener;
    }

    public void run() {
        // The do-while sends at least one request, even if the flow finished before the task
        // started.
        do {
            Object data = PtFacadeHelper.request("/receipt", request.params, listener);
            if (data == null) {
                PtFacadeHelper.end(facade);
                return;
            }
            PtReceipt receipt = PtReceipt.parseReceipt(data.toString());
            if (receipt != null && receipt.getStatus() == 1) {
                // The flow is ended before onSuccess, so the listener runs after cleanup.
                PtFacadeHelper.end(facade);
                listener.onSuccess(receipt);
                return;
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // An interrupt returns without ending the flow.
                return;
            }
        } while (!facade.finished);
    }
}
