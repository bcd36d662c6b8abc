/*
 * A UI control that draws itself from seven frame slots (whole sprites or single image sets)
 * loaded from a binary stream, and that wires named handler methods to the base control's events.
 * readStates reads layout and style properties, the seven frames, seven repeat flags and then the
 * child controls; paintSelf draws the background, overlay slot 6, the frame of the current state
 * and the text. Touch down, touch release, setChecked and setEnabled move the state byte between
 * slots, and setState rewinds the normal painter when the new slot holds a different frame.
 * Handlers come from a shared factory and are cached by method name in one table, so the matching
 * remove method can find and unregister them.
 */
package com.fennorix.engine.ui.control;

import com.fennorix.ui.Handler;
import com.fennorix.ui.drawing.geometry.Rectangle;
import com.fennorix.engine.world.sprite.Frame;
import com.fennorix.engine.world.sprite.ImageSet;
import com.fennorix.engine.world.sprite.Painter;
import com.fennorix.engine.world.sprite.RenderContext;
import com.fennorix.engine.world.sprite.Sprite;
import com.fennorix.engine.world.sprite.SpriteSheet;
import com.fennorix.engine.game.TextResources;
import com.fennorix.engine.input.ValueDecoder;
import com.fennorix.platform.graphics.Graphics;
import com.fennorix.ui.ChildListener;
import com.fennorix.ui.Control;
import com.fennorix.ui.EventHandler;
import com.fennorix.ui.InputListener;
import com.fennorix.ui.StateListener;
import com.fennorix.ui.PaintContext;
import com.fennorix.ui.PaintListener;
import com.fennorix.ui.Touch;
import com.fennorix.ui.UpdateListener;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.List;

public class BoundControl extends Control
{
    //--------------------------------------------
	private byte state = 0;
	/**
	 * Indexed by state (0 to 6); slot 2 is returned by getPressedImage and slot 6 is the overlay.
	 * Null until readStates or copyFrom runs, and null entries are skipped when painting.
	 */
	private Frame[] stateImages;
    //--------------------------------------------
	private Painter normalPainter;
	/**
	 * A second painter for slot 6, so the overlay keeps its own animation position while state
	 * changes rewind normalPainter.
	 */
	private Painter overlayPainter;	
	/**
	 * Taken from the factory in initialize; readStates uses its sprite sheets to resolve the frame
	 * indices in the stream.
	 */
	private RenderContext renderContext;
	//--------------------------------------------
	private short halfWidth;
	/**
	 * halfWidth and halfHeight are the draw offsets given to both painters; setWidth and setHeight
	 * keep them at half the size, and setOffset can override them until the next resize.
	 */
	private short halfHeight;	
	//--------------------------------------------
	protected Hashtable handlers;
	//--------------------------------------------
	private boolean opaque;

	/**
	 * Factory instance captured once in initialize; every cached handler and the render context
	 * come from it.
	 */
	private ControlFactory factory;
	
	//--------------------------------------------
	
	public BoundControl() {
        // initialize must run in each constructor, because painters, the handler table and the
        // factory are created only there.
        initialize();
    }	
	
	public BoundControl(int width, int height) {
        // The base class is sized first, then the same setup as the no-argument constructor runs.
        super(width, height);
        initialize();
    }
	//--------------------------------------------
	private StateListener cachedTargetListener(Object sender, String methodName) {
        // Keyed by method name only, so a second call with the same name but another sender
        // returns the handler built for the first sender. All handler kinds share one table, so a
        // name must stay with one handler kind, or the cast on return throws ClassCastException.
        Handler handler = (Handler) (handlers.get(methodName));
        if (handler == null) {
            handler = factory.createTargetListener(sender, methodName);
            // Add the handler to our collection
            handlers.put(methodName, handler);
        }
        // Return the handler
        return (StateListener) handler;
    }
	
	//--------------------------------------------
	private EventHandler cachedEventHandler(String methodName) {
        // Get-or-create by method name: the factory is asked only on the first use of a name, and
        // later calls return the same EventHandler object.
        Handler handler = (Handler) (handlers.get(methodName));
        if (handler == null) {
            handler = factory.createEventHandler(methodName);
            // Add the handler to our collection
            handlers.put(methodName, handler);
        }
        // Return the handler
        return (EventHandler) handler;
    }
	
