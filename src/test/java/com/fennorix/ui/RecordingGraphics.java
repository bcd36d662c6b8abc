package com.fennorix.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import com.fennorix.platform.graphics.Graphics;
import java.util.ArrayList;
import java.util.List;

/** Test helper: a Graphics on a bitmap that also lists the fills, clips and texts with the translation. */
public class RecordingGraphics extends Graphics {
    public final List<String> calls = new ArrayList<>();

    public RecordingGraphics() {
        super(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));
    }

    private String at() {
        return "@" + getTranslateX() + "," + getTranslateY();
    }

    @Override public void fillRect(int x, int y, int w, int h) {
        calls.add("fill " + x + "," + y + "," + w + "," + h + at());
        super.fillRect(x, y, w, h);
    }

    @Override public void pushClip(int x, int y, int w, int h) {
        calls.add("clip " + x + "," + y + "," + w + "," + h + at());
        super.pushClip(x, y, w, h);
    }

    @Override public void drawString(String s, int x, int y, int anchor, int border, int fore) {
        calls.add("text " + s + " " + x + "," + y + " " + anchor);
    }

    @Override public void drawStringInRect(String s, int x, int y, int w, int h) {
        calls.add("rect " + s + " " + x + "," + y);
    }
}
