/*
 * Holds one item's level, a variable-length array of custom ints and an optional array of 19
 * property ints, and reads and writes them in a matching stream layout. An instance built with
 * withProperties true allocates the property array at once, so read and writeTo include those 19
 * ints. Without it, the array stays null until calculateProperties fills it from a 19-row table.
 */
package com.fennorix.engine.item;

import com.fennorix.common.io.StreamReadable;
import com.fennorix.platform.util.Disposable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ItemInstance implements StreamReadable, Disposable
{
    private ItemGroup equipment;
    private short level;
    private int[] customData;
    private int[] propertyDatas;

    public ItemInstance(final ItemGroup equipment, final boolean withProperties) {
        this.equipment = equipment;
        if (withProperties) {
            this.propertyDatas = new int[19];
        }
    }

    public final ItemInstance copy() {
        final ItemInstance itemInstance = new ItemInstance(this.equipment, true);
        itemInstance.level = this.level;
        // The copy gets fresh arrays, so setCustomData on the copy leaves the source unchanged.
        itemInstance.customData = new int[this.customData.length];
        System.arraycopy(this.customData, 0, itemInstance.customData, 0, this.customData.length);
        System.arraycopy(this.propertyDatas, 0, itemInstance.propertyDatas, 0, this.propertyDatas.length);
        return itemInstance;
    }

    @Override
    public final void read(final DataInputStream dis) throws IOException {
        this.level = dis.readShort();
        final short count = dis.readShort();
        // count is a signed short, so a negative value in the stream makes this allocation throw.
        this.customData = new int[count];
        for (int i = 0; i < count; ++i) {
            this.customData[i] = dis.readInt();
        }
        // Property ints are read only when the array already exists, so the expected stream layout
        // depends on how the instance was constructed.
        if (this.propertyDatas != null) {
            for (int j = 0; j < this.propertyDatas.length; ++j) {
                this.propertyDatas[j] = dis.readInt();
            }
        }
    }

    public final void writeTo(final DataOutputStream dos) throws IOException {
        dos.writeShort(this.level);
        dos.writeShort(this.customData.length);
        for (int i = 0; i < this.customData.length; ++i) {
            dos.writeInt(this.customData[i]);
        }
        if (this.propertyDatas != null) {
            for (int j = 0; j < this.propertyDatas.length; ++j) {
                dos.writeInt(this.propertyDatas[j]);
            }
        }
    }

    public final void calculateProperties(final int[][] table) {
        // Sets level to 0 and replaces any existing property array. The += adds onto fresh zeros,
        // so each slot ends up as evaluate(0, row), or 0 when its row is disabled. table must have
        // at least 19 rows.
        this.level = 0;
        this.propertyDatas = new int[19];
        for (int i = 0; i < this.propertyDatas.length; ++i) {
            final int[] row = table[i];
            if (ItemDatabase.isEnabled(row)) {
                this.propertyDatas[i] += ItemDatabase.evaluate(0, row);
            }
        }
    }

    @Override
    public final void release() {
        this.customData = null;
        this.propertyDatas = null;
    }

    public final int getCustomData(final int index) {
        return this.customData[index];
    }

    public final ItemGroup getEquipment() {
        return this.equipment;
    }

    public final short getLevel() {
        return this.level;
    }

    public final int[] getPropertyDatas() {
        return this.propertyDatas;
    }

    public final void setCustomData(final int index, final int value) {
        this.customData[index] = value;
    }
}
