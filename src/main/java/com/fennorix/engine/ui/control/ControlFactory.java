package com.fennorix.engine.ui.control;

import com.fennorix.engine.addin.Addin;
import com.fennorix.engine.addin.script.ScriptAddin;
import com.fennorix.engine.addin.ui.Form;
import com.fennorix.engine.addin.ui.ImageBox;
import com.fennorix.engine.addin.ui.ListBox;
import com.fennorix.engine.addin.ui.ProgressBar;
import com.fennorix.engine.addin.ui.TextLabel;
import com.fennorix.engine.addin.ui.TipsManager;
import com.fennorix.engine.game.TextResources;
import com.fennorix.engine.world.sprite.RenderContext;
import com.fennorix.platform.graphics.Graphics;
import com.fennorix.platform.storage.ResourceLoader;
import com.fennorix.ui.ChildListener;
import com.fennorix.ui.Control;
import com.fennorix.ui.Event;
import com.fennorix.ui.EventHandler;
import com.fennorix.ui.Handler;
import com.fennorix.ui.InputListener;
import com.fennorix.ui.PaintContext;
import com.fennorix.ui.PaintListener;
import com.fennorix.ui.StateListener;
import com.fennorix.ui.Touch;
import com.fennorix.ui.UpdateListener;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The UI addin (2): reads forms from the game data, keeps the shown dialogs (the last one gets
 * the touches), paints them each frame and binds control events to script functions by name.
 */
public class ControlFactory extends Addin {
    private static ControlFactory instance;

    private Vector dialogs = new Vector();
    private Vector posted = new Vector();
    private PaintContext context = new PaintContext();

    public static synchronized ControlFactory getInstance() {
        if (instance == null) {
            instance = new ControlFactory();
        }
        return instance;
    }

    /**
     * A control record: a type byte (0 BoundControl, 1 Form, 2 ImageBox, 3 ListBox, 4 ProgressBar,
     * 5 TextLabel), then what BoundControl.readStates reads: the properties, seven state frames,
     * seven repeat flags, a child count int and the children as control records.
     */
    public static BoundControl readControl(DataInputStream in) throws IOException {
        BoundControl control;
        switch (in.readByte()) {
            case 1:
                control = new Form();
                break;
            case 2:
                control = new ImageBox();
                break;
            case 3:
                control = new ListBox();
                break;
            case 4:
                control = new ProgressBar();
                break;
            case 5:
                control = new TextLabel();
                break;
            default:
                control = new BoundControl();
                break;
        }
        return control.readStates(in);
    }

    /**
     * Reads the form file ui/name of the game data; its controls know the form as their parent form.
     */
    public Form createDialog(String name) {
        try {
            DataInputStream in = new DataInputStream(ResourceLoader.openResource("ui/" + name));
            try {
                Form form = (Form) readControl(in);
                for (int i = 0; i < form.getControls().size(); i++) {
                    form.getControl(i).setParentForm(form);
                }
                return form;
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new RuntimeException(name, e);
        }
    }

    public void show(Form form) {
        dialogs.remove(form);
        dialogs.addElement(form);
    }

    public void hide(Form form) {
        dialogs.remove(form);
    }

    /**
     * Runs the posted tasks, then paints the shown dialogs and the tips.
     */
    public void paint(Graphics g) {
        Object[] tasks;
        synchronized (posted) {
            tasks = posted.toArray();
            posted.removeAllElements();
        }
        for (int i = 0; i < tasks.length; i++) {
            ((Runnable) tasks[i]).run();
        }
        Object[] shown = dialogs.toArray();
        for (int i = 0; i < shown.length; i++) {
            paint((Control) shown[i], g);
        }
        TipsManager.getInstance().paint(g);
    }

    public void paint(Control control, Graphics g) {
        context.setGraphics(g);
        context.setClip(control.getLeft(), control.getTop(), control.getWidth(), control.getHeight());
        control.paintChildren(context);
    }

    /**
     * Action 0 is a press, 1 a drag and 2 a release, in virtual coordinates.
     */
    public void dispatchPointer(int action, int x, int y, int id) {
        if (dialogs.size() > 0) {
            ((Control) dialogs.lastElement()).dispatch(new Touch(x, y, action == 0 ? 0 : action == 1 ? 2 : 1, id));
        }
    }

    /**
     * Runs the task on the paint thread before the next frame is painted.
     */
    public void post(Runnable task) {
        posted.addElement(task);
    }

    public RenderContext getRenderContext() {
        return TextResources.getInstance().getGameDataAddin().getRenderContext();
    }

    public StateListener createListener(String name) {
        return new ScriptListener(null, name);
    }

    public StateListener createTargetListener(Object sender, String name) {
        return new ScriptListener(sender, name);
    }

    public EventHandler createEventHandler(String name) {
        return new ScriptListener(null, name);
    }

    public InputListener createInputListener(String name) {
        return new ScriptListener(null, name);
    }

    public ChildListener createChildListener(String name) {
        return new ScriptListener(null, name);
    }

    public UpdateListener createUpdateListener(String name) {
        return new ScriptListener(null, name);
    }

    public PaintListener createPaintListener(String name) {
        return new ScriptListener(null, name);
    }

    public PaintListener createTargetPaintListener(Object sender, String name) {
        return new ScriptListener(sender, name);
    }

    public void initialize() {
    }

    public void destroy() {
        dialogs.removeAllElements();
        posted.removeAllElements();
    }

    public void onResult(Object result) {
    }

    /**
     * Calls the script function of its name with the sender (the given one, else the control)
     * and the event.
     */
    static class ScriptListener implements StateListener, EventHandler, InputListener, ChildListener, UpdateListener, PaintListener {
        private Object sender;
        private String name;

        ScriptListener(Object sender, String name) {
            this.sender = sender;
            this.name = name;
        }

        public void handle(Object source, Event event) {
            ((ScriptAddin) TextResources.getInstance().getAddin(10)).call(name, sender != null ? sender : source, event);
        }
    }
}
