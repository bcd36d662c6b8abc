// Stand-in for the outside SMS billing SDK: it sends no SMS and answers every order unpaid
package mm.sms.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class SMSPurchase {
	public static final int INIT_DONE = 100;
	public static final int UNPAID = 401;
	private static final SMSPurchase instance = new SMSPurchase();

	public static SMSPurchase getInstance() {
		return instance;
	}

	public static String getReason(int code) {
		return code == INIT_DONE ? "SMS billing ready" : "SMS billing: not paid";
	}

	public void setAppInfo(String appId, String appKey, int mode) {
	}

	public void smsInit(Context context, OnSMSPurchaseListener listener) {
		listener.onInitFinish(INIT_DONE);
	}

	public void smsOrder(Context context, String payCode, OnSMSPurchaseListener listener) {
		listener.onBillingFinish(UNPAID, new HashMap());
	}
}
