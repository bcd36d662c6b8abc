/*
 * Runs on the thread that VersionUpdater.onStart starts: it reads the entry's own package name and
 * version code and sends them to the version server through NetworkClient. The response goes to a
 * VersionResultCallback that updates the updater, with a VersionFallbackCallback to retry once on
 * failure.
 */
package com.fennorix.app.addin.update;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.fennorix.platform.crypto.StringDecoder;
import com.fennorix.platform.network.NetworkClient;

import java.util.HashMap;

final class VersionQueryTask implements Runnable
{
   final VersionUpdater owner;
   
   VersionQueryTask(VersionUpdater versionUpdater)
   {
     this.owner = versionUpdater;
   }

   public final void run()
   {
      try
      {
         PackageManager pm = this.owner.entry.getPackageManager();
         // Flags 0 asks for basic info only; if the lookup fails, the exception is caught below
         // and no request is sent.
         PackageInfo packageInfo = pm.getPackageInfo(owner.entry.getPackageName(), 0);
         StringDecoder.init();
         String versionServerUrl = new String(StringDecoder.decode(new byte[]{}));
         HashMap<String, String> params = new HashMap<String, String>();
         params.put("packageName", packageInfo.packageName);
         params.put("versionCode", String.valueOf(packageInfo.versionCode));
         NetworkClient.send(
            versionServerUrl, params, new VersionResultCallback(owner, 
               new VersionFallbackCallback(this, packageInfo)));
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }
}
