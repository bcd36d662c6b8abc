/*
 * Builds the query string that UserInfoTask posts to fetch the user's info.
 */
package com.talsavia.pdk.api;

class UserInfoRequest {
    final String params;

    UserInfoRequest(String app, String token, String serial, String version, String sign, String signType) {
        params = PtFacadeHelper.query("app", app, "token", token, "serial", serial, "version", version,
                "sign", sign, "sign_type", signType);
    }
}
