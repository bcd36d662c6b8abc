/*
 * Holds one order's app code, product name and type, trade id, amount and special type. Every
 * field is final and is set once by the constructor.
 */
package com.talsavia.pdk.api;

/**
 * An order as the CcApi store takes it.
 */
class CcosaaOrderInfo {
    private final String appCode;
    private final String productName;
    private final String productType;
    private final String tradeId;
    private final int amount;
    private final String specialType;

    /**
     * Stores the values exactly as given, with no checks, so nulls pass through.
     */
    CcosaaOrderInfo(String appCode, String productName, String productType, String tradeId, int amount, String specialType) {
        this.appCode = appCode;
        this.productName = productName;
        this.productType = productType;
        this.tradeId = tradeId;
        this.amount = amount;
        this.specialType = specialType;
    }

    String getAppCode() {
        return appCode;
    }

    String getProductName() {
        return productName;
    }

    String getProductType() {
        return productType;
    }

    String getTradeId() {
        return tradeId;
    }

    int getAmount() {
        return amount;
    }

    String getSpecialType() {
        return specialType;
    }
}
