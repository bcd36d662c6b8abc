/*
 * Posts one statistics tag and its value to serverUrl from the config file, not to the score url,
 * along with game name, uuid, channel and platform. Statistics.sendTag() prefixes the tag with
 * "tag_" before it starts this task.
 */
package com.fennorix.engine.statistics;

import com.fennorix.platform.network.NetworkClient;
import com.fennorix.platform.network.ResponseCallback;

import java.util.HashMap;

/**
 * Sends a statistics tag to the server.
 */
final class TagTask implements Runnable {
    final Statistics owner;
    private final String tag;
    private final String value;
    private final ResponseCallback callback;

    TagTask(final Statistics owner, final String tag, final String value, final ResponseCallback callback) {
        this.owner = owner;
        this.tag = tag;
        this.value = value;
        this.callback = callback;
    }

    @Override
    public final void run() {
        final HashMap parameters = new HashMap();

        // Build parameters
        parameters.put("Game", owner.gameName);
        parameters.put("UUID", owner.playerData.getUuid());
        parameters.put("channel", owner.channel);
        parameters.put("platform", owner.platform);
        // The tag arrives already prefixed: "tag_start" and "tag_fee" stay readable, and other
        // names are "tag_" plus hex. No record id or ip is sent.
        parameters.put("tag", tag);
        parameters.put("value", value);

        // Make network request
        NetworkClient.send(owner.serverUrl, parameters, callback);
    }
}
