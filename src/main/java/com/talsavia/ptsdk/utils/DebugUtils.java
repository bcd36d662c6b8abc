/*
 * Formats each key or motion event into one text line. While logging is on, that line goes to the
 * Android log under the current tag and also into the given view.
 */
package com.talsavia.ptsdk.utils;

import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * While enabled, writes each event to the log under the tag and shows it in the given view.
 */
public class DebugUtils {

    /**
     * Logging starts on. initialize turns it off and resets the tag, so setEnabled(true) is needed
     * after initialize to see anything.
     */
    private static boolean enabled = true;
    private static String tag = "DebugUtils";

    public static void initialize() {
        enabled = false;
        tag = "DebugUtils";
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void setTag(String newTag) {
        tag = newTag;
    }

    public static void logKeyEvent(String name, KeyEvent event, TextView view) {
        log(name, "key action=" + event.getAction() + " code=" + event.getKeyCode(), view);
    }

    public static void logMotionEvent(String name, MotionEvent event, TextView view) {
        log(name, "touch action=" + event.getAction() + " x=" + event.getX() + " y=" + event.getY(), view);
    }

    public static void logGenericMotionEvent(String name, MotionEvent event, TextView view) {
        log(name, "motion action=" + event.getAction() + " x=" + event.getX() + " y=" + event.getY(), view);
    }

    private static void log(String name, String text, TextView view) {
        if (enabled) {
            Log.d(tag, name + ": " + text);
            // While enabled, a null view throws NullPointerException. setText replaces the old
            // text, so the view shows only the latest event.
            view.setText(name + ": " + text);
        }
    }
}
