/*
 * Pairs a font name with an optional file path and resolves it lazily to a Typeface, which is
 * cached after the first lookup.
 */
package com.hw.hwapp.hwled;

import android.graphics.Typeface;

public final class FontOption
  {
  public String filePath;
  public String name;
  final FontRegistry owner;
  private Typeface typeface;

  public FontOption(FontRegistry fr, String name, String path)
    {
    this.owner = fr;
    this.name = name;
    this.filePath = path;
    this.typeface = null;
    }

  /**
   * A non-empty path loads the face from that file; otherwise the name picks a built-in face, and
   * any unmatched name falls back to Typeface.DEFAULT. Because the result is cached, later changes
   * to name or filePath are ignored.
   */
  public final Typeface getTypeface()
    {
    Typeface result = null;
    if (this.typeface != null)
      result = this.typeface;
    else	  
      {
      if (this.filePath.length() > 0)
        this.typeface = Typeface.createFromFile(this.filePath);
      else if (this.name.equals("Default"))
        {
        this.typeface = Typeface.DEFAULT;
        }
      else if (this.name.equals("Default Bold"))
	    {
        this.typeface = Typeface.DEFAULT_BOLD;
	    }
      else if (this.name.equals("Monospace"))
	    {
        this.typeface = Typeface.MONOSPACE;
	    }
      else if (this.name.equals("Sans serif"))
	    {
        this.typeface = Typeface.SANS_SERIF;
	    }
      else if (this.name.equals("serif"))
	    {
        this.typeface = Typeface.SERIF;
	    }
      if (this.typeface == null)
        this.typeface = Typeface.DEFAULT;
      return this.typeface;
      }
    return result;
  }
}
