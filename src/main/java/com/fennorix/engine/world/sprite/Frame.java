package com.fennorix.engine.world.sprite;

/**
 * What a state shows: a Sprite, played frame by frame, or a single ImageSet.
 */
public interface Frame {
}
