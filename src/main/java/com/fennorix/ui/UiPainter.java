/*
 * Looks up a sprite array, from the factory's sheet index or passed in directly. It paints the
 * frame that a UiState selects, scaled.
 */
package com.fennorix.ui;

import com.fennorix.engine.ui.control.ControlFactory;
import com.fennorix.engine.world.sprite.ImageSet;
import com.fennorix.engine.world.sprite.Sprite;
import com.fennorix.platform.graphics.Graphics;

/**
 * Paints the frames of a sprite sheet on a control; the state's action picks the sprite.
 */
public class UiPainter {
    protected Sprite[] sprites;

    public UiPainter(int sheet) {
        // Indexes the render context's sprite sheets. A bad index throws.
        this(ControlFactory.getInstance().getRenderContext().getSpriteSheets()[sheet].getSprites());
    }

    protected UiPainter(Sprite[] sprites) {
        this.sprites = sprites;
    }

    public int getFrameCount() {
        // Counts only the first sprite's frames.
        return sprites[0].getFrames().length;
    }

    ImageSet getImage(UiState state) {
        ImageSet[] frames = sprites[state.action].getFrames();
        // The modulo wraps the frame: with 4 frames, frame 6 draws index 2.
        return frames[state.frame % frames.length];
    }

    void paint(Graphics g, int x, int y, UiState state, float scaleX, float scaleY) {
        getImage(state).draw(g, x, y, false, scaleX, scaleY);
    }
}