	/**
	 * Draws one animated sprite with the given painter at the half-size offset. It binds the
	 * frame's texture slot, optionally restarts the animation, draws with the control's scale and
	 * then binds -1 to undo the binding. state picks the repeat flag in stateFlags, so stateFlags
	 * must have been set by readStates or copyFrom.
	 */
	private void paintSprite(Graphics graphics,
			Painter painter,
			Sprite sprite,
			int state)
	{
        ImageSet imageSet = painter.getCurrentFrame(sprite);
        int textureSlot = imageSet.getTextureSlot();
        painter.setSprite(sprite, null);

        // A slot of -1 means the image set has no texture slot, so nothing is bound for it.
        if (imageSet.hasTexture() && textureSlot != -1)
        	graphics.bindTexture(textureSlot);

        // States flagged to repeat restart their animation once it has ended.
        if (stateFlags[state])
		{		
        	// Runs only for slots whose repeat flag is true; for other slots the painter is not
        	// advanced here.
        	if (painter.advance()) {
                painter.restart(sprite);
            }
		}
        
        painter.draw(graphics,
        		sprite,
        		halfWidth,
        		halfHeight,
                false,
                this.getScaleX(),
                getScaleY());

        if (textureSlot != -1)
        	graphics.bindTexture(-1);
	}
	
	/**
	 * Draws one static image set with no animation step. It binds the texture the same way as
	 * paintSprite and puts it back to -1 after drawing.
	 */
	private void paintImageSet(Graphics graphics, Painter painter, ImageSet imageSet) {
        // Keep track of the texture slot. 
        int textureSlot = imageSet.getTextureSlot();
        if (imageSet.hasTexture() && textureSlot != -1)
        	graphics.bindTexture(textureSlot);

        
           painter.drawImage
                (graphics,
                        imageSet,
                        halfWidth,
                        halfHeight,
                        getScaleX(),
                        getScaleY());
        if (textureSlot != -1) {
        	graphics.bindTexture(-1);
        }
    }	
	
	//--------------------------------------------
	private EventHandler uncacheEventHandler(String methodName) {
        // Returns null when the name was never cached, and drops the cache entry even though the
        // handler may still be registered on the base control.
        return (EventHandler) handlers.remove(methodName);
    }

	//--------------------------------------------
	private InputListener cachedInputListener(String methodName) {
        Handler handler = (Handler) (handlers.get(methodName));
        if (handler == null) {
            handler = factory.createInputListener(methodName);
            // Add the handler to our collection
            handlers.put(methodName, handler);
        }
        // Return the handler
        return (InputListener) handler;
    }
	
	//--------------------------------------------
    private void initialize() {
        // Get the current ControlFactory
        factory = ControlFactory.getInstance();
        // Create a hashtable for our handlers
        handlers = new Hashtable();

        // Get the renderContext for this control
        renderContext = factory.getRenderContext();

        // Setup the painters.
        normalPainter = new Painter(renderContext);
        // Both painters share the one render context from the factory.
        overlayPainter = new Painter(renderContext);
    }
	//--------------------------------------------
	private StateListener cachedStateListener(String methodName) {
        // Same get-or-create pattern as the other caches, building a StateListener through the
        // factory.
        Handler handler = (Handler) (handlers.get(methodName));
        if (handler == null) {
            handler = factory.createListener(methodName);
            handlers.put(methodName, handler);
        }
        // Return the handler
        return (StateListener) handler;
    }
	//--------------------------------------------
	private InputListener uncacheInputListener(String methodName) {
        return (InputListener) handlers.remove(methodName);
    }
	
	//--------------------------------------------
	private StateListener uncacheStateListener(String methodName)
	{
        return (StateListener) handlers.remove(methodName);
    }	
	
	//--------------------------------------------
    private ChildListener cachedChildListener(String methodName) {
        Handler handler = (Handler) (handlers.get(methodName));
        if (handler == null) {
            handler = factory.createChildListener(methodName);
            // Add the handler to our collection
            handlers.put(methodName, handler);
        }
        // Return the handler
        return (ChildListener) handler;
    }

