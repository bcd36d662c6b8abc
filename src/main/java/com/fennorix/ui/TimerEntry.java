package com.fennorix.ui;

/**
 * The time a control's timer has run, and its current task.
 */
public class TimerEntry {
    int elapsed;
    TimerTask task;

    public void dispose() {
        task = null;
    }
}
