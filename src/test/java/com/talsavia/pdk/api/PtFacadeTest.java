/*
 * Tests PtFacade against a local PayServer whose URL is set in the pdk.server system property
 * before init. Each test makes a new RSA key pair: the private key goes to init and the public key
 * checks the signatures the server received. Fake host packages installed before init decide which
 * store is chosen. Listener callbacks arrive asynchronously, so events and results are collected
 * in thread-safe lists and awaited by idling the main looper between short sleeps.
 */
package com.talsavia.pdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Parcel;
import android.util.Base64;
import android.view.ViewGroup;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import payserver.PayServer;

@RunWith(RobolectricTestRunner.class)
public class PtFacadeTest {
    /**
     * Copy-on-write lists, because callbacks may add to them while the test thread is reading
     * them.
     */
    final List<String> events = new CopyOnWriteArrayList<>();
    final List<Object> results = new CopyOnWriteArrayList<>();
    final PtPurchaseListener listener = new PtPurchaseListener() {
        public void onReady(int code) {
            events.add("ready");
        }

        public void onCancel() {
            events.add("cancel");
        }

        public void onFailure(int code, String msg) {
            events.add("failure " + code);
        }

        public void onSuccess(Object object) {
            results.add(object);
            events.add("success");
        }
    };
    PayServer server;
    KeyPair keys;
    Activity activity;
    PtFacade facade = new PtFacade();

    @Before
    public void setUp() throws Exception {
        server = new PayServer();
        // Set before init so the facade talks to this server.
        System.setProperty("pdk.server", server.url);
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keys = generator.generateKeyPair();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Each test shuts down the facade and stops the server so neither carries over into the
        // next test.
        facade.shutdown();
        server.stop();
    }

    /**
     * Hosts are installed with the shadow package manager before init, because init chooses the
     * store from the packages present.
     */
    void init(String... hosts) {
        for (String host : hosts) {
            PackageInfo info = new PackageInfo();
            info.packageName = host;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = host;
            shadowOf(activity.getPackageManager()).installPackage(info);
        }
        facade.init(activity, "app", Base64.encodeToString(keys.getPrivate().getEncoded(), Base64.NO_WRAP), "channel");
    }

    void await(String event) throws Exception {
        // Waits up to 250 rounds of 20 ms (about 5 seconds), idling the main looper each round. A
        // last idle runs any posted work, and a failed check prints the events seen so far.
        for (int i = 0; i < 250 && !events.contains(event); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events + " lacks " + event, events.contains(event));
    }

    PtProduct gold = new PtProduct("gold100", "100 Gold", "", "CNY", 600, 600, 0, 1);

    /**
     * The tests expect the first order the stub creates to be stored under "T1".
     */
    JSONObject order() {
        return server.orders.get("T1");
    }

    @Test
    public void initPicksTheStoreFromTheInstalledHosts() {
        init();
        // With no host installed, the facade's own package is chosen. An installed host replaces
        // it, and shutdown clears the initialized state.
        assertEquals("com.talsavia.pdk", facade.activePackageName);
        assertTrue(facade.isInitialized());
        facade = new PtFacade();
        init("com.hiveview.user");
        assertEquals("com.hiveview.user", facade.activePackageName);
        facade = new PtFacade();
        init("com.selsarix.sky.ccapi");
        assertEquals("com.selsarix.sky.ccapi", facade.activePackageName);
        facade.shutdown();
        assertFalse(facade.isInitialized());
    }

    @Test
    public void productListIsSignedAndParsed() throws Exception {
        init();
        facade.requestProductList("", listener);
        await("success");
        // The first result is the product list: two products, the second priced at 2500.
        List products = (List) results.get(0);
        assertEquals(2, products.size());
        assertEquals(2500, ((PtProduct) products.get(1)).getPrice());
        Map<String, String> sent = server.last;
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initVerify(keys.getPublic());
        // The signed text lists the fields in alphabetical order, joined by &. The token is made
        // from the upper-cased serial, and the signature is checked as SHA1withRSA with the public
        // key.
        signature.update(("app=com.hsgame.gunshinki&product=&serial=" + sent.get("serial") + "&token="
                + TokenHelper.createToken(sent.get("serial").toUpperCase()) + "&version=1").getBytes());
        assertTrue(signature.verify(Base64.decode(sent.get("sign"), Base64.DEFAULT)));
    }

    @Test
    public void productListFailsOnAServerError() throws Exception {
        // The /gone path makes the server fail, which is reported as failure -1.
        System.setProperty("pdk.server", server.url + "/gone");
        init();
        facade.requestProductList("", listener);
        await("failure -1");
    }

