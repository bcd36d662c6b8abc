/*
 * Builds and shows the purchase view for one order, then tells the listener it is ready. The
 * thread only posts work to the activity's UI thread, where views must be made, and stores the new
 * view on the facade so cancel and cleanup code can reach it.
 */
package com.talsavia.pdk.api;

import android.graphics.Bitmap;
import android.view.Gravity;

/**
 * Shows the purchase view on the UI thread, then tells the listener it is ready.
 */
class PurchaseDialogThread extends Thread {
    private final PtFacade facade;
    private final Bitmap icon;
    private final Bitmap background;
    private final PtProduct product;
    private final int count;
    private final PtPurchaseListener listener;

    PurchaseDialogThread(PtFacade facade, Bitmap icon, Bitmap background, PtProduct product, int count, PtPurchaseListener listener) {
        this.facade = facade;
        this.icon = icon;
        this.background = background;
        this.product = product;
        this.count = count;
        this.listener = listener;
    }

    public void run() {
        facade.activity.runOnUiThread(new Runnable() {
            public void run() {
                if (facade.finished) {
                    return;
                }
                facade.purchaseView = new PurchaseView(facade, icon, background, product, count, listener);
                PtFacadeHelper.show(facade, facade.purchaseView, Gravity.CENTER, 0);
                // onReady gets 0 only after the view is shown, and is never called when the flow
                // had already finished.
                listener.onReady(0);
            }
        });
    }
}
