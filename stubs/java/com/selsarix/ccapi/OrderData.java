// Stand-in for the TV store's pay SDK: the order handed to CcApi.purchase
package com.selsarix.ccapi;

public class OrderData {
    String appCode;
    String productName;
    String productType;
    String tradeId;
    int amount;
    String specialType;

    public void setappcode(String appCode) {
        this.appCode = appCode;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public void setamount(int amount) {
        this.amount = amount;
    }

    public void setSpecialType(String specialType) {
        this.specialType = specialType;
    }
}
