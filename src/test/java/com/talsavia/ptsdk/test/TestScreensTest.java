/*
 * Robolectric tests that start TestActivity, reach each other test screen through the button that
 * opens it, and check the line each screen writes after a key, touch or generic motion event. The
 * expected texts show that each event replaces the log view's whole text, so every assertion sees
 * only the latest line. Views are looked up with R.color values as ids, and TestOriginalActivity
 * writes into a different view from the other screens.
 */
package com.talsavia.ptsdk.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.hsgame.gunshinki.R;
import com.talsavia.ptsdk.activity.GrapeFullBaseOriginalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TestScreensTest {

    /**
     * Produces an ACTION_DOWN at (5, 6) with no meta state, which is why the expected lines read
     * "action=0 x=5.0 y=6.0".
     */
    private static MotionEvent touch() {
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 6, 0);
    }

    /**
     * Throws ClassCastException if the view with that id is not a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // Opens a screen the way the program does: from TestActivity's button
    private static <T extends Activity> T open(Class<T> type, int button) {
        TestActivity a = Robolectric.buildActivity(TestActivity.class).setup().get();
        a.findViewById(button).performClick();
        // Reading the next started intent removes it from the shadow's record, so each call sees
        // only the intent from this click.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The new screen is built from the intent the button produced, so anything the button put
        // into that intent reaches the screen's onCreate.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void listsThePackageOfTheOriginalScreen() {
        TestActivity a = Robolectric.buildActivity(TestActivity.class).setup().get();
        // The listed package is followed by a newline, which suggests one line per matching entry.
        assertEquals("com.hsgame.gunshinki\n", text(a, R.color.blue_end));
    }

    @Test
    public void listsEmptyWithoutOriginalScreen() {
        // Removes TestOriginalActivity's intent filters before TestActivity is created, so its
        // lookup finds no match and it shows "Empty" instead.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).clearIntentFilterForActivity(
                new ComponentName(RuntimeEnvironment.getApplication(), TestOriginalActivity.class));
        TestActivity a = Robolectric.buildActivity(TestActivity.class).setup().get();
        assertEquals("Empty", text(a, R.color.blue_end));
    }

    @Test
    public void testActivityLogsKeysTouchesMotionsAndImageTouches() {
        TestActivity a = Robolectric.buildActivity(TestActivity.class).setup().get();
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        // ACTION_DOWN is 0 and KEYCODE_A is 29.
        assertEquals("TestActivity: key action=0 code=29", text(a, R.color.white));
        a.onTouchEvent(touch());
        assertEquals("TestActivity: touch action=0 x=5.0 y=6.0", text(a, R.color.white));
        // ACTION_HOVER_MOVE is 7. It is sent through onGenericMotionEvent because hover events are
        // not touch events.
        a.onGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 1, 2, 0));
        assertEquals("TestActivity: motion action=7 x=1.0 y=2.0", text(a, R.color.white));
        // A touch sent to the purple_start view goes to that view's own listener, which logs under
        // its own name into the same white view.
        a.findViewById(R.color.purple_start).dispatchTouchEvent(touch());
        assertEquals("ImageTouchListener: touch action=0 x=5.0 y=6.0", text(a, R.color.white));
    }

    @Test
    public void secondScreenLogsTouchAndOpensFullOriginal() {
        TestActivity2 a = open(TestActivity2.class, R.color.purple_end);
        a.onTouchEvent(touch());
        assertEquals("TestActivity2: touch action=0 x=5.0 y=6.0", text(a, R.color.white));
        // The ACTION_UP, not the earlier DOWN, is what starts GrapeFullBaseOriginalActivity.
        a.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 6, 0));
        assertEquals(GrapeFullBaseOriginalActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nativeScreenLogsImageTouches() {
        TestNativeActivity a = open(TestNativeActivity.class, R.color.lgrey_start);
        a.findViewById(R.color.purple_start).dispatchTouchEvent(touch());
        assertEquals("NativeImageTouchListener: touch action=0 x=5.0 y=6.0", text(a, R.color.white));
    }

    @Test
    public void originalScreenLogsIntoKeyText() {
        TestOriginalActivity a = open(TestOriginalActivity.class, R.color.dgrey_start);
        // ACTION_UP is 1 and KEYCODE_BACK is 4.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("TestOriginalActivity: key action=1 code=4", text(a, R.color.lgrey_end));
        a.onTouchEvent(touch());
        assertEquals("TestOriginalActivity: touch action=0 x=5.0 y=6.0", text(a, R.color.lgrey_end));
        a.onGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 1, 2, 0));
        assertEquals("TestOriginalActivity: motion action=7 x=1.0 y=2.0", text(a, R.color.lgrey_end));
    }
}
