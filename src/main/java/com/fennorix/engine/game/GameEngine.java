/*
 * Central runtime object. initialize builds the add-in array, wires delegates and the script
 * bridge, and creates the numbered game states; after that, the form's paint listener drives
 * gamePaint, which updates and paints the current state. Scene loads go through buildScene: it
 * resets scoped variables, attaches the new scene to every state and switches to state 0. The load
 * entry points run either on the caller's thread or on a new thread through task objects that call
 * back into this engine. Pointer input is scaled from device to virtual pixels before it reaches
 * the UI factory, and script-facing helpers turn callback names into callback objects through
 * HandlerCache.
 */
package com.fennorix.engine.game;

import com.fennorix.engine.addin.Addin;
import com.fennorix.engine.addin.action.ActionAddin;
import com.fennorix.engine.addin.data.DataItem;
import com.fennorix.engine.addin.data.GameDataAddin;
import com.fennorix.engine.addin.data.Variable;
import com.fennorix.engine.addin.event.EventAddin;
import com.fennorix.engine.conditions.ConditionChecker;
import com.fennorix.engine.addin.network.WeakNetworkingAddin;
import com.fennorix.engine.addin.resource.ResourceCache;
import com.fennorix.engine.addin.scene.Scene;
import com.fennorix.engine.addin.scene.SceneAddin;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.script.ScriptAddin;
import com.fennorix.engine.addin.script.handler.ScriptChargeCallback;
import com.fennorix.engine.addin.script.handler.ScriptGameLoadHandler;
import com.fennorix.engine.addin.script.handler.ScriptInputCallback;
import com.fennorix.engine.addin.script.handler.ui.DigitalTextUpdater;
import com.fennorix.engine.addin.script.handler.ui.ProgressBarUpdater;
import com.fennorix.engine.addin.script.handler.ui.TextUpdater;
import com.fennorix.engine.addin.script.handler.ui.UpdateUIHandler;
import com.fennorix.engine.statistics.Statistics;
import com.fennorix.engine.addin.text.TextAddin;
import com.fennorix.engine.ui.control.ControlFactory;
import com.fennorix.engine.addin.ui.Form;
import com.fennorix.engine.addin.ui.ImageBox;
import com.fennorix.engine.addin.ui.ListBox;
import com.fennorix.engine.addin.ui.ProgressBar;
import com.fennorix.engine.addin.ui.TextLabel;
import com.fennorix.engine.addin.ui.TipsManager;
import com.fennorix.engine.config.DebugConfig;
import com.fennorix.engine.input.ValueDecoder;
import com.fennorix.engine.load.GameLoadHandler;
import com.fennorix.engine.setup.AddinLoader;
import com.fennorix.engine.setup.DefaultActionDelegate;
import com.fennorix.engine.setup.DefaultEventDelegate;
import com.fennorix.engine.setup.DefaultSceneDelegate;
import com.fennorix.gui.widget.CommandListener;
import com.fennorix.ui.Control;
import com.fennorix.ui.PaintListener;
import com.fennorix.gui.widget.PointerListener;
import com.fennorix.gui.widget.StateData;
import com.fennorix.ui.PaintContext;
import com.fennorix.gui.widget.TipsListener;
import com.fennorix.platform.purchase.PurchaseListener;
import com.fennorix.platform.common.Disposable;
import com.fennorix.platform.graphics.Graphics;
import com.fennorix.platform.storage.RecordStore;
import com.fennorix.platform.entry.Application;
import com.fennorix.platform.entry.FrameHelper;
import com.fennorix.platform.entry.ResultCallback;
import com.fennorix.platform.network.ResponseCallback;

import java.io.File;
import java.util.HashMap;

/**
 * 游戏引擎类
 */
public class GameEngine implements Disposable {
	/**
	 * 切换前的状态
	 */
	public int lastState;
	/**
	 * Created in initialize from the script add-in; resolves script callback names for message
	 * boxes, protocol requests and uploads.
	 */
	protected HandlerCache handlerCache;
	Application application;

