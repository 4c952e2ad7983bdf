/*
 * Orders files for the browser with directories before files, and by name ignoring case within
 * each group. For example, a folder "b" precedes "A.txt", and "a.txt" precedes "B.txt".
 */
package com.hw.hwapp.hwled.ui;

import java.io.File;
import java.util.Comparator;

final class FileComparator implements Comparator {

	final FileBrowserView browser;

	FileComparator(FileBrowserView browser) {
		super();
		this.browser = browser;
	}

	public final int compare(Object first, Object second) {
		File firstFile = (File) first;
		File secondFile = (File) second;

		if ((firstFile.isDirectory()) && (secondFile.isFile())) {
			return -1;
		}

		if ((firstFile.isFile()) && (secondFile.isDirectory())) {
			return 1;
		}

		return firstFile.getName().compareToIgnoreCase(secondFile.getName());
	}
}
