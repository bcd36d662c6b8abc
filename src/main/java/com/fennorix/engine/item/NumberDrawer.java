/*
 * Draws an integer as a row of digit sprites taken from a sprite sheet, optionally with one extra
 * trailing sprite, and advances frame counters on each call so the digits animate. Callers set a
 * value and a sheet through setBaseValue or setPosition, and further calls are ignored until reset
 * clears the value. draw then places the number from an offset, a fixed start point or an optional
 * animation path. isFinished reports when the digit frames have wrapped, or when the animation has
 * run out. A static buffer shared by all drawers holds the pieces for left-to-right layout.
 */
package com.fennorix.engine.item;

import com.fennorix.common.math.MathUtils;
import com.fennorix.engine.game.TextResources;
import com.fennorix.engine.media.MediaCache;
import com.fennorix.engine.media.MediaClip;
import com.fennorix.engine.world.motion.Animation;
import com.fennorix.engine.world.motion.AnimationLibrary;
import com.fennorix.engine.world.sprite.ImageSet;
import com.fennorix.engine.world.sprite.RenderContext;
import com.fennorix.engine.world.sprite.Sprite;
import com.fennorix.engine.world.sprite.SpriteSheet;
import com.fennorix.platform.graphics.Graphics;
import com.fennorix.platform.util.Disposable;

public final class NumberDrawer implements Disposable
{
    /**
     * Largest value that fits in 1 to 10 digits; draw counts digits by finding the first limit
     * that is at least the value.
     */
    private static final int[] digitLimits;
    /**
     * Shared by every drawer and refilled from slot 0 on each left-to-right draw; its 11 slots fit
     * one suffix plus up to 10 digits.
     */
    private static ImageSet[] pieceBuffer;
    private static int pieceCount;
    private SpriteSheet numberSet;
    private short startX;
    private short startY;
    private boolean hasFixedPosition;
    private boolean finished;
    private int value;
    private Animation animation;
    private boolean animationDone;
    private short[] offset;
    /**
     * Element 0 is the current frame index and element 1 counts the draws spent on that frame.
     */
    private short[] suffixFrame;
    private short[] digitFrame;
    private int currentX;
    private int currentY;
    private byte mode;
    private int frameCounter;
    private MediaClip[] soundEffects;
    private SpriteSheet[] numberSets;
    
    public NumberDrawer() {
        this.reset();
        this.suffixFrame = new short[2];
        this.digitFrame = new short[2];
        this.mode = 0;
        this.frameCounter = 0;
        final RenderContext resources = TextResources.getInstance().getGameDataAddin().getRenderContext();
        this.soundEffects = resources.getMediaClips();
        this.numberSets = resources.getSpriteSheets();
    }
    
    public final void reset() {
        this.animation = null;
        this.frameCounter = 0;
        this.offset = null;
        // Short.MIN_VALUE in both coordinates marks the start point as unset; the next setPosition
        // or draw fills it in.
        this.startY = Short.MIN_VALUE;
        this.startX = Short.MIN_VALUE;
        // Integer.MAX_VALUE means no value: setBaseValue accepts a new value only in this state,
        // hasValue tests for it, and draw skips drawing.
        this.value = Integer.MAX_VALUE;
        this.mode = 0;
        this.numberSet = null;
    }
    
    public final void setMode(final byte mode) {
        this.mode = mode;
    }
    
    public final void setBaseValue(final int value, final short setIndex) {
        // Only the first call after reset takes effect; later calls keep the earlier value and
        // sheet. A setIndex of -1 leaves no sheet, so draw does nothing.
        if (this.value == Integer.MAX_VALUE) {
            this.value = value;
            this.numberSet = ((setIndex != -1) ? this.numberSets[setIndex] : null);
        }
    }
    
    public final void setPosition(final int value, final short setIndex, final short startX, final short startY) {
        this.setBaseValue(value, setIndex);
        // Short.MIN_VALUE for both coordinates means a free position; any other pair pins the
        // number to the stored start point.
        if (startX == Short.MIN_VALUE && startY == Short.MIN_VALUE) {
            this.hasFixedPosition = false;
        }
        else {
            this.hasFixedPosition = true;
        }
        // The start point is stored only while it is unset, so later calls can change whether it
        // is used but not where it is.
        if (this.startX == Short.MIN_VALUE) {
            if (this.startY == Short.MIN_VALUE) {
                this.startX = startX;
                this.startY = startY;
            }
        }
        // Marks the animation origin as unset, so the next animated draw starts from that draw's
        // position.
        this.currentY = Integer.MAX_VALUE;
        this.currentX = Integer.MAX_VALUE;
    }
    
    public final void drawAligned(final Graphics graphics, final int x, final int y, final boolean flipped) {
        this.draw(graphics, x, y, 17, flipped, 1.0f, 1.0f);
    }
    