	/**
	 * 模块数组
	 */
	private Addin[] modules;
	private Form gameForm;
	private ControlFactory uiAddin;
	private TextAddin textAddin;
	SceneAddin sceneAddin;
	private ScriptAddin jsBridge;
	private GameDataAddin gameDataAddin;
	private Statistics statistics;
	private WeakNetworkingAddin weakNetworkingAddin;
	/**
	 * Indexed by the position of each class in initialize's array; null until initialize runs.
	 */
	private GameState[] gameStates;
	/**
	 * Index into gameStates; isSceneState treats 0 as the scene state and enterSuspendState
	 * switches to 1.
	 */
	int currentState;
	private int prevIndex;
	private int nextIndex;
	private boolean loadPending;
	/**
	 * When true, gamePaint skips the current state's first update but still paints; every
	 * scene-load entry point except switchSceneLoad clears it.
	 */
	private boolean paused;
	private int deviceWidth;
	private int deviceHeight;
	private int virtualWidth;
	private int virtualHeight;
	/**
	 * Target milliseconds per frame from integer division, so 60 fps gives 16.
	 */
	private int frameInterval;
	/**
	 * Set at the end of each renderFrame, after any sleep, and used by the next call to measure
	 * elapsed time.
	 */
	private long lastFrameTime;
	GameLoadHandler gameLoadHandler;
	private PurchaseListener chargeCallback;
	private UpdateUIHandler updateUIHandler;
	/**
	 * Both switch-load methods set it to 2.
	 */
	private byte gameLoadType;
	private FrameHelper frameHelper;

	/**
	 * Field initializers, including the task and listener objects, run before this body, so they
	 * already hold this engine; the add-ins are built later in initialize.
	 */
	public GameEngine() {
		setFps(60);
		ValueDecoder.init();
		System.out.println("QuickDevelop2D Engine, " + getVersion());
	}

	/**
	 * Loads the scene, sizes its camera to the virtual resolution, resets scoped variables,
	 * attaches the scene to every state and switches to state 0. Callers add the player and call
	 * start afterwards.
	 */
	private Scene buildScene(int firstSceneIndex, boolean atFront, GameLoadHandler callback, float fadeDuration) {
		Scene scene = sceneAddin.loadScene(firstSceneIndex,
				callback, fadeDuration);
		scene.getCamera().setViewport(virtualWidth, virtualHeight);
		// Reads variables from add-in slot 4 directly; each item is cast to Variable, so a
		// different item type would throw ClassCastException.
		DataItem[] items = ((GameDataAddin) modules[4]).getVariables();
		int index;
		int len = items.length;
		for (index = 0; index < len; ++index) {
			Variable item = (Variable) items[index];
			switch (item.getScope()) {
			// Scope 1 is zeroed only when atFront is true, scope 2 on every load, and any other
			// scope keeps its value.
			case 1:

				if (atFront) {
					item.setValue(0);
				}
				break;
			case 2:
				item.setValue(0);
				break;
			}
		}
		// Every state gets the scene before the switch, so state 0's enter already sees the new
		// scene.
		for (int i = 0; i < gameStates.length; ++i)

		{
			gameStates[i].attachScene(scene);
		}
		// Calls exit on the current state and enter on state 0, even when state 0 is already
		// current.
		switchState(0);

		return scene;
	}

	/**
	 * 载入场景并放置主角
	 */
	void loadGame(int sceneIndex, int entrance, boolean resetVariables, GameLoadHandler callback, float fadeDuration) {
		// resetVariables is passed as buildScene's atFront flag, so true also zeroes scope-1
		// variables.
		Scene scene = buildScene(sceneIndex, resetVariables, callback, fadeDuration);
		// The entrance is set before the player is added and the scene started.
		scene.setEntrance(entrance);
		scene.addActor(Scene.getPlayer());
		scene.start();
		scene.getCamera();
		ResourceCache.trim();
	}

	/**
	 * 从返回内容中解析IP归属地，各部分以"#"分隔
	 */
	void parseIpLocation(String response) {
		// Takes the text between the first and second occurrences of the marker and splits it on
		// '#'; for example 'xxipAddressA#B#CipAddress' gives {A, B, C}. Without a closing marker,
		// substring throws, which the catch turns into null parts; without an opening marker,
		// ipParts keeps its old value.
		try {
			int start = response.indexOf("ipAddress");
			if (start != -1) {
				// Skips the nine characters of the marker itself.
				start += 9;
				ipParts = response.substring(start, response.indexOf("ipAddress", start)).split("#");
			}
		} catch (Exception e) {
			e.printStackTrace();
			ipParts = null;
		}
	}

	void resetAngleDegrees() {
		// -1 is the unset value that setAngle also uses.
		angleDegrees = -1;
	}

	void resetAngleRadians() {
		angleRadians = -1.0;
	}

	/**
	 * 记下当前状态并切换到状态1
	 */
	void enterSuspendState() {
		// The guard keeps lastState from being overwritten with 1 on repeated calls, so the state
		// to return to survives.
		if (currentState != 1) {
			lastState = currentState;
			switchState(1);
		}
	}

	public final Application getApplication() {
		return application;
	}