    //--------------------------------------------
	public void anchorChildren() {
        // Get the bind id of the control.
        int bindId = bindId();
        // Get the extra id of the control.
        int extraId = getExtraId();
        // An id of -1 means unset. One LayoutPass listens to mouse-up (enabled and disabled) when
        // the bind id is set, and to mouse-down when the extra id is set. It is not put in the
        // handler table, so no remove method reaches it, and each call adds another LayoutPass.
        if (bindId != -1 || extraId != -1) {
            LayoutPass layoutPass = new LayoutPass(this, extraId, bindId);
            if (bindId != -1) {
                // Add the mouse-up listeners, enabled and disabled
                addMouseUpListener(layoutPass);
                addDisabledMouseUpListener(layoutPass);
            }
            
            if (extraId != -1) {
            	// Add the mouse-down listeners, enabled and disabled
                addMouseDownListener(layoutPass);
                addDisabledMouseDownListener(layoutPass);
            }
        }
    }
	
	//--------------------------------------------
	private ChildListener uncacheChildListener(String methodName) {
        return (ChildListener) handlers.remove(methodName);
    }
	
	//------------------------------------------------------------
	public final void setOffset(int x, int y) {
		// The casts to short wrap values outside -32768..32767, and the next setWidth or setHeight
		// overwrites the offset.
		halfWidth = (short) x;
	    halfHeight = (short) y;		
	}
	
	/**
	 * value indexes stateImages, so it must be 0 to 6. The rewind happens only when the two slots
	 * hold different objects: if slots 1 and 3 hold the same Sprite, moving between them keeps its
	 * animation position. Before stateImages is loaded only the byte is stored.
	 */
	protected final void setState(byte value) {
        // If the image of the new state differs, the painter's animation is reset.
        if (normalPainter != null && stateImages != null) {
        	if (stateImages[value] != stateImages[state]) {
				normalPainter.rewind();
		    	
			}
        }
        state = value;
    }

	protected final Frame getPressedImage() {
        // Throws NullPointerException if stateImages has not been loaded yet.
        return stateImages[2];
    }	

	//--------------------------------------------
	protected final void paintStates(Graphics graphics) {
		// The overlay is drawn first, so the current state's frame lands on top of it.
		paintOverlay(graphics);
		paintCurrentState(graphics);
	}
	
	//--------------------------------------------
	private boolean stateFlags[];

	//--------------------------------------------
	protected final void paintOverlay(Graphics graphics) 
	{		
		if (stateImages != null) {
			// Slot 6 uses overlayPainter and its own repeat flag, so it animates independently of
			// the current state.
			Frame image = stateImages[6];

			if (image != null)
			if (image instanceof Sprite)
			{
				Sprite sprite = (Sprite) image;

				// Passing 6 as the state makes stateFlags[6] decide whether the overlay repeats.
				paintSprite(graphics, overlayPainter, sprite, 6);
			}
            else if (image instanceof ImageSet)
            {
                ImageSet is = (ImageSet) image;

                paintImageSet(graphics, overlayPainter, is);
            }
		}

	}

	//--------------------------------------------
	protected final void paintCurrentState(Graphics graphics)
	{
		if (stateImages != null) {
			Frame image = stateImages[state];
			// Only states 0 and 2 step normalPainter here; in states 1, 3 and 4 a sprite advances
			// only through its repeat flag in paintSprite.
			switch (state)
			{
				case 0:
					// An animated state 0 moves on to state 1 once its animation has ended.
					if (image != null && image instanceof Sprite) {
						if (normalPainter.advance()) {
							setState((byte) 1);
						}
						break;
					}

					// A null or ImageSet frame in state 0 has nothing to play, so the first paint
					// moves straight to state 1.
					setState((byte) 1);
					
					break;
	
				// A Sprite in state 2 keeps advancing but never leaves state 2 by itself. Only
				// onTouchReleased, setChecked or setEnabled move it on.
				case 2:
						if (image != null && image instanceof Sprite) {
							normalPainter.advance();	
					}

					
					break;
			}
	
			// image was read before the switch. When state 0 ends and moves to 1, this paint still
			// draws the state-0 frame, but paintSprite gets the new state and checks stateFlags[1]
			// to decide whether to repeat.
			if (image != null) {
				if (image instanceof Sprite) {
					Sprite sprite = (Sprite) image;
		
					paintSprite(graphics, normalPainter, sprite, state);
				}
	            else if (image instanceof ImageSet)
	            {
	                ImageSet is = (ImageSet) image;
	
	                paintImageSet(graphics, normalPainter, is);
	            }
			}

		}

	}
	
