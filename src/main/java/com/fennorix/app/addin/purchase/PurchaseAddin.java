/*
 * Base for purchase add-ins: subclasses supply purchase, while onStart and onEvent are fixed
 * no-ops they cannot override.
 */
package com.fennorix.app.addin.purchase;

import com.fennorix.app.addin.Addin;
import com.fennorix.platform.purchase.PurchaseListener;

public abstract class PurchaseAddin extends Addin
{
	public abstract void purchase(String name, String description, String orderCode, PurchaseListener callback, int requestCode, Object extra, boolean ignoreConfig);
	public final void onStart()
	{}
	public final void onEvent(Object event)
	{}
}
