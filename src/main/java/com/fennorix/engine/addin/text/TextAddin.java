/*
 * Reads the whole text table into a list when initialized, serves texts by index through getText,
 * and drops the list on destroy.
 */
package com.fennorix.engine.addin.text;

import com.fennorix.engine.addin.Addin;
import com.fennorix.platform.storage.ResourceLoader;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * 文本模块: the text table data/text.txt, one UTF-8 text a line; a text's id is its line number,
 * from 0.
 */
public final class TextAddin extends Addin {
	private ArrayList texts;

	@Override
	public final void initialize() {
		texts = new ArrayList();
		try {
			// Decoding as UTF-8 keeps non-ASCII texts intact whatever the platform charset is;
			// readLine strips the line endings.
			BufferedReader reader = new BufferedReader(new InputStreamReader(ResourceLoader.openResource("data/text.txt"), "UTF-8"));
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				texts.add(line);
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final String getText(int id) {
		// An id outside 0 to size-1 throws IndexOutOfBoundsException.
		return (String) texts.get(id);
	}

	@Override
	public final void destroy() {
		texts = null;
	}

	@Override
	public final void onResult(Object result) {
	}
}
