/*
 * Builds the encoded query for a product list request; the numeric version becomes a string.
 */
package com.talsavia.pdk.api;

class ProductListRequest {
    final String params;

    ProductListRequest(String app, String product, String serial, int version, String sign, String signType, String token) {
        params = PtFacadeHelper.query("app", app, "product", product, "serial", serial, "version", String.valueOf(version),
                "sign", sign, "sign_type", signType, "token", token);
    }
}
