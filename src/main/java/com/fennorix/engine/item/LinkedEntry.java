/*
 * Reads a linked record made of a kind byte, a list of ids, a level, a duration, an interval, a
 * target index kept shifted down by one, two more id lists and a 19-by-4 int table. getTarget
 * resolves the target through the owner's entry array and returns null when the stored index was
 * 0.
 */
package com.fennorix.engine.item;

import java.io.DataInputStream;
import java.io.IOException;

public final class LinkedEntry implements DataEntry
{
    private byte kind;
    private short[] ids;
    private byte level;
    private int duration;
    private int interval;
    private short targetIndex;
    private short[] extraIds;
    private short[] linkIds;
    private ItemDatabase owner;
    private int[][] table;

    protected LinkedEntry(final ItemDatabase owner) {
        this.owner = owner;
        this.table = new int[19][4];
    }

    public final byte getKind() {
        return this.kind;
    }

    public final int[] getRow(final int index) {
        return this.table[index];
    }

    @Override
    public final DataEntry readFrom(final DataInputStream dis) throws IOException {
        this.kind = dis.readByte();
        // Each count is a signed byte, so a list holds at most 127 ids, and a negative count makes
        // the allocation throw.
        final byte idCount = dis.readByte();
        this.ids = new short[idCount];
        for (int i = 0; i < idCount; ++i) {
            this.ids[i] = dis.readShort();
        }
        this.level = dis.readByte();
        this.duration = dis.readInt();
        this.interval = dis.readInt();
        this.targetIndex = dis.readShort();
        // A stream value of 0 becomes -1, which getTarget treats as no target.
        --this.targetIndex;
        final byte extraCount = dis.readByte();
        this.extraIds = new short[extraCount];
        for (int j = 0; j < extraCount; ++j) {
            this.extraIds[j] = dis.readShort();
        }
        final byte linkCount = dis.readByte();
        this.linkIds = new short[linkCount];
        for (int k = 0; k < linkCount; ++k) {
            this.linkIds[k] = dis.readShort();
        }
        for (int rows = this.table.length, row = 0; row < rows; ++row) {
            for (int columns = this.table[row].length, column = 0; column < columns; ++column) {
                this.table[row][column] = dis.readInt();
            }
        }
        return this;
    }

    @Override
    public final void release() {
        this.ids = null;
        this.extraIds = null;
        this.linkIds = null;
        this.table = null;
    }

    public final SpriteFrame getTarget() {
        // The entry at targetIndex must be a SpriteFrame, or the cast throws ClassCastException.
        return (this.targetIndex == -1) ? null : ((SpriteFrame)this.owner.getEntries()[this.targetIndex]);
    }
}