	public void addActivated(String methodName) {
        // Each add method resolves the cached handler for the name and registers it with the
        // matching base-class event.
        addActivatedHandler(cachedEventHandler(methodName));
    }
    
    public void addBackColorChanged(String methodName) {
        addBackColorHandler(cachedEventHandler(methodName));
    }

	public void addControlAdded(String methodName) {
    	addChildListener(cachedChildListener(methodName));
    }
	
	public void addControlRemoved(String methodName) {
    	addChildRemovedListener(cachedChildListener(methodName));
    }
	//--------------------------------------------    
    public void addDisabledMouseDown(String methodName) {
        addDisabledMouseDownListener(cachedStateListener(methodName));
    }
    
    //--------------------------------------------    
    public void addDisabledMouseMove(String methodName) {
    	addDisabledMouseMoveListener(cachedStateListener(methodName));
    }
    
    //--------------------------------------------    
    public void addDisabledMouseUp(String methodName) {
        addDisabledMouseUpListener(cachedStateListener(methodName));
    }
    
    //--------------------------------------------
    public void addDisabledMouseUpDown(String methodName) {
        // The same cached listener object is registered for both events, because the second lookup
        // finds the entry made by the first.
        addDisabledMouseUp(methodName);
        addDisabledMouseDown(methodName);
    }
    
    //--------------------------------------------
    public void addDisabledMouseUpDownMove(String methodName) {
        addDisabledMouseUpDown(methodName);
        addDisabledMouseMove(methodName);
    }
    
    public void addEnabledChanged(String methodName) {
        addEnabledHandler(cachedEventHandler(methodName));
    }
    
    //--------------------------------------------    
    public void addGotFocus(String methodName) {
    	addGotFocusHandler(cachedEventHandler(methodName));
    }
    
	public void addInvalidated(String methodName) {
        // Same get-or-create pattern, inlined for an UpdateListener.
        Handler handler = (Handler) (handlers.get(methodName));
        if (handler == null) {
            handler = factory.createUpdateListener(methodName);
            handlers.put(methodName, handler);
        }

        addInvalidatedListener((UpdateListener) handler);
    }
    
    //--------------------------------------------    
    public void addKeyDown(String methodName) {
    	addKeyDownListener(cachedInputListener(methodName));
    }
    
    //--------------------------------------------    
    public void addKeyUp(String methodName) {
    	addKeyUpListener(cachedInputListener(methodName));
    }
    
	public void addLoad(String methodName) {
    	addLoadHandler(cachedEventHandler(methodName));
    }

    
	public void addLocationChanged(String methodName) {
    	addLocationChangedHandler(cachedEventHandler(methodName));
    }
	//--------------------------------------------    
	public void addLoseFocus(String methodName) {
    	addLoseFocusHandler(cachedEventHandler(methodName));
    }

	public void addMouseDown(Object sender, String methodName) {
        // The sender is used only when the name is first cached; see cachedTargetListener.
        addMouseDownListener(cachedTargetListener(sender, methodName));
    }
	
	//--------------------------------------------    
    public void addMouseDown(String methodName) {
        addMouseDownListener(cachedStateListener(methodName));
    }    
    
    //--------------------------------------------    
    public void addMouseMove(Object sender, String methodName) {
        addMouseMoveListener(cachedTargetListener(sender, methodName));
    }
    
    //--------------------------------------------    
    public void addMouseMove(String methodName) {
    	addMouseMoveListener(cachedStateListener(methodName));
    }   

    //--------------------------------------------    
    public void addMouseUp(Object sender, String methodName) {
        addMouseUpListener(cachedTargetListener(sender, methodName));
    }

    //--------------------------------------------    
    public void addMouseUp(String methodName) {
        addMouseUpListener(cachedStateListener(methodName));
    }    
    
    //--------------------------------------------    
    public void addMouseUpDown(String methodName) {
        addMouseUp(methodName);
        addMouseDown(methodName);
    }
    
    //--------------------------------------------    
    public void addMouseUpDownMove(String methodName) {
        addMouseUpDown(methodName);
        addMouseMove(methodName);
    }
    
	public void addMove(String methodName) {
        addMoveHandler(cachedEventHandler(methodName));
    }    
    
