/*
 * Compares file path strings and extracts a path's name or parent location through java.io.File,
 * returning an invalid marker instead of null.
 */
package com.raldaro.toad.util.file;

import com.raldaro.toad.util.string.Str;

import java.io.File;

public class ToadFileUtil {

	private final static String INVALID = "<invalid>";

	private ToadFileUtil() {
	}

	/**
	 * @return true if path1 and path2 relate to the same file or if both paths are
	 *         empty
	 */
	public static boolean match(String path1, String path2) {
		if (Str.isEmpty(path1) && Str.isEmpty(path2)) {
			return true;
		}
		if (Str.isEmpty(path1) || Str.isEmpty(path2)) {
			return false;
		}
		File f1 = new File(path1);
		File f2 = new File(path2);
		// File.equals compares the abstract pathnames as given, so relative paths and links are
		// not resolved before comparing.
		try {
			return f1.equals(f2);
		} catch (SecurityException e) {
			return false;
		}

	}

	public static String getFileName(String path) {
		if (Str.isBlank(path))
			return INVALID;
		
		File f = new File(path);
		String name = f.getName();
		
		return Str.isEmpty(name) ? INVALID : name;
	}

	public static String getLocation(String path) {
		if (Str.isBlank(path))
			return INVALID;
		
		File f = new File(path);
		File parent = f.getParentFile();
		
		// A bare name such as "a.txt" has no parent, so it yields the invalid marker; otherwise
		// the parent path is made absolute.
		return (parent == null || Str.isEmpty(parent.getAbsolutePath())) ? INVALID : parent.getAbsolutePath();
	}

}
