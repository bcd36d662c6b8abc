package com.fennorix.ui;

import com.fennorix.engine.core.action.UiAction;
import com.fennorix.engine.ui.control.ControlFactory;
import com.fennorix.engine.core.paint.image.ImagePainter;
import com.fennorix.engine.world.motion.Animation;
import com.fennorix.engine.world.motion.AnimationLibrary;
import com.fennorix.engine.item.IndexRef;
import com.fennorix.engine.item.NumberDrawer;
import com.fennorix.engine.game.TextResources;
import com.fennorix.platform.graphics.Font;
import com.fennorix.platform.graphics.FontFactory;
import com.fennorix.platform.graphics.Graphics;
import com.fennorix.ui.drawing.geometry.Point;
import com.fennorix.ui.drawing.geometry.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Control is a kind of visual object.
 * 控件是一种可视化的显示对像.
 */
public class Control extends Widget implements Cloneable{
    /**
     * Each key is a distinct object used only for its identity: listeners are stored and fired
     * under it on the agent, so no two event kinds can collide even though the keys carry no
     * value.
     */
    private static final Object keyActivated = new Object();
    private static final Object keyPaint = new Object();
    private static final Object keyInvalidated = new Object();
    private static final Object keyParentChange = new Object();
    private static final Object keyGotFocus = new Object();
    private static final Object keyLoseFocus = new Object();
    private static final Object keyLoad = new Object();
    private static final Object keyMove = new Object();
    private static final Object keyLocationChanged = new Object();
    private static final Object keySizeChanged = new Object();
    private static final Object keyResize = new Object();
    private static final Object keyBackColor = new Object();
    private static final Object keyForeColor = new Object();
    private static final Object keyText = new Object();
    private static final Object keyKeyUp = new Object();
    private static final Object keyKeyDown = new Object();
    private static final Object keyMouseUp = new Object();
    private static final Object keyMouseDown = new Object();
    private static final Object keyMouseMove = new Object();
    private static final Object keyDisabledMouseUp = new Object();
    private static final Object keyDisabledMouseDown = new Object();
    private static final Object keyDisabledMouseMove = new Object();
    private static final Object keyVisible = new Object();
    private static final Object keyEnabled = new Object();
    private static final Object keyChild = new Object();
    private static final Object keyChildRemoved = new Object();
    /**
     * These two have package access, so other classes in this package can register or fire under
     * the animation-end and timer keys directly.
     */
    static final Object keyAnimationEnd = new Object();
    static final Object keyTimer = new Object();

    /**
     * Both are created and registered in the constructor; paintHandler is kept so that
     * removeBasePaintEvent can take exactly that listener off the paint key.
     */
    private Handler inputHandler;
    private PaintListener paintHandler;

    // 区域参数.
    private int left;
    private int top;
    private int width;
    private int height;
    /**
     * Each starts at -1 and takes the first value ever passed to the matching setter, even if it
     * equals the current one; setScale rebuilds geometry from these, so a control scaled before
     * its setters ran gets -1 values.
     */
    private int initialLeft = -1;
    private int initialTop = -1;
    private int initialWidth = -1;
    private int initialHeight = -1;

    // 其它参数.
    private byte touchMode;
    /**
     * Set by addControl to the index the control took in the list it joined.
     */
    private short layer;
    /**
     * Both default to -1 and are copied by copyFrom.
     */
    private int bindId = -1;
    private int extraId = -1;

    // 文本参数.
    String text = "";
    /**
     * The values 1, 2, 4, 16, 32, 64, 256, 512 and 1024 pick a point on a three by three grid over
     * the client rectangle in paintText, 2048 draws outlined text filling it, and any other value
     * draws at the rectangle's corner with anchor 0.
     */
    private short textAlign;
    /**
     * Stored as fractions: setScale divides its percent argument by 100, so 50 gives 0.5.
     */
    float scaleX = 1;
    float scaleY = 1;
    private byte fontSize = 12;
    private int backColor = 0xffffffff;
    private int borderColor = 0xff000000;
    private int foreColor = 0xff000000;
    private int foreBorderColor = 0x000000;
    // 区域参数.
    private int anchor;
    /**
     * Distances from this control's bottom and right edges to the parent's edges, recomputed by
     * the position and size setters and by setParent; anchorChildren uses them to hold an edge
     * fixed when the parent resizes.
     */
    private int bottomGap;
    private int rightGap;
    /**
     * Cleared by releaseAll; draggingTouch ignores a target whose flag is false.
     */
    boolean created = true;
    private boolean visible = true;
    private boolean enabled = true;
    /**
     * Set by refresh, copied down to each visible child during paintChildren, and cleared after
     * the paint unless loopRefresh keeps it set on every frame.
     */
    private boolean needsRefresh = true;
    private boolean loopRefresh;
    /**
     * A modal control accepts touch downs for any touch id, not only id 0.
     */
    private boolean modal;
    /**
     * True after setDigitalText and false after setText; paintText uses it to switch drawing from
     * the string to digitDisplay.
     */
    private boolean digital;
    private boolean locked;
    private boolean checked;

    // 显示对象.
    private Control parent;
    private Control parentForm;
    /**
     * Reset to 0 by playAnimation.
     */
    int frame;
    Object tag;
    PaintListener animation;
    NumberDrawer digitDisplay;

    // 临时对象.
    Rectangle scratchRect = new Rectangle();
    /**
     * clientRect is the area text is drawn in; baseRect is the unscaled copy that saveClientRect
     * fills and setScale copies back before scaling.
     */
    Rectangle clientRect = new Rectangle();
    Rectangle baseRect = new Rectangle();

    Point location; // sets when call getLocation().

    /**
     * Queue of pending scale animations, created on first use and set back to null when
     * paintChildren finishes its last entry.
     */
    List scaleAnimations;
    /**
     * Maps each timer handler to its TimerEntry; created by the first addTimerHandler call.
     */
    HashMap timers;

    /**
     * Created only when isContainer returns true in the constructor and null otherwise, which
     * every loop over children checks first.
     */
    List children;

    /**
     * Each painter or action object keys one UiState and one paint listener; the add methods
     * ignore a key that is already present.
     */
    HashMap uiPainterStates;
    HashMap uiPainterHandlers;
    HashMap uiActionStates;
    HashMap uiActionHandlers;

    // touch position of the last touch down, in the control's coordinates.
    private int lastX;
    private int lastY;

    /**
     * isContainer is called while the object is still being built, so an override runs before the
     * subclass's own field initialisers and must not depend on them.
     */
    protected Control() {
        if (isContainer()) {
            children = new ArrayList();
        }

        uiPainterStates = new HashMap();
        uiPainterHandlers = new HashMap();
        uiActionStates = new HashMap();
        uiActionHandlers = new HashMap();

        // Every control starts with one InputHandler registered through addHandler and one
        // PaintHandler under the paint key; the latter is what removeBasePaintEvent takes off.
        inputHandler = new InputHandler(this);
        addHandler(inputHandler);

        paintHandler = new PaintHandler(this);
        addPaintListener(paintHandler);
    }

    /**
     * Writes the fields directly instead of through the setters, so no events fire and
     * initialWidth and initialHeight stay -1 until a setter runs.
     */
    protected Control(int width, int height) {
        this();
        left = 0;
        top = 0;
        this.width = width;
        this.height = height;
    }

    /**
     * Sets the controls anchor.
     * @param newValue
     */
    public void setAnchor(int newValue){
    	// Only stored, with no refresh or event; it takes effect when the parent next resizes and
    	// calls anchorChildren, or when setScale runs.
    	anchor  = newValue;
    }