	public void addPaint(Object sender, String methodName) {
	    // Shares the name-only key of the other caches, so a name first cached through
	    // addPaint(String) returns that listener here and the sender is ignored.
	    Handler handler = (Handler) (handlers.get(methodName));
        if (handler == null) {
            handler = factory.createTargetPaintListener(sender, methodName);
            // Add the handler to our collection
            handlers.put(methodName, handler);
        }
        // Assign the handler to the paint event.
        addPaintListener((PaintListener) handler);
    }

	//--------------------------------------------    
	public void addPaint(String methodName) {
	    Handler handler = (Handler) (handlers.get(methodName));
        if (handler == null) {
            handler = factory.createPaintListener(methodName);
            // Add the handler to our collection
            handlers.put(methodName, handler);
        }
        // Assign the handler to the paint event.
        addPaintListener((PaintListener) handler);
    }

    //--------------------------------------------    
    public void addParentChanged(String methodName) {
    	addParentChangeHandler(cachedEventHandler(methodName));
    }
    
    //--------------------------------------------    
    public void addPathMove(int animeIndex, int actionIndex, String methodName) {
        // If the method name is valid, load the specified handler.
        EventHandler handler = null;
        // A null name gives playAnimation a null handler instead of creating a cache entry.
        if (methodName != null) {
            handler = cachedEventHandler(methodName);
        }
        playAnimation(animeIndex, actionIndex, handler);
    }

	//--------------------------------------------    
	public void addResize(String methodName) {
    	addResizeHandler(cachedEventHandler(methodName));
    }
	
	//--------------------------------------------    
	public void addScale(int fromX, int fromY, int targetX, int targetY, int millis, String methodName) {

		EventHandler handler = null;
        // As in addPathMove, a null name passes a null handler to the scale animation.
        if (methodName != null) {
            handler = cachedEventHandler(methodName);
        }
        
        addScaleAnimation(fromX, fromY, targetX, targetY, millis, handler);
	}
    
	public void addSizeChanged(String methodName) {
    	addSizeChangedHandler(cachedEventHandler(methodName));
    }
    //--------------------------------------------    
    public void addTimer(int interval, String methodName) {
        // The interval goes straight to the base timer; the handler comes from the same cache as
        // the other events.
        addTimerHandler(interval, cachedEventHandler(methodName));
    }

    
	public void addVisibleChanged(String methodName) {
    	addVisibleHandler(cachedEventHandler(methodName));
    }

	//--------------------------------------------
	public void removeActivated(String methodName) {
		// Each remove method first takes the name out of the cache and unregisters only when
		// something was cached.
		EventHandler handler = uncacheEventHandler(methodName);
		if (handler != null) {
			removeActivatedHandler(handler);
		}
	}

	public void removeBackColorChanged(String methodName) {
		EventHandler handler = uncacheEventHandler(methodName);
		if (handler != null) {
			removeBackColorHandler(handler);
		}
	}

	public void removeControlAdded(String methodName) {
		ChildListener listener = uncacheChildListener(methodName);
		if (listener != null) {
			removeChildListener(listener);
		}
	}

	public void removeControlRemoved(String methodName) {
		ChildListener listener = uncacheChildListener(methodName);
		if (listener != null) {
			removeChildRemovedListener(listener);
		}
	}

	public void removeDisabledMouseDown(String methodName) {
		// uncacheStateListener returns null when the name is not cached, and that null is passed on
		// unchecked.
		removeDisabledMouseDownListener(uncacheStateListener(methodName));
	}

	public void removeDisabledMouseMove(String methodName) {
		removeDisabledMouseMoveListener(uncacheStateListener(methodName));
	}

	public void removeDisabledMouseUp(String methodName) {
		removeDisabledMouseUpListener(uncacheStateListener(methodName));
	}

	public void removeEnabledChanged(String methodName) {
		EventHandler handler = uncacheEventHandler(methodName);
		if (handler != null) {
			removeEnabledHandler(handler);
		}
	}

	public void removeGotFocus(String methodName) {
		EventHandler handler = uncacheEventHandler(methodName);
		if (handler != null) {
			removeGotFocusHandler(handler);
		}
	}

	public void removeInvalidated(String methodName) {
		// Inlined form of the uncache-then-remove pattern for the invalidated listener.
		Handler handler = (Handler) (handlers.remove(methodName));
		if (handler != null) {
			removeInvalidatedListener((UpdateListener) handler);
		}
	}

