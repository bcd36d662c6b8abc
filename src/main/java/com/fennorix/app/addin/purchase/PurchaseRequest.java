/*
 * Mutable holder for the one purchase in progress, filled by the purchasing add-in and read by its
 * result tasks.
 */
package com.fennorix.app.addin.purchase;

import com.fennorix.platform.purchase.PurchaseListener;

public final class PurchaseRequest
{
	public String name;
	public String description;
	public String orderCode;
	public int requestCode;
	public Object extra;
	public PurchaseListener callback;
}
