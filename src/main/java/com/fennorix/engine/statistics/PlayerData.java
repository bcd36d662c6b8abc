package com.fennorix.engine.statistics;

import com.fennorix.engine.game.GameEngine;
import com.fennorix.engine.game.TextResources;
import com.fennorix.platform.entry.Application;
import com.fennorix.platform.lifecycle.Disposable;
import com.fennorix.platform.storage.RecordStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Player data...
 */
public final class PlayerData implements Disposable {
    private String playerName;
    private String uuid;
    private Application application;
    private GameEngine game;

    /**
     * Loads the player record at once, or creates and saves a default one; the TextResources
     * instance must already exist.
     */
    public PlayerData(final Application application) {
        this.application = application;
        this.game = TextResources.getInstance();
        this.initialize();
    }

    /**
     * Initialize default player data
     */
    private void initDefaults(final boolean resetUuid) {
        playerName = "";
        if (resetUuid) {
            // Example: device id "abc" and record 3 give "abc_3". When resetUuid is false, uuid keeps
            // whatever value it had.
            uuid = Application.getAndroidId() + "_" + game.getGameArchiveRecordID();
        }
    }

    /**
     * Load player data
     * 
     * @return true if the data was read
     */
    private boolean loadPlayer() {
        boolean result = false;
        try {
            DataInputStream dis = null;
            byte[] buffer = null;
            // Get current record id
            final short recordID = game.getGameArchiveRecordID();
            // Example: record 3 reads the fallback file "3.player".
            final String fileName = recordID + ".player";
            // 如果存档可打开且记录足够，则优先读取存档
            final Object archive = RecordStore.open(".player");
            // The record store is tried first, and only when it holds at least recordID records.
            try {
                if ((archive != null) && (RecordStore.getRecordCount() >= recordID)) {
                    buffer = RecordStore.readRecord(recordID);
                }
            } finally {
                RecordStore.close();
            }
            if (buffer == null) {
                // 读不到存档，则读状态文件
                buffer = application.readFile(fileName);
                if (buffer == null) {
                    // 还是读不到，则用默认值
                    initDefaults(true);
                    // Returning false makes initialize() save these defaults right away.
                    return result;
                }
            }
            final ByteArrayInputStream stream = new ByteArrayInputStream(buffer);
            dis = new DataInputStream(stream);
            // The read order, uuid then name, must match the write order in savePlayer().
            uuid = dis.readUTF();
            playerName = dis.readUTF();
            dis.close();
            dis = null;
            stream.close();
            result = true;
        } catch (final Exception e) {
            e.printStackTrace();
            // A failed read falls back to the defaults, as a missing record does.
            initDefaults(true);
        }
        return result;
    }

    /**
     * Save player data in archive and also state file
     * 
     */
    private void savePlayer() {
        try {
            // Get current record id
            final short recordID = game.getGameArchiveRecordID();
            // Serialize player data
            final ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            final DataOutputStream dataOutput = new DataOutputStream(byteStream);
            // The write order must stay uuid then name to match loadPlayer().
            dataOutput.writeUTF(uuid);
            dataOutput.writeUTF(playerName);
            final byte[] buffer = byteStream.toByteArray();
            // Save in archive
            RecordStore.open(".player");
            // The same bytes go to the record store and to the file, so either one can restore the
            // player.
            try {
                RecordStore.writeRecord(recordID, buffer, buffer.length);
            } finally {
                RecordStore.close();
            }
            // Terminate
            dataOutput.close();
            byteStream.close();
            // Save in state file
            application.writeFile(recordID + ".player", buffer);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Initialize data
     * 
     */
    public final void initialize() {
        // Only a failed load saves, so a new player's defaults are written once.
        if (!loadPlayer()) {
            savePlayer();
        }
    }

    public final void setPlayerName(final String playerName) {
        this.playerName = playerName;
        // Every name change is saved at once to both places.
        savePlayer();
    }

    @Override
    public final void dispose() {
        uuid = null;
        playerName = null;
        application = null;
    }

    /**
     * @return the uuid
     */
    public final String getUuid() {
        return uuid;
    }

    /**
     * @return the playerName
     */
    public final String getPlayerName() {
        return playerName;
    }

}