	public void removeKeyDown(String methodName) {
		// Like the mouse removals, a name that is not cached passes null to the base method.
		removeKeyDownListener(uncacheInputListener(methodName));
	}

	public void removeKeyUp(String methodName) {
		removeKeyUpListener(uncacheInputListener(methodName));
	}

	public void removeLoad(String methodName) {
		EventHandler handler = uncacheEventHandler(methodName);
		if (handler != null) {
			removeLoadHandler(handler);
		}
	}

	public void removeLocationChanged(String methodName) {
		EventHandler handler = uncacheEventHandler(methodName);
		if (handler != null) {
			removeLocationChangedHandler(handler);
		}
	}

	public void removeLoseFocus(String methodName) {
		EventHandler handler = uncacheEventHandler(methodName);
		if (handler != null) {
			removeLoseFocusHandler(handler);
		}
	}

	public void removeMouseDown(String methodName) {
		removeMouseDownListener(uncacheStateListener(methodName));
	}

	public void removeMouseMove(String methodName) {
		removeMouseMoveListener(uncacheStateListener(methodName));
	}

	public void removeMouseUp(String methodName) {
		removeMouseUpListener(uncacheStateListener(methodName));
	}

	public void removeMove(String methodName) {
		EventHandler handler = uncacheEventHandler(methodName);
		if (handler != null) {
			removeMoveHandler(handler);
		}
	}

	public void removePaint(String methodName) {
		// Paint listeners share the table, so removePaint also takes out a paint listener cached
		// by either addPaint overload.
		PaintListener listener = (PaintListener) handlers.remove(methodName);
		if (listener != null) {
			removePaintListener(listener);
		}
	}

	public void removeParentChanged(String methodName) {
		EventHandler handler = uncacheEventHandler(methodName);
		if (handler != null) {
			removeParentChangeHandler(handler);
		}
	}

	public void removePathMove() {
		// Takes no name: any running path animation is cancelled, and its handler stays in the
		// cache.
		cancelAnimation();
	}

	public void removeResize(String methodName) {
		EventHandler handler = uncacheEventHandler(methodName);
		if (handler != null) {
			removeResizeHandler(handler);
		}
	}

	public void removeSizeChanged(String methodName) {
		EventHandler handler = uncacheEventHandler(methodName);
		if (handler != null) {
			removeSizeChangedHandler(handler);
		}
	}

	public void removeTimer(String methodName) {
		EventHandler handler = uncacheEventHandler(methodName);
		if (handler != null) {
			removeTimerHandler(handler);
		}
	}

	public void removeVisibleChanged(String methodName) {
		EventHandler handler = uncacheEventHandler(methodName);
		if (handler != null) {
			removeVisibleHandler(handler);
		}
	}
    
	@Override
	public void dispose() {
		if (normalPainter != null) {
			// The painters are disposed before their references are cleared, so a second dispose
			// skips them.
			normalPainter.dispose();	
		}
		normalPainter = null;
		
		if (overlayPainter != null) {
			overlayPainter.dispose();
			
		}
		overlayPainter = null;
		
		stateImages = null;
		stateFlags = null;
		
		
		handlers.clear();
		// handlers becomes null here, so any add or remove method called after dispose throws
		// NullPointerException.
		handlers = null;

        super.dispose();
	}
	
	@Override
	public Object clone() {
    	// Always builds a plain BoundControl, so the clone takes only the state that copyFrom
    	// transfers.
    	BoundControl clone = new BoundControl();
    	clone.copyFrom(this);
    	
    	return clone;
    }

	@Override
	public void copyFrom(final Control other) {
    	// other must be a BoundControl, or the cast throws ClassCastException.
    	BoundControl o = (BoundControl) other;
    	super.copyFrom(o);
    	
    	opaque = o.opaque;
    	
    	stateFlags = new boolean[7];
    	
    	if (o.stateFlags == null) {
			// A source with no flags is given an empty array of its own first, so copying changes
			// the source as well.
			o.stateFlags = new boolean[7];
		}
    	System.arraycopy(o.stateFlags, 0, stateFlags, 0, 7);
    			
		stateImages = new Frame[7];

		if (o.stateImages == null) {
			o.stateImages = new Frame[7];
		}
		
		// Only the array is new; the Sprite and ImageSet objects are shared with the source, while
		// painters, handlers and the state byte are not copied.
		System.arraycopy(o.stateImages, 0, stateImages, 0, 7);
		
		// Add all the children of the source control.
		List controls = o.getControls();
		if (controls != null)
		for (Control control : (List<Control>) controls)
		{
			// Each child is cloned through its own clone method and must be a BoundControl. The
			// clones are added after any children this control already has.
			BoundControl clone = (BoundControl) control.clone();
			addControl(clone);
		}
    }
	
