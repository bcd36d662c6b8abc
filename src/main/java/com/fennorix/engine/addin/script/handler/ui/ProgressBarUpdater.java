/*
 * Maps a value onto a bar whose ends come either from the fixed maximum or from values read out of
 * actors through UpdateUIHandler.read on each update, so the bar follows the actors as they
 * change.
 */
package com.fennorix.engine.addin.script.handler.ui;

import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.ui.ProgressBar;

/**
 * Shows the value on a bar: out of a fixed maximum, out of another actor's model, or between a
 * host's model (empty) and an opponent's model (full).
 */
public class ProgressBarUpdater implements UpdateUIHandler.Updater {
    private ProgressBar bar;
    private int max;
    private Actor opponent;
    private int opponentType;
    private int opponentId;
    private Actor host;
    private int hostType;
    private int hostId;

    public ProgressBarUpdater(ProgressBar bar, int value, int max) {
        this.bar = bar;
        this.max = max;
        // Only this constructor shows a value at once; the others wait for the first update.
        bar.setValue(value, max);
    }

    public ProgressBarUpdater(ProgressBar bar, Actor opponent, byte opponentType, int opponentId) {
        this.bar = bar;
        this.opponent = opponent;
        this.opponentType = opponentType;
        this.opponentId = opponentId;
    }

    public ProgressBarUpdater(ProgressBar bar, Actor opponent, byte opponentType, int opponentId, Actor host,
            byte hostType, int hostId) {
        this(bar, opponent, opponentType, opponentId);
        this.host = host;
        this.hostType = hostType;
        this.hostId = hostId;
    }

    public void update(int value) {
        int full = opponent == null ? max : UpdateUIHandler.read(opponent, opponentType, opponentId);
        int empty = host == null ? 0 : UpdateUIHandler.read(host, hostType, hostId);
        // For example, host 20, opponent 120 and value 70 give setValue(50, 100); without a host
        // the empty end is 0.
        bar.setValue(value - empty, full - empty);
    }
}
