package com.talsavia.pdk.api;

/**
 * 
 * 接口回调监听器。
 *
 */
public abstract interface PtResponseListener
{
    /**
     * 当交易取消
     */
	void onCancel();
	
	
	/**
	 * 当发生异常。
	 * 
	 * @param  code
	 *            放错码。
	 * @param msg 说明
	 */
	void onFailure(int code,String msg);
	
	/**
	 * 请求成功时回调。
	 * 
	 * @param object 不同方法的返回对象
	 */
	void onSuccess(Object object);
}