    @Override
    protected final void firePaint(PaintContext event) {
    	super.firePaint(event);
    	// When opaque, text is drawn here after the base paint; otherwise paintSelf draws it after
    	// the state frames.
    	if (opaque)	super.paintText(event.getGraphics());
    }

	protected void readChildren(DataInputStream dataInput) throws IOException {

		// Children follow an int count; each is built by ControlFactory.readControl, and a count
		// of 0 or less reads none.
		int childCount = dataInput.readInt();

		for (int i = 0; i < childCount; ++i) {
			BoundControl child = ControlFactory.readControl(dataInput);
            addControl(child);
		}

		
	}

	//--------------------------------------------

	@Override
	protected final void paintSelf(PaintContext event) {
		Graphics graphics = event.getGraphics();
		
		// Order matters: background first, then overlay and state frame, then text when not
		// opaque.
		paintBackground(graphics);
		
		paintStates(graphics);

		if (!opaque)	super.paintText(graphics);
	}

	@Override
	public Control getParentForm() {
		// Falls back to this control when no parent form is found, so the result is never null.
		Control control = super.getParentForm();
		if (control != null) {
			return control;
		}

		return this;
	}

	@Override
	protected final boolean dispatchTouchDown(Touch touch,
			int button,
			Hashtable touchTable)
	{
		// The pressed state (2) is entered only when the base class handled the touch and the
		// control is enabled.
		boolean touched = super.dispatchTouchDown(touch, button, touchTable);

		if (touched)
		{
			if (isEnabled())
			{
				setState((byte) 2);
			}
		}
		
		return touched;
	}

	@Override
	protected final boolean draggingTouch(Touch point,
			int button,
			int worldX,
			int worldY,
			Hashtable mouseTable) 
	{
		// Adds nothing to the base behaviour; dragging leaves the state unchanged.
		return super.draggingTouch(point, button, worldX, worldY, mouseTable);
	}

	public final BoundControl readStates(DataInputStream dataInput) throws IOException {

		// Stream order: properties, seven frame entries, seven repeat flags, then children.
		readProperties(dataInput);

		SpriteSheet[] spriteSheets = this.renderContext.getSpriteSheets();
		

		Frame[] stateImages = new Frame[7];

		for (int i = 0; i < stateImages.length; ++i)
		{
			// Frame type 0 means an empty slot, 1 reads sheet and sprite shorts for a whole
			// Sprite, and 2 also reads a frame short for one ImageSet. Any other value reads
			// nothing more and leaves the slot null.
			int frameType = dataInput.readByte();
			
			switch (frameType)
			{
				case 0:
					stateImages[i] = null;
					break;
				case 1:
				{
					short sheetId = dataInput.readShort();
					short spriteSelected = dataInput.readShort();
					// Ids index the arrays directly, so an id out of range throws
					// ArrayIndexOutOfBoundsException.
					Sprite[] sprites = spriteSheets[sheetId].getSprites(); 
					stateImages[i] = sprites[spriteSelected];
				}
				break;
				case 2:
				{
					short sheetId = dataInput.readShort();
					short spriteSelected = dataInput.readShort();
					short frameSelected = dataInput.readShort();
					Sprite[] sprites = spriteSheets[sheetId].getSprites(); 
					Sprite sprite = sprites[spriteSelected];
					ImageSet[] frames = sprite.getFrames();
					stateImages[i] = frames[frameSelected];
				}
				break;
			}			
		}
		
		boolean[] stateFlags = new boolean[7];		

		for (int i = 0; i < stateFlags.length; ++i) {
			
			stateFlags[i] = dataInput.readBoolean();
		}

		// The fields are replaced only after all frames and flags are read, so an IOException
		// before this point keeps the previous arrays.
		this.stateImages = stateImages;
		this.stateFlags = stateFlags;

		readChildren(dataInput);

		return this;
	}

