package com.id.shared.io;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/** 
 * <code>FilenameFilter</code> by file extensions.
 * 
 */
public class FileExtFilter implements FilenameFilter {
	private boolean includeDirectory = false;
	private List<String> extList = new Vector<String>();

	/**
	 * Constructor.
	 */
	public FileExtFilter() {
	}

	/**
	 * Constructor.
	 * 
	 * @param exts
	 *            tab delimited extension without "."
	 */
	public FileExtFilter(String exts) {
		initExtensionList(exts);
	}

	/**
	 * Constructor.
	 * 
	 * @param exts
	 *            tab delimited extension without "."
	 * @param includeDirectory
	 *            flag to include directories
	 */
	public FileExtFilter(String exts, boolean includeDirectory) {
		this.includeDirectory = includeDirectory;
		initExtensionList(exts);
	}

	/**
	 * Initializes the extension list.
	 * 
	 * @param exts
	 */
	protected void initExtensionList(String exts) {
		StringTokenizer t = new StringTokenizer(exts, "\t");
		while (t.hasMoreTokens()) {
			// Each token is stored upper-cased with a leading dot, so "txt" becomes ".TXT";
			// matching is case-insensitive and "atxt" does not match.
			extList.add("." + t.nextToken().toUpperCase());
		}
	}

	/**
	 * Tests if a specified file should be included in a file list.
	 * 
	 * @param dir
	 *            the directory in which the file was found.
	 * @param name
	 *            the name of the file.
	 * @return true if and only if the name should be included in the file list;
	 *         false otherwise.
	 */
	@Override
	public boolean accept(File dir, String name) {

		try {

			// The file is rebuilt from the directory's absolute path so the type checks do not
			// depend on the working directory.
			File f = new File(dir.getAbsolutePath(), name);
			if (this.includeDirectory) {
				// With directories included, a directory passes whatever its name; otherwise only
				// regular files are tested by extension.
				return f.isDirectory() || checkExtension(name);
			} else
				return f.isFile() && checkExtension(name);

		} catch (SecurityException se) {
			// Cannot read this file, so reject it
			return false;
		}
	}

	/**
	 * Performs the file extension name match.
	 * 
	 * @param name
	 * @return true if matched
	 */
	private boolean checkExtension(String name) {

		name = name.toUpperCase();

		if (this.extList != null) {
			// An empty list, from the no-argument constructor or a string with no tokens, accepts
			// every name.
			if (this.extList.size() == 0)
				return true;
			else {
				for (int i = 0; i < this.extList.size(); i++)
					if (name.endsWith(this.extList.get(i)))
						return true;
				return false;
			}
		}

		return true;
	}
}
