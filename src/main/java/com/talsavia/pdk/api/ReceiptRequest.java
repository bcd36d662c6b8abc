/*
 * Builds the query string that ReceiptTask posts for one order's receipt; every poll reuses this
 * same string.
 */
package com.talsavia.pdk.api;

class ReceiptRequest {
    final String params;

    ReceiptRequest(String app, String order, String version, String serial, String sign, String signType, String token) {
        params = PtFacadeHelper.query("app", app, "order", order, "version", version, "serial", serial,
                "sign", sign, "sign_type", signType, "token", token);
    }
}
