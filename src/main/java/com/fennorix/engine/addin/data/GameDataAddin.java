/*
 * On initialize, gathers the IndexRef entries of addin 3's item data and the variables of
 * data/variables.dat, and hands them out as arrays that callers such as the archiver read and
 * write in place. Addin 3 must therefore be ready first, and the getters give null or fail before
 * initialize.
 */
package com.fennorix.engine.addin.data;

import com.fennorix.engine.addin.Addin;
import com.fennorix.engine.game.TextResources;
import com.fennorix.engine.item.DataEntry;
import com.fennorix.engine.item.IndexRef;
import com.fennorix.engine.item.ItemDatabase;
import com.fennorix.engine.world.sprite.RenderContext;
import com.fennorix.platform.storage.ResourceLoader;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Addin 4: the game's variables, and the index refs and render context of the item data.
 * data/variables.dat (big-endian): a short count, then per variable byte scope, int value.
 */
public class GameDataAddin extends Addin {
	private DataItem[] variables;
	private DataEntry[] indexRefs;
	private ItemDatabase items;

	@Override
	public void initialize() {
		items = (ItemDatabase) TextResources.getInstance().getAddin(3);
		ArrayList refs = new ArrayList();
		DataEntry[] entries = items.getEntries();
		// A null entry array leaves indexRefs empty rather than null.
		for (int i = 0; entries != null && i < entries.length; i++) {
			if (entries[i] instanceof IndexRef) {
				refs.add(entries[i]);
			}
		}
		indexRefs = (DataEntry[]) refs.toArray(new DataEntry[refs.size()]);
		try {
			DataInputStream in = new DataInputStream(ResourceLoader.openResource("data/variables.dat"));
			// For example, a count of 2 is followed by 2 × 5 bytes, so the whole file is 12 bytes
			// long; a shorter file ends in EOFException, which is rethrown unchecked.
			variables = new DataItem[in.readShort()];
			for (int i = 0; i < variables.length; i++) {
				variables[i] = new Variable();
				variables[i].load(in);
			}
			in.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public final DataItem[] getVariables() {
		return variables;
	}

	public final DataEntry[] getIndexRefs() {
		return indexRefs;
	}

	public final RenderContext getRenderContext() {
		return items.getRenderContext();
	}

	/**
	 * Zeroes the super system variates (scope 3).
	 */
	public final void resetSuperSystemVariates() {
		for (int i = 0; i < variables.length; i++) {
			// The cast holds because initialize fills the array with Variable objects only.
			Variable v = (Variable) variables[i];
			if (v.getScope() == 3) {
				v.setValue(0);
			}
		}
	}

	@Override
	public void destroy() {
		variables = null;
		indexRefs = null;
		items = null;
	}

	@Override
	public void onResult(Object result) {
	}
}
