/*
 * Drives the facade from one activity. It initialises the facade, asks for products, receipts and
 * user info, buys the first product listed, and writes every callback to a text view. The requests
 * are not chained, so log lines appear in the order the answers arrive, not the order of the
 * calls.
 */
package com.talsavia.pdk.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Base64;
import android.widget.TextView;

import com.talsavia.pdk.api.PtFacade;
import com.talsavia.pdk.api.PtProduct;
import com.talsavia.pdk.api.PtPurchaseListener;
import com.talsavia.pdk.api.PtReceipt;

import java.security.KeyPairGenerator;
import java.util.List;

/**
 * The calling game's part: inits the facade, makes each request and prints what its listener
 * receives. The pay server is the system property pdk.server.
 */
public class PayExampleActivity extends Activity {
    PtFacade facade = PtFacade.getInstance();
    TextView log;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        log = new TextView(this);
        setContentView(log);
        // Init runs before any request, with a signing key generated on the spot, and its result
        // is printed at once.
        facade.init(this, "example", signKey(), "example");
        print("initialized: " + facade.isInitialized());
        facade.requestProductList("", new Printer("products") {
            public void onSuccess(Object object) {
                super.onSuccess(object);
                List products = (List) object;
                // The purchase waits for the product list because it needs a PtProduct from it; an
                // empty list means no purchase is tried.
                if (!products.isEmpty()) {
                    facade.requestPurchase((PtProduct) products.get(0), 1, new Printer("purchase"));
                }
            }
        });
        facade.requestReceipteList(new Printer("receipts"));
        facade.requestUserInfo(new Printer("user info"));
    }

    @Override
    protected void onDestroy() {
        facade.shutdown();
        super.onDestroy();
    }

    /** A game gets its RSA key from the pay platform; the example makes one of its own. */
    private static String signKey() {
        // A 1024-bit pair is made on each launch. Only the private key's PKCS#8 encoding is kept,
        // as Base64 without line breaks, which is the form SignUtil decodes.
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            return Base64.encodeToString(generator.generateKeyPair().getPrivate().getEncoded(), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Callbacks can come from worker threads, so each line is posted to the UI thread before it
     * touches the view.
     */
    private void print(final String line) {
        runOnUiThread(new Runnable() {
            public void run() {
                log.append(line + "\n");
            }
        });
    }

    /**
     * A list is described recursively as a count followed by one indented line per item; two
     * products give 2 items and then two lines of id, name, price and currency.
     */
    private static String describe(Object object) {
        if (object instanceof List) {
            String text = "";
            for (Object item : (List) object) {
                text += "\n  " + describe(item);
            }
            return ((List) object).size() + " items" + text;
        }
        if (object instanceof PtProduct) {
            PtProduct product = (PtProduct) object;
            return product.getProductId() + " " + product.getName() + " " + product.getPrice() + " " + product.getCurrency();
        }
        if (object instanceof PtReceipt) {
            PtReceipt receipt = (PtReceipt) object;
            return receipt.getProductId() + " x" + receipt.getCount() + " status " + receipt.getStatus();
        }
        return String.valueOf(object);
    }

    /**
     * Each request gets its own Printer, which labels every line with the request's name. The
     * product list's subclass calls super.onSuccess first, so the list is logged before the
     * purchase starts.
     */
    class Printer implements PtPurchaseListener {
        final String request;

        Printer(String request) {
            this.request = request;
        }

        public void onReady(int code) {
            print(request + ": ready " + code);
        }

        public void onCancel() {
            print(request + ": cancelled");
        }

        public void onFailure(int code, String msg) {
            print(request + ": failure " + code + " " + msg);
        }

        public void onSuccess(Object object) {
            print(request + ": " + describe(object));
        }
    }
}
