/*
 * Reports result code 1, failure, to the pending request's listener with the request code and
 * extra stored by purchase.
 */
package com.fennorix.app.addin.purchase.sms;

final class PayFailureTask implements Runnable {
	final SmsPurchaseAddin owner;

	PayFailureTask(SmsPurchaseAddin addin) {
		this.owner = addin;
	}

	public final void run() {
		owner.pendingRequest.callback.onPurchaseResult(1, owner.pendingRequest.requestCode,
				owner.pendingRequest.extra);
	}
}
