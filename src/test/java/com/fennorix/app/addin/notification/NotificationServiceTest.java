/*
 * Tests the daily notification service under Robolectric. A record dated yesterday lets one
 * notification post, and a second run on the same day posts none. With the static enabled switch
 * off, nothing is posted.
 */
package com.fennorix.app.addin.notification;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.hsgame.gunshinki.R;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    /**
     * JUnit makes a new instance for each test, so these field initialisers give every test a
     * freshly created service.
     */
    private final ServiceController<NotificationService> controller = Robolectric.buildService(NotificationService.class).create();
    private final NotificationService service = controller.get();
    private final NotificationManager system = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
    private final ShadowNotificationManager manager = shadowOf(system);

    private void recordYesterday() throws Exception {
        File dir = new File(service.getFilesDir(), "record");
        dir.mkdirs();
        DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(dir, "notification")));
        // Rounds the current time down to a whole day in milliseconds and steps back one day; at
        // 1.5 days since the epoch, 129600000 ms, this writes 0.
        out.writeLong(System.currentTimeMillis() / 86400000L * 86400000L - 86400000L);
        out.close();
    }

    @After
    public void enable() {
        // enabled is static and outlives the test instance, so it is restored after each test;
        // otherwise disabledDoesNothing would leak into the next test.
        NotificationService.enabled = true;
    }

    @Test
    public void postsOnceADay() throws Exception {
        recordYesterday();
        controller.startCommand(0, 1);
        // Waits up to 100 polls of 50 ms for the post.
        for (int i = 0; i < 100 && manager.size() == 0; i++) {
            Thread.sleep(50);
        }
        Notification notification = manager.getNotification(77);
        assertEquals("Gunshinki", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(service.getString(R.string.notify_content), notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.ic_launcher, notification.getSmallIcon().getResId());
        assertTrue(system.getNotificationChannel("notify").getSound().toString().endsWith("/" + R.raw.alert));
        assertEquals("com.game.GameActivity", shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        system.cancelAll();
        // Run again on the same day after cancelAll, the service must post nothing.
        service.run();
        assertEquals(0, manager.size());
    }

    @Test
    public void disabledDoesNothing() throws Exception {
        recordYesterday();
        NotificationService.enabled = false;
        controller.startCommand(0, 1);
        // An absence cannot be polled for, so the test waits a fixed 500 ms.
        Thread.sleep(500);
        assertEquals(0, manager.size());
    }
}
