package com.talsavia.pdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import payserver.PayServer;

/**
 * The start of the payment SDK's example: starts the stub pay server, points the SDK at it, runs
 * the example for -Dmillis of real time and prints its screen. Run: mvn -q test -Dtest=PayExampleStart
 */
@RunWith(RobolectricTestRunner.class)
public class PayExampleStart {
    @Test
    public void start() throws Exception {
        PayServer server = new PayServer();
        System.setProperty("pdk.server", server.url);
        ActivityController<PayExampleActivity> controller = Robolectric.buildActivity(PayExampleActivity.class).setup();
        for (long t = 0; t < Long.parseLong(System.getProperty("millis", "3000")); t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("== PayExampleActivity shows:\n" + controller.get().log.getText());
        controller.destroy();
        server.stop();
    }
}
