/*
 * Holds an order's fields and its URL query string for the purchase request, and builds the plain
 * text that the order's signature is computed over.
 */
package com.talsavia.pdk.api;

/**
 * The order's params. Its signed string names the store too.
 */
class PurchaseParamsBuilder {
    final String app;
    final String token;
    final int count;
    final String version;
    final String params;

    PurchaseParamsBuilder(String app, String token, String productId, int count, String version, String timestamp,
            String serial, String sign, String signType) {
        this.app = app;
        this.token = token;
        this.count = count;
        this.version = version;
        params = PtFacadeHelper.query("app", app, "token", token, "product_id", productId, "count", String.valueOf(count),
                "version", version, "timestamp", timestamp, "serial", serial, "sign", sign, "sign_type", signType);
    }

    /**
     * Keys come in alphabetical order and values are joined raw, with no escaping; for example app
     * a and count 2 start the text as app=a&count=2&product_id=...
     */
    static String buildSignData(String app, int count, String productId, String serial, String store, String timestamp,
            String token, String version) {
        return "app=" + app + "&count=" + count + "&product_id=" + productId + "&serial=" + serial + "&store=" + store
                + "&timestamp=" + timestamp + "&token=" + token + "&version=" + version;
    }
}
