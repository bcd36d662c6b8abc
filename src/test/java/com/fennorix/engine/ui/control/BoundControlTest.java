/*
 * Tests a dialog loaded from game data ("0.u") by pressing, dragging and releasing through the
 * engine, then painting through the control factory. Each paint goes into one RecordingGraphics,
 * and the tests read back the source regions that were drawn. Script handlers are bound as Rhino
 * functions that only log their own name, so a test asserts which handlers ran and in what order.
 * The setup builds the activity first, then sizes the engine to 480x800, creates and shows the
 * dialog, and keeps its second control as the image box that most tests drive.
 */
package com.fennorix.engine.ui.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.core.action.UiAction;
import com.fennorix.engine.input.ValueDecoder;
import com.fennorix.engine.addin.ui.Form;
import com.fennorix.engine.addin.ui.ImageBox;
import com.fennorix.engine.addin.ui.ProgressBar;
import com.fennorix.engine.addin.ui.TextLabel;
import com.fennorix.engine.addin.ui.TipsManager;
import com.fennorix.engine.game.GameEngine;
import com.fennorix.engine.game.TextResources;
import com.game.GameActivity;
import com.fennorix.platform.graphics.RecordingGraphics;
import com.fennorix.ui.UiPainter;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BoundControlTest {
    /**
     * Names of bound script functions, in the order they ran. JUnit builds a new instance for each
     * test, so this list starts empty every time.
     */
    private final List<String> calls = new ArrayList<>();
    private final RecordingGraphics g = new RecordingGraphics();
    private GameEngine engine;
    private ControlFactory factory;
    private Form form;
    private ImageBox icon;

    @Before
    public void start() {
        // The activity is built before the engine and the factory are fetched, so its setup has
        // already run when the dialog is read.
        Robolectric.buildActivity(GameActivity.class).setup();
        engine = TextResources.getInstance();
        engine.setDeviceSize(480, 800);
        factory = ControlFactory.getInstance();
        form = factory.createDialog("0.u");
        // Child 1 of the dialog is the image box. If the dialog data changes, this cast fails
        // before any test runs.
        icon = (ImageBox) form.getControl(1);
        form.showDialog();
    }

    /**
     * Registers a script function under name that adds name to calls and returns null. Handlers
     * that controls attach later by this name reach it.
     */
    private void bind(String name) {
        engine.getScriptAddin().bind(name, new BaseFunction() {
            @Override
            public Object call(Context cx, Scriptable scope, Scriptable self, Object[] args) {
                calls.add(name);
                return null;
            }
        });
    }

    /** The regions painted by one paint of the dialog. */
    private List<String> paint() {
        // Cleared first so that only the calls from this one paint are counted.
        g.calls.clear();
        factory.paint(form, g);
        List<String> regions = new ArrayList<>();
        for (String call : g.calls) {
            if (call.startsWith("region")) {
                // A region call is logged as "region x,y WxH at ...", so the text from index 7 up
                // to the next space is the source corner. For example "region 32,0 32x32 at ..."
                // gives "32,0".
                regions.add(call.substring(7, call.indexOf(' ', 7)));
            }
        }
        return regions;
    }

    @Test
    public void readsDialogFromGameData() {
        // The form width of 480 matches the device width set in start. The icon's left of 224 plus
        // half its width of 32 gives 240, the middle of the screen.
        assertEquals(480, form.getWidth());
        assertEquals("Loading", form.getText());
        assertEquals(32, form.getTextAlign());
        assertTrue(form.getControl(0) instanceof ProgressBar);
        assertEquals(224, icon.getLeft());
        assertEquals(32, icon.getWidth());
        assertSame(form, icon.getParentForm());
    }

    @Test
    public void touchPressesAndReturnsStateFramesWithOverlayFirst() {
        // The first paint is thrown away and the second gives the steady list of two regions.
        // Index 1 is the icon's state frame, because the overlay comes first.
        paint();
        List<String> regions = paint();
        assertEquals(2, regions.size());
        assertEquals("0,0", regions.get(1));
        // The point 240,656 falls inside the icon (x 224 to 256), so pressing it moves the state
        // frame to source x 32.
        engine.pressUi(240, 656, 0);
        assertEquals("32,0", paint().get(1));
        // Dragging to 300,300 and releasing there, outside the icon, returns the frame to 0,0.
        engine.dragUi(300, 300, 0);
        engine.releaseUi(300, 300, 0);
        assertEquals("0,0", paint().get(1));
        icon.setChecked(true);
        engine.pressUi(240, 656, 0);
        engine.releaseUi(241, 657, 0);
        // Once the icon is checked, a press and release in place leave a paint that draws only one
        // region.
        assertEquals(1, paint().size());
        icon.setEnabled(false);
        // Disabling the icon shows the third frame, at source x 64.
        assertEquals("64,0", paint().get(1));
    }

    @Test
    public void scriptHandlersFireByName() {
        bind("down");
        bind("up");
        bind("tick");
        icon.addMouseDown("down");
        icon.addMouseUp("up");
        // A timer with interval 0 fires on each paint.
        icon.addTimer(0, "tick");
        engine.pressUi(240, 656, 0);
        engine.releaseUi(240, 656, 0);
        icon.removeMouseDown("down");
        engine.pressUi(240, 656, 0);
        paint();
        icon.removeTimer("tick");
        paint();
        // "down" appears once because its handler is removed before the second press. "tick"
        // appears once because its timer is removed between the two paints.
        assertEquals("[down, up, tick]", calls.toString());
    }

    @Test
    public void timersRunOnlyTheirOwnHandlers() {
        bind("fast");
        bind("slow");
        icon.addTimer(0, "fast");
        // Within two paints the 0 ms timer fires twice and the 60000 ms timer does not fire,
        // giving [fast, fast].
        icon.addTimer(60000, "slow");
        paint();
        paint();
        icon.removeTimer("fast");
        icon.removeTimer("slow");
        assertEquals("[fast, fast]", calls.toString());
    }

    @Test
    public void pathMoveFollowsOffsetsThenCallsBack() {
        bind("moved");
        icon.addPathMove(0, 1, null);
        // Over four paints the icon moves from 224 to 232. Only the second move names a callback,
        // so "moved" is logged exactly once.
        icon.addPathMove(0, 1, "moved");
        for (int i = 0; i < 4; i++) {
            paint();
        }
        assertEquals(232, icon.getLeft());
        assertEquals("[moved]", calls.toString());
    }

    @Test
    public void tipsShowUntilTheirDelay() {
        List<Integer> closed = new ArrayList<>();
        // The tip is placed at 10,10 with width 100. Its clip is logged as 10,10 100x32, and the
        // close callback receives 7 during the first paint, so the second paint no longer draws
        // "Hi".
        TipsManager.getInstance().showTips("Hi", 0, 10, 10, 100, 0, closed::add, 7);
        factory.paint(g);
        assertTrue(g.calls.toString().contains("text Hi"));
        assertTrue(g.calls.contains("clip 10,10 100x32"));
        assertEquals("[7]", closed.toString());
        g.calls.clear();
        factory.paint(g);
        assertFalse(g.calls.toString().contains("text Hi"));
    }

    @Test
    public void updateHandlersShowActorModels() {
        ProgressBar bar = (ProgressBar) form.getControl(0);
        TextLabel label = new TextLabel();
        Actor hero = new Actor(0);
        Actor levels = new Actor(0);
        // The label follows hero's type-1 value at index 0, so gaugeValues[0] = 42 becomes the
        // text "42".
        engine.addUpdateUITextHandler(label, hero, (byte) 1, 0);
        // The bar reads hero's attribute 3 together with attributes 4 and 5 of levels. With 150,
        // 200 and 100 in those slots it reports 50.
        engine.addUpdateProgressBarHandler(bar, hero, (byte) 0, 3, levels, (byte) 0, 4, levels, (byte) 0, 5);
        hero.gaugeValues[0] = 42;
        hero.attributes[3] = 150;
        levels.attributes[4] = 200;
        levels.attributes[5] = 100;
        // Nothing changes until notifyUpdateUI is called for the matching actor, type and index,
        // and each call here targets one of the two handlers.
        engine.notifyUpdateUI(hero, (byte) 1, 0);
        engine.notifyUpdateUI(hero, (byte) 0, 3);
        assertEquals("42", label.getText());
        assertEquals(50, bar.getValue());
        TextLabel digits = new TextLabel();
        // The digit label paints 12 as two 8x12 cells, taken from source x 8 and x 16.
        engine.addUpdateUIDigitalTextHandler(digits, hero, (byte) 1, 1, (short) 0);
        hero.gaugeValues[1] = 12;
        engine.notifyUpdateUI(hero, (byte) 1, 1);
        factory.paint(digits, g);
        assertTrue(g.calls.toString().contains("region 8,0 8x12"));
        assertTrue(g.calls.toString().contains("region 16,0 8x12"));
    }

    @Test
    public void uiPaintersAndActionsRunOnPaint() {
        UiPainter painter = new UiPainter(0);
        UiAction action = new UiAction((short) 0, 1);
        icon.addUIPainter(painter, 5, 6);
        icon.setUIPainterAction(painter, (short) 2);
        icon.addUIAction(action, 0, 0);
        icon.setUIActionLoopCount(action, 0);
        for (int i = 0; i < 4; i++) {
            // The painter attached with action 2 draws the 64,0 frame on each of the four paints.
            // Over the same paints the looping UiAction moves the icon from 224 to 232.
            assertTrue(paint().contains("64,0"));
        }
        assertEquals(232, icon.getLeft());
        icon.removeUIPainter(painter);
        // Once the painter is removed, the 64,0 frame is no longer drawn.
        assertFalse(paint().contains("64,0"));
    }

    @Test
    public void bindAndExtraIdsHitKeys() {
        // The bind id and extra id connect the icon to key flags. Each check below comes after a
        // ValueDecoder.tick.
        icon.setBindId(0);
        icon.setExtraId(1);
        icon.anchorChildren();
        engine.pressUi(240, 656, 0);
        ValueDecoder.tick();
        // While the icon is held, flag 2 is set and flag 1 is clear.
        assertTrue(ValueDecoder.isFlagSet(2));
        assertFalse(ValueDecoder.isFlagSet(1));
        engine.releaseUi(240, 656, 0);
        ValueDecoder.tick();
        // After the release the flags swap: flag 1 is set and flag 2 is clear.
        assertTrue(ValueDecoder.isFlagSet(1));
        assertFalse(ValueDecoder.isFlagSet(2));
    }
}
