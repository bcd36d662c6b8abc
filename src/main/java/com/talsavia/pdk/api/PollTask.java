package com.talsavia.pdk.api;

import java.util.TimerTask;

/**
 * Ends the purchase with onFailure once timeoutMs has passed since it began; until then shows the
 * time left in the receipt view.
 */
class PollTask extends TimerTask {
    private final PtFacade facade;
    private final PtPurchaseListener listener;

    PollTask(PtFacade facade, PtPurchaseListener listener) {
        this.facade = facade;
        this.listener = listener;
    }

    public void run() {
        final long left = facade.timeoutMs - (System.currentTimeMillis() - facade.lastPollTime);
        if (left < 0) {
            if (PtFacadeHelper.end(facade)) {
                listener.onFailure(-2, "timeout");
            }
            return;
        }
        facade.activity.runOnUiThread(new Runnable() {
            public void run() {
                if (facade.receiptView != null) {
                    facade.receiptView.setText("Waiting for payment: " + left / 1000 + " s");
                }
            }
        });
    }
}
