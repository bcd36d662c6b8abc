/*
 * Records the start time of a timed purchase on the facade, then puts up a waiting overlay on the
 * UI thread.
 */
package com.talsavia.pdk.api;

import android.view.Gravity;
import android.view.WindowManager;

/**
 * Marks when a timed purchase began and shows the receipt view that PollTask counts down in.
 */
class PurchaseRunnable implements Runnable {
    private final PtFacade facade;

    PurchaseRunnable(PtFacade facade) {
        this.facade = facade;
    }

    public void run() {
        facade.lastPollTime = System.currentTimeMillis();
        facade.activity.runOnUiThread(new Runnable() {
            public void run() {
                // The null check keeps a repeated run from stacking a second overlay, and the
                // flags let touches and key focus pass to the windows beneath it.
                if (facade.receiptView == null) {
                    facade.receiptView = new ReceiptView(facade.activity);
                    PtFacadeHelper.show(facade, facade.receiptView, Gravity.BOTTOM,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            }
        });
    }
}
