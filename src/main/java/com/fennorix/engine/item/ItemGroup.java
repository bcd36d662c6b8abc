/*
 * Reads a group record from a stream, followed by a 19-by-4 int table and a prototype instance
 * whose property values are computed from that table. create() hands out independent copies of the
 * prototype, and addInstance keeps a list of instances without duplicates. release frees the
 * prototype and every listed instance and nulls the list, so the group cannot be used after it.
 */
package com.fennorix.engine.item;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ItemGroup extends BaseEntry
{
    private byte type;
    private short variant;
    private int key;
    private ItemInstance prototype;
    public List instances;
    private int rank;
    private int[][] propertyTable;

    protected ItemGroup(final ItemDatabase owner) {
        super(owner);
        this.prototype = new ItemInstance(this, false);
        this.instances = new ArrayList();
        // Holds 19 rows of 4 ints, one row per property slot of ItemInstance; readFrom fills it
        // row by row in stream order.
        this.propertyTable = new int[19][4];
    }

    public final short getVariant() {
        return this.variant;
    }

    public final boolean addInstance(final ItemInstance itemInstance) {
        // contains compares with equals, so an instance already in the list is not added again and
        // the call returns false.
        return !this.instances.contains(itemInstance) && this.instances.add(itemInstance);
    }

    @Override
    public final DataEntry readFrom(final DataInputStream dis) throws IOException {
        super.readFrom(dis);
        this.type = dis.readByte();
        this.variant = dis.readShort();
        this.rank = dis.readInt();
        // Puts the type in the top four bits and the id from BaseEntry at bit 16 and above; for
        // example, type 2 and id 5 give 0x20050000.
        this.key = this.type << 28 | this.getId() << 16;
        for (int length = this.propertyTable.length, i = 0; i < length; ++i) {
            for (int rowLength = this.propertyTable[i].length, j = 0; j < rowLength; ++j) {
                this.propertyTable[i][j] = dis.readInt();
            }
        }
        // The prototype was built without a property array, so read consumes no property ints
        // here; calculateProperties then builds them from the table.
        this.prototype.read(dis);
        this.prototype.calculateProperties(this.propertyTable);
        return this;
    }

    @Override
    public final void release() {
        super.release();
        this.propertyTable = null;
        this.prototype.release();
        this.prototype = null;
        final Iterator<ItemInstance> iterator = this.instances.iterator();
        while (iterator.hasNext()) {
            iterator.next().release();
        }
        this.instances.clear();
        this.instances = null;
    }

    public final int getRank() {
        return this.rank;
    }

    public final ItemInstance create() {
        // Requires readFrom to have run, because copy reads the prototype's customData and
        // propertyDatas arrays.
        return this.prototype.copy();
    }

    public final int[] getPropertyDatas() {
        return this.prototype.getPropertyDatas();
    }

    public final byte getType() {
        return this.type;
    }
}
