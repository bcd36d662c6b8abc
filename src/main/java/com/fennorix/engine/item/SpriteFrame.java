/*
 * Reads one frame record that is either a plain coloured gauge box or a reference into a sprite
 * sheet with separate normal, pressed and disabled sprites. Indices in the stream are one-based
 * and kept shifted down by one, so -1 means none. A frame index of -1 selects the gauge form,
 * which carries colours and a size; any other value selects the sprite form. The sheet and sprites
 * are looked up on first use and cached until release.
 */
package com.fennorix.engine.item;

import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.world.sprite.ImageSet;
import com.fennorix.engine.world.sprite.Painter;
import com.fennorix.engine.world.sprite.RenderContext;
import com.fennorix.engine.world.sprite.Sprite;
import com.fennorix.engine.world.sprite.SpriteSheet;
import com.fennorix.platform.graphics.Graphics;
import java.io.DataInputStream;
import java.io.IOException;

public final class SpriteFrame implements DataEntry
{
    private short frameIndex;
    private short normalIndex;
    private short pressedIndex;
    private short disabledIndex;
    private SpriteSheet frameSheet;
    private Sprite normalImage;
    private Sprite pressedImage;
    private Sprite disabledImage;
    private short offsetX;
    private short offsetY;
    private byte flags;
    private short cellWidth;
    private short cellHeight;
    private RenderContext sheetSet;
    private ItemDatabase owner;
    private int fillColor;
    private int outlineColor;
    private short width;
    private short height;

    protected SpriteFrame(final ItemDatabase owner) {
        this.owner = owner;
    }

    /**
     * Clips drawing to a rectangle that starts half the frame width left of x and is
     * scaleNum/scaleDen of that width wide, so a 64-wide frame at 1/4 gets a 16-pixel strip.
     * scaleDen must be non-zero.
     */
    private static void drawScaled(final Graphics graphics, final Sprite sprite, final Painter painter, final int x, final int y, final int scaleNum, final int scaleDen) {
        final ImageSet imageSet = painter.getCurrentFrame(sprite);
        painter.setSprite(sprite, null);
        final int dstX = graphics.getTranslateX() + x - (imageSet.getWidth() >> 1);
        final int dstY = graphics.getTranslateY() + y - (imageSet.getHeight() >> 1);
        final int dstWidth = imageSet.getWidth() * scaleNum / scaleDen;
        final int clipHeight = graphics.getHeight();
        final int savedClipX = graphics.getClipX();
        final int savedClipY = graphics.getClipY();
        final int savedClipWidth = graphics.getClipWidth();
        final int savedClipHeight = graphics.getClipHeight();
        graphics.clipRect(dstX, dstY, dstWidth, clipHeight);
        painter.draw(graphics, sprite, x, y, false, 1.0f, 1.0f);
        // The clip saved above is set back, which undoes the narrowing made by clipRect.
        graphics.resetClip();
        graphics.setClip(savedClipX, savedClipY, savedClipWidth, savedClipHeight);
    }

    public final byte getFlags() {
        return this.flags;
    }

    /**
     * Unlike the pressed and disabled sprites, the normal sprite is drawn whole, without any clip.
     */
    public final void drawNormal(final Graphics graphics, final Painter painter, final int x, final int y) {
        // Sprites are resolved lazily, and an index of -1 means there is no image.
        if (this.normalImage == null && this.normalIndex != -1) {
            this.normalImage = this.getFrameSheet().getSprites()[this.normalIndex];
        }
        if (this.normalImage != null) {
            painter.setSprite(this.normalImage, null);
            painter.draw(graphics, this.normalImage, x, y, false, 1.0f, 1.0f);
        }
    }

    /**
     * The sprite goes through drawScaled, so only a fraction of its width shows.
     */
    public final void drawPressed(final Graphics graphics, final Painter painter, final int x, final int y, final int scaleNum, final int scaleDen) {
        if (this.pressedImage == null && this.pressedIndex != -1) {
            this.pressedImage = this.getFrameSheet().getSprites()[this.pressedIndex];
        }
        if (this.pressedImage != null) {
            drawScaled(graphics, this.pressedImage, painter, x, y, scaleNum, scaleDen);
        }
    }

