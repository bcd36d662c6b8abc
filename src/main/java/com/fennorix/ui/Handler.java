package com.fennorix.ui;

/**
 * Receives the events a widget fires under one key.
 */
public interface Handler {
    void handle(Object sender, Event event);
}
