/*
 * Acts as the singleton entry point of the payment kit. `init` records the activity, signing key
 * and channel id, and picks which installed host package, if any, drives purchases. Each request
 * method gathers the app's package name and version code, a device serial and a token made from
 * the upper-cased serial. It signs a key=value string with the stored key through SignUtil, labels
 * it "rsa", and runs a task holding the request and listener on a new thread. A purchase also
 * starts a helper thread and a 300 ms poll timer unless timing is disabled, and `shutdown` tears
 * down overlays, the timer and the context.
 */
package com.talsavia.pdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.WindowManager;

import com.selsarix.ccapi.CcApi;
import com.selsarix.ccapi.OrderData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.Timer;

import javax.net.ssl.HttpsURLConnection;

/**
 * 第三方接口类
 */
public class PtFacade {

    /**
     * Built eagerly when the class loads; the constructor sets no context, so `init` must run
     * before any request method, since every one of them reads context.
     */
    private static PtFacade instance = new PtFacade();
    /**
     * Static and shared by every signing call; each `init` call replaces it.
     */
    private static String signKey = null;
    static String channelId = null;
    /**
     * `init` checks these in array order, and each installed entry overwrites the previous choice,
     * so with both installed the second one wins.
     */
    static String hostPackages[] = { "com.hiveview.user",
        "com.selsarix.sky.ccapi" };
    /**
     * Indexed by `requestPurchase`: entry 0 when activePackageName is the default package, 1 for
     * the first host package, 2 for the second.
     */
    static String storeNames[] = { "putao", "damai", "chuangwei" };
    /**
     * Fallback for activePackageName when no host package is installed; `requestPurchase` compares
     * against it first to pick store entry 0.
     */
    static String defaultPackageName = "com.talsavia.pdk";

    Context context;
    Activity activity;
    WindowManager windowManager = null;
    PurchaseView purchaseView = null;
    ReceiptView receiptView = null;
    private PurchaseDialogThread purchaseDialogThread = null;
    /**
     * Cleared when a purchase flow starts; set true by `markCancelled` and `shutdown`.
     */
    boolean finished = false;
    /**
     * Reset to zero whenever the receipt overlay is removed.
     */
    int pendingCount = 0;
    private Timer pollTimer = null;
    long lastPollTime=0;
    /**
     * Defaults to 60*1000 = 60 000 ms.
     */
    long timeoutMs=60*1000;

    /**
     * Stays null until `init` runs, which sets it to an installed host package or to
     * defaultPackageName.
     */
    String activePackageName = null;

    /**
     * Package-private, so outside callers use `getInstance`; the PtFacadeHelper object is created
     * and its reference is not kept.
     */
    PtFacade() {
        new PtFacadeHelper();
    }

    /**
     * Because `readStream` joins lines without separators, the returned body has its line breaks
     * removed; on a read error it returns whatever was read, possibly an empty string.
     */
    static String readJson(InputStream inputStream) {
        return readStream(inputStream);
    }

    /**
     * 通过酷开 CcApi 发起支付
     */
    static void callCcosaaPayment(PtFacade facade, String app, String order, String version,
            PtPurchaseListener listener, CcosaaOrderInfo orderInfo) {
        // Copies each field of orderInfo onto an OrderData and passes it to `CcApi.purchase`. The
        // outcome arrives in a CcosaaPurchaseCallback that carries facade, app, order, version and
        // listener.
        CcApi ccApi = new CcApi(facade.context);
        OrderData orderData = new OrderData();
        orderData.setappcode(orderInfo.getAppCode());
        orderData.setProductName(orderInfo.getProductName());
        orderData.setProductType(orderInfo.getProductType());
        orderData.setTradeId(orderInfo.getTradeId());
        orderData.setamount(orderInfo.getAmount());
        orderData.setSpecialType(orderInfo.getSpecialType());
        ccApi.purchase(orderData, new CcosaaPurchaseCallback(facade, app, order, version, listener));
    }

