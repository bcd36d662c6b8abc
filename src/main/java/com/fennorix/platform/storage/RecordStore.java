/*
 * Keeps numbered byte records as files in a "records" folder under the app's files folder, through
 * static methods that all share one suffix. Each file is named "<id><suffix>", so ids 1 and 2 with
 * suffix ".sav" become "1.sav" and "2.sav". Every path is built from ResourceLoader's context, so
 * ResourceLoader.init must run before any call here. Call open or setSuffix before reading or
 * writing, because changing the suffix moves every id to other file names.
 */
package com.fennorix.platform.storage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

// Records as files "<id><suffix>" in the app's "records" folder
public final class RecordStore {
	private static String suffix = "";

	private static File file(int id) {
		return new File(new File(ResourceLoader.context.getFilesDir(), "records"), id + suffix);
	}

	public static Object open(String name) {
		// Sets the shared suffix first, so the directory and every later call use the new names.
		suffix = name;
		File dir = file(0).getParentFile();
		dir.mkdirs();
		return dir;
	}

	public static void setSuffix(String name) {
		suffix = name;
	}

	public static int getRecordCount() {
		String[] names = file(0).getParentFile().list();
		int count = 0;
		// A missing folder makes list return null, which counts as 0. Any file whose name ends
		// with the suffix is counted, whatever comes before it.
		for (int i = 0; names != null && i < names.length; i++) {
			if (names[i].endsWith(suffix)) {
				count++;
			}
		}
		return count;
	}

	public static byte[] readRecord(int id) throws IOException {
		// Gives null rather than throwing when the record file is absent.
		return exists(id) ? Files.readAllBytes(file(id).toPath()) : null;
	}

	public static void writeRecord(int id, byte[] data, int length) throws IOException {
		// Writes only the first length bytes of data. The file is created if missing and
		// overwritten if present.
		FileOutputStream out = new FileOutputStream(file(id));
		out.write(data, 0, length);
		out.close();
	}

	public static boolean exists(int id) {
		return file(id).exists();
	}

	/**
	 * Throws for an id that holds no record.
	 */
	public static void delete(int id) throws IOException {
		// File.delete returns false when nothing was removed, and that becomes the exception.
		if (!file(id).delete()) {
			throw new IOException("No record " + id + suffix);
		}
	}

	public static void close() {
	}
}
