package com.fennorix.engine.addin.script.handler.ui;

import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.script.ScriptAddin;
import com.fennorix.engine.game.TextResources;

import java.util.Vector;

/**
 * Keeps the UI updaters of actor models (type 0 attributes, else gauge values, by model id).
 * notifyUpdate(actor, type, id) runs the updaters of that model and calls the named script
 * function with the same arguments.
 */
public class UpdateUIHandler {
    private ScriptAddin engine;
    private String function;
    private Vector entries = new Vector();

    public UpdateUIHandler(ScriptAddin engine, String function) {
        this.engine = engine;
        this.function = function;
    }

    public void addHandler(Actor actor, byte modelType, int modelId, Updater updater) {
        entries.addElement(new Object[] {actor, new int[] {-1, modelType, modelId}, updater});
    }

    /**
     * The actor is the current scene's actor of that index when the update comes.
     */
    public void addHandlerById(short actorId, byte modelType, int modelId, Updater updater) {
        entries.addElement(new Object[] {null, new int[] {actorId, modelType, modelId}, updater});
    }

    public void notifyUpdate(Actor sender, byte type, int value) {
        for (int i = 0; i < entries.size(); i++) {
            Object[] entry = (Object[]) entries.elementAt(i);
            int[] key = (int[]) entry[1];
            Actor actor = key[0] < 0 ? (Actor) entry[0] : TextResources.getInstance().getActor(key[0]);
            if (actor == sender && key[1] == type && key[2] == value) {
                ((Updater) entry[2]).update(read(sender, type, value));
            }
        }
        engine.call(function, sender, type, value);
    }

    static int read(Actor actor, int modelType, int modelId) {
        return modelType == 0 ? actor.attributes[modelId] : actor.gaugeValues[modelId];
    }

    public void clear() {
        entries.removeAllElements();
    }

    public void destroy() {
        clear();
        engine = null;
    }

    /**
     * Shows a model's new value on a control.
     */
    public interface Updater {
        void update(int value);
    }
}
