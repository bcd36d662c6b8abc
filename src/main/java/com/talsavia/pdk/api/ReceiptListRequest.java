/*
 * Builds the query string that ReceiptListTask posts, sending the version as its decimal text.
 */
package com.talsavia.pdk.api;

class ReceiptListRequest {
    final String params;

    ReceiptListRequest(String app, String serial, String token, int version, String sign, String signType) {
        params = PtFacadeHelper.query("app", app, "serial", serial, "token", token, "version", String.valueOf(version),
                "sign", sign, "sign_type", signType);
    }
}
