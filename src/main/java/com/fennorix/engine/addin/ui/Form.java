package com.fennorix.engine.addin.ui;

import com.fennorix.engine.ui.control.BoundControl;
import com.fennorix.engine.ui.control.ControlFactory;
import com.fennorix.gui.widget.CommandListener;
import com.fennorix.gui.widget.PointerListener;
import com.fennorix.ui.Event;
import com.fennorix.ui.Handler;
import com.fennorix.ui.PaintListener;

/**
 * A form shown as a dialog by the control factory. Showing it fires its load event (the
 * handler); its show handler runs before the next frame is painted.
 */
public class Form extends BoundControl implements Runnable {
    private Handler handler;
    private Handler showHandler;
    private PaintListener paintListener;
    private PointerListener pointerListener;
    private CommandListener commandListener;

    public Form() {
    }

    public Form(int width, int height) {
        super(width, height);
    }

    public void showDialog() {
        ControlFactory.getInstance().show(this);
        fireLoad(Event.EMPTY);
        ControlFactory.getInstance().post(this);
    }

    public void hide() {
        ControlFactory.getInstance().hide(this);
    }

    public void run() {
        if (showHandler != null) {
            showHandler.handle(this, Event.EMPTY);
        }
    }

    public void setShowHandler(Handler handler) {
        showHandler = handler;
    }

    public void setHandler(Handler handler) {
        removeLoadHandler(this.handler);
        this.handler = handler;
        addLoadHandler(handler);
    }

    public void setPaintListener(PaintListener listener) {
        removePaintListener(paintListener);
        paintListener = listener;
        addPaintListener(listener);
    }

    /**
     * The listener gets the touches the form itself takes: down, moving and up.
     */
    public void setPointerListener(PointerListener listener) {
        removeMouseDownListener(pointerListener);
        removeMouseMoveListener(pointerListener);
        removeMouseUpListener(pointerListener);
        pointerListener = listener;
        addMouseDownListener(listener);
        addMouseMoveListener(listener);
        addMouseUpListener(listener);
    }

    public void setCommandListener(CommandListener listener) {
        commandListener = listener;
    }
}
