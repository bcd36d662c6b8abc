package com.fennorix.ui;

import java.util.Vector;

/**
 * Base of the UI objects: keyed event handlers in its agent, and its own handlers, which get the
 * input passed to dispatch and, with a null event, its disposal.
 */
public class Widget {
    private Agent agent = new Agent();
    private Vector handlers = new Vector();

    public Agent getAgent() {
        return agent;
    }

    public void addHandler(Handler handler) {
        handlers.addElement(handler);
    }

    public void dispatch(Event event) {
        for (int i = 0; i < handlers.size(); i++) {
            ((Handler) handlers.elementAt(i)).handle(this, event);
        }
    }

    public void fireEvent(Object key, Event event) {
        agent.fire(key, this, event);
    }

    public void dispose() {
        dispatch(null);
        handlers.removeAllElements();
        agent.clear();
    }
}
