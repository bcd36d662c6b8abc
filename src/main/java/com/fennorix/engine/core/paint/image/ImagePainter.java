/*
 * A UI painter built from one sprite, looked up by sheet index and sprite index in the control
 * factory's render context when constructed.
 */
package com.fennorix.engine.core.paint.image;

import com.fennorix.engine.ui.control.ControlFactory;
import com.fennorix.engine.world.sprite.Sprite;
import com.fennorix.ui.UiPainter;

/**
 * A UI painter of one sprite's frames.
 */
public class ImagePainter extends UiPainter {
    public ImagePainter(int sheet, int sprite) {
        super(new Sprite[] {ControlFactory.getInstance().getRenderContext().getSpriteSheets()[sheet].getSprites()[sprite]});
    }
}
