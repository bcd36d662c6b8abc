/*
 * Checks that, after initialize, DebugUtils.logKeyEvent writes nothing to the view or to the log
 * under the set tag until setEnabled(true). Once enabled, it logs under that tag as "S: key
 * action=0 code=8", since KEYCODE_1 is 8.
 */
package com.talsavia.ptsdk.utils;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DebugUtilsTest {

    @Test
    public void logsUnderTagOnlyWhileEnabled() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_1);
        // initialize comes first so that logging starts disabled, whatever earlier tests set.
        DebugUtils.initialize();
        DebugUtils.setTag("t");
        DebugUtils.logKeyEvent("S", key, view);
        assertEquals("", view.getText().toString());
        assertEquals(0, ShadowLog.getLogsForTag("t").size());
        DebugUtils.setEnabled(true);
        DebugUtils.logKeyEvent("S", key, view);
        // After enabling, only the log entry is checked, not the view's text.
        assertEquals("S: key action=0 code=8", ShadowLog.getLogsForTag("t").get(0).msg);
    }
}
