/*
 * One extra-font XML item; installed means its file exists in the font directory.
 */
package com.hw.hwapp.hwled;

public final class FontEntry {
	public String fontName;
	public String fileName;
	public boolean installed;
	final FontRegistry owner;

	public FontEntry(FontRegistry fr) {
		owner = fr;
		installed = false;
	}

}
