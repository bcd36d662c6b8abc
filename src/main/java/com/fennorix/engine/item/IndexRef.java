/*
 * Reads one short from the stream and keeps it shifted down by one, so a stored 5 gives index 4
 * and a stored 0 gives -1.
 */
package com.fennorix.engine.item;

import java.io.DataInputStream;
import java.io.IOException;

public final class IndexRef implements DataEntry
{
    private short index;
    
    public final short getIndex() {
        return this.index;
    }
    
    @Override
    public final DataEntry readFrom(final DataInputStream dis) throws IOException {
        this.index = (short)(dis.readShort() - 1);
        return this;
    }
    
    @Override
    public final void release() {
    }
}
