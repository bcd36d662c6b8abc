/*
 * A single shared list of tip labels. showTipsAt builds a positioned, sized and coloured label,
 * attaches a timer handler and adds the label to the list. paint draws the listed labels through
 * the control factory. When the timer fires, a Closer removes its label, disposes it and passes
 * the tag to the listener.
 */
package com.fennorix.engine.addin.ui;

import com.fennorix.engine.ui.control.ControlFactory;
import com.fennorix.gui.widget.TipsListener;
import com.fennorix.platform.graphics.Graphics;
import com.fennorix.ui.Control;
import com.fennorix.ui.Event;
import com.fennorix.ui.EventHandler;
import com.fennorix.ui.drawing.geometry.Rectangle;

import java.util.Vector;

/**
 * Shows tips over the dialogs: each a text label that closes after its delay (ms) and then tells
 * its listener.
 */
public final class TipsManager {
    /**
     * Created lazily by getInstance, which is synchronized so that concurrent first calls share
     * one instance.
     */
    private static TipsManager instance;

    private Vector tips = new Vector();

    public static synchronized TipsManager getInstance() {
        if (instance == null) {
            instance = new TipsManager();
        }
        return instance;
    }

    /**
     * A one-line tip in white on a dark box; style is the text alignment.
     */
    public void showTips(String text, int style, int x, int y, int width, int delay, TipsListener listener, int tag) {
        // The height is fixed at 32, and the colour arguments give the white text and border on
        // the dark box.
        showTipsAt(text, style, x, y, width, 32, delay, 0xffffffff, 0xc0000000, 0xffffffff, listener, tag);
    }

    public void showTipsAt(String text, int style, int x, int y, int width, int height, int delay, int foreground,
            int background, int border, TipsListener listener, int tag) {
        TextLabel label = new TextLabel();
        label.setLeft(x);
        label.setTop(y);
        label.setWidth(width);
        label.setHeight(height);
        // The client rectangle is made as large as the whole label before saveClientRect stores
        // it.
        Rectangle r = label.getClientRectangle();
        r.width = width;
        r.height = height;
        label.saveClientRect();
        label.setText(text);
        label.setTextAlign((short) style);
        label.setForeColor(foreground);
        label.setBackColor(background);
        label.setBorderColor(border);
        label.addTimerHandler(delay, new Closer(label, listener, tag));
        tips.addElement(label);
    }

    public void paint(Graphics g) {
        // Paints a snapshot, so a label that a Closer removes in the meantime does not shift the
        // indexes in use.
        Object[] shown = tips.toArray();
        for (int i = 0; i < shown.length; i++) {
            ControlFactory.getInstance().paint((Control) shown[i], g);
        }
    }

    private class Closer implements EventHandler {
        private TextLabel label;
        private TipsListener listener;
        private int tag;

        Closer(TextLabel label, TipsListener listener, int tag) {
            this.label = label;
            this.listener = listener;
            this.tag = tag;
        }

        public void handle(Object sender, Event event) {
            // The label is taken off the list before it is disposed, so paint no longer reaches
            // it; the listener may be null and otherwise gets the tag passed to showTips.
            tips.remove(label);
            label.dispose();
            if (listener != null) {
                listener.onTipsClosed(tag);
            }
        }
    }
}
