package com.fennorix.engine.game;

/**
 * State 7: a menu of the script's forms is open over the still scene.
 */
public final class MenuState extends GameState {
}
