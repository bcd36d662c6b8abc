/*
 * Reports result code 0, success, to the pending request's listener with the request code and
 * extra stored by purchase.
 */
package com.fennorix.app.addin.purchase.sms;

final class PaySuccessTask implements Runnable {
	final SmsPurchaseAddin owner;

	PaySuccessTask(SmsPurchaseAddin addin) {
		this.owner = addin;
	}

	public final void run() {
		owner.pendingRequest.callback.onPurchaseResult(0, owner.pendingRequest.requestCode,
				owner.pendingRequest.extra);
	}
}
