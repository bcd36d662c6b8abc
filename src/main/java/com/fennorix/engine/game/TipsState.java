package com.fennorix.engine.game;

/**
 * State 8: tips show over the still scene.
 */
public final class TipsState extends GameState {
}
