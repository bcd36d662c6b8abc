package com.fennorix.platform.purchase;

public interface PurchaseListener {
	// result 0 is paid, 1 failed
	void onPurchaseResult(int result, int requestCode, Object extra);
}
