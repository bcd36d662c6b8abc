package com.fennorix.engine.game;

/**
 * State 5: a dialogue of the script's forms runs over the still scene.
 */
public final class DialogueState extends GameState {
}
