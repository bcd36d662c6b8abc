/*
 * Tests the SMS purchase addin taken from a set-up entry activity. An order reports unpaid once
 * the main looper runs, then paid after the billing answer. An ignore flag succeeds at once.
 */
package com.fennorix.app.addin.purchase.sms;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fennorix.app.entry.Entry;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmsPurchaseAddinTest {
    private final List<String> results = new ArrayList<>();

    @Test
    public void orderGoesToSdkWhichAnswersUnpaid() {
        SmsPurchaseAddin addin = Robolectric.buildActivity(Entry.class).setup().get().purchaseAddin;
        addin.purchase("Gold", "100 gold", "charge1", (r, code, extra) -> results.add(r + "/" + code + "/" + extra), 7, "x", false);
        // purchase only posts work to the main looper, so nothing is reported before the idle.
        assertTrue(results.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // After one idle, the pending order code is set and the first result is 1 with the
        // caller's code and extra.
        assertEquals("300000000001001", addin.pendingRequest.orderCode);
        assertEquals(List.of("1/7/x"), results);
        // the SDK answering paid (1001) reaches the listener as 0
        addin.onBillingFinish(1001, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("1/7/x", "0/7/x"), results);
    }

    @Test
    public void ignoreConfigSucceedsAtOnce() {
        SmsPurchaseAddin addin = Robolectric.buildActivity(Entry.class).setup().get().purchaseAddin;
        addin.purchase("Gold", "100 gold", "charge1", (r, code, extra) -> results.add(r + "/" + code + "/" + extra), 3, null, true);
        // With the last argument true, the result 0 arrives synchronously, with no looper idle.
        assertEquals(List.of("0/3/null"), results);
    }
}
