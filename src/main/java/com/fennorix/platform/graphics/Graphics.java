package com.fennorix.platform.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;

/**
 * Draws on an android Canvas with a translation and a clip. Colours are ARGB; clip values, but
 * those of clipRect, are relative to the translation. Anchors: 1 centre, 2 vertical centre, 4 left,
 * 8 right, 16 top, 32 bottom (0 is top left).
 */
public class Graphics {
	private final Canvas canvas;
	private final Paint paint = new Paint();
	private final Rect bounds = new Rect();
	private final Rect clip = new Rect();
	private final ArrayList saved = new ArrayList();
	private final int base;
	private Font font = FontFactory.getDefaultFont();
	private int translateX;
	private int translateY;

	public Graphics(Canvas canvas) {
		this.canvas = canvas;
		bounds.set(0, 0, canvas.getWidth(), canvas.getHeight());
		base = canvas.save();
		resetClip();
	}

	public void translate(int x, int y) {
		translateX += x;
		translateY += y;
	}

	public int getTranslateX() {
		return translateX;
	}

	public int getTranslateY() {
		return translateY;
	}

	public int getHeight() {
		return bounds.height();
	}

	private void applyClip() {
		canvas.restoreToCount(base);
		canvas.save();
		canvas.clipRect(clip);
	}

	public void setClip(int x, int y, int width, int height) {
		clip.set(translateX + x, translateY + y, translateX + x + width, translateY + y + height);
		applyClip();
	}

	/**
	 * Narrows the clip to a rectangle in canvas coordinates, which the translation does not move.
	 */
	public void clipRect(int x, int y, int width, int height) {
		if (!clip.intersect(x, y, x + width, y + height)) {
			clip.setEmpty();
		}
		applyClip();
	}

	public void resetClip() {
		clip.set(bounds);
		applyClip();
	}

	public int getClipX() {
		return clip.left - translateX;
	}

	public int getClipY() {
		return clip.top - translateY;
	}

	public int getClipWidth() {
		return clip.width();
	}

	public int getClipHeight() {
		return clip.height();
	}

	public void pushClip(int x, int y, int width, int height) {
		saved.add(new Rect(clip));
		clipRect(translateX + x, translateY + y, width, height);
	}

	public void popClip() {
		clip.set((Rect) saved.remove(saved.size() - 1));
		applyClip();
	}

	/**
	 * Keeps the translation, clip and colour until restore.
	 */
	public void save() {
		saved.add(new int[] { translateX, translateY, paint.getColor() });
		saved.add(new Rect(clip));
	}

	public void restore() {
		popClip();
		int[] state = (int[]) saved.remove(saved.size() - 1);
		translateX = state[0];
		translateY = state[1];
		paint.setColor(state[2]);
	}

	public void setColor(int argb) {
		paint.setColor(argb);
	}

	public Font getFont() {
		return font;
	}

	// Canvas drawing has no texture units: frames carry none (ImageSet.getTextureSlot is -1).
	public void bindTexture(int slot) {
	}

	public void fillRect(int x, int y, int width, int height) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(translateX + x, translateY + y, translateX + x + width, translateY + y + height, paint);
	}

	public void drawRect(int x, int y, int width, int height) {
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(translateX + x, translateY + y, translateX + x + width, translateY + y + height, paint);
	}

	public void drawString(String text, int x, int y, int anchor) {
		int width = font.stringWidth(text);
		int height = font.getHeight();
		x -= (anchor & 1) != 0 ? width / 2 : (anchor & 8) != 0 ? width : 0;
		y -= (anchor & 2) != 0 ? height / 2 : (anchor & 32) != 0 ? height : 0;
		font.paint.setColor(paint.getColor());
		canvas.drawText(text, translateX + x, translateY + y - font.paint.ascent(), font.paint);
	}

	/**
	 * Draws the text outlined: one pixel to each side in borderColor, then in foreColor.
	 */
	public void drawString(String text, int x, int y, int anchor, int borderColor, int foreColor) {
		setColor(borderColor);
		drawString(text, x - 1, y, anchor);
		drawString(text, x + 1, y, anchor);
		drawString(text, x, y - 1, anchor);
		drawString(text, x, y + 1, anchor);
		setColor(foreColor);
		drawString(text, x, y, anchor);
	}

	/**
	 * Draws the text from the top left of the rectangle, wrapped to its width, in the lines that fit
	 * its height.
	 */
	public void drawStringInRect(String text, int x, int y, int width, int height) {
		int start = 0;
		for (int top = y; start < text.length() && top + font.getHeight() <= y + height; top += font.getHeight()) {
			int end = start + 1;
			while (end < text.length() && font.stringWidth(text.substring(start, end + 1)) <= width) {
				end++;
			}
			drawString(text.substring(start, end), x, top, 0);
			start = end;
		}
	}

	/**
	 * Draws a region of an image with its top left corner at x, y, scaled, and mirrored in place
	 * when flipped.
	 */
	public void drawRegion(Bitmap image, int srcX, int srcY, int width, int height, int x, int y, boolean flipped,
			float scaleX, float scaleY) {
		RectF target = new RectF(translateX + x, translateY + y, translateX + x + width * scaleX,
				translateY + y + height * scaleY);
		canvas.save();
		if (flipped) {
			canvas.scale(-1, 1, target.centerX(), 0);
		}
		canvas.drawBitmap(image, new Rect(srcX, srcY, srcX + width, srcY + height), target, null);
		canvas.restore();
	}
}