    /**
     * Sets the controls backcolor. The text background color.
     * @param newValue
     */
    public void setBackColor(int newValue){
        // Only a real change refreshes and fires the back-colour event.
        if (newValue != backColor){
            backColor = newValue;
            refresh();
            fireEvent(keyBackColor, Event.EMPTY);
        }
    }

    /**
     * Sets the controls border backcolor.
     * @param newValue
     */
    public void setBorderColor(int newValue){
        // Unlike setBackColor, this refreshes even when the value is unchanged and fires no event.
        borderColor  = newValue;
        refresh();
    }

    /**
     * Re-applies the children's anchors after this control was resized.
     * Anchor values: horizontal flags 0x1/0x10/0x100, vertical flags 0x1000/0x10000/0x100000.
     */
    private void anchorChildren(){
        // A non-container has no list, so there is nothing to place.
        if (children==null){
			return;
		}
        for (int i =0;i<children.size();i++){
            Control child = (Control) children.get(i);
            // Only these eight combinations move anything: horizontal 0x10 stretches the width and
            // 0x100 slides the child to keep its right gap; vertical 0x10000 stretches the height
            // and 0x100000 slides it to keep its bottom gap; 0x1 and 0x1000 leave that axis alone,
            // and every other value is ignored. Example for 4352: parent width 400, rightGap 50
            // and child width 50 give left 300.
            switch(child.anchor){
                case 4112:
                    // setWidth and setHeight re-anchor the child's own children in turn, so a
                    // resize ripples down the whole subtree.
                    child.setWidth(this.width - child.rightGap - child.left);
                    break;
                case 4352:
                    child.setLeft(this.width - child.rightGap - child.width);
                    break;
                case 65537:
                    child.setHeight(this.height - child.bottomGap - child.top);
                    break;
                case 65552:
                    child.setWidth(this.width - child.rightGap - child.left);
                    child.setHeight(this.height - child.bottomGap - child.top);
                    break;
                case 65792:
                    child.setLeft(this.width - child.rightGap - child.width);
                    child.setHeight(this.height - child.bottomGap - child.top);
                    break;
                case 1048577:
                    child.setTop(this.height - child.bottomGap - child.height);
                    break;
                case 1048592:
                    child.setWidth(this.width - child.rightGap - child.left);
                    child.setTop(this.height - child.bottomGap - child.height);
                    break;
                case 1048832:
                    child.setLeft(this.width - child.rightGap - child.width);
                    child.setTop(this.height - child.bottomGap - child.height);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Expects the touch in this control's local coordinates. Returns true once any control in this
     * subtree takes the touch; the touch object is then left in the taker's local coordinates.
     */
    protected boolean dispatchTouchDown(Touch touch, int touchId, Hashtable touchTargets) {
        boolean handled = false;
        boolean childProcessed = false;

        if (children!=null
                && children.size() > 0
                && this.visible) {
            // 倒序遍历,让显示在最前面的控件先获得响应.
            for (int i = children.size() - 1; i >= 0; i--){
                Control child = (Control) children.get(i);
                if (child.visible
                        && child.getBoundsRect().contains(
                        touch.getX(), touch.getY())) {
                	// 事件的坐标要发送给子控件,所以应该进行子控件所属的坐标系的转换.
                    touch.setX(touch.getX() - child.left);
                    touch.setY(touch.getY() - child.top);

                    // A child that declines restores the touch to this control's coordinates
                    // before returning, so the next sibling is tested with correct values.
                    childProcessed = child.dispatchTouchDown(touch, touchId, touchTargets);
                    if (childProcessed) {
                        return true;
                    }
                }
            }
        }

        // Converts back to the parent's coordinates, because getBoundsRect is expressed there.
        // Example: local (5,5) in a control at left 30, top 40 gives (35,45).
        int x = touch.getX() + left;
        int y = touch.getY() + top;
        // Only touch id 0 reaches a non-modal control; other ids pass through unless the control
        // is modal. A disabled control still takes the touch and fires the disabled event.
        if (
        	(!childProcessed)
        	&&(modal || (touchId == 0))
                && getBoundsRect().contains(x, y)) {
            // An enabled control fires the mouse-down event on touch down, and a disabled one fires
            // the disabled mouse-down event.
            if (enabled) {
                fireEvent(keyMouseDown, touch);
            } else {
                fireEvent(keyDisabledMouseDown, touch);
            }
            // lastX and lastY keep the local down position that draggingTouch adds drag offsets
            // to.
            lastX = touch.getX();
            lastY = touch.getY();
            touchPoint.setX(lastX);
            touchPoint.setY(lastY);
            // This table entry is how later drag and release calls find the control.
            touchTargets.put(touchId, this);	// 键值对:以触屏id为键,以控件对像为值.
            handled = true;
        } else {
            // 事件的坐标要还给父控件,所以应该进行坐标系的恢复.
            touch.setX(x);
            touch.setY(y);
        }
        return handled;
    }

    /**
     * Ignores this and the touch argument: the control comes from the table filled at touch down,
     * and it reports the stored down point plus the offset with state 2. Example: down at (12,8)
     * and offset (5,-3) report (17,5). Returns false if no control took the down or the target has
     * been released.
     */
    protected boolean draggingTouch(Touch touch, int touchId, int offsetX, int offsetY, Hashtable touchTargets) {
        Control targetControl = (Control) touchTargets.get(touchId);
        boolean handled ;
        if (targetControl != null && targetControl.created) {
            targetControl.touchPoint.setState(2);
            targetControl.touchPoint.setX(targetControl.lastX + offsetX);
            targetControl.touchPoint.setY(targetControl.lastY + offsetY);
            Touch localTouchPoint =	targetControl.touchPoint;
            if (targetControl.enabled) {
                // An enabled control fires the mouse-move event while dragging, and a disabled
                // one fires the disabled mouse-move event.
                targetControl.fireEvent(keyMouseMove, localTouchPoint);
            } else {
                targetControl.fireEvent(keyDisabledMouseMove, localTouchPoint);
            }
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * Static because the target is found only through the table. The entry is removed before
     * anything fires, so a second release for the same id does nothing, and touchMode values other
     * than 0 and 1 drop the entry and return false.
     */
    protected static boolean releaseTouch(Touch touch, int touchId, Hashtable touchTargets) {
        boolean handled = false;
        Control targetControl = (Control) touchTargets.get(touchId);
        touchTargets.remove(touchId);
        /*
        null means no control took the touch down of this touch id.
         */
        if (targetControl != null){
            Touch localTouchPoint =	targetControl.touchPoint;
            // releaseAll sets touchPoint to null, so a released control gets a fresh Touch here.
            if (localTouchPoint == null) {
                localTouchPoint = new Touch();
            }
            // Unlike dragging, the release carries the raw touch coordinates, which mode 0
            // compares with getScreenRect, so they are expected in the root control's coordinates.
            localTouchPoint.setX(touch.getX());
            localTouchPoint.setY(touch.getY());
            localTouchPoint.setState(1);

            switch (targetControl.touchMode){
                case 0:
                    // in this mode,release point must be in the control's bounds.
                    if (targetControl.getScreenRect().contains(touch.getX(), touch.getY())){
                        targetControl.fireTouchUp(localTouchPoint);
                    }

                    // onTouchReleased runs even when the release falls outside the control.
                    targetControl.onTouchReleased();
                    handled = true;
                    break;
                case 1:
                    // in this mode,release point can be any point.
                    targetControl.fireTouchUp(localTouchPoint);
                    targetControl.onTouchReleased();
                    handled = true;
                    break;
                default:
                    break;
            }
        }
        return handled;
    }

    /**
     * Enabled controls fire mouse-up and disabled ones the disabled variant, matching the down and
     * move paths.
     */
    private void fireTouchUp(Touch touch) {
        if (enabled) {
            fireEvent(keyMouseUp, touch);
        } else {
            fireEvent(keyDisabledMouseUp, touch);
        }
    }

    /**
    do nothing, just for override.
     */
    protected void onTouchReleased(){

    }

    /**
     * Releases everything the control holds.
     */
    static void releaseAll(Control control) {
        // Drops references and disposes owned resources in turn; afterwards the control must not
        // be painted or touched, because the scratch rectangles, paint context and maps are null.
        // Children are disposed through dispose before the list is emptied.
        control.tag = null;
        control.text = null;
        if (control.digitDisplay != null) {
            control.digitDisplay.release();
            control.digitDisplay = null;
        }
        control.created = false;
        control.location = null;
        control.scratchRect = null;
        control.clientRect = null;
        control.baseRect = null;
        control.painter.dispose();
        control.painter = null;
        control.childChanges = null;
        control.uiPainterHandlers.clear();
        control.uiPainterHandlers = null;
        control.uiActionHandlers.clear();
        control.uiActionHandlers = null;
        for (Map.Entry entry : (Set<Map.Entry>) control.uiPainterStates.entrySet()) {
            ((UiState) entry.getValue()).dispose();
        }
        control.uiPainterStates.clear();
        control.uiPainterStates = null;
        for (Map.Entry entry : (Set<Map.Entry>) control.uiActionStates.entrySet()) {
            ((UiState) entry.getValue()).dispose();
        }
        control.uiActionStates.clear();
        control.uiActionStates = null;
        if (control.timers != null) {
            for (Map.Entry entry : (Set<Map.Entry>) control.timers.entrySet()) {
                ((TimerEntry) entry.getValue()).dispose();
            }
            control.timers.clear();
            control.timers = null;
        }
        if (control.scaleAnimations != null) {
            for (int i = 0; i < control.scaleAnimations.size(); i++) {
                ScaleAnimation scaleAnimation = (ScaleAnimation) control.scaleAnimations.get(i);
                if (scaleAnimation != null) {
                    scaleAnimation.dispose();
                }
            }
            control.scaleAnimations.clear();
            control.scaleAnimations = null;
        }
        if (control.children != null) {
            for (int i = 0; i < control.children.size(); i++) {
                ((Control) control.children.get(i)).dispose();
            }
            control.children.clear();
            control.children = null;
        }
        control.touchPoint = null;
    }

    /**
     * Only nulls the field, unlike cancelAnimation, which also takes the player off the paint key
     * and removes the animation-end handlers.
     */
    static void clearAnimation(Control control) {
        control.animation = null;
    }

    protected void fireLoad(Event event) {
        fireEvent(keyLoad, event);
    }

    protected void fireActivated(Event event) {
        fireEvent(keyActivated, event);
    }

    private void fireForeColorChanged(Event event) {
        fireEvent(keyForeColor, event);
    }

    protected final void fireTimer(Event event){
        fireEvent(keyTimer,event);
    }

    private void fireSizeChanged(Event event) {
        fireEvent(keySizeChanged, event);
    }

    /**
     * Fires the move event first, then the location-changed event with the given argument.
     */
    private void firePositionChange(Event event) {
        fireEvent(keyMove, Event.EMPTY);
        if ((byte) (backColor >> 24 & 0xffL) < 255) {
            refresh();
        }
        fireEvent(keyLocationChanged, event);
    }

    private void fireTextChanged(Event event) {
        fireEvent(keyText, event);
    }

    protected void firePaint(PaintContext context){
        fireEvent(keyPaint, context);
    }

    protected final void fireAnimationEnd(Event event){
        fireEvent(keyAnimationEnd, event);
    }

    /**
     * Marks the parent for repaint since a move or resize changes what it shows; a control without
     * a parent does nothing here.
     */
    private void notifyParent() {
        if (parent != null) {
            parent.refresh();
        }
    }

    public final void playAnimation(int animeIndex, int actionIndex, Handler stateHandler){
        // Addin 8 is cast to an AnimationLibrary. An out-of-range animeIndex or actionIndex throws. A
        // null sprite starts nothing, but stateHandler stays registered.
        AnimationLibrary library = (AnimationLibrary) TextResources.getInstance().getAddin(8);
        if (stateHandler != null){
            // The handler is registered under the animation-end key. cancelAnimation removes every
            // handler under that key, not just this one.
            getAgent().add(Control.keyAnimationEnd, stateHandler);
        }
        // frame restarts even when the new sprite turns out to be null and the old player is kept.
        frame = 0;
        Animation sprite = library.getAnimations((short) animeIndex)[actionIndex];
        if (sprite != null){
            // The old player is removed before the new one is added, so at most one
            // AnimationPlayer is held in animation.
            if (animation != null){
                removePaintListener(animation);
            }
            animation = new AnimationPlayer(this, sprite, stateHandler);
            addPaintListener(animation);
        }
    }

    /**
     * Must be called after clientRect is set up and before setScale, which copies baseRect back
     * into clientRect before scaling it.
     */
    public final void saveClientRect(){
        baseRect.x = clientRect.x;
        baseRect.y = clientRect.y;
        baseRect.width = clientRect.width;
        baseRect.height = clientRect.height;
    }

    /**
     * Each add and remove pair below stores a listener under one event key on the agent; a
     * listener receives whatever fireEvent passes for that key, such as the touch point for the
     * mouse events.
     */
    public final void addMouseUpListener(StateListener stateHandler) {
        getAgent().add(keyMouseUp, stateHandler);
    }

    public final void removeMouseUpListener(StateListener stateHandler) {
        getAgent().remove(keyMouseUp, stateHandler);
    }

    public final void addMouseDownListener(StateListener stateHandler) {
        getAgent().add(keyMouseDown, stateHandler);
    }

    public final void removeMouseDownListener(StateListener stateHandler) {
        getAgent().remove(keyMouseDown, stateHandler);
    }

    public final void addMouseMoveListener(StateListener stateHandler) {
        getAgent().add(keyMouseMove, stateHandler);
    }

    public final void removeMouseMoveListener(StateListener stateHandler) {
        getAgent().remove(keyMouseMove, stateHandler);
    }

    public final void addDisabledMouseUpListener(StateListener stateHandler) {
        getAgent().add(keyDisabledMouseUp, stateHandler);
    }

    public final void removeDisabledMouseUpListener(StateListener stateHandler) {
        getAgent().remove(keyDisabledMouseUp, stateHandler);
    }

    public final void addDisabledMouseDownListener(StateListener stateHandler) {
        getAgent().add(keyDisabledMouseDown, stateHandler);
    }

    public final void removeDisabledMouseDownListener(StateListener stateHandler) {
        getAgent().remove(keyDisabledMouseDown, stateHandler);
    }

    public final void addDisabledMouseMoveListener(StateListener stateHandler) {
        getAgent().add(keyDisabledMouseMove, stateHandler);
    }

    public final void removeDisabledMouseMoveListener(StateListener stateHandler) {
        getAgent().remove(keyDisabledMouseMove, stateHandler);
    }

    public final void addPaintListener(PaintListener paintHandler) {
        getAgent().add(keyPaint, paintHandler);
    }

    public final void removePaintListener(PaintListener paintHandler) {
        getAgent().remove(keyPaint, paintHandler);
    }

    public final void addChildListener(ChildListener stateHandler) {
        getAgent().add(keyChild, stateHandler);
    }

    public final void removeChildListener(ChildListener stateHandler) {
        getAgent().remove(keyChild, stateHandler);
    }

    public final void addChildRemovedListener(ChildListener stateHandler) {
        getAgent().add(keyChildRemoved, stateHandler);
    }

    public final void removeChildRemovedListener(ChildListener stateHandler) {
        getAgent().remove(keyChildRemoved, stateHandler);
    }

    public final void addInvalidatedListener(UpdateListener stateHandler) {
        getAgent().add(keyInvalidated, stateHandler);
    }

    public final void removeInvalidatedListener(UpdateListener stateHandler) {
        getAgent().remove(keyInvalidated, stateHandler);
    }

    public final void addKeyUpListener(InputListener stateHandler) {
        getAgent().add(keyKeyUp, stateHandler);
    }

    public final void removeKeyUpListener(InputListener stateHandler) {
        getAgent().remove(keyKeyUp, stateHandler);
    }

    public final void addKeyDownListener(InputListener stateHandler) {
        getAgent().add(keyKeyDown, stateHandler);
    }

    public final void removeKeyDownListener(InputListener stateHandler) {
        getAgent().remove(keyKeyDown, stateHandler);
    }

    public final void addActivatedHandler(Handler stateHandler) {
        getAgent().add(keyActivated, stateHandler);
    }

    public final void removeActivatedHandler(Handler stateHandler) {
        getAgent().remove(keyActivated, stateHandler);
    }

    public final void addParentChangeHandler(Handler stateHandler) {
        getAgent().add(keyParentChange, stateHandler);
    }

    public final void removeParentChangeHandler(Handler stateHandler) {
        getAgent().remove(keyParentChange, stateHandler);
    }

    public final void addGotFocusHandler(Handler stateHandler) {
        getAgent().add(keyGotFocus, stateHandler);
    }

    public final void removeGotFocusHandler(Handler stateHandler) {
        getAgent().remove(keyGotFocus, stateHandler);
    }

    public final void addLoseFocusHandler(Handler stateHandler) {
        getAgent().add(keyLoseFocus, stateHandler);
    }

    public final void removeLoseFocusHandler(Handler stateHandler) {
        getAgent().remove(keyLoseFocus, stateHandler);
    }

    public final void addLoadHandler(Handler stateHandler) {
        getAgent().add(keyLoad, stateHandler);
    }

    public final void removeLoadHandler(Handler stateHandler) {
        getAgent().remove(keyLoad, stateHandler);
    }

    public final void addMoveHandler(Handler stateHandler) {
        getAgent().add(keyMove, stateHandler);
    }

    public final void removeMoveHandler(Handler stateHandler) {
        getAgent().remove(keyMove, stateHandler);
    }

    public final void addLocationChangedHandler(Handler stateHandler) {
        getAgent().add(keyLocationChanged, stateHandler);
    }

    public final void removeLocationChangedHandler(Handler stateHandler) {
        getAgent().remove(keyLocationChanged, stateHandler);
    }

    public final void addSizeChangedHandler(Handler stateHandler) {
        getAgent().add(keySizeChanged, stateHandler);
    }

    public final void removeSizeChangedHandler(Handler stateHandler) {
        getAgent().remove(keySizeChanged, stateHandler);
    }

    public final void addResizeHandler(Handler stateHandler) {
        getAgent().add(keyResize, stateHandler);
    }

    public final void removeResizeHandler(Handler stateHandler) {
        getAgent().remove(keyResize, stateHandler);
    }

    public final void addBackColorHandler(Handler stateHandler) {
        getAgent().add(keyBackColor, stateHandler);
    }

    public final void removeBackColorHandler(Handler stateHandler) {
        getAgent().remove(keyBackColor, stateHandler);
    }

    public final void addVisibleHandler(Handler stateHandler) {
        getAgent().add(keyVisible, stateHandler);
    }

    public final void removeVisibleHandler(Handler stateHandler) {
        getAgent().remove(keyVisible, stateHandler);
    }

    public final void addEnabledHandler(Handler stateHandler) {
        getAgent().add(keyEnabled, stateHandler);
    }

    public final void removeEnabledHandler(Handler stateHandler) {
        getAgent().remove(keyEnabled, stateHandler);
    }

    /**
     * There is no add counterpart here; addTimerHandler registers the handler under this key along
     * with its timer.
     */
    public final void removeTimerHandler(Handler stateHandler) {
        getAgent().remove(keyTimer, stateHandler);
    }

    public final int bindId() {
        return bindId;
    }

    public final void setBindId(int newValue) {
        bindId = newValue;
    }

    /**
     * Drops the paint listener made in the constructor, leaving only listeners added later.
     */
    public void removeBasePaintEvent(){
        removePaintListener(paintHandler);
    }

    /**
     * Also drops all animation-end handlers, including ones added outside playAnimation.
     */
    public final void cancelAnimation(){
        if (animation != null){
            removePaintListener(animation);
            animation = null;
        }
        getAgent().removeAll(Control.keyAnimationEnd);
    }

    public final void setLocked(boolean newValue) {
        locked = newValue;
    }

    /**
     * A queue that is empty when this is called applies the start scale at once. Later
     * entries wait for paintChildren to work through the queue.
     */
    public final void addScaleAnimation(int fromX, int fromY, int targetX, int targetY, int millis, Handler handler){
    	// The queue is created on first use.
    	if (scaleAnimations==null){
			scaleAnimations = new ArrayList();
		}
        ScaleAnimation scaleAnimation =
            new ScaleAnimation(fromX, fromY, targetX, targetY, millis, handler);
        if (scaleAnimations.size()==0){
            setScale(fromX, fromY);
        }
        scaleAnimations.add(scaleAnimation);
    }

	/**
		Adds a timer for the handler; a negative timeout is ignored.
	 */
    public final void addTimerHandler(int timeout, Handler stateHandler){
        // One entry exists per handler. Calling again with the same handler resets elapsed to 0
        // and creates a new task; the agent keeps the handler once, and the old task leaves.
        if (timeout >= 0){
        	if (timers==null){
				timers = new HashMap();
			}
            TimerEntry timerEntry =(TimerEntry) timers.get(stateHandler);
            if (timerEntry==null){
                timerEntry = new TimerEntry();
                timers.put(stateHandler, timerEntry);
            }
        	timerEntry.elapsed = 0;
            getAgent().add(keyTimer, stateHandler);
            timerEntry.task = new TimerTask(this, timerEntry, timeout, stateHandler);
            addPaintListener(timerEntry.task);
        }
    }

    protected void paintSelf(PaintContext paintContext){
        Graphics g = paintContext.getGraphics();
        paintBackground(g);
        paintText(g);
    }

    /**
     * Paints this control and its subtree. The context must hold graphics translated to the
     * parent's origin and a clip in the parent's coordinates; the translation is undone before
     * returning.
     */
    public void paintChildren(PaintContext paintContext) {
        Graphics g = paintContext.getGraphics();
        Rectangle clipRect = paintContext.getClipRectangle();
        int curX = this.left;
        int curY = this.top;

        // After translating, getTranslateX reports the accumulated offset, so oldX and oldY are
        // the offset before this control, which is the parent's origin on the canvas.
        g.translate(curX, curY);
        int translatedX = g.getTranslateX();
        int translatedY = g.getTranslateY();
        int oldX = translatedX - curX;
        int oldY = translatedY - curY;
        // When the clip's x lies right of this control's left, translatedX is lowered by that gap,
        // and startX below takes the larger of it and oldX. Example: clip x 50 and left 30 lower
        // it by 20.
        if (clipRect.x > 0) {
            int overlap = clipRect.x - curX;
            if (overlap > 0) {
                translatedX -= overlap;
            }
        }
        if (clipRect.y > 0) {
            int overlap = clipRect.y - curY;
            if (overlap > 0) {
                translatedY -= overlap;
            }
        }
        int startX;
        if (oldX > translatedX) {
            startX = oldX;
        } else {
            startX = translatedX;
        }
        int startY;
        if (oldY > translatedY) {
            startY = oldY;
        } else {
            startY = translatedY;
        }
        // endX is the smaller of the clip's right edge and this control's right edge in canvas
        // terms; endY is found the same way.
        int clipEndX = clipRect.width + oldX;
        int endX = width + translatedX;
        if (clipEndX <= endX) {
            endX = clipEndX;
        }
        int clipEndY = clipRect.height + oldY;
        int endY = height + translatedY;
        if (clipEndY <= endY) {
            endY = clipEndY;
        }
        // The clip comes from the parent's context, in the parent's coordinates. Subtracting left
        // or top turns it into this control's coordinates. With clip x=10, width=50 and left=30,
        // clipLeft is 0 and clipWidth is 10+50-30-0=30, so only local 0..30 is drawn.
        int clipLeft;
        int clipWidth;
        if (clipRect.x > 0) {
            clipLeft = clipRect.x - curX;
            if (clipLeft < 0) {
                clipLeft = 0;
            }
            clipWidth = clipRect.x + clipRect.width - curX - clipLeft;
            if (clipWidth < 0) {
                clipWidth = 0;
            } else if (clipLeft + clipWidth > width) {
                clipWidth = width - clipLeft;
                if (clipWidth < 0) {
                    clipWidth = 0;
                }
            }
        } else {
            // With no positive clip origin the clip is the span from startX to endX, turned into
            // local terms by subtracting translatedX.
            clipWidth = endX - startX;
            clipLeft = startX - translatedX;
        }
        int clipTop;
        int clipHeight;
        if (clipRect.y > 0) {
            clipTop = clipRect.y - curY;
            if (clipTop < 0) {
                clipTop = 0;
            }
            clipHeight = clipRect.y + clipRect.height - curY - clipTop;
            if (clipHeight < 0) {
                clipHeight = 0;
            } else if (clipTop + clipHeight > height) {
                clipHeight = height - clipTop;
                if (clipHeight < 0) {
                    clipHeight = 0;
                }
            }
        } else {
            clipHeight = endY - startY;
            clipTop = startY - translatedY;
        }
        // The clip is pushed only around this control's own paint event and popped before the
        // children paint; the children rely on the clip stored in painter instead.
        g.pushClip(clipLeft, clipTop, clipWidth, clipHeight);
        // painter is this control's own context, and it is also what the children receive, so each
        // child reads its clip in this control's coordinates.
        painter.setGraphics(g);
        painter.setClip(clipLeft, clipTop, clipWidth, clipHeight);

        firePaint(painter);	// 通知自己(若自己有重绘处理,订阅了重绘事件),进行重绘.
        g.popClip();

        if (children != null){
            // Children are tested against this control's local rectangle at (0,0) with its width
            // and height, since getBoundsRect gives each child's rectangle in this control's
            // coordinates; a child wholly outside is skipped with its subtree.
            this.scratchRect.x = 0;
            this.scratchRect.y = 0;
            this.scratchRect.width = this.width;
            this.scratchRect.height = this.height;

            Rectangle parentBounds = this.scratchRect;

        	for (int i = 0; i < children.size(); i++) {
                Control node = (Control)children.get(i);

                if (node.visible) {
                    // A pending refresh is passed to every visible child, including ones then
                    // skipped for lying outside.
                    if (needsRefresh){
                    	node.needsRefresh = true;
                    }
                    if (parentBounds.intersects(node.getBoundsRect())) {
                        node.paintChildren(painter);
                    }
                }
            }
        }
        // loopRefresh keeps the flag set, so the subtree counts as needing a refresh on every
        // frame.
        if (loopRefresh) {
            needsRefresh = true;
        }else{
        	needsRefresh = false;
        }

        g.translate(-curX, -curY);	// 画布偏移回到父控件的左上角.

		// Only the head of the scale queue advances, one step per paint of this control. When its
		// step reaches length the exact target scale is applied, the entry is dropped and a
		// ScaleStep for it is posted to ControlFactory; otherwise the running scale grows by the
		// per-step amount and is truncated to whole percent. Example: scaleX 100 with stepX 2.5
		// applies 102, then 105.
		if (this.scaleAnimations != null
				&& this.scaleAnimations.size() > 0){
			ScaleAnimation sa = (ScaleAnimation)this.scaleAnimations.get(0);
			if (sa.step == sa.length) {
				this.setScale(sa.targetX, sa.targetY);
				this.scaleAnimations.remove(sa);
				if (this.scaleAnimations.size() == 0) {
					this.scaleAnimations = null;
				}
				ControlFactory.getInstance().post(new ScaleStep(this, sa));
			} else {
				sa.step++;
				sa.scaleX += sa.stepX;
				sa.scaleY += sa.stepY;
				this.setScale((int)sa.scaleX, (int)sa.scaleY);
			}
		}
    }

    /**
     * The border is drawn at width by height from the origin, on top of the filled area.
     */
    protected final void paintBackground(Graphics g){
        g.setColor(backColor);
        g.fillRect(0, 0, width, height);
        g.setColor(borderColor);
        g.drawRect(0, 0, width, height);
    }

    /**
     * Null or empty text draws nothing.
     */
    protected final void paintText(Graphics g){
        if (text == null || "".equals(text)){
			return;
		}

        Font font = FontFactory.getDefaultFont();
        font.setSize(fontSize);
        font.setScale(scaleX, scaleY);
        int textX = clientRect.x;
        int textY = clientRect.y;
        int textAnchor = 0;
        // Each case moves the draw point onto the client rectangle and picks a matching anchor: 1,
        // 2 and 4 along the top at left, centre and right, 16, 32 and 64 across the middle, 256,
        // 512 and 1024 along the bottom. Example for 32 with client rectangle (10,10,100,40): the
        // point is (60,30).
        switch (textAlign){
            case 1:
                textAnchor = 20;
                break;
            case 2:
                textX += (clientRect.width >> 1);
                textAnchor = 17;
                break;
            case 4:
                textX += clientRect.width;
                textAnchor = 24;
                break;
            case 16:
                textY += (clientRect.height >> 1);
                textAnchor = 6;
                break;
            case 32:
                textX += (clientRect.width >> 1);
                textY += (clientRect.height >> 1);
                textAnchor = 3;
                break;
            case 64:
                textX += clientRect.width;
                textY += (clientRect.height >> 1);
                textAnchor = 10;
                break;
            case 256:
                textY += clientRect.height;
                textAnchor = 36;
                break;
            case 512:
                textX += (clientRect.width >> 1);
                textY += clientRect.height;
                textAnchor = 33;
                break;
            case 1024:
                textX += clientRect.width;
                textY += clientRect.height;
                textAnchor = 40;
                break;
            case 2048:
                // Outlined text: the outline colour is drawn at four one-pixel offsets and the
                // main colour on top, then it returns; in digital mode this case falls through to
                // default with anchor 0.
                if (!digital){
                    g.setColor(foreBorderColor);
                    g.drawStringInRect(text, textX - 1, textY, clientRect.width, clientRect.height); //左.
                    g.drawStringInRect(text, textX + 1, textY, clientRect.width, clientRect.height); //右.
                    g.drawStringInRect(text, textX, textY - 1, clientRect.width, clientRect.height); //上.
                    g.drawStringInRect(text, textX, textY + 1, clientRect.width, clientRect.height); //下.
                    g.setColor(foreColor);
                    g.drawStringInRect(text, textX, textY, clientRect.width, clientRect.height);
                    return;
                }
            default:
                textAnchor = 0;
                break;
        }

        // Plain text goes to drawString with both colours; digital text is drawn by digitDisplay
        // at the same point and anchor with this control's scale.
        if (!digital){
            g.drawString(text, textX, textY, textAnchor, foreBorderColor, foreColor);
        } else {
            digitDisplay.draw(g, textX, textY, textAnchor, false, scaleX, scaleY);
        }
    }

    /**
     * Sums left over every ancestor including the root, unlike getScreenRect. Example: root left
     * 10, panel 20 and button 5 give 35 here but x 25 from getScreenRect.
     */
    public int getLeftToScreen() {
        int res = left;
        Control tmp = parent;
        while (tmp != null){
            res += tmp.left;
            tmp = tmp.parent;
        }
        return res;
    }

    public int getTopToScreen() {
        int res = top;
        Control tmp = parent;
        while (tmp != null){
            res += tmp.top;
            tmp = tmp.parent;
        }
        return res;
    }

    /**
     client's rect translate to screen rect; the root control is not counted.
     */
    public final Rectangle getScreenRect() {
        // The loop stops at the ancestor whose parent is null, so the root's own offset is never
        // added.
        int screenLeft = left;
        Control tmp = parent;
        while (tmp != null){
            if (tmp.parent != null){
            	screenLeft += tmp.left;
            	tmp = tmp.parent;
            } else {
            	tmp = null;
            }
        }

        int screenTop = top;
        tmp = parent;
        while (tmp != null){
            if (tmp.parent != null){
            	screenTop += tmp.top;
            	tmp = tmp.parent;
            } else {
            	tmp = null;
            }
        }
        Rectangle rect;
        // After releaseAll the scratch rectangle is gone, and Rectangle.EMPTY is returned instead.
        if (scratchRect == null){
            rect = Rectangle.EMPTY;
        } else {
            scratchRect.x = screenLeft;
            scratchRect.y = screenTop;
            scratchRect.width = width;
            scratchRect.height = height;
            rect = scratchRect;
        }
        return rect;
    }

    /**
     * In the parent's coordinates, written into scratchRect.
     */
    private Rectangle getBoundsRect() {
    	scratchRect.x = left;
        scratchRect.y = top;
        scratchRect.width = width;
        scratchRect.height = height;
        return scratchRect;
    }

    public int getLeft() {
        return left;
    }

    /**
     * Returns the same Point on every call, updated in place.
     */
    public Point getLocation() {
        if (location == null){
            location = new Point(left, top);
        } else {
            location.setX(left);
            location.setY(top);
        }
        return location;
    }

    public int getTop() {
        return top;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setLeft(int value) {
        // The first value ever set becomes the base for setScale, even when it equals the current
        // left.
        if (initialLeft == -1) {
            initialLeft = value;
        }
        // An unchanged value fires nothing.
        if (value != left) {
            left = value;
            if (parent != null) {
                // Keeps rightGap current for anchoring. Example: parent width 300, left 200 and
                // width 50 give 50.
                rightGap = parent.width -
                        left - width;
            }
            notifyParent();
            // A position change fires the move event, then the location-changed event.
            firePositionChange(Event.EMPTY);
        }
    }

    public void setTop(int value) {
        if (initialTop == -1) {
            initialTop = value;
        }
        if (value != top) {
            top = value;
            if (parent != null) {
                bottomGap = parent.height - top -
                        height;
            }
            notifyParent();
            firePositionChange(Event.EMPTY);
        }
    }

    public byte getFontSize() {
        return fontSize;
    }

    /**
     * Sets the controls text font size.
     * @param newValue
     */
    public void setFontSize(byte newValue) {
        // Stored without refresh or event; takes effect on the next paintText.
        fontSize = newValue;
    }

    public int getForeBorderColor() {
        return foreBorderColor;
    }

    /**
     * Sets the controls text border color.
     * @param newValue
     */
    public void setForeBorderColor(long newValue) {
        if (newValue == foreBorderColor) {
            return;
        }
        // The value is truncated to its low 32 bits. The change fires the fore-colour event.
        foreBorderColor = (int) newValue;
        refresh();
        fireForeColorChanged(Event.EMPTY);
    }

    public int getForeColor() {
        return foreColor;
    }

    /**
     * Sets the controls text forecolor.
     * @param newValue
     */
    public void setForeColor(long newValue) {
        if (newValue == foreColor) {
            return;
        }
        // Truncated to 32 bits, and the change fires the fore-colour event, as in setForeBorderColor.
        foreColor = (int) newValue;
        refresh();
        fireForeColorChanged(Event.EMPTY);
    }

    public final float getScaleX() {
        return scaleX;
    }

    public final float getScaleY() {
        return scaleY;
    }

    public void setWidth(int value) {
        if (initialWidth == -1) {
            initialWidth = value;
        }
        if (value != width) {
            width = value;
            if (parent != null) {
                rightGap = parent.width - left -
                        width;
            }
            // Children are re-anchored before the parent is marked for refresh, so they already
            // hold their new places by the next paint.
            anchorChildren();
            notifyParent();
            // A size change fires the size-changed event.
            fireSizeChanged(Event.EMPTY);
        }
    }

    public void setHeight(int value) {
        if (initialHeight == -1) {
            initialHeight = value;
        }
        if (value != height) {
            height = value;
            if (parent != null) {
                bottomGap = parent.height - top -
                        height;
            }
            anchorChildren();
            notifyParent();
            fireSizeChanged(Event.EMPTY);
        }
    }

    public short getLayer() {
        return layer;
    }

    public void setLayer(short newValue) {
        layer = newValue;
    }

    public final int getExtraId() {
        return extraId;
    }

    public final void setExtraId(int newValue) {
        extraId = newValue;
    }

    /**
     * The number is kept both as decimal text and in digitDisplay, whose glyphs come from the game
     * data index ref at charMapIndex; an index outside that array throws.
     */
    public void setDigitalText(int newValue, short charMapIndex) {
        if (digitDisplay == null){
            digitDisplay = new NumberDrawer();
        }
        text = String.valueOf(newValue);
        digital = true;
        IndexRef indexRef = (IndexRef) TextResources.getInstance().getGameDataAddin().getIndexRefs()[charMapIndex];
        digitDisplay.reset();
        digitDisplay.setBaseValue(newValue, indexRef.getIndex());
        refresh();
        fireTextChanged(Event.EMPTY);
    }

    public String getText() {
        return text;
    }

    /**
     * Sets the controls text content.
     * @param newValue
     */
    public void setText(String newValue) {
        // Always leaves digital mode, refreshes and fires the text event, even when the text is
        // unchanged.
        digital = false;
        String oldText = text;
        // The two-character sequence backslash-n becomes a real line break, but only when the new
        // text differs from the old. Null is stored as is, and paintText then draws nothing.
        if (newValue!=null
            && !newValue.equals(oldText)
            && newValue.contains("\\n")){
            newValue = newValue.replace("\\n", "\n");
        }
        text = newValue;
        refresh();
        fireTextChanged(Event.EMPTY);
    }

    public short getTextAlign() {
        return textAlign;
    }

    /**
     * Sets the controls  text align.
     * @param newValue
     */
    public void setTextAlign(short newValue) {
        // Stored without refresh or event.
        textAlign = newValue;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets the controls field, would the object recieve touch/key message.
     * @param newValue
     */
    public void setEnabled(boolean newValue) {
        // Only a change refreshes and fires the enabled event; a disabled control still takes
        // touches but fires the disabled mouse events.
        if (newValue != enabled) {
            enabled = newValue;
            refresh();
            fireEvent(keyEnabled, Event.EMPTY);
        }
    }

    public boolean isLoopRefresh() {
        return loopRefresh;
    }

    public void setLoopRefresh(boolean value) {
        loopRefresh = value;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Sets the controls field, would the object be drawn on screen.
     * @param newValue
     */
    public void setVisible(boolean newValue) {
        // A hidden child is skipped by its parent in both painting and touch dispatch, together
        // with its own children.
        if (newValue != visible) {
            visible = newValue;
            refresh();
            fireEvent(keyVisible, Event.EMPTY);
        }
    }

    public Control getParent() {
        return parent;
    }

    public void setParent(Control newValue) {
        // Attaching computes both gaps from the current geometry so anchoring works at once;
        // setting null keeps the old gaps. The parent-change event fires only on a real change.
        if (newValue != parent) {
            parent = newValue;
            if (parent != null) {
                rightGap = parent.width - left -
                        width;
                bottomGap = parent.height - top -
                        height;
            }
            fireEvent(keyParentChange, Event.EMPTY);
        }
    }

    /**
     * A container appends the control and becomes its parent; any other control adds it to its own
     * parent instead. layer is the index it took. The child event fires on this control with the
     * shared childChanges object, which the next add or remove overwrites, so listeners must read
     * it during the event.
     */
    public void addControl(Control c) {
        if (isContainer()) {
            c.layer = (short) children.size();
            children.add(c);
            c.setParent(this);
        } else {
            // 非容器控件把子控件加到父控件中.
            c.layer = (short) parent.children.size();
            parent.children.add(c);
            c.setParent(parent);
        }
        this.childChanges.setControl(c);
        fireEvent(keyChild, this.childChanges);
    }

    public List getControls() {
        return children;
    }

    public Control getControl(int index) {
        return (Control) children.get(index);
    }

    /**
     * Only removes from the list and fires the removed event; the control keeps its parent field
     * and layer.
     */
    public void removeControl(Control control) {
        children.remove(control);
        this.childChanges.setControl(control);
        this.fireEvent(keyChildRemoved, this.childChanges);
    }

    /**
     * Per-control reusable objects: childChanges for child events, painter as the paint context
     * passed to children, and touchPoint as the touch handed to drag and release listeners.
     */
    ChildChanges childChanges = new ChildChanges();
    PaintContext painter = new PaintContext();
    Touch touchPoint = new Touch();

    /**
     * Arguments are percents, with 100 meaning unscaled. Geometry and clientRect are first reset
     * to the initial values and baseRect and then scaled, so repeated calls do not compound.
     */
    public void setScale(int targetX, int targetY) {
        scaleX = ((float) targetX) / 100;
        scaleY = ((float) targetY) / 100;
        left = initialLeft;
        top = initialTop;
        width = initialWidth;
        height = initialHeight;
        clientRect.x = baseRect.x;
        clientRect.y = baseRect.y;
        clientRect.width = baseRect.width;
        clientRect.height = baseRect.height;
        // Gaps are taken against the parent's initial size, to match this control's unscaled
        // geometry.
        if (parent != null) {
            rightGap = parent.initialWidth - left -
                    width;
            bottomGap = parent.initialHeight - top -
                    height;
        }
        // scale myself and my children here.
        int currentWidth = (int) (width * scaleX);
        int currentHeight = (int) (height * scaleY);
        // Horizontal 0x1 scales left, 0x10 centres the smaller width on the old box and 0x100
        // keeps the scaled right gap from the parent's current width; vertical 0x1000, 0x10000 and
        // 0x100000 do the same for top. Example 4112 at 50 with left 40 and width 200: width 100
        // and left 40+50=90. Any other anchor keeps the initial left and top.
        switch (anchor){
            case 4097:
                setLeft((int) (left * scaleX));
                setTop((int) (top * scaleY));
                break;
            case 4112:
                setLeft(left + ((width - currentWidth) >> 1));
                setTop((int) (top * scaleY));
                break;
            case 4352:
                setLeft((int) (parent.width - currentWidth -
                        (rightGap * scaleX)));
                setTop((int) (top * scaleY));
                break;
            case 65537:
                setLeft((int) (left * scaleX));
                setTop(top + ((height - currentHeight) >> 1));
                break;
            case 65552:
                setLeft(left + ((width - currentWidth) >> 1));
                setTop(top + ((height - currentHeight) >> 1));
                break;
            case 65792:
                setLeft((int) (parent.width - currentWidth -
                        (rightGap * scaleX)));
                setTop(top + ((height - currentHeight) >> 1));
                break;
            case 1048577:
                setLeft((int) (left * scaleX));
                setTop((int) (parent.height - currentHeight -
                        (bottomGap * scaleY)));
                break;
            case 1048592:
                setLeft(left + ((width - currentWidth) >> 1));
                setTop((int) (parent.height - currentHeight -
                        (bottomGap * scaleY)));
                break;
            case 1048832:
                setLeft((int) (parent.width - currentWidth -
                        (rightGap * scaleX)));
                setTop((int) (parent.height - currentHeight -
                        (bottomGap * scaleY)));
                break;
            default:
                break;
        }
        // setWidth and setHeight re-anchor the children, but the loop below then rescales each
        // child from its own initial values.
        setWidth(currentWidth);
        setHeight(currentHeight);
        // clientRect was reset from baseRect above, so this scales the saved rectangle rather than
        // the previous result.
        clientRect.x = (int) (clientRect.x * scaleX);
        clientRect.y = (int) (clientRect.y * scaleY);
        clientRect.width = (int) (clientRect.width * scaleX);
        clientRect.height = (int) (clientRect.height * scaleY);
        if (children != null) {
            int childCount = children.size();
            for (int i = 0; i < childCount; i++) {
                Control childControl = (Control) children.get(i);
                childControl.setScale(targetX, targetY);
            }
        }
    }

    /**
     * Children are updated before this control. Passing this control itself returns at once, so
     * its children keep their old form as well.
     */
    public final void setParentForm(Control parentForm) {
        if (this == parentForm) {
            return;
        }
        List controls = this.getControls();
        if (controls != null) {
            int n = controls.size();
            for (int i = 0; i < n; i++) {
                Control childControl = (Control) controls.get(i);
                childControl.setParentForm(parentForm);
            }
        }
        this.parentForm = parentForm;
    }

    public Control getParentForm() {
        return parentForm;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object newValue) {
        tag = newValue;
    }

    /**
     * Every Control holds children by default; a subclass returning false gets no list, and
     * addControl then hands new controls to its parent.
     */
    public boolean isContainer() {
        return true;
    }

    public int getAnchor() {
        return anchor;
    }

    public int getBackColor() {
        return backColor;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public boolean isCreated() {
        return created;
    }

    public Rectangle getClientRectangle() {
        return clientRect;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Only sets the flag; paintChildren spreads it to the children and clears it.
     */
    public void refresh() {
        needsRefresh = true;
    }

    public final void setModal(boolean newValue){
        modal = newValue;
    }

	public final void setTouchMode(byte newValue){
		touchMode = newValue;
	}

    @Override
	public void dispose() {
		super.dispose();
	}

	/**
	 * Only a painter already added has a state, so for others the call does nothing. The state is
	 * reset before the new action is set.
	 */
	public void setUIPainterAction(UiPainter uiPainter, short newValueAction){
        UiState uiState = (UiState) uiPainterStates.get(uiPainter);
        if (uiState != null){
            uiState.reset();
            uiState.setAction(newValueAction);
        }
    }

    /**
     * A second call with the same action is ignored and keeps the first offsets. The state is
     * sized from the action's frame count and shared with the new handler.
     */
    public void addUIAction(UiAction uiAction, int leftOffset, int topOffset) {
        PaintListener handler = (PaintListener) uiActionHandlers.get(uiAction);
        if (handler == null){
            // create an uiState.
            UiState uiState = new UiState(uiAction.getFrameCount());
            uiActionStates.put(uiAction, uiState);
            // create an uiActionHandler.
            UiActionHandler newHandler = new UiActionHandler(this,
                    leftOffset, topOffset, uiState, uiAction);
            uiActionHandlers.put(uiAction, newHandler);
            addPaintListener(newHandler);
        }
    }

    public void addUIPainter(UiPainter uiPainter, int leftOffset, int topOffset) {
        PaintListener handler = (PaintListener) uiPainterHandlers.get(uiPainter);
        if (handler == null){
            // create an uiState.
            UiState uiState = new UiState(uiPainter.getFrameCount());
            uiPainterStates.put(uiPainter, uiState);
            // create an uiPainterHandler.
            UiPainterHandler newHandler = new UiPainterHandler(this,
                    leftOffset, topOffset, uiPainter, uiState);
            uiPainterHandlers.put(uiPainter, newHandler);
            addPaintListener(newHandler);
        }
    }

    /**
     * Shares the painter maps with the UiPainter overload, so one object is registered through
     * only one of them; setWidth is handed to ExtUiPainterHandler.
     */
    public void addUIPainter(ImagePainter uiPainter
    		, int leftOffset, int topOffset, boolean setWidth) {
        PaintListener handler = (PaintListener) uiPainterHandlers.get(uiPainter);
        if (handler == null){
            // create an uiState.
            UiState uiState = new UiState(uiPainter.getFrameCount());
            uiPainterStates.put(uiPainter, uiState);
            // create an uiPainterHandler.
            ExtUiPainterHandler newHandler = new ExtUiPainterHandler(this,
                    leftOffset, topOffset, uiPainter, uiState, setWidth);
            uiPainterHandlers.put(uiPainter, newHandler);
            addPaintListener(newHandler);
        }
    }

    /**
     * States are disposed and handlers taken off the paint key before both maps are emptied.
     */
    public void clearUIAction() {
        for (Map.Entry entry : (Set<Map.Entry>) uiActionStates.entrySet()) {
            ((UiState) entry.getValue()).dispose();
        }
        uiActionStates.clear();
        for (Map.Entry entry : (Set<Map.Entry>) uiActionHandlers.entrySet()) {
            removePaintListener((PaintListener) entry.getValue());
        }
        uiActionHandlers.clear();
    }

    public void clearUIPainter() {
        for (Map.Entry entry : (Set<Map.Entry>) uiPainterStates.entrySet()) {
            ((UiState) entry.getValue()).dispose();
        }
        uiPainterStates.clear();
        for (Map.Entry entry : (Set<Map.Entry>) uiPainterHandlers.entrySet()) {
            removePaintListener((PaintListener) entry.getValue());
        }
        uiPainterHandlers.clear();
    }

    /**
     * No effect if the action was never added.
     */
    public void setUIActionLoopCount(UiAction uiAction, int newCount){
        UiState uiState = (UiState) uiActionStates.get(uiAction);
        if (uiState != null){
            uiState.setLoopCount(newCount);
        }
    }

    public void setUIPainterLoopCount(UiPainter uiPainter, int newCount){
        UiState uiState = (UiState) uiPainterStates.get(uiPainter);
        if (uiState != null){
            uiState.setLoopCount(newCount);
        }
    }

    /**
     * Handler and state are looked up and removed separately, so either may be absent.
     */
    public void removeUIAction(UiAction uiAction){
        PaintListener handlerOld = (PaintListener) uiActionHandlers.get(uiAction);
        if (handlerOld != null){
            uiActionHandlers.remove(uiAction);
            removePaintListener(handlerOld);
        }
        UiState uiStateOld = (UiState) uiActionStates.get(uiAction);
        if (uiStateOld != null){
            uiStateOld.dispose();
            uiActionStates.remove(uiAction);
        }
    }

    public void removeUIPainter(UiPainter uiPainter){
        PaintListener handlerOld = (PaintListener) uiPainterHandlers.get(uiPainter);
        if (handlerOld != null){
            uiPainterHandlers.remove(uiPainter);
            removePaintListener(handlerOld);
        }
        UiState uiStateOld = (UiState) uiPainterStates.get(uiPainter);
        if (uiStateOld != null){
            uiStateOld.dispose();
            uiPainterStates.remove(uiPainter);
        }
    }

	/**
	 * Copies geometry, flags, colours and text fields only; listeners, children, parent, tag,
	 * animations, timers and UI painters are not copied. The rectangles are copied field by field
	 * into this control's own instances.
	 */
	public void copyFrom(Control another){
		left = another.left;
		top = another.top;
		width = another.width;
		height = another.height;
		bottomGap = another.bottomGap;
		rightGap = another.rightGap;
		anchor = another.anchor;
		initialLeft = another.initialLeft;
		initialTop = another.initialTop;
		initialWidth = another.initialWidth;
		initialHeight = another.initialHeight;
		scratchRect.x = another.scratchRect.x;
		scratchRect.y = another.scratchRect.y;
		scratchRect.width = another.scratchRect.width;
		scratchRect.height = another.scratchRect.height;
		clientRect.x = another.clientRect.x;
		clientRect.y = another.clientRect.y;
		clientRect.width = another.clientRect.width;
		clientRect.height = another.clientRect.height;
		baseRect.x = another.baseRect.x;
		baseRect.y = another.baseRect.y;
		baseRect.width = another.baseRect.width;
		baseRect.height = another.baseRect.height;
		visible = another.visible;
		enabled = another.enabled;
		locked = another.locked;
		loopRefresh = another.loopRefresh;
		modal = another.modal;
		touchMode = another.touchMode;
		bindId = another.bindId;
		extraId = another.extraId;
		fontSize = another.fontSize;
		backColor = another.backColor;
		borderColor = another.borderColor;
		foreColor = another.foreColor;
		foreBorderColor = another.foreBorderColor;
    	text = another.text;
		textAlign = another.textAlign;
        digital = another.digital;
	}

     /**
      * Always builds a plain Control through the protected constructor, so the copy has its own
      * base listeners and empty maps, and has the Control type even when the source is a subclass.
      */
     @Override
     public Object clone() {
         Control control = new Control();
         control.copyFrom(this);
         return control;
     }

}
