/*
 * Reads a pair of int text ids, one for a name and one for a description, and resolves each to a
 * string through the shared text resources on every call, so no string is cached here.
 */
package com.fennorix.engine.item;

import com.fennorix.engine.game.TextResources;
import java.io.DataInputStream;
import java.io.IOException;

public final class TextEntry implements DataEntry
{
    private int nameId;
    
    private int descriptionId;

    protected TextEntry() {}

    @Override
    public final DataEntry readFrom(final DataInputStream dis) throws IOException {
        this.nameId = dis.readInt();
        this.descriptionId = dis.readInt();
        return this;
    }

    @Override
    public final void release() {
    }

    public final String getDescription() {
        return TextResources.getInstance().getText(this.descriptionId);
    }

    public final String getName() {
        return TextResources.getInstance().getText(this.nameId);
    }
}
