/*
 * Holds one purchasable item, built from a JSON array of product objects or by the Parcel creator,
 * and written to a Parcel in a fixed field order.
 */
package com.talsavia.pdk.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PtProduct
implements Parcelable
{
    /**
     * Each element must have product_id, name, description, currency, price, origin_price,
     * percent_off and version. A missing key or wrong type throws JSONException, which ends the
     * loop and returns the items parsed so far, e.g. a bad third element yields two products;
     * unparseable text yields an empty list.
     */
    protected static ArrayList parseProducts(String productListStr)
    {
        ArrayList products = new ArrayList();
        try {
            JSONArray jsonArray = new JSONArray(productListStr);
            int size = jsonArray.length();
            for (int i=0; i<size; i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                String productId = obj.getString("product_id");
                String name = obj.getString("name");
                String description = obj.getString("description");
                String currency=obj.getString("currency");
                int price =obj.getInt("price");
                int originPrice=obj.getInt("origin_price");
                double percentOff = obj.getDouble("percent_off");
                int version = obj.getInt("version");
                PtProduct productItem = new PtProduct(productId, name, description,currency,price,originPrice,percentOff,version);
                
                products.add(productItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return products;
    }


    /**
     * Returns the same object as the CREATOR field.
     */
    public static Parcelable.Creator getCreator()
    {
        return CREATOR;
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    public int describeContents()
    {
        return 0;
    }

    public String getCurrency()
    {
        return this.currency;
    }

    public String getDescription()
    {
        return this.description;
    }

    public String getName()
    {
        return this.name;
    }


    public int getOriginPrice()
    {
        return this.originPrice;
    }

    public double getPercentOff()
    {
        return this.percentOff;
    }

    public int getPrice()
    {
        return this.price;
    }

    public String getProductId()
    {

        return this.productId;
    }

    public int getVersion()
    {
        return this.version;
    }

    /**
     * The write order is productId, name, description, currency, price, originPrice, percentOff,
     * version; the creator has to read in this same sequence.
     */
    public void writeToParcel(Parcel out, int flags)
    {
        out.writeString(this.productId);
        out.writeString(this.name);
        out.writeString(this.description);
        out.writeString(this.currency);
        out.writeInt(this.price);
        out.writeInt(this.originPrice);
        out.writeDouble(this.percentOff);
        out.writeInt(this.version);
    }
    
    /**
     * The platform finds the creator reflectively through this exact public static field name.
     */
    public static final Parcelable.Creator CREATOR=new ProductParcelCreator();
    private String currency;
    private String description;
    private String name;
    private int originPrice;
    private double percentOff;
    private int price;
    private String productId;
    private int version;
    
    
    /**
     * Stores every argument as given, without any validation.
     */
    public PtProduct(String productId, String name, String description, String currency, int price, int originPrice, double percentOff, int version) {
        super();
        this.productId = productId;
        this.name = name;
        this.description = description;
        this.currency = currency;
        this.price = price;
        this.originPrice = originPrice;
        this.percentOff = percentOff;
        this.version = version;
    }
}
