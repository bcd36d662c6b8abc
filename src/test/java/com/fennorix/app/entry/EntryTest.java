/*
 * Tests that the entry activity wires both addins to itself and shows the billing-ready toast
 * during setup. It also checks that destroying the activity releases the purchase addin's config,
 * which shows up as a NullPointerException on purchase.
 */
package com.fennorix.app.entry;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EntryTest {
    @Test
    public void lifecycleDrivesAddins() {
        ActivityController<Entry> controller = Robolectric.buildActivity(Entry.class).setup();
        Entry entry = controller.get();
        assertSame(entry, entry.versionUpdater.entry);
        assertSame(entry, entry.purchaseAddin.entry);
        assertEquals("SMS billing ready", ShadowToast.getTextOfLatestToast());
        // Pause, stop and destroy follow the normal lifecycle order before the released addin is
        // probed.
        controller.pause().stop().destroy();
        try {
            entry.purchaseAddin.purchase("n", "d", "charge1", null, 1, null, false);
            fail("released addin kept its config");
        } catch (NullPointerException expected) {
        }
    }
}
