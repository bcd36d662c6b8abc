/*
 * Holds one transaction record parsed from a JSON object, exposes its fields through getters, and
 * writes them to a Parcel. `toQueryString` rebuilds nine of the fields as an alphabetical
 * key=value string and leaves out sign_type and sign.
 */
package com.talsavia.pdk.api;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易记录类，或称为交易凭据类。
 */
public class PtReceipt implements Parcelable {

    /**
     * Typed creator, looked up by the platform through the field name CREATOR.
     */
    public static final Parcelable.Creator<PtReceipt> CREATOR = new ReceiptParcelCreator();

    private String productId;

    /**
     * Protected, so outside this package only subclasses can call it; `parseReceipt` is the path
     * shown here.
     */
    protected PtReceipt(String productId, String currency, int price, int count, long purchaseDate, long generateDate, String uuid, String gamerId, int status, String signType, String sign) {

        super();
        this.productId = productId;
        this.currency = currency;
        this.price = price;
        this.count = count;
        this.purchaseDate = purchaseDate;
        this.generateDate = generateDate;
        this.uuid = uuid;
        this.gamerId = gamerId;
        this.status = status;
        this.signType = signType;
        this.sign = sign;
    }

    /**
     * All eleven keys are required. Malformed text, a missing key or a wrong type is logged and
     * null is returned, so callers must check the result for null.
     */
    protected static PtReceipt parseReceipt(String receiptStr) {
        JSONObject jObj = null;
        PtReceipt receipt = null;
        try {
            jObj = new JSONObject(receiptStr);
            String productId = jObj.getString("product_id");
            String currency = jObj.getString("currency");
            int price = jObj.getInt("price");
            int count = jObj.getInt("count");
            // Both dates are read as longs and stored without any unit conversion.
            long purchaseDate = jObj.getLong("purchase_date");
            long generateDate = jObj.getLong("generate_date");
            int status = jObj.getInt("status");
            String uuid = jObj.getString("uuid");
            String gamerId = jObj.getString("gamer_id");
            String signType = jObj.getString("sign_type");
            String sign = jObj.getString("sign");
            receipt = new PtReceipt(productId, currency, price, count, purchaseDate, generateDate, uuid, gamerId, status, signType, sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return receipt;
    }

    /**
     * Builds nine key=value pairs in alphabetical key order joined by &, for example
     * count=2&currency=...&uuid=.... sign and sign_type are not included. Values are appended
     * exactly as the getters return them.
     */
    protected static String toQueryString(PtReceipt receipt) {

        // Numbers go through string concatenation, e.g. count 2 and price 600 give "count=2" and
        // "&price=600"; a null string field appears as the text "null".
        String param = "count=" + receipt.getCount();
        String param2 = "&currency=" + receipt.getCurrency();
        String param3 = "&gamer_id=" + receipt.getGamerId();
        String param4 = "&generate_date=" + receipt.getGenerateDate();
        String param5 = "&price=" + receipt.getPrice();
        String param6 = "&product_id=" + receipt.getProductId();
        String param7 = "&purchase_date=" + receipt.getPurchaseDate();
        String param8 = "&status=" + receipt.getStatus();
        String param9 = "&uuid=" + receipt.getUuid();

        String queryString = param + param2 + param3 + param4 + param5 + param6 + param7 + param8 + param9;
        return queryString;
    }


    /**
     * @return 一个对象内容的描述
     */
    public int describeContents() {
        // 0 means no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * @return 该交易记录表示的是成功购买了 几个 该商品。
     */
    public int getCount() {
        return count;
    }

    /**
     * @return 货币单位
     */
    public String getCurrency() {
        return currency;
    }

    public String getGamerId() {
        return gamerId;
    }

    public long getGenerateDate() {
        return generateDate;
    }

    /**
     * @return 价格
     */
    public int getPrice() {
        return price;
    }

    /**
     * @return 商品编号
     */
    public String getProductId() {
        return productId;
    }

    /**
     * @return 交易日期
     */
    public long getPurchaseDate() {
        return purchaseDate;
    }

    public String getSign() {
        return sign;
    }

    public String getSignType() {
        return signType;
    }

    public int getStatus() {
        return status;
    }

    /**
     * @return 唯一编号。
     */
    public String getUuid() {
        return uuid;
    }

    /**
     * The write order is productId, currency, price, count, purchaseDate, generateDate, uuid,
     * gamerId, status, signType, sign; ReceiptParcelCreator has to read in this same order.
     */
    public void writeToParcel(Parcel out, int flags) {

        out.writeString(productId);
        out.writeString(currency);
        out.writeInt(price);

        out.writeInt(count);
        out.writeLong(purchaseDate);

        out.writeLong(generateDate);

        out.writeString(uuid);
        out.writeString(gamerId);

        out.writeInt(status);

        out.writeString(signType);
        out.writeString(sign);
    }

    /**
     * Set only in the constructor and never reassigned, so a receipt keeps its parsed values.
     */
    private String currency;
    private int price;
    private int count;
    private long purchaseDate;
    private long generateDate;
    private String uuid;
    private String gamerId;
    private int status;
    private String signType;
    private String sign;

}
