/*
 * Handles messages on the add-in's handler: what 1 starts the SMS order for the pending request's
 * order code with the add-in as listener, and other codes are ignored. Returning false lets the
 * Handler's own handleMessage run as well.
 */
package com.fennorix.app.addin.purchase.sms;

import android.os.Handler;
import android.os.Message;

final class PurchaseMessageCallback implements Handler.Callback {
	final SmsPurchaseAddin owner;
	
	PurchaseMessageCallback(SmsPurchaseAddin addin)
    {
      this.owner = addin;
    }
    public final boolean handleMessage(Message message)
    {
      switch (message.what)
      {
      default:
    	  break;
      case 1:
    	  try
    	  {
    		  owner.smsPurchase.smsOrder(owner.entry, owner.pendingRequest.orderCode, owner);
    	  }
    	  catch (Exception e)
    	  {
    		  e.printStackTrace();
    	  }
      }
      
      return false;
    }
}
