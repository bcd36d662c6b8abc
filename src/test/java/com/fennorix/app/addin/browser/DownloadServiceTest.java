/*
 * Checks that the download service fetches a URL into its external files folder and then opens the
 * saved file with a view intent. A local HTTP server serves the file.
 */
package com.fennorix.app.addin.browser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    @Test
    public void downloadsIntoStorageAndOpens() throws Exception {
        // Port 0 lets the system pick a free port, which is read back to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/g.apk", exchange -> {
            // The declared length of 5 matches the five bytes written.
            exchange.sendResponseHeaders(200, 5);
            exchange.getResponseBody().write("APK!!".getBytes());
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/g.apk";
        DownloadService service = Robolectric.buildService(DownloadService.class, new Intent().putExtra("url", url)).create().startCommand(0, 1).get();
        Intent opened = null;
        // Polls up to 100 times, 50 ms apart, giving the download about 5 seconds. If nothing
        // starts, opened stays null and the first assertion throws.
        for (int i = 0; i < 100 && opened == null; i++) {
            Thread.sleep(50);
            opened = shadowOf(service).getNextStartedActivity();
        }
        server.stop(0);
        File file = new File(service.getExternalFilesDir(null), "g.apk");
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(file.getPath(), opened.getData().getPath());
        assertEquals("APK!!", new String(Files.readAllBytes(file.toPath())));
    }
}