    /**
     * Draws a gauge: the fill is scaled by gaugeValues[0]/gaugeValues[1] and drawn in fillColor,
     * and the outline stays at full width in outlineColor. For example, width 50 at
     * 30/60 fills 25 pixels.
     */
    public final void drawAt(final Graphics graphics, final Actor actor, final int x, final int y) {
        final int scaleNum = actor.gaugeValues[0];
        final int scaleDen = actor.gaugeValues[1];
        // The box is centred horizontally on attributes[7] minus x, and its top is offsetY above
        // attributes[8] minus y.
        final int dstX = actor.attributes[7] - x - (this.width >> 1);
        final int dstY = actor.attributes[8] - y - this.offsetY;
        // Multiplying before dividing keeps precision, since dividing the width first would
        // truncate to 0 whenever it is below the denominator. gaugeValues[1] must be non-zero.
        final int dstWidth = scaleNum * this.width / scaleDen;
        graphics.setColor(this.fillColor);
        graphics.fillRect(dstX, dstY, dstWidth, this.height);
        graphics.setColor(this.outlineColor);
        graphics.drawRect(dstX, dstY, this.width, this.height);
    }

    @Override
    public final DataEntry readFrom(final DataInputStream dis) throws IOException {
        this.flags = dis.readByte();
        this.offsetX = dis.readShort();
        this.offsetY = dis.readShort();
        // A stored 0 becomes -1 and selects the gauge form; the two forms read different fields,
        // so the stream layout branches here.
        this.frameIndex = (short)(dis.readShort() - 1);
        if (this.frameIndex == -1) {
            this.fillColor = dis.readInt();
            this.outlineColor = dis.readInt();
            this.width = dis.readShort();
            this.height = dis.readShort();
        }
        else {
            // The stream order is normal, disabled, pressed, which differs from the order of the
            // fields.
            this.normalIndex = (short)(dis.readShort() - 1);
            this.disabledIndex = (short)(dis.readShort() - 1);
            this.pressedIndex = (short)(dis.readShort() - 1);
            this.cellWidth = dis.readShort();
            this.cellHeight = dis.readShort();
            // Only the sprite form gets a render context, so getFrameSheet returns null for gauge
            // frames.
            this.sheetSet = this.owner.getRenderContext();
        }
        return this;
    }

    @Override
    public final void release() {
        // Clears the cached lookups and the owner; sheetSet is kept, so a later getFrameSheet
        // would look the sheet up again.
        this.frameSheet = null;
        this.pressedImage = null;
        this.disabledImage = null;
        this.normalImage = null;
        this.owner = null;
    }

    public final void drawDisabled(final Graphics graphics, final Painter painter, final int x, final int y, final int scaleNum, final int scaleDen) {
        if (this.disabledImage == null && this.disabledIndex != -1) {
            this.disabledImage = this.getFrameSheet().getSprites()[this.disabledIndex];
        }
        if (this.disabledImage != null) {
            drawScaled(graphics, this.disabledImage, painter, x, y, scaleNum, scaleDen);
        }
    }

    public final short getFrameIndex() {
        return this.frameIndex;
    }

    public final short getCellHeight() {
        return this.cellHeight;
    }

    public final short getCellWidth() {
        return this.cellWidth;
    }

    public final RenderContext getSheetSet() {
        return this.sheetSet;
    }

    public final short getOffsetX() {
        return this.offsetX;
    }

    public final short getOffsetY() {
        return this.offsetY;
    }

    public final SpriteSheet getFrameSheet() {
        // Cached after the first lookup; frameIndex is already zero-based because of the shift in
        // readFrom.
        if (this.frameSheet == null && this.sheetSet != null) {
            this.frameSheet = this.sheetSet.getSpriteSheets()[this.frameIndex];
        }
        return this.frameSheet;
    }
}
