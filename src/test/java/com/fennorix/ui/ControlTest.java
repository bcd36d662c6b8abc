/*
 * Tests Control painting, text alignment, touch dispatch, anchoring, scaling and paint-driven
 * animation. Controls are anonymous subclasses placed through their setters. Painting goes through
 * a PaintContext whose clip is 0,0 400x300, and drawn output is logged by a RecordingGraphics.
 * Events from listeners and handlers are collected in a list of strings.
 */
package com.fennorix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fennorix.engine.ui.control.ControlFactory;
import com.fennorix.platform.graphics.RecordingGraphics;
import com.fennorix.ui.drawing.geometry.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ControlTest {
    private final List<String> events = new ArrayList<>();
    /**
     * Text calls are replaced here so that they log the position and anchor instead of drawing.
     */
    private final RecordingGraphics g = new RecordingGraphics() {
        @Override public void drawString(String s, int x, int y, int anchor, int border, int fore) {
            calls.add("text " + s + " " + x + "," + y + " " + anchor);
        }

        @Override public void drawStringInRect(String s, int x, int y, int w, int h) {
            calls.add("rect " + s + " " + x + "," + y);
        }
    };

    private static Control control(int left, int top, int width, int height) {
        Control c = new Control(0, 0) {};
        c.setLeft(left);
        c.setTop(top);
        c.setWidth(width);
        c.setHeight(height);
        return c;
    }

    private void paint(Control root) {
        PaintContext context = new PaintContext();
        context.setGraphics(g);
        context.setClip(0, 0, 400, 300);
        root.paintChildren(context);
    }

    private StateListener log(String name) {
        return (sender, event) -> events.add(name + " " + ((Touch) event).getX() + "," + ((Touch) event).getY());
    }

    @Test
    public void paintsChildrenTranslatedAndClipped() {
        Control root = control(0, 0, 200, 100);
        Control child = control(180, 20, 50, 40);
        root.addControl(child);
        paint(root);
        // The child at x 180 with width 50 is clipped by the root's width of 200, giving 20x40.
        // Its fill and rect are drawn at 0,0 because they are in the child's own coordinates.
        assertEquals(Arrays.asList("clip 0,0 200x100", "fill 0,0 200x100", "rect 0,0 200x100",
                "clip 180,20 20x40", "fill 0,0 50x40", "rect 0,0 50x40"), g.calls);
        PaintContext inside = new PaintContext();
        inside.setGraphics(g);
        // A narrower starting clip also limits the child's clip, to 190,20 10x30.
        inside.setClip(190, 20, 10, 30);
        g.calls.clear();
        root.paintChildren(inside);
        assertEquals("clip 190,20 10x30", g.calls.get(0));
    }

    @Test
    public void drawsTextAtEveryAlignment() {
        Control c = control(0, 0, 200, 100);
        Rectangle r = c.getClientRectangle();
        r.x = 10; r.y = 10; r.width = 100; r.height = 50;
        c.setText("hi");
        // Inside the rectangle at 10,10 sized 100x50, the left, centre and right x are 10, 60 and
        // 110, and the top, middle and bottom y are 10, 35 and 60. Values 0 and 1 both draw at the
        // top left, but with anchors 0 and 20.
        short[] aligns = {0, 1, 2, 4, 16, 32, 64, 256, 512, 1024};
        for (short a : aligns) {
            c.setTextAlign(a);
            c.paintText(g);
        }
        // 2048 draws through drawStringInRect: four copies offset by one pixel, then the text at
        // 10,10.
        c.setTextAlign((short) 2048);
        c.paintText(g);
        assertEquals(Arrays.asList("text hi 10,10 0", "text hi 10,10 20", "text hi 60,10 17", "text hi 110,10 24",
                "text hi 10,35 6", "text hi 60,35 3", "text hi 110,35 10", "text hi 10,60 36", "text hi 60,60 33",
                "text hi 110,60 40", "rect hi 9,10", "rect hi 11,10", "rect hi 10,9", "rect hi 10,11", "rect hi 10,10"),
                g.calls);
    }

    @Test
    public void touchEntersLeavesAndShowsByMode() {
        Control root = control(0, 0, 200, 200);
        Control child = control(10, 10, 50, 50);
        root.addControl(child);
        child.addMouseDownListener(log("enter"));
        child.addMouseMoveListener(log("leave"));
        child.addMouseUpListener(log("show"));
        child.addDisabledMouseDownListener(log("exit"));
        child.addDisabledMouseMoveListener(log("move"));
        child.addDisabledMouseUpListener(log("hide"));
        // Positions are given to listeners relative to the child at 10,10, so the press at 20,30
        // is logged as 10,20. The release at 100,100 is outside the child and no "show" event is
        // logged.
        root.dispatch(new Touch(20, 30, 0, 0));
        root.dispatch(new Touch(25, 32, 2, 0));
        root.dispatch(new Touch(100, 100, 1, 0));
        child.setTouchMode((byte) 1);
        child.setEnabled(false);
        // Once the child is in touch mode 1 and disabled, only the disabled listeners fire. The
        // release at 100,100 still reaches "hide" and is logged with those raw coordinates.
        root.dispatch(new Touch(20, 30, 0, 0));
        root.dispatch(new Touch(21, 30, 2, 0));
        root.dispatch(new Touch(100, 100, 1, 0));
        root.dispatch(new Touch(20, 30, 0, 1));
        // The last touch, with its fourth argument 1, adds nothing to the list.
        assertEquals(Arrays.asList("enter 10,20", "leave 15,22", "exit 10,20", "move 11,20", "hide 100,100"), events);
    }

    @Test
    public void anchorsFollowResizeAndScale() {
        Control root = control(0, 0, 200, 100);
        Control right = control(150, 10, 40, 20);
        Control bottom = control(10, 70, 40, 20);
        root.addControl(right);
        root.addControl(bottom);
        right.setAnchor(4352);
        bottom.setAnchor(1048592);
        // Widening the root by 40 moves right from 150 to 190. Making it 20 taller moves bottom's
        // top from 70 to 90, and bottom's width grows by 40, from 40 to 80.
        root.setWidth(240);
        root.setHeight(120);
        assertEquals(190, right.getLeft());
        assertEquals(90, bottom.getTop());
        assertEquals(80, bottom.getWidth());
        root.saveClientRect();
        right.saveClientRect();
        // At 50 percent scale the child's width, left and top become 20, 75 and 5, which are half
        // of its original 40, 150 and 10.
        root.setScale(50, 50);
        assertEquals(20, right.getWidth());
        assertEquals(75, right.getLeft());
        assertEquals(5, right.getTop());
    }

    @Test
    public void scaleAnimationAndTimerRunOnPaint() {
        Control c = control(0, 0, 100, 100);
        c.saveClientRect();
        c.addScaleAnimation(100, 100, 200, 300, 32, (sender, event) -> events.add("scaled"));
        c.addTimerHandler(0, (sender, event) -> events.add("timer"));
        // One paint takes the 100x100 control to 150x200, halfway to 200x300. Two more paints
        // bring it to the end size, and the 0 ms timer fires on each of the three paints.
        paint(c);
        assertEquals(150, c.getWidth());
        assertEquals(200, c.getHeight());
        paint(c);
        paint(c);
        assertEquals(200, c.getWidth());
        assertEquals(300, c.getHeight());
        assertEquals(Arrays.asList("timer", "timer", "timer"), events);
        // The "scaled" callback is only seen after the factory's own paint.
        ControlFactory.getInstance().paint(g);
        assertTrue(events.contains("scaled"));
    }
}
