/*
 * Called by VersionResultCallback only after the first query fails; the resultCode and result it
 * receives are ignored.
 */
package com.fennorix.app.addin.update;

import android.content.pm.PackageInfo;

import com.fennorix.platform.crypto.StringDecoder;
import com.fennorix.platform.network.NetworkClient;
import com.fennorix.platform.network.ResponseCallback;

import java.util.HashMap;

// Repeats the version query against the backup server after a failed request
final class VersionFallbackCallback implements ResponseCallback
{
   final VersionQueryTask owner;
   private final PackageInfo packageInfo;

   VersionFallbackCallback(VersionQueryTask queryTask, PackageInfo packageInfo)
   {
     this.owner = queryTask;
     this.packageInfo = packageInfo;
   }

   public final void onResponse(int resultCode, String result)
   {
      // init is called before each decode, as VersionQueryTask also does.
      StringDecoder.init();
      String versionServerUrl = new String(StringDecoder.decode(new byte[]{}));
      HashMap<String, String> params = new HashMap<String, String>();
      params.put("packageName", this.packageInfo.packageName);
      params.put("versionCode", String.valueOf(this.packageInfo.versionCode));
      // The null fallback means a failure here only sets state to 0, so each onStart makes at most
      // one retry; owner.owner is the VersionUpdater.
      NetworkClient.send(versionServerUrl, params, new VersionResultCallback(owner.owner, null));
   }
}
