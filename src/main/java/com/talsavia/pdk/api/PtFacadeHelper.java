package com.talsavia.pdk.api;

import android.graphics.PixelFormat;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * The facade's calls to the pay server and its overlays. The server's address is the system
 * property pdk.server.
 */
class PtFacadeHelper {

    static String query(String... pairs) {
        Uri.Builder builder = new Uri.Builder();
        for (int i = 0; i < pairs.length; i += 2) {
            builder.appendQueryParameter(pairs[i], String.valueOf(pairs[i + 1]));
        }
        return builder.build().getEncodedQuery();
    }

    /**
     * Posts the params to the server. The answer is {"code":0,"data":...} or {"code":n,"msg":...}:
     * returns its data, or null after telling the listener of the failure.
     */
    static Object request(String path, String params, PtResponseListener listener) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty("pdk.server") + path).openConnection();
            conn.setDoOutput(true);
            OutputStream out = conn.getOutputStream();
            out.write(params.getBytes("UTF-8"));
            out.close();
            JSONObject answer = new JSONObject(PtFacade.readJson(conn.getInputStream()));
            int code = answer.getInt("code");
            if (code == 0) {
                return answer.get("data");
            }
            listener.onFailure(code, answer.optString("msg"));
        } catch (Exception e) {
            listener.onFailure(-1, String.valueOf(e));
        }
        return null;
    }

    static void show(PtFacade facade, View view, int gravity, int flags) {
        if (facade.windowManager == null) {
            facade.windowManager = facade.activity.getWindowManager();
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION, flags, PixelFormat.TRANSLUCENT);
        params.gravity = gravity;
        facade.windowManager.addView(view, params);
    }

    /**
     * Ends the purchase flow and takes its views off the screen. Returns false if it had already ended.
     */
    static boolean end(final PtFacade facade) {
        boolean first;
        synchronized (facade) {
            first = !facade.finished;
            facade.finished = true;
        }
        facade.activity.runOnUiThread(new Runnable() {
            public void run() {
                facade.removePurchaseView();
                facade.removeOverlays();
            }
        });
        return first;
    }
}
