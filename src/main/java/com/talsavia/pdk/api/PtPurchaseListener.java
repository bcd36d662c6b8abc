package com.talsavia.pdk.api;

/**
 * Adds onReady to the response callbacks for purchase flows.
 */
public abstract interface PtPurchaseListener extends PtResponseListener
{

	/**
	 * 购买页面显示后返回
	 * @param code 状态码
	 */
    public abstract void onReady(int code);
}
