package com.fennorix.ui;

/**
 * An event passed to handlers; EMPTY carries nothing.
 */
public class Event {
    public static final Event EMPTY = new Event();
}
