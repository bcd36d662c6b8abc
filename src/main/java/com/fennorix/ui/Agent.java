/*
 * Holds one ordered list of handlers per key in a Hashtable of Vectors. Widgets add and remove
 * handlers, fire events to every handler under a key in order, and check membership with holds.
 */
package com.fennorix.ui;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The handlers of a widget, listed by event key in the order they were added.
 */
public class Agent {
    /**
     * This is a Hashtable, so a null key throws on get or put.
     */
    private Hashtable lists = new Hashtable();

    public void add(Object key, Handler handler) {
        Vector list = (Vector) lists.get(key);
        if (list == null) {
            list = new Vector();
            lists.put(key, list);
        }
        // A null or duplicate handler is ignored, but the key's empty list is still created.
        if (handler != null && !list.contains(handler)) {
            list.addElement(handler);
        }
    }

    public void remove(Object key, Handler handler) {
        Vector list = (Vector) lists.get(key);
        if (list != null) {
            list.removeElement(handler);
        }
    }

    public void removeAll(Object key) {
        lists.remove(key);
    }

    boolean holds(Object key, Handler handler) {
        Vector list = (Vector) lists.get(key);
        return list != null && list.contains(handler);
    }

    void fire(Object key, Object sender, Event event) {
        Vector list = (Vector) lists.get(key);
        if (list != null) {
            // Iterates over a copy, so a handler that adds or removes handlers while running does
            // not change the current round.
            Object[] handlers = list.toArray();
            for (int i = 0; i < handlers.length; i++) {
                ((Handler) handlers[i]).handle(sender, event);
            }
        }
    }

    void clear() {
        lists.clear();
    }
}