	/**
	 * Reads a fixed-order block: anchor int, four bounds shorts, four client-rectangle shorts,
	 * state booleans, touch mode, two encoded ids, colours, font size, text id, text align and the
	 * opaque flag. Each value goes to its setter as it is read.
	 */
	protected void readProperties(DataInputStream dataInput) throws IOException {

		// read alignment properties.
		int alignMode = dataInput.readInt();
		setAnchor(alignMode);

		short left = dataInput.readShort();
		setLeft(left);
		
		short top = dataInput.readShort();
		setTop(top);
		
		short width = dataInput.readShort();
		setWidth(width);

		short height = dataInput.readShort();
		setHeight(height);

		// The four shorts are written into the returned Rectangle in place before saveClientRect
		// is called.
		Rectangle clientRect = getClientRectangle();
		clientRect.x = dataInput.readShort();
		clientRect.y = dataInput.readShort();
		clientRect.width = dataInput.readShort();
		clientRect.height = dataInput.readShort();
		
		saveClientRect();

		// read some state properties.
		boolean visible = dataInput.readBoolean();
		setVisible(visible);

		boolean modal = dataInput.readBoolean();
		setModal(modal);

		boolean enabled = dataInput.readBoolean();
		// Enabled goes through super so the state is left as it is; only false uses the override,
		// which sets state 4.
		if (enabled)
		{
			super.setEnabled(enabled);
		}
		else setEnabled(enabled);
		
		
		boolean checked = dataInput.readBoolean();
		// Unchecked uses super and checked uses the override, which sets state 3. A control that
		// is enabled and unchecked keeps its state (0 on a new control), while one that is
		// disabled and checked ends in 3 because setChecked runs last.
		if (!checked)
		{
			super.setChecked(checked);
		}
		else setChecked(checked);
		
		boolean locked = dataInput.readBoolean();
		setLocked(locked);

		boolean refresh = dataInput.readBoolean();
		setLoopRefresh(refresh);

		byte touchMode = dataInput.readByte();
		
		setTouchMode(touchMode);

		// read event properties
		byte bindId = dataInput.readByte();
		// Both ids are decoded before being stored, and anchorChildren then uses the decoded
		// values.
		int actualId = ValueDecoder.decode(bindId);
		setBindId(actualId);

		byte extraId = dataInput.readByte();
		actualId = ValueDecoder.decode(extraId);
		setExtraId(actualId);

		// attach the layout listeners for the bind and extra ids.
		anchorChildren();

		// read style properties
		int color = dataInput.readInt();
		setBorderColor(color);

		color = dataInput.readInt();
		setBackColor(color);

		// skip an unused value.
		dataInput.readInt();
		
		// text colors.
		color = dataInput.readInt();
		setForeBorderColor(color);

		color = dataInput.readInt();
		setForeColor(color);

		byte fontSize = dataInput.readByte();
		setFontSize(fontSize);

		// read the text
		int textId = dataInput.readInt();
		// The text comes from the shared TextResources by id, not from a string in the stream.
		String text = TextResources.getInstance().getText(textId);
		
		 setText(text);

		// read the text align
		short textAlign = dataInput.readShort();
		
		
		// opaque is read after textAlign and is the last field in the block.
		setTextAlign(textAlign);

		// read in the opaque property.
		opaque = dataInput.readBoolean();
	}	

	//--------------------------------------------
	// Returns to the checked or normal state while enabled.
	@Override
	protected final void onTouchReleased() {
		// While disabled a release leaves the state unchanged; otherwise a checked control goes to
		// 3 and an unchecked one to 1.
		if (isEnabled()) {
			if (isChecked()) {
				setState((byte) 3);
			} else {
				setState((byte) 1);
			}
		}
	}

	@Override
	public void setChecked(boolean checked) {
		// The base value is set first; the state then moves to 3 or 1 even when the control is
		// disabled.
		super.setChecked(checked);
		if (checked) {
			setState((byte) 3);
		} else {
			setState((byte) 1);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Enabling always lands on state 1, even for a checked control.
		setState(enabled ? (byte) 1 : (byte) 4);
	}

	@Override
	public void setHeight(int height) {
		super.setHeight(height);
		// Shifting right by one halves the height: 75 gives 37.
		halfHeight = (short) (getHeight() >> 1);
	}

	@Override
	public void setWidth(int width) {
		super.setWidth(width);
		// Same halving for the width: 101 gives 50.
		this.halfWidth = (short) (getWidth() >> 1);
	}
}