    /**
     * 启动 Hiveview 收银台
     */
    static void startHiveviewCashPay(PtFacade facade, String cashAmt, String productName, String chargingName,
            String chargingDuration, String partnerId, String token, String packageName, String appendAttr) {
        // Builds an implicit intent with a fixed action and the DEFAULT category, fills it with
        // the cashier parameters as string extras, and starts it from facade.context.
        Intent intent = new Intent();
        intent.setAction("com.hiveview.pay.cashpay");
        intent.addCategory("android.intent.category.DEFAULT");
        // cashAmt is already a String; `String.valueOf` returns it unchanged, but turns null into
        // the text "null".
        intent.putExtra("cashAmt", String.valueOf(cashAmt));
        intent.putExtra("productName", productName);
        intent.putExtra("chargingName", chargingName);
        intent.putExtra("chargingDuration", chargingDuration);
        intent.putExtra("partnerId", partnerId);
        intent.putExtra("token", token);
        intent.putExtra("packageName", packageName);
        intent.putExtra("appendAttr", appendAttr);
        facade.context.startActivity(intent);
    }

    /**
     * Each call starts a fresh, unpooled thread, so concurrent requests run in parallel with no
     * ordering between their callbacks.
     */
    private static void runInBackground(Runnable task) {
        new Thread(task).start();
    }

    /**
     * Synchronized on the facade, so two flows cannot interleave view teardown and thread setup.
     * The old purchase view is removed and finished is cleared before the dialog thread starts.
     * Receipts for the order are then requested on another thread, so the dialog and the query run
     * concurrently.
     */
    final synchronized void startPurchaseFlow(String packageName, String pOrder, String signRst, PtProduct productItem,
            int buyCount, Bitmap productIcon, Bitmap productBackground,PtPurchaseListener listener) {
        removePurchaseView();
        finished = false;
        purchaseDialogThread = new PurchaseDialogThread(this, productIcon, productBackground, productItem, buyCount, listener);
        purchaseDialogThread.start();
        requestReceipts(packageName, pOrder, signRst, listener);

    }

