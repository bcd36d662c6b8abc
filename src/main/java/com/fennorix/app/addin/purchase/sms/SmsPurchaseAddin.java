/*
 * Routes purchases through the SMS purchase SDK. onInit loads the app id and key from a properties
 * file and initializes the SDK with this object as listener. purchase copies its arguments into
 * the single shared pendingRequest and posts a message whose callback starts the SMS order.
 * onBillingFinish then posts the success or failure task, which reports to the stored listener. A
 * second purchase made before the first finishes overwrites pendingRequest.
 */
package com.fennorix.app.addin.purchase.sms;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fennorix.app.addin.purchase.PurchaseAddin;
import com.fennorix.app.addin.purchase.PurchaseRequest;
import com.fennorix.app.entry.Entry;
import com.fennorix.platform.purchase.PurchaseListener;
import com.fennorix.platform.storage.ResourceLoader;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

public class SmsPurchaseAddin extends PurchaseAddin implements OnSMSPurchaseListener
{
	public static boolean enabled = true;
	private Properties configProps;
	SMSPurchase smsPurchase;
	PurchaseRequest pendingRequest;

	/**
	 * Created with the Looper of the thread that builds this add-in, so the order is started on
	 * that thread.
	 */
	private Handler messageHandler = new Handler(new PurchaseMessageCallback(this));
	private Runnable successTask = new PaySuccessTask(this);

	private Runnable failureTask = new PayFailureTask(this);

	@Override
	public final void onInit(Entry entry)
	{
		super.onInit(entry);
		this.configProps = new Properties();
		this.pendingRequest = new PurchaseRequest();
		this.smsPurchase = SMSPurchase.getInstance();
		try
		{
			// Read as Java properties: APPID, APPKEY, and entries keyed by the orderCode names
			// that purchase receives.
			InputStream stream = ResourceLoader.openFile("configs/", "mmbillings.config.xml");
			this.configProps.load(stream);
			stream.close();
			String APPID = this.configProps.getProperty("APPID");
			String APPKEY = this.configProps.getProperty("APPKEY");
			smsPurchase.setAppInfo(APPID, APPKEY, 1);
			smsPurchase.smsInit(entry, this);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	@Override
	public final void purchase(String name, String description, String orderCode, PurchaseListener callback, int requestCode, Object extra, boolean ignoreConfig)
	{
		// Skipped or disabled purchases report success right away
		if ((ignoreConfig) || (!enabled))
		{
			callback.onPurchaseResult(0, requestCode, extra);
			return;
		}
		this.pendingRequest.extra = extra;
		this.pendingRequest.name = name;
		this.pendingRequest.description = description;
		this.pendingRequest.requestCode = requestCode;
		this.pendingRequest.callback = callback;
		// The orderCode argument is a key into the config; an unknown key gives null.
		this.pendingRequest.orderCode = this.configProps.getProperty(orderCode);
		Message message = new Message();
		message.what = 1;
		message.obj = this.pendingRequest;
		// PurchaseMessageCallback places the order on the handler's thread and reads
		// pendingRequest rather than message.obj.
		this.messageHandler.sendMessage(message);
	}
	@Override
	public final void release()
	{
		// After release, onInit must run again before purchase is called.
		this.pendingRequest = null;
		this.configProps.clear();
		this.configProps = null;
	}
	@Override
	public final void onPause()
	{}
	@Override
	public void onBillingFinish(int resultCode, HashMap result)
	{
		// Only result code 1001 is reported as success; every other code is reported as failure
		// through the stored listener.
		if (resultCode == 1001)
			entry.post(this.successTask);
		else
			entry.post(this.failureTask);
	}

	@Override
	public void onInitFinish(int resultCode)
	{
		// Shows the SDK's reason text for the init result, whatever that result is.
		Toast.makeText(this.entry, SMSPurchase.getReason(resultCode) + "", Toast.LENGTH_SHORT).show();
	}
}
