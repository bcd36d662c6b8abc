package com.fennorix.engine.game;

/**
 * State 1: the game is suspended; the scene shows, still, until the game returns to lastState.
 */
public final class SuspendState extends GameState {
}
