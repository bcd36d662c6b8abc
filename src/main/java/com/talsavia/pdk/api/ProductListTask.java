/*
 * Posts a product list request and gives the parsed products to the listener. It makes a blocking
 * network call, so it must run off Android's main thread.
 */
package com.talsavia.pdk.api;

class ProductListTask implements Runnable {
    private final ProductListRequest request;
    private final PtResponseListener listener;

    ProductListTask(PtFacade facade, ProductListRequest request, PtResponseListener listener) {
        this.request = request;
        this.listener = listener;
    }

    public void run() {
        Object data = PtFacadeHelper.request("/products", request.params, listener);
        // Null means request has already reported the failure to the listener.
        if (data != null) {
            listener.onSuccess(PtProduct.parseProducts(data.toString()));
        }
    }
}