    public final void draw(final Graphics graphics, final int x, final int y, int anchor, boolean flipped, final float scaleX, final float scaleY) {
        this.finished = false;
        this.animationDone = false;
        // Negative values are drawn as their magnitude without a sign, and -Integer.MAX_VALUE is
        // skipped like the unset value.
        final int abs = Math.abs(this.value);
        // Both flags were cleared just above, so while nothing is drawn isFinished reports false
        // and no frame counter advances.
        if (this.numberSet == null) {
            return;
        }
        if (abs == Integer.MAX_VALUE) {
            return;
        }
        int drawX = x;
        int drawY = y;
        if (this.offset != null) {
            // The x offset is added when flipped and subtracted otherwise, so it mirrors with the
            // facing.
            drawX = x + (flipped ? this.offset[0] : (-this.offset[0]));
            drawY = y + this.offset[1];
        }
        // The first draw that has no start point records the offset position as the start.
        if (this.startX == Short.MIN_VALUE) {
            if (this.startY == Short.MIN_VALUE) {
                this.startX = (short)drawX;
                this.startY = (short)drawY;
            }
        }
        if (this.hasFixedPosition) {
            drawX = this.startX;
            drawY = this.startY;
        }
        int i = 0;
        // For 1234 the loop stops at limit 9999 with i = 3, which gives four digits; the last
        // limit stops the loop for any larger value.
        while (abs > NumberDrawer.digitLimits[i]) {
            ++i;
        }
        final int digitCount = i + 1;
        final Sprite[] sprites = this.numberSet.getSprites();
        // Sprite 0's frame list also drives the digit frame timing at the end of draw.
        final ImageSet[] digitImages = sprites[0].getFrames();
        ImageSet[] suffixImages;
        ImageSet suffixImage;
        // sets with more than 11 sprites carry an extra trailing sprite drawn next to the digits
        if (sprites.length > 11) {
            suffixImages = sprites[sprites.length - 1].getFrames();
            suffixImage = suffixImages[this.suffixFrame[0]];
        }
        else {
            suffixImages = null;
            suffixImage = null;
        }
        final ImageSet digitImage = digitImages[this.digitFrame[0]];
        MediaCache.prepare(this.soundEffects);
        // Mode 0 locks in the facing of the first draw as mode 3 or 4. After that, modes 2 and 3
        // force the flipped layout, mode 4 forces the left-to-right layout, and any other mode
        // uses the argument.
        switch (this.mode) {
            case 0: {
                this.mode = (flipped ? (byte)3 : 4);
                break;
            }
            case 2: {
                flipped = true;
                break;
            }
            case 4: {
                flipped = false;
                break;
            }
            case 3: {
                if (!flipped) {
                    flipped = true;
                    break;
                }
                break;
            }
        }
        if (this.animation != null) {
            // The origin is taken only when setPosition has marked it unset; otherwise the path
            // continues from the last position.
            if (this.currentX == Integer.MAX_VALUE) {
                if (this.currentY == Integer.MAX_VALUE) {
                    this.currentX = drawX;
                    this.currentY = drawY;
                }
            }
            final short[] offsetsX = this.animation.getOffsetsX();
            final short[] offsetsY = this.animation.getOffsetsY();
            // The counter advances before it is used as an index, so offset 0 is never applied.
            // With 5 offsets, draws 1 to 4 move the number, and the fifth sets animationDone and
            // returns without drawing or stepping frames.
            ++this.frameCounter;
            if (this.frameCounter >= offsetsX.length) {
                this.animationDone = true;
                return;
            }
            // Flipping mirrors only the horizontal step; vertical steps are applied the same way
            // in both cases.
            if (flipped) {
                this.currentX -= offsetsX[this.frameCounter];
                this.currentY += offsetsY[this.frameCounter];
            }
            else {
                this.currentX += offsetsX[this.frameCounter];
                this.currentY += offsetsY[this.frameCounter];
            }
            drawX = this.currentX;
            drawY = this.currentY;
        }
        NumberDrawer.pieceCount = 0;
        // Draws right to left: the suffix first, then digits from least to most
        // significant. Sprite index d shows digit d. For 1234, j=3 gives 1234%10=4 and j=0 gives
        // 1234/1000=1. The leading digit needs no %10.
        if (flipped) {
            if (sprites.length > 11) {
                final ImageSet suffix = sprites[sprites.length - 1].getFrames()[this.suffixFrame[0]];
                // Each piece is drawn at drawX and then moves drawX left by its width; anchor is
                // not used on this path.
                suffix.draw(graphics, drawX, drawY, true, scaleX, scaleY);
                drawX -= suffix.getWidth();
            }
            for (int j = digitCount - 1; j >= 0; --j) {
                final ImageSet digit = sprites[(j != 0) ? (abs / MathUtils.pow10(digitCount - j - 1) % 10) : (abs / MathUtils.pow10(digitCount - j - 1))].getFrames()[this.digitFrame[0]];
                digit.draw(graphics, drawX, drawY, true, scaleX, scaleY);
                drawX -= digit.getWidth();
            }
        }
        else {
            // Collects the pieces in the shared buffer while summing their widths and tracking the
            // tallest digit, so the row can be anchored before any piece is drawn. The suffix
            // height is not counted in maxHeight.
            int totalWidth = 0;
            int maxHeight = 0;
            if (sprites.length > 11) {
                final ImageSet suffix = sprites[sprites.length - 1].getFrames()[this.suffixFrame[0]];
                totalWidth += suffix.getWidth();
                // The suffix goes into slot 0, so in this layout it is drawn left of the digits,
                // while the flipped path puts it at the right end.
                NumberDrawer.pieceBuffer[NumberDrawer.pieceCount] = suffix;
                ++NumberDrawer.pieceCount;
            }
            for (int k = 0; k < digitCount; ++k) {
                final ImageSet digit = sprites[(k != 0) ? (abs / MathUtils.pow10(digitCount - k - 1) % 10) : (abs / MathUtils.pow10(digitCount - k - 1))].getFrames()[this.digitFrame[0]];
                totalWidth += digit.getWidth();
                final short height = digit.getHeight();
                if (maxHeight < height) {
                    maxHeight = height;
                }
                NumberDrawer.pieceBuffer[NumberDrawer.pieceCount] = digit;
                ++NumberDrawer.pieceCount;
            }
            int drawTop = drawY;
            // Bit 0x2 centres the row vertically on drawY and 0x20 puts drawY at the bottom;
            // otherwise drawY is the top. Bit 0x1 centres horizontally and 0x8 right-aligns.
            // drawAligned passes 17, which has 0x1 set, so a 40-wide row at x 100 starts at 80.
            if ((anchor & 0x2) != 0x0) {
                drawTop = drawY - (maxHeight >> 1);
            }
            else if ((anchor & 0x20) != 0x0) {
                drawTop = drawY - maxHeight;
            }
            if ((anchor & 0x1) != 0x0) {
                drawX -= totalWidth >> 1;
            }
            else if ((anchor & 0x8) != 0x0) {
                drawX -= totalWidth;
            }
            for (int l = 0; l < NumberDrawer.pieceCount; ++l) {
                final ImageSet piece = NumberDrawer.pieceBuffer[l];
                piece.draw(graphics, drawX, drawTop, false, scaleX, scaleY);
                drawX += piece.getWidth();
            }
        }
        // Each frame stays for duration + 1 draws: with duration 2 the tick goes 0, 1, 2 and then
        // resets. Suffix frames stop at the last frame instead of wrapping.
        if (suffixImage != null) {
            if (this.suffixFrame[1] < suffixImage.getDuration()) {
                ++this.suffixFrame[1];
            }
            else {
                this.suffixFrame[1] = 0;
                if (this.suffixFrame[0] < suffixImages.length - 1) {
                    ++this.suffixFrame[0];
                }
            }
        }
        // Digit frames wrap back to 0 after the last frame and set finished, which isFinished uses
        // when no animation is set.
        if (this.digitFrame[1] < digitImage.getDuration()) {
            ++this.digitFrame[1];
        }
        else {
            this.digitFrame[1] = 0;
            ++this.digitFrame[0];
            if (this.digitFrame[0] >= digitImages.length) {
                this.digitFrame[0] = 0;
                this.finished = true;
            }
        }
    }
    
