/*
 * Posts at most one reminder notification per day, counting days in whole DAY_IN_MILLIS units
 * since the epoch. Each start command reads the last notified day from files/record/notification.
 * On first run it instead stores today, so nothing is posted until the next day. It then starts a
 * thread that runs run(), which compares today's start with the stored value and, if today is
 * later, stores the new day and posts a notification that opens the game activity.
 */
package com.fennorix.app.addin.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.format.DateUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class NotificationService extends Service implements Runnable {
	private NotificationManager notificationManager = null;
	private long lastRecordTime;
	/**
	 * Checked only in onStartCommand; when false, no file is read and no thread starts.
	 */
	public static boolean enabled = true;
	
	/**
	 * Rounds the current time down to a whole multiple of one day, for example 176,400,000 ms
	 * gives 172,800,000.
	 */
	private static long dayStartMillis()
	  {
	    return System.currentTimeMillis() / DateUtils.DAY_IN_MILLIS * DateUtils.DAY_IN_MILLIS;
	  }

	/**
	 * Overwrites the record file with lastRecordTime as one 8-byte long, creating the directory
	 * and file first if needed; any failure is only printed.
	 */
	private void saveRecord() {
		try {
			String dirPath = new StringBuilder()
					.append(getFilesDir().getPath()).append("/record/")
					.toString();
			File file = new File(dirPath);
			if (!file.exists()) {
				file.mkdir();
			}
			file = new File(new StringBuilder().append(dirPath)
					.append("notification").toString());
			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream outputStream = new FileOutputStream(
					file);
			DataOutputStream dataOutputStream = new DataOutputStream(
					outputStream);
			dataOutputStream.writeLong(this.lastRecordTime);
			dataOutputStream.close();
			outputStream.close();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		this.notificationManager = ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
	}

	@Override
	public int onStartCommand(Intent intent, int flags,
			int startId) {
		if (enabled) {
			try {
				File saveFile = new File(new StringBuilder()
						.append(getFilesDir().getPath()).append("/record/")
						.append("notification").toString());
				if (saveFile.exists()) {
					FileInputStream saveIns = new FileInputStream(saveFile);
					DataInputStream input = new DataInputStream(saveIns);
					this.lastRecordTime = input.readLong();
					input.close();
					saveIns.close();
				} else {
					// Recording today on first run means run() finds no later day and posts
					// nothing until tomorrow.
					lastRecordTime = dayStartMillis();
					saveRecord();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A new thread is started on every start command, not only the first.
			new Thread(this).start();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void run() {
		long curTime = dayStartMillis();
		if (curTime > this.lastRecordTime) {
			try {
				// The day is stored before the notification is built, so if any later step throws,
				// no notification is posted until the next day.
				this.lastRecordTime = curTime;
				saveRecord();
				Notification notification = new Notification();
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// If this class cannot be loaded, the exception is caught below and nothing is
				// posted.
				intent.setClass(this, Class
						.forName("com.game.GameActivity"));
				intent.putExtras(bundle);
				PendingIntent contentIntent = PendingIntent
						.getActivity(this, 0, intent,
								PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

				Resources resources = getBaseContext().getResources();
				String pkgName = getBaseContext().getPackageName();
				// Icon, title, text and sound are looked up by name in the app's own resources; a
				// missing string makes getString throw, which skips the notification.
				notification.icon = resources.getIdentifier("ic_launcher",
							"drawable", pkgName);
				 String notifyTitle = resources.getString(resources
				 .getIdentifier("notify_title", "string", pkgName));
				 String notifyContent = resources.getString(resources
				 .getIdentifier("notify_content", "string",
				 pkgName));
				 notification.tickerText = notifyContent;
				 notification.sound = Uri.parse("android.resource://" +
				 pkgName + "/"
				 + resources.getIdentifier("alert", "raw", pkgName));

				NotificationChannel channel = new NotificationChannel("notify", notifyTitle, NotificationManager.IMPORTANCE_DEFAULT);
				channel.setSound(notification.sound, Notification.AUDIO_ATTRIBUTES_DEFAULT);
				this.notificationManager.createNotificationChannel(channel);
				// recoverBuilder carries over the icon, ticker and sound set on the bare
				// Notification, and the builder adds channel, title, text and tap intent; posting
				// under the fixed id 77 replaces any earlier one.
				notification = Notification.Builder.recoverBuilder(this, notification).setChannelId("notify")
						.setContentTitle(notifyTitle).setContentText(notifyContent).setContentIntent(contentIntent).build();
				// 发送该通知
				this.notificationManager.notify(77, notification);

			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}
}
