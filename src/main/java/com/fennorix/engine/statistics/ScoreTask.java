/*
 * Posts one named score to the network url on its own thread, with the game name, player uuid and
 * name, save record id, channel, platform and ip location read from the owning Statistics.
 * Statistics.sendScore() fills ipLocation, with "unknown" when the lookup fails, before it starts
 * this task.
 */
package com.fennorix.engine.statistics;

import com.fennorix.engine.game.GameEngine;
import com.fennorix.engine.game.TextResources;
import com.fennorix.platform.network.NetworkClient;
import com.fennorix.platform.network.ResponseCallback;

import java.util.HashMap;

/**
 * Sends a score to the server.
 */
final class ScoreTask implements Runnable {
    final Statistics owner;
    /**
     * scoreName is the category id, and score is sent as given, so it may be a composite string
     * rather than a number.
     */
    private final String scoreName;
    private final String score;
    private final ResponseCallback callback;

    ScoreTask(final Statistics owner, final String scoreName, final String score, final ResponseCallback callback) {
        this.owner = owner;
        this.scoreName = scoreName;
        this.score = score;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Parameters
        final GameEngine engine = TextResources.getInstance();
        final HashMap parameters = new HashMap(8);

        // Build parameters
        parameters.put("Game", owner.gameName);
        // Owner fields are read when run() executes, not when the task is built, so a name changed
        // by setPlayerName() in between is the one sent.
        parameters.put("UUID", owner.playerData.getUuid());
        parameters.put("recordID", String.valueOf(engine.getGameArchiveRecordID()));
        parameters.put("channel", owner.channel);
        parameters.put("platform", owner.platform);

        // Write player name
        parameters.put("playerName", owner.playerData.getPlayerName());

        // Write down ip
        parameters.put("ipLocation", owner.ipLocation);

        // Write down actual score data
        parameters.put("scoreName", scoreName);
        parameters.put("score", score);

        // Make network request
        NetworkClient.send(owner.networkUrl, parameters, callback);
    }
}