    public final void setAnimation(final short group, final short index) {
        if (group >= 0 && index >= 0) {
            // A negative group or index clears the animation instead of looking one up;
            // frameCounter is not rewound here, only by reset.
            this.animation = ((AnimationLibrary)TextResources.getInstance().getAddin(8)).getAnimations(group)[index];
        }
        else {
            this.animation = null;
        }
        this.animationDone = false;
    }
    
    public final void setOffset(final short[] offset) {
        this.offset = offset;
    }
    
    @Override
    public final void release() {
        this.suffixFrame = null;
        this.digitFrame = null;
        this.soundEffects = null;
        this.numberSets = null;
    }
    
    public final void resetOnSetEnd() {
        // Resets only when the current sheet is the one at index 3 of the shared sheet list;
        // drawers using any other sheet keep their state.
        if (this.numberSets[3] == this.numberSet) {
            this.reset();
        }
    }
    
    public final boolean hasValue() {
        return this.value != Integer.MAX_VALUE;
    }
    
    public final boolean isFinished() {
        // With an animation, completion means the path has run out; without one, it means the
        // digit frames have wrapped.
        if (this.animation != null) {
            return this.animationDone;
        }
        return this.finished;
    }
    
    /**
     * Rewinds the digit and suffix frames and their ticks, and leaves the value, position and
     * animation unchanged.
     */
    public final void resetCounters() {
        this.suffixFrame[0] = 0;
        this.suffixFrame[1] = 0;
        this.digitFrame[0] = 0;
        this.digitFrame[1] = 0;
    }
    
    static {
        digitLimits = new int[] { 9, 99, 999, 9999, 99999, 999999, 9999999, 99999999, 999999999, Integer.MAX_VALUE };
        NumberDrawer.pieceBuffer = new ImageSet[11];
    }
}