	/**
	 * Keeps both fields in sync by multiplying by 180/π and truncating to short, so 1.0 radians
	 * gives 57; -1 passes through as the unset marker in both.
	 */
	public final void setAngle(double radians) {
		angleRadians = radians;
		angleDegrees = (radians == -1) ? -1 : (short) (radians * 57.29577951308232);
	}
	/**
	 * 切换状态
	 */
	public final void switchState(int newState) {
		// Does nothing before initialize. exit runs on the outgoing state before enter on the
		// incoming one, and currentState changes only after enter returns, so code inside enter
		// still sees the old index. newState must be a valid index.
		if (gameStates != null) {
			prevIndex = currentState;
			gameStates[prevIndex].exit();
			nextIndex = newState;
			gameStates[nextIndex].enter();
			currentState = nextIndex;
		}
	}

	/**
	 * 设置设备大小
	 */
	public final void setDeviceSize(int width, int height) {
		// Changes only the divisors used by pointer scaling; the virtual size stays as initialize
		// set it.
		deviceWidth = width;
		deviceHeight = height;
	}

	/**
	 * 转发触屏浮点
	 */
	public final void forwardPointerFloat(int pointerX, int pointerY, float z) {
		// Passes raw device coordinates to the application without virtual scaling.
		application.onPointerPressed(pointerX, pointerY, z);
	}
	/**
	 * 触碰ui
	 */
	public final void pressUi(int pointerX, int pointerY, int pointerId) {
		// Zero device sizes skip dispatch, which avoids dividing by zero. Scaling multiplies
		// before dividing: with a device 1080 wide and a virtual width of 540, x 1000 becomes
		// 540*1000/1080 = 500. This method dispatches code 0, dragUi 1 and releaseUi 2.
		if (deviceWidth != 0 && deviceHeight != 0) {
			if (uiAddin != null) {
				pointerX = virtualWidth * pointerX / deviceWidth;
				pointerY = virtualHeight * pointerY / deviceHeight;
				uiAddin.dispatchPointer(0,
						pointerX, pointerY, pointerId);
			}
		}
	}
	/**
	 * 初始化
	 */
	public final void initialize(int deviceW, int deviceH, int virtualW, int virtualH) {
		// setApplication must run first, since the frame helper comes from the application.
		deviceWidth = deviceW;
		deviceHeight = deviceH;
		virtualWidth = virtualW;
		virtualHeight = virtualH;
		frameHelper = application.getFrameHelper();
		AddinLoader moduleLoader = new AddinLoader();
		// Add-ins are created, configured, initialized one by one (null slots skipped) and then
		// finished, all before any slot is cast below.
		modules = moduleLoader.createAddins();
		moduleLoader.configure(modules);
		for (int i = 0; i < modules.length; i++){
			
			if (modules[i] != null) {
				modules[i].initialize();
			}
		}
		moduleLoader.finish();
		// Slots are fixed by index; each cast throws ClassCastException if the loader puts a
		// different type in that slot.
		textAddin = (TextAddin) modules[0];
		sceneAddin = (SceneAddin) modules[6];
		sceneAddin.setDelegate(new DefaultSceneDelegate());
		((ActionAddin)modules[7]).setDelegate(new DefaultActionDelegate());
		EventAddin eventAddin = (EventAddin) modules[5];
		// Three delegates are registered in this order: condition checker, default delegate, then
		// one bound to this engine.
		eventAddin.register(new ConditionChecker());
		eventAddin.register(new DefaultEventDelegate());
		eventAddin.register(new EngineEventDelegate(this));
		uiAddin = (ControlFactory) modules[2];
		gameDataAddin = (GameDataAddin) modules[4];
		jsBridge = (ScriptAddin) modules[10];
		// Must follow the jsBridge assignment, because the cache is given the script add-in at
		// construction.
		handlerCache = new HandlerCache(jsBridge);
		try {
			// Exposes this engine to scripts under that name; a failure is only printed and
			// initialization continues.
			this.jsBridge.bind("hs_main", this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		statistics = (Statistics) modules[11];

		weakNetworkingAddin = (WeakNetworkingAddin) modules[12];
		// Array order defines the state indices used elsewhere: 0 scene, 1 suspend, 9 and 10 the
		// two dialog states, 11 shopping.
		Class[] stateClasses = { SceneState.class, SuspendState.class, LoadingState.class, TransitionState.class,
				ScriptState.class, DialogueState.class, EventState.class, MenuState.class,
				TipsState.class,
				NoInteractiveDialogState.class,
				InteractiveDialogState.class,
				ShoppingState.class
		};
		try {
			gameStates = new GameState[stateClasses.length];
			for (int i = 0; i < gameStates.length; i++) {
				// Each class needs an accessible no-argument constructor; if one fails, the
				// remaining slots stay null and the exception is only printed.
				gameStates[i] = (GameState) stateClasses[i]
						.newInstance();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Loads the ssv record for ssvRecordId, whose initial value is 0.
		sceneAddin.getArchiver().load(ssvRecordId, ".ssv");
		// Sends a start tag; its callback object is given this engine.
		statistics.sendTag("start", "1",
				new StartStatisticsCallback(this));
	}
	/**
	 * 进场
	 */
	public final void enterScene(int sceneIndex, short x, short y, byte direction) {
		// Runs on the caller's thread and builds the scene without zeroing scope-1 variables,
		// using whatever gameLoadHandler is set.
		paused = false;

		Actor player = Scene.getPlayer();

		Scene scene = buildScene(sceneIndex, false, gameLoadHandler, 1.0F);

		scene.addActor(Scene.getPlayer());
		// Position and direction are applied after the player is added, then refresh is called,
		// all before start.
		player.setPosition(x, y);
		player.setDirection(direction);
		player.refresh();
		scene.start();
		scene.getCamera();

		ResourceCache.trim();
		// sceneEndTask is posted to the application only after the scene has started.
		application.post(sceneEndTask);
	}

	/**
	 * notifyUpdateUI
	 */
	public final void notifyUpdateUI(Actor sender, byte type, int value){
		// Ignored until setJsNotifyUpdateUIEventHandler has created the handler.
		if(updateUIHandler!=null){
		
			updateUIHandler.notifyUpdate(sender, type, value);
		}
	}
	/**
	 * 渲染帧，并按帧间隔休眠
	 */
	public final void renderFrame(Graphics g) {
		
		// Paints, then sleeps for what is left of the interval since the previous call ended; with
		// an interval of 16 and 10 ms elapsed, it sleeps 6. Because lastFrameTime is read after
		// the sleep, the interval also covers the time spent between calls.
		uiAddin.paint(g);
		long elapsed = System.currentTimeMillis() - lastFrameTime;
		long remaining = frameInterval - elapsed;
		if (remaining > 0L) {
			try {
				Thread.sleep(remaining);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		lastFrameTime = System.currentTimeMillis();
		// Debug overlay, centred horizontally on the virtual width.
		if (DebugConfig.showFps) {
			g.setColor(0xffff0000);
			g.getFont().setSize(20);
			g.drawString("fps=" + Application.getFps(), virtualWidth >> 1, 0,
					17);
		}
	}

	/**
	 * Built during field initialization with this engine, ready for the application to run.
	 */
	Runnable loopTask = new LoopTask(this);

	Runnable paintTask = new PaintTask(this);

	/**
	 * 场结束任务
	 */
	private Runnable sceneEndTask = new SceneEndTask(this);
	/**
	 * 绘制侦听器
	 */
	private PaintListener paintListener = new FormPaintListener(this);
	/**
	 * 指针监听器
	 */
	private PointerListener pointerListener = new FormPointerListener(this);
	/**
	 * 命令侦听
	 */
	private CommandListener commandListener = new FormCommandListener(this);
	StateData stateData = new StateData();
	public int stateCounter = 0;
	/**
	 * Record id of the ssv archive; initialize loads it and setSuperSystemVariatesRecordID reloads
	 * it.
	 */
	private short ssvRecordId = 0;

	/**
	 * app设置
	 */
	public final void setApplication(Application a) {
		// Must precede initialize, which reads the frame helper from this application.
		this.application = a;
	}
	
	
	/**
	 * Every handler-adding method dereferences updateUIHandler, so setJsNotifyUpdateUIEventHandler
	 * must run first. Actor overloads register by actor, and the short overloads by character id
	 * through addHandlerById.
	 */
	public void addUpdateProgressBarHandler(ProgressBar progress, Actor character, byte modelType, int modelId, int value, int maxValue){
		updateUIHandler.addHandler(character, modelType, modelId, new ProgressBarUpdater(progress, value, maxValue));
	}
	
	/**
	 * The updater is built with the opponent actor and its model instead of fixed value and
	 * maximum.
	 */
	public void addUpdateProgressBarHandler(ProgressBar progress, Actor character, byte modelType, int modelId, Actor opponent, byte opponentModelType, int opponentModelId){
		updateUIHandler.addHandler(character, modelType, modelId, new ProgressBarUpdater(progress, opponent, opponentModelType, opponentModelId));
	}
	/**
	 * The updater also receives a host actor and its model.
	 */
	public void addUpdateProgressBarHandler(ProgressBar progress, Actor character, byte modelType, int modelId, Actor opponent, byte opponentModelType, int opponentModelId, Actor host, byte hostModelType, int hostModelId){
		updateUIHandler.addHandler(character, modelType, modelId, new ProgressBarUpdater(progress, opponent, opponentModelType, opponentModelId, host, hostModelType, hostModelId));
	}
	/**
	 * 添加更新进度条事件句炳。
	 */
	public void addUpdateProgressBarHandler(ProgressBar progress, short characterId, byte modelType, int modelId, int value, int maxValue){
		updateUIHandler.addHandlerById(characterId, modelType, modelId, new ProgressBarUpdater(progress, value, maxValue));
	}
	
	/**
	 * The updater is given the text control and the starting value.
	 */
	public void addUpdateUIDigitalTextHandler(Control txt, Actor character, byte modelType, int modelId, short newValue){
		updateUIHandler.addHandler(character, modelType, modelId, new DigitalTextUpdater(txt, newValue));
	}
	public void addUpdateUIDigitalTextHandler(Control txt, short characterId, byte modelType, int modelId, short fromValue){
		
		updateUIHandler.addHandlerById(characterId, modelType, modelId, new DigitalTextUpdater(txt, fromValue));
	}
	
	public void addUpdateUITextHandler(Control txt, Actor character, byte modelType, int modelId){
		updateUIHandler.addHandler(character, modelType, modelId, new TextUpdater(txt));
	}
	public void addUpdateUITextHandler(Control txt, short characterId, byte modelType, int modelId){
		
		updateUIHandler.addHandlerById(characterId, modelType, modelId, new TextUpdater(txt));
	}
	public final GameState getGameState(int index) {
		return this.gameStates[index];
	}

	/**
	 * 销毁应用
	 */
	@Override
	public final void destroy() {
		// States are released first, then add-ins, then handlers. gameLoadHandler, updateUIHandler
		// and handlerCache are dereferenced without null checks, so initialize and both setJs load
		// and UI handlers must have run.
		ipLocationBuffer = null;
		ipParts = null;
		gameForm = null;
		frameHelper = null;
		stateData = null;
		

		for (int i = 0; i < gameStates.length; i++) {
			gameStates[i].destroy();
			gameStates[i] = null;
		}
		gameStates = null;
		for (int i = 0; i < modules.length; i++) {
			if (modules[i] != null) {
				modules[i].destroy();
				modules[i] = null;
			}
		}
		modules = null;
		chargeCallback = null;
		gameLoadHandler.destroy();
		gameLoadHandler = null;
		updateUIHandler.destroy();
		updateUIHandler = null;
		handlerCache.destroy();
		handlerCache = null;
		
		
	}

	/**
	 * 转发指针拖曳浮子
	 */
	public final void forwardPointerDragFloat(int pointerX, int pointerY, float z) {
		// Raw coordinates, like forwardPointerFloat.
		application.onPointerDragged(pointerX, pointerY, z);
	}
	/**
	 * 拖曳ui
	 */
	public final void dragUi(int pointerX, int pointerY, int pointerId) {
		// Same scaling and zero guard as pressUi, but dispatched with code 1.
		if (deviceWidth != 0 && deviceHeight != 0) {
			if (uiAddin != null) {
				pointerX = virtualWidth * pointerX / deviceWidth;
				pointerY = virtualHeight * pointerY / deviceHeight;

				uiAddin.dispatchPointer(1,
						pointerX, pointerY, pointerId);
			}
		}
	}

	public final Addin getAddin(int index) {
		// Slot indices match the casts in initialize, for example 4 for game data and 6 for
		// scenes.
		return modules[index];
	}

	/**
	 * 松开ui
	 */
	public final void releaseUi(int pointerX, int pointerY, int pointerId) {
		// Same scaling and zero guard as pressUi, but dispatched with code 2.
		if (deviceWidth != 0 && deviceHeight != 0) {
			if (uiAddin != null) {
				pointerX = virtualWidth * pointerX / deviceWidth;
				pointerY = virtualHeight * pointerY / deviceHeight;

				uiAddin.dispatchPointer(2,
						pointerX, pointerY, pointerId);
			}
		}
	}

	public final boolean isSceneState() {
		return currentState == 0;
	}

	public void continueGameLoad() {
		// Clears pause and runs the load on a new thread, so this returns before loading finishes.
		paused = false;
		new Thread(new ContinueGameLoadTask(this)).start();
	}

	public final StateData getStateData() {
		return stateData;
	}

	public boolean deleteGameArchive(int recordId) {
		boolean deleted;
		try {
			// The suffix is set first because RecordStore's suffix is static and is also set for
			// ssv records. Any exception yields false, even if the record delete has already
			// succeeded.
			RecordStore.setSuffix(".rec");
			RecordStore.delete(recordId);
			application.deleteFile(recordId + ".rec");
			deleted = true;
		} catch (Exception e) {
			e.printStackTrace();
			deleted = false;
		}
		return deleted;
	}

	public boolean deleteSuperSystemVariate(int recordId) {
		boolean deleted;
		try {
			// Same steps as deleteGameArchive with the .ssv suffix.
			RecordStore.setSuffix(".ssv");
			RecordStore.delete(recordId);
			application.deleteFile(recordId + ".ssv");
			deleted = true;
		} catch (Exception e) {
			e.printStackTrace();
			deleted = false;
		}
		return deleted;
	}

	public void doCharge(String chargeId, String name, String description, int price, Object extra) {
		// Uses the callback from setJsChargeCallback; this overload passes false as the last flag.
		application.charge(chargeId, name, description, chargeCallback, price, extra, false);
	}

	public void doCharge(String chargeId, String name, String description, int price, Object extra, boolean flag) {
		application.charge(chargeId, name, description, chargeCallback, price, extra, flag);
	}

	public final short getAngleDegrees() {
		return angleDegrees;
	}

	public boolean equalUUID(String uuid) {
		// Compares only the part of the player UUID before the first '#': with UUID 'abc#9',
		// 'abcdef' matches because it starts with 'abc'. Without a '#', the whole UUID is used.
		return uuid.startsWith(getPlayerUUID().split("#")[0]);
	}

	public void exitGameMessageBox() {
		application.showExitMessageBox();
	}

	public final double getAngleRadians() {
		return angleRadians;
	}

	public final ScriptAddin getScriptAddin() {
		return jsBridge;
	}

	public boolean gameArchiveExist(int recordId) {
		// Checks the file first and consults the record store, with the .rec suffix, only when no
		// file exists.
		String fileName = recordId + ".rec";
		File file = application.getFile(fileName);
		boolean exists;
		if (file != null && file.exists()) {
			exists = true;
		} else {
			RecordStore.setSuffix(".rec");
			exists = RecordStore.exists(recordId);
		}
		return exists;
	}

	public void gameDispose() {
		// Disposes the current scene and clears UI update handlers; updateUIHandler must be set.
		sceneAddin.disposeScene();
		updateUIHandler.clear();
	}

	/**
	 * 更新当前状态（状态切换后继续更新新状态）并绘制
	 */
	public void gamePaint(Object owner, PaintContext surface) {
		// Updates the current state unless paused, then keeps updating whichever state that update
		// switched to until an update leaves currentState unchanged. For example, if state 0
		// switches to 2, state 2 also updates in this frame. These follow-up updates run even
		// while paused, and only the final state paints.
		Graphics graphics = surface.getGraphics();
		ValueDecoder.tick();
		int state = currentState;
		GameState gameState = gameStates[currentState];
		frameHelper.update();
		// The active flag is read after frameHelper.update and before any state update.
		boolean active = frameHelper.isActive();
		if (!paused) {
			gameState.update();
		}
		while (state != currentState) {
			state = currentState;
			gameState = gameStates[currentState];
			gameState.update();
		}
		gameState.paint(graphics);
		if (active) {
			// save and restore bracket the helper's drawing so its changes to the graphics state
			// don't reach the next frame.
			graphics.save();
			frameHelper.draw();
			graphics.restore();
		}
	}

	public void gamePause() {
		// Besides setting the flag, sends a press and a drag at the origin with z = -1 to the
		// application.
		paused = true;
		forwardPointerFloat(0, 0, -1.0F);
		forwardPointerDragFloat(0, 0, -1.0F);
	}

	public void gameResume() {
		paused = false;
	}

	public Actor getActor(int index) {
		Scene scene = sceneAddin.getCurrentScene();
		return scene != null ? scene.getActor(index) : null;
	}

	public int getActorCount(int type) {
		Scene scene = sceneAddin.getCurrentScene();
		// Returns -1 when there is no scene, which is distinct from a count of 0.
		return scene != null ? scene.getActorCount(type) : -1;
	}

	public int getCurSceneId() {
		return sceneAddin.getCurrentSceneId();
	}

	public short getGameArchiveRecordID() {
		return gameArchiveRecordId;
	}

	public GameDataAddin getGameDataAddin() {
		return gameDataAddin;
	}

	public byte getGameLoadType() {
		return gameLoadType;
	}

	public String getIpLocation(boolean withFirst, boolean withSecond, boolean withThird) {
		String location;
		// Null means parseIpLocation has stored no parts or failed.
		if (ipParts == null) {
			location = null;
		} else {
			// One buffer is reused across calls and emptied each time.
			if (ipLocationBuffer == null) {
				ipLocationBuffer = new StringBuffer();
			} else {
				ipLocationBuffer.delete(0, ipLocationBuffer.length());
			}
			// Selected parts are joined with no separator, and parts the split did not produce are
			// skipped; with parts {A, B, C} and flags true, false, true, the result is 'AC'.
			ipLocationBuffer.append(withFirst && ipParts.length > 0 ? ipParts[0] : "")
					.append(withSecond && ipParts.length > 1 ? ipParts[1] : "")
					.append(withThird && ipParts.length > 2 ? ipParts[2] : "");
			location = ipLocationBuffer.toString();
		}
		return location;
	}

	public void getJSONArray(String key, String callbackName) {
		// The callback name is resolved through HandlerCache, as in showMessageBox.
		ResultCallback callback = handlerCache.getEntry(callbackName);
		statistics.requestProtocol(key, callback);
	}

	public String getPlayerName() {
		return statistics.getPlayerName();
	}

	public String getPlayerUUID() {
		return statistics.getUuid();
	}

	public Actor getSceneActor(int index) {
		Scene scene = sceneAddin.getCurrentScene();
		return scene != null ? scene.getSceneActor(index) : null;
	}

	public SceneAddin getSceneAddin() {
		return sceneAddin;
	}

	public short getSuperSystemVariatesRecordID() {
		return ssvRecordId;
	}

	public String getText(int id) {
		return textAddin.getText(id);
	}

	public ControlFactory getUIAddin() {
		return uiAddin;
	}

	public String getVersion() {
		return "v1.0.0.0158 build-2014.10.06";
	}

	public int getVirtualHeight() {
		return virtualHeight;
	}

	public int getVirtualWidth() {
		return virtualWidth;
	}

	public WeakNetworkingAddin getWeakNetworkingAddin() {
		return weakNetworkingAddin;
	}

	public final Form getGameForm() {
		return gameForm;
	}

	public void keyPressed(int keyCode) {
		ValueDecoder.onKeyPressed(keyCode);
	}

	public void keyReleased(int keyCode) {
		ValueDecoder.onKeyReleased(keyCode);
	}

	public void newGameLoad(int sceneIndex) {
		// Uses the scene add-in's default entrance.
		newGameLoad(sceneIndex, sceneAddin.getDefaultEntrance());
	}

	public void newGameLoad(int sceneIndex, int entrance) {
		paused = false;
		// The load runs on a new thread with the given entrance and scene index.
		new Thread(new NewGameLoadTask(this, entrance, sceneIndex)).start();
	}

	public boolean push() {
		return application.push();
	}

	public void saveGameArchive() {
		sceneAddin.getArchiver().save(gameArchiveRecordId, ".rec");
	}

	public void saveSuperSystemVariates() {
		sceneAddin.getArchiver().save(ssvRecordId, ".ssv");
	}

	public void setFps(int fps) {
		// Non-positive values keep the previous interval. Integer division makes 60 give 16 ms,
		// and values above 1000 give 0, so renderFrame never sleeps.
		if (fps > 0) {
			frameInterval = 1000 / fps;
		}
	}

	public void setGameArchiveRecordID(short recordId) {
		// Changing the archive id also reinitializes the statistics player data.
		gameArchiveRecordId = recordId;
		statistics.getPlayerData().initialize();
	}

	public void setGameForm(Form form) {
		// Installs this engine's paint, pointer and command listeners and a handler bound to this
		// engine on the given form, which replaces any earlier form, including one from
		// showGameEngineForm.
		gameForm = form;
		gameForm.removeBasePaintEvent();
		gameForm.setPaintListener(paintListener);
		gameForm.setPointerListener(pointerListener);
		gameForm.setCommandListener(commandListener);
		gameForm.setHandler(new GameFormHandler(this));
	}

	public void setGameLoadType(byte type) {
		gameLoadType = type;
	}

	/**
	 * Index 10 is InteractiveDialogState in initialize's array.
	 */
	public void setInteractiveDialogForm(Form form, TextLabel label, ListBox options) {
		((InteractiveDialogState) gameStates[10]).setForm(form, label, options);
	}

	public void setJsChargeCallback(String callbackName) {
		chargeCallback = new ScriptChargeCallback(jsBridge, callbackName);
	}

	public void setJsGameLoadEventHandler(String startName, String progressName, String endName) {
		gameLoadHandler = new ScriptGameLoadHandler(jsBridge, startName, progressName, endName);
	}

	public void setJsNotifyUpdateUIEventHandler(String handlerName) {
		updateUIHandler = new UpdateUIHandler(jsBridge, handlerName);
	}

	/**
	 * Index 9 is NoInteractiveDialogState.
	 */
	public void setNoInteractiveDialogForm(int type, Form form, ImageBox image, TextLabel label) {
		((NoInteractiveDialogState) gameStates[9]).setForm(form, image, label);
	}

	/**
	 * Same state as the shorter overload, configured with a name label and options.
	 */
	public void setNoInteractiveDialogForm(int type, Form form, ImageBox image, TextLabel label,
			TextLabel nameLabel, ListBox options) {
		((NoInteractiveDialogState) gameStates[9]).setFormWithChoices(form, image, label, nameLabel, options);
	}

	public void setPlayerName(String name) {
		statistics.setPlayerName(name);
	}

	/**
	 * Index 11 is ShoppingState.
	 */
	public void setShoppingForm(ListBox goods, ListBox details, int columns, int rows) {
		((ShoppingState) gameStates[11]).setForm(goods, details, columns, rows);
	}

	public void setSuperSystemVariatesRecordID(short recordId) {
		// Resets the ssv values, then loads the record for the new id; gameDataAddin must exist,
		// so initialize must have run.
		ssvRecordId = recordId;
		gameDataAddin.resetSuperSystemVariates();
		sceneAddin.getArchiver().load(ssvRecordId, ".ssv");
	}

	public void share() {
		application.share();
	}

	public void show(String content) {
		application.show(content);
	}

	public void showAds(String content) {
		application.showAds();
	}

	public void showGameEngineForm() {
		// Creates a form at the virtual size with its own handler; unlike setGameForm, it installs
		// no paint, pointer or command listener here.
		gameForm = new Form(virtualWidth, virtualHeight);
		gameForm.removeBasePaintEvent();
		gameForm.setHandler(new EngineFormHandler(this));
		gameForm.showDialog();
	}

	public void showInputDialog(String title, String text, String callbackName) {
		// Input callbacks are built fresh on each call instead of through HandlerCache.
		ScriptInputCallback callback = new ScriptInputCallback(jsBridge, callbackName);
		application.showInputDialog(title, text, callback);
	}

	public void showMessageBox(String title, String message, String callbackName) {
		ResultCallback callback = handlerCache.getEntry(callbackName);
		// The application takes the message before the title.
		application.showMessageBox(message, title, callback);
	}

	public void showTips(String text, int style, long x, long y, long width, long height, int delay) {
		// Delegates with a null listener and tag -1.
		showTips(text, style, x, y, width, height, delay, null, -1);
	}

	public void showTips(String text, int style, long x, long y, long width, long height, int delay, int foreground,
			int background, int border) {
		showTips(text, style, x, y, width, height, delay, foreground, background, border, null, -1);
	}

	public void showTips(String text, int style, long x, long y, long width, long height, int delay, int foreground,
			int background, int border, TipsListener listener, int tag) {
		// Long geometry is narrowed by cast, which keeps only the low 32 bits.
		TipsManager.getInstance().showTipsAt(text, style, (int) x, (int) y, (int) width, (int) height, delay,
				foreground, background, border, listener, tag);
	}

	public void showTips(String text, int style, long x, long y, long width, long height, int delay,
			TipsListener listener, int tag) {
		TipsManager.getInstance().showTips(text, style, (int) x, (int) y, (int) width, delay, listener, tag);
	}

	public boolean soundEnableOnEntry() {
		return application.isSoundEnabled();
	}

	public void statisticalData(String key, String value) {
		// Sends the tag with no callback.
		statistics.sendTag(key, value, null);
	}

	public void switchGameLoad(int sceneIndex, short x, short y, byte direction) {
		paused = false;
		// The load type is set before the loader thread starts, so the task can see it.
		setGameLoadType((byte) 2);
		new Thread(new SwitchGameLoadTask(this, sceneIndex, x, y, direction)).start();
	}

	public void switchSceneLoad(int sceneIndex, short x, short y, byte direction, int dialogId) {
		setGameLoadType((byte) 2);
		// Loads the dialog from '<dialogId>.u', so 5 gives '5.u'; the scene switch itself is left
		// to the dialog's show handler, and the game form is hidden afterwards.
		Form dialog = ControlFactory.getInstance()
				.createDialog(dialogId + ".u");
		dialog.setShowHandler(new SwitchSceneLoadHandler(this, sceneIndex, x, y, direction));
		dialog.showDialog();
		gameForm.hide();
	}

	public void uploadData(HashMap map, String callbackName) {
		// Upload callbacks come from HandlerCache as ResponseCallback objects.
		ResponseCallback callback = handlerCache.getCallback(callbackName);
		statistics.sendData(map, callback);
	}

	public void uploadRankingData(String rankingId, String value, String callbackName) {
		ResponseCallback callback = handlerCache.getCallback(callbackName);
		statistics.sendScore(rankingId, value, callback);
	}

	public void viewRankingData(String rankingId) {
		statistics.showScoreboard(rankingId);
	}

	/**
	 * Record id of the .rec archive used by saveGameArchive; 0 until setGameArchiveRecordID.
	 */
	short gameArchiveRecordId = 0;
 
	private StringBuffer ipLocationBuffer;
	String[] ipParts;
	/**
	 * -1 in either angle field means unset.
	 */
	short angleDegrees = -1;
	double angleRadians = -1;

}
