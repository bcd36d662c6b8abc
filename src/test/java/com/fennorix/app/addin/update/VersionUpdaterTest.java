/*
 * Tests the version updater inside a set-up entry activity. It covers the updater's state after a
 * query and how answers of the form state#text drive a toast or a confirm dialog. Confirming that
 * dialog starts the download service.
 */
package com.fennorix.app.addin.update;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.fennorix.app.addin.browser.DownloadService;
import com.fennorix.app.entry.Entry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VersionUpdaterTest {
    @Test
    public void queryEndsOnFailurePathAfterFallback() {
        Entry entry = Robolectric.buildActivity(Entry.class).setup().get();
        VersionUpdater updater = entry.versionUpdater;
        // Starting from state 2, the query task run inline must leave state 0, after which
        // handleResponse reports nothing handled.
        updater.state = 2;
        new VersionQueryTask(updater).run();
        assertEquals(0, updater.state);
        assertFalse(updater.handleResponse());
    }

    @Test
    public void stateOneShowsMessage() {
        Entry entry = Robolectric.buildActivity(Entry.class).setup().get();
        // The state 1 comes before the #, and the toast text comes after it.
        new VersionResultCallback(entry.versionUpdater, null).onResponse(1, "1#New version out");
        assertTrue(entry.versionUpdater.handleResponse());
        assertEquals("New version out", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stateTwoAsksThenDownloads() {
        Entry entry = Robolectric.buildActivity(Entry.class).setup().get();
        // After 2#, @ splits title, message and URL; the test checks the message Get it? and the
        // URL.
        new VersionResultCallback(entry.versionUpdater, null).onResponse(1, "2#Update@Get it?@http://127.0.0.1:1/g.apk");
        assertTrue(entry.versionUpdater.handleResponse());
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Declining starts no service, and a later handleResponse shows the dialog again.
        assertNull(shadowOf(entry).getNextStartedService());
        entry.versionUpdater.handleResponse();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Get it?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records the started service intent without running it, so the port 1 URL is
        // only compared, never fetched.
        Intent started = shadowOf(entry).getNextStartedService();
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1/g.apk", started.getStringExtra("url"));
    }
}
