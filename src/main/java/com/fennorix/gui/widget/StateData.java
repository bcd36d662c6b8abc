package com.fennorix.gui.widget;

/**
 * Data the game states share.
 */
public class StateData {
}
