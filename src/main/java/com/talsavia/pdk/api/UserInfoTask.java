package com.talsavia.pdk.api;

/**
 * Hands the user's info to the listener as the server's JSON object.
 */
class UserInfoTask implements Runnable {
    private final UserInfoRequest request;
    private final PtResponseListener listener;

    UserInfoTask(PtFacade facade, UserInfoRequest request, PtResponseListener listener) {
        this.request = request;
        this.listener = listener;
    }

    public void run() {
        Object data = PtFacadeHelper.request("/user", request.params, listener);
        if (data != null) {
            listener.onSuccess(data);
        }
    }
}