    @Test
    public void purchaseEndsWithTheReceiptOncePaid() throws Exception {
        init();
        facade.requestPurchase(gold, 2, listener);
        await("ready");
        assertEquals(2, order().getInt("count"));
        // Waits 1.2 seconds to show that no success is reported while the order is unpaid. Setting
        // status 1 then marks it paid, and the success receipt has count 2 while both views are
        // cleared.
        Thread.sleep(1200);
        assertFalse(events.contains("success"));
        order().put("status", 1);
        await("success");
        assertEquals(2, ((PtReceipt) results.get(0)).getCount());
        assertNull(facade.purchaseView);
        assertNull(facade.receiptView);
    }

    @Test
    public void purchaseCancelledFromItsView() throws Exception {
        init();
        facade.requestPurchase(gold, 1, listener);
        await("ready");
        ViewGroup view = facade.purchaseView;
        // The last child of the purchase view is the cancel control.
        view.getChildAt(view.getChildCount() - 1).performClick();
        await("cancel");
        assertTrue(facade.finished);
        assertNull(facade.purchaseView);
    }

    @Test
    public void purchaseTimesOutUnlessTimeIsDisabled() throws Exception {
        init();
        // With a 500 ms timeout, the true flag keeps a 900 ms wait from failing. After the view is
        // removed, a request without the flag ends in failure -2.
        facade.timeoutMs = 500;
        facade.requestPurchase(gold, 1, listener, true);
        await("ready");
        Thread.sleep(900);
        assertFalse(events.contains("failure -2"));
        facade.removePurchaseView();
        facade.requestPurchase(gold, 1, listener);
        await("failure -2");
        assertNull(facade.receiptView);
    }

    @Test
    public void purchaseOfAnUnknownProductFails() throws Exception {
        init();
        // A product the server does not know ends in failure 1, and no receipt view is left open.
        facade.requestPurchase(new PtProduct("none", "", "", "CNY", 1, 1, 0, 1), 1, listener);
        await("failure 1");
        assertNull(facade.receiptView);
    }

    @Test
    public void ccApiHostAnswersUnpaid() throws Exception {
        // With the ccapi host installed, the purchase fails with code 1 and no purchase view is
        // shown.
        init("com.selsarix.sky.ccapi");
        facade.requestPurchase(gold, 1, listener);
        await("failure 1");
        assertNull(facade.purchaseView);
    }

    @Test
    public void hiveviewHostGetsTheCashPayIntent() throws Exception {
        init("com.hiveview.user");
        facade.requestPurchase(gold, 3, listener);
        Intent intent = null;
        for (int i = 0; i < 100 && intent == null; i++) {
            Thread.sleep(20);
            intent = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals("com.hiveview.pay.cashpay", intent.getAction());
        // The cash amount is the price of 600 times the count of 3, which is 1800. The order id is
        // sent as appendAttr.
        assertEquals("1800", intent.getStringExtra("cashAmt"));
        assertEquals("T1", intent.getStringExtra("appendAttr"));
    }

    @Test
    public void receiptsOfPaidOrders() throws Exception {
        init();
        // The seeded paid order carries this device's serial, so it appears in the receipt list.
        server.orders.put("T1", new JSONObject("{product_id:gold100,currency:CNY,price:600,count:1,purchase_date:1,"
                + "generate_date:1,uuid:T1,gamer_id:g,status:1,sign_type:none,sign:'',serial:'"
                + SerialProvider.getInstance(activity).getSerial() + "'}"));
        facade.requestReceipteList(listener);
        await("success");
        assertEquals("T1", ((PtReceipt) ((List) results.get(0)).get(0)).getUuid());
        facade.requestReceipts("com.hsgame.gunshinki", "T1", "1", listener);
        // This polls the result count, because a "success" event is already recorded and await
        // would return at once.
        for (int i = 0; i < 100 && results.size() < 2; i++) {
            Thread.sleep(20);
        }
        assertEquals(1, ((PtReceipt) results.get(1)).getStatus());
    }

    @Test
    public void userInfo() throws Exception {
        init();
        facade.requestUserInfo(listener);
        await("success");
        assertEquals(SerialProvider.getInstance(activity).getSerial(), ((JSONObject) results.get(0)).getString("serial"));
    }

    @Test
    public void productsAndReceiptsTravelThroughAParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(new PtProduct("gold500", "500 Gold", "chest", "CNY", 2500, 3000, 16.7, 2), 0);
        // 5L << 40 is beyond the int range, so it checks that the date is written and read back as
        // a long.
        parcel.writeParcelable(new PtReceipt("gold500", "CNY", 2500, 2, 5L << 40, 7L, "T9", "g1", 1, "rsa", "s"), 0);
        parcel.setDataPosition(0);
        PtProduct product = parcel.readParcelable(PtProduct.class.getClassLoader());
        PtReceipt receipt = parcel.readParcelable(PtReceipt.class.getClassLoader());
        assertEquals("chest", product.getDescription());
        assertEquals(16.7, product.getPercentOff(), 0);
        assertEquals(2, product.getVersion());
        assertEquals(5L << 40, receipt.getPurchaseDate());
        assertEquals("g1", receipt.getGamerId());
        assertEquals("s", receipt.getSign());
    }
}
