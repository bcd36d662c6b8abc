/*
 * Parses the version server's reply into VersionUpdater's state and response, which handleResponse
 * later reads, and passes failures to an optional next callback.
 */
package com.fennorix.app.addin.update;

import com.fennorix.platform.network.ResponseCallback;

final class VersionResultCallback implements ResponseCallback
{
   final VersionUpdater owner;
   private final ResponseCallback callback;

   VersionResultCallback(VersionUpdater versionUpdater, ResponseCallback callback)
   {
      this.owner = versionUpdater;
      this.callback = callback;
   }

   public final void onResponse(int resultCode, String versionInfo)
   {
      // Only resultCode 1 is parsed; any other code counts as failure.
      if (resultCode == 1) {
         try
         {
            // The reply is "state#payload", so "2\r\n#a@b@c" gives state 2 and response "a@b@c";
            // without a '#', parts[1] throws after state is already set.
            String[] parts = versionInfo.split("#");
            String code = parts[0].replaceAll("\r", "").replaceAll("\n", "");
            owner.state = Integer.parseInt(code.trim(), 10);
            owner.response = parts[1];
         }
         catch (Exception e)
         {
            e.printStackTrace();
         }
      } else {
         // State 0 makes handleResponse return false unless the fallback later succeeds.
         owner.state = 0;
         if (this.callback != null) {
            this.callback.onResponse(resultCode, versionInfo);
         }
      }
   }
}
