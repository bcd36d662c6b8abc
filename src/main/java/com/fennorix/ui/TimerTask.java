package com.fennorix.ui;

/**
 * Counts a timer's time on each paint of its control and runs its own handler each timeout, while the
 * control still holds that handler as a timer handler.
 */
public class TimerTask implements PaintListener {
    private Control control;
    private TimerEntry entry;
    private int timeout;
    private long last;
    private Handler handler;

    public TimerTask(Control control, TimerEntry entry, int timeout, Handler handler) {
        this.control = control;
        this.entry = entry;
        this.timeout = timeout;
        this.handler = handler;
    }

    public void handle(Object sender, Event event) {
        // A task replaced by a later addTimerHandler call leaves.
        if (entry.task != this) {
            control.removePaintListener(this);
            return;
        }
        long now = System.currentTimeMillis();
        if (last != 0) {
            entry.elapsed += now - last;
        }
        last = now;
        if (entry.elapsed >= timeout) {
            entry.elapsed = 0;
            if (control.getAgent().holds(Control.keyTimer, handler)) {
                handler.handle(control, Event.EMPTY);
            }
        }
    }
}