    /**
     * Reads the whole stream as an UTF-8 string.
     * 
     * @param inputStream
     *            the stream to read
     * @return the read content
     */
    private static String readStream(InputStream inputStream) {
        // readLine strips line terminators, so a body of "a\nb" comes back as "ab".
        StringBuffer sb = new StringBuffer();
        
        try {
            Reader streamReader = new InputStreamReader(inputStream, "utf-8");
            BufferedReader reader = new BufferedReader(streamReader);
            String str = "";
            while ((str = reader.readLine()) != null) {
                sb.append(str);
            }
            streamReader.close();
            inputStream.close();
        } catch (Exception e1) {
            e1.printStackTrace();
            try {
                inputStream.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * `getPackageInfo` throws NameNotFoundException for a missing package, so a null packageInfo
     * after the catch means the package is not installed.
     */
    private boolean isPackageInstalled(String packageName) {
        boolean installed = false;
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            installed = false;
        } else {
            installed = true;
        }
        return installed;
    }

    /**
     * Makes at most four attempts: one initial try plus three retries 300 ms apart. A URL that
     * never opens therefore sleeps 900 ms in total and returns null.
     */
    static InputStream getImageStreamWithRetry(String imgUrl) {
        int retry = 0;
        InputStream stream = getImageStream( imgUrl);
        while (retry<3&&null == stream ) {
            retry++;
            try {
                // An interrupt is logged and the loop still goes on to the next attempt.
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            stream = getImageStream( imgUrl);
        }
        return stream;
    }

    /**
     * Returns the instance of input stream from an URL.
     * 
     * @param imgUrl
     *            of Image URL
     * @return the instance of InputStream
     */
    private static InputStream getImageStream(String imgUrl) {
        // Only IOException is caught; MalformedURLException is a subclass, so a badly formed URL
        // also yields null.
        InputStream mInputStream = null;
        URL url;
        try {
            url = new URL(imgUrl);
            HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "text/xml");
            mInputStream = conn.getInputStream();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mInputStream;
    }

    /**
     * Returns the same eagerly built object on every call.
     */
    public static PtFacade getInstance() {
        return instance;
    }

    /**
     * Returns null only when looking up the context's own package throws.
     */
    private String getAppPackageName() {
        PackageManager packageManager = context.getPackageManager();
        String mPackageName = null;
        try {
            mPackageName = packageManager.getPackageInfo(context.getPackageName(), 0).packageName;

        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }

        return mPackageName;
    }

    /**
     * Returns 0 when the lookup fails; the request methods then sign and send version=0.
     */
    private int getAppVersionCode() {
        int mAppVersionCode = 0;
        PackageManager packageManager = context.getPackageManager();

        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            mAppVersionCode = packageInfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }
        return mAppVersionCode;
    }

    protected final void markCancelled() {
        this.finished = true;
    }

    /**
     * The receipt view is removed only when both the window manager and the view are set. The poll
     * timer is cancelled regardless, but the field keeps its reference.
     */
    protected final void removeOverlays() {
        if ((this.windowManager != null) && (this.receiptView != null)) {
            this.windowManager.removeView(this.receiptView);
            this.pendingCount = 0;
            this.receiptView = null;
        }
        if (pollTimer != null) {
            pollTimer.cancel();
        }

    }

    /**
     * Does nothing when either the window manager or the purchase view is null, so calling it with
     * no dialog shown is a no-op.
     */
    protected final void removePurchaseView() {
        if ((this.windowManager != null) && (this.purchaseView != null)) {
            this.windowManager.removeView(this.purchaseView);
            if (this.purchaseView != null) {
                this.purchaseView = null;
            }
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * 初始化
     * 
     * @param context
     * @param appKey
     * @param paramSignKey
     * @param paramChannelId
     */
    public void init(Activity context, String appKey, String paramSignKey, String paramChannelId) {
        // The same activity is stored as both activity and context; repeated calls overwrite the
        // key, the channel and the active package.
        this.activity = context;
        this.context = context;
        signKey = paramSignKey;
        channelId = paramChannelId;
        // With both host packages installed, the second entry ends up as activePackageName.
        for (int i = 0; i < PtFacade.hostPackages.length; i++) {
            String hostPackage = PtFacade.hostPackages[i];
            boolean installed = isPackageInstalled(hostPackage);
            if (installed) {
                this.activePackageName = hostPackage;
            }
        }
        if (activePackageName == null) {
            this.activePackageName = defaultPackageName;
        }
    }

    /**
     * check is inited or not.
     * 
     * @return true: if inited
     */
    public boolean isInitialized() {
        // Only context is checked, and `shutdown` clears it, so this returns false after
        // `shutdown`.
        return context != null;
    }

    /**
     * 获取商品列表
     * 
     * @param product
     * @param listener
     */
    public void requestProductList(final String product, final PtResponseListener listener) {
        final String app = getAppPackageName();
        final int version = getAppVersionCode();
        final String serial = SerialProvider.getInstance(context).getSerial();
        // The serial is upper-cased before making the token, so a null serial throws
        // NullPointerException here.
        final String token = TokenHelper.createToken(serial.toUpperCase());
        // Keys go in alphabetical order, e.g. app=a&product=p&serial=S&token=T&version=3.
        String signData = "app=" + app + "&product=" + product + "&serial=" + serial + "&token=" + token + "&version=" + version;
        // If signing throws, the unsigned string itself is sent as the sign.
        String sign = signData;
        try {
            sign = SignUtil.sign(signData.getBytes(), signKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final ProductListRequest productListRequest = new ProductListRequest(app, product, serial, version, sign, "rsa", token);
        final ProductListTask productListTask = new ProductListTask(this, productListRequest, listener);
        runInBackground(productListTask);
    }

    /**
     * 购买商品
     * 
     * @param productItem
     * @param buyCount
     * @param listener
     */
    public void requestPurchase(final PtProduct productItem, final int buyCount, final PtPurchaseListener listener) {
        requestPurchase(productItem, buyCount, listener, false);
    }

    /**
     * With disableTime true, the helper thread and the poll timer are skipped, and only the
     * purchase task runs.
     */
    public void requestPurchase(final PtProduct productItem, final int buyCount, final PtPurchaseListener listener, final boolean disableTime) {
        if (!disableTime) {
            new Thread(new PurchaseRunnable(this)).start();
            // A daemon timer, so it does not keep the process alive; PollTask first runs after 300
            // ms and then every 300 ms until the timer is cancelled, as `removeOverlays` does.
            pollTimer = new Timer(true);
            PollTask pollTask = new PollTask(this, listener);
            pollTimer.schedule(pollTask, 300, 300);
        }
        final String app = getAppPackageName();
        final int version = getAppVersionCode();
        final String timestamp = String.valueOf(System.currentTimeMillis());
        final String serial = SerialProvider.getInstance(context).getSerial();
        final String token = TokenHelper.createToken(serial.toUpperCase());
        String signDataRst = null;
        // The store name depends on activePackageName. Any value other than the three known
        // packages leaves signDataRst null; `getBytes` then throws NullPointerException inside the
        // try, so sign stays null.
        if (defaultPackageName.equals(activePackageName)) {
            signDataRst = PurchaseParamsBuilder.buildSignData(app, buyCount, productItem.getProductId(), serial, PtFacade.storeNames[0], timestamp, token, version + "");
        } else if (hostPackages[0].equals(activePackageName)) {
            signDataRst = PurchaseParamsBuilder.buildSignData(app, buyCount, productItem.getProductId(), serial, PtFacade.storeNames[1], timestamp, token, version + "");
        } else if (hostPackages[1].equals(activePackageName)) {
            signDataRst = PurchaseParamsBuilder.buildSignData(app, buyCount, productItem.getProductId(), serial, PtFacade.storeNames[2], timestamp, token, version + "");
        }
        String sign = signDataRst;
        try {
            sign = SignUtil.sign(signDataRst.getBytes(), PtFacade.signKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The int version is passed as text through version + "".
        final PurchaseParamsBuilder purchaseData = new PurchaseParamsBuilder(app, token, productItem.getProductId(), buyCount, version + "", timestamp, serial, sign, "rsa");
        final PurchaseTask ServerTask = new PurchaseTask(this, purchaseData, productItem, listener);
        runInBackground(ServerTask);
    }


    /**
     * 获取交易记录
     * 
     * @param listener
     */
    public void requestReceipteList(PtResponseListener listener) {
        // Signs only app, serial, token and version, in alphabetical order, without product or
        // timestamp.
        final String app = getAppPackageName();
        final int version = getAppVersionCode();
        final String serial = SerialProvider.getInstance(context).getSerial();
        final String token = TokenHelper.createToken(serial.toUpperCase());
        String signData = "app=" + app + "&serial=" + serial + "&token=" + token + "&version=" + version;
        String sign = signData;
        try {
            sign = SignUtil.sign(signData.getBytes(), signKey);

        } catch (Exception e) {
            e.printStackTrace();
        }
        final ReceiptListRequest receiptListRequest = new ReceiptListRequest(app, serial, token, version, sign, "rsa");
        final ReceiptListTask serverTask = new ReceiptListTask(this, receiptListRequest, listener);
        runInBackground(serverTask);
    }

    /**
     * 查询订单的交易凭据
     * 
     * @param packageName
     * @param pOrder
     * @param signRst
     * @param listener
     */
    public void requestReceipts(String packageName, String pOrder, String signRst,PtPurchaseListener listener) {
        // The third argument, signRst, fills the version field both in the signed string and in
        // the ReceiptRequest.
        final String app = packageName;
        final String order = pOrder;
        final String version = signRst;
        final String serial = SerialProvider.getInstance(context).getSerial();
        final String token = TokenHelper.createToken(serial.toUpperCase());
        // The local copy reads the static key once, at call time.
        final String signKey=PtFacade.signKey;
        String signData = "app=" + app + "&order=" + order + "&serial=" + serial + "&token=" + token + "&version=" + version;
        String sign = signData;
        try {
            sign = SignUtil.sign(signData.getBytes(), signKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final ReceiptRequest receiptRequest = new ReceiptRequest(app, order, version, serial, sign, "rsa", token);
        final ReceiptTask serverTask = new ReceiptTask(this, receiptRequest, listener);
        runInBackground(serverTask);

    }

    /**
     * 获取用户信息
     * 
     * @param listener
     */
    public void requestUserInfo(PtResponseListener listener) {
        final String app = getAppPackageName();
        final int version = getAppVersionCode();
        final String serial = SerialProvider.getInstance(context).getSerial();
        final String token = TokenHelper.createToken(serial.toUpperCase());
        // Unlike the other requests, sign starts as null, so a signing failure sends null rather
        // than the plain string.
        String sign = null;
   String signData = "app=" + app + "&serial=" + serial + "&token=" + token + "&version=" + version;
        try {
            sign = SignUtil.sign(signData.getBytes(), signKey);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        // version is converted to text here, while the product-list and receipt-list requests
        // receive the int.
        final UserInfoRequest userInfoRequest = new UserInfoRequest(app,token, serial, String.valueOf(version), sign, "rsa");
        final UserInfoTask serverTask = new UserInfoTask(this, userInfoRequest, listener);
        runInBackground(serverTask);
    }

    /**
     * 关闭服务，回收资源
     */
    public void shutdown() {
        // Clearing context makes `isInitialized` return false, and later requests fail on context
        // until `init` runs again.
        if (this.context != null) {
            this.context = null;
        }
        this.finished = true;
        // Must run while windowManager is still set; clearing windowManager first would skip the
        // removeView call.
        removeOverlays();
        if (this.windowManager != null) {
            this.windowManager = null;
        }
    }

}
