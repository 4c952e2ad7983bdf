/*
 * Keeps the selectable fonts: four built-in faces, then extra fonts listed in the raw extrafont
 * XML whose files exist in the font directory. fontOptions fixes order and index, fontsByName
 * serves lookups by name, and the two are updated together. refreshExtraFonts rereads the XML,
 * adding fonts whose files have appeared and removing those whose files are gone.
 */
package com.hw.hwapp.hwled;

import android.content.res.Resources;

import com.hw.hwapp.hwled.application.LedApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public final class FontRegistry
  {
  /**
   * Entries parsed from the XML, installed or not; replaced by a new list on each successful
   * parse.
   */
  private ArrayList extraFonts;
  private List fontOptions;
  /**
   * Maps name to option; a later option with the same name replaces the earlier one here, while
   * both stay in fontOptions.
   */
  private Map fontsByName;
  private Resources resources;

  public FontRegistry(Resources resources)
    {
    this.extraFonts = new ArrayList();
    this.resources = resources;
    this.fontOptions = new ArrayList();
    this.fontsByName = new HashMap();
    // Built-ins are added first, so "Default" sits at index 0, the value indexOfFont falls back
    // to.
    this.fontOptions.add(new FontOption(this, "Default", ""));
    this.fontOptions.add(new FontOption(this, "Monospace", ""));
    this.fontOptions.add(new FontOption(this, "Sans serif", ""));
    this.fontOptions.add(new FontOption(this, "serif", ""));
    Iterator iterator = this.fontOptions.iterator();
    while (iterator.hasNext())
      {
      FontOption option = (FontOption)iterator.next();
      this.fontsByName.put(option.name, option);
      }
    loadExtraFontsXml();
    // Only entries whose file was found become options, with a path made by appending the file
    // name to the font directory string.
    for (int i = 0; ; i++)
      {
      if (i >= this.extraFonts.size())
        return;
      FontEntry fontEntry = (FontEntry)this.extraFonts.get(i);
      if (fontEntry.installed)
        {
        String strFontName = fontEntry.fontName;
        String strFontFile = LedApplication.getFontDirectory() + fontEntry.fileName;
        this.fontOptions.add(new FontOption(this, strFontName, strFontFile));
        this.fontsByName.put(((FontOption)this.fontOptions.get(-1 + this.fontOptions.size())).name, (FontOption)this.fontOptions.get(-1 + this.fontOptions.size()));
        }
      }
    }

  private void loadExtraFontsXml()
  {
    Document xmlDocument;
    InputStream extraFontStream = null;

    try {
      extraFontStream = resources.openRawResource(R.raw.extrafont);
      DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
      xmlDocument = builder.parse(extraFontStream);
      Element root = xmlDocument.getDocumentElement();
      // The list is reset only after parsing succeeds; if opening or parsing throws, the previous
      // list stays, and in the constructor that list is empty.
      extraFonts = new ArrayList();
      // A root not named extrafont (in any case) or with no children leaves the list empty.
      if (!root.getNodeName().equalsIgnoreCase("extrafont") || !root.hasChildNodes()) {
        return;
      }
      // getElementsByTagName searches all descendants, so nested item, name and filename elements
      // also count.
      NodeList childNodes = root.getElementsByTagName("item");
      for (int i = 0; i < childNodes.getLength(); i++) {
          Element element = (Element) childNodes.item(i);
          NodeList nameList = element.getElementsByTagName("name");
          NodeList fileNameList = element.getElementsByTagName("filename");
          // Items lacking a name or filename, or whose first such element has no text node, are
          // skipped; values are trimmed.
          if (nameList.getLength() > 0 && fileNameList.getLength() > 0 &&
                  nameList.item(0).hasChildNodes() && fileNameList.item(0).hasChildNodes()) {
              FontEntry item = new FontEntry(this);
              Node fontNameNode = nameList.item(0).getFirstChild();
              item.fontName = fontNameNode.getNodeValue().trim();

              Node fileNameNode = fileNameList.item(0).getFirstChild();
              item.fileName = fileNameNode.getNodeValue().trim();

              File fontFile = new File(LedApplication.getFontDirectory(), item.fileName);
              item.installed = fontFile.exists();
              extraFonts.add(item);
          }
      }
    } catch (Resources.NotFoundException resId) {
      // Errors are printed and swallowed, keeping only the entries added before the failure.
      resId.printStackTrace();
    } catch (DOMException domErr) {
      domErr.printStackTrace();
    } catch (ParserConfigurationException pcErr) {
      pcErr.printStackTrace();
    } catch (SAXException saxErr) {
      saxErr.printStackTrace();
    } catch (IOException ioErr) {
      ioErr.printStackTrace();
    } finally {
      try {
        if (extraFontStream != null)
          extraFontStream.close();
      } catch (IOException ioErr) {
        ioErr.printStackTrace();
      }
    }
	  }

  public final FontOption getFont(String strName)
    {
    // Returns null for a name that was never registered.
    return (FontOption)this.fontsByName.get(strName);
    }

  public final FontOption getFontAt(int nIndex)
    {
    // Indexes follow fontOptions order; an out-of-range index throws IndexOutOfBoundsException.
    return (FontOption)this.fontOptions.get(nIndex);
    }

  public final List getFontNames()
    {
    // Names come in fontOptions order, so position i here matches getFontAt(i).
    ArrayList names = new ArrayList();
    Iterator iterator = this.fontOptions.iterator();
    while (true)
      {
      if (!iterator.hasNext())
        return names;
      FontOption option = (FontOption)iterator.next();
      names.add(option.name);
      }
    }

  public final ArrayList getExtraFonts()
    {
    // Returns the registry's own list, not a copy; after a reload it no longer is the registry's
    // current list.
    return this.extraFonts;
    }

  public final int indexOfFont(String strName)
    {
    // Returns the first list position holding this name, or 0 for an unknown name.
    if (this.fontsByName.containsKey(strName))
      for (int i = 0; i < this.fontOptions.size(); i++)
        if (((FontOption)this.fontOptions.get(i)).name.equals(strName))
          return i;
    return 0;
    }

  /**
   * Only names found in the XML are touched: a known name whose file is now missing is removed,
   * and an unknown name whose file exists is appended. Options already registered keep their old
   * path.
   */
  public final void refreshExtraFonts()
  {
    loadExtraFontsXml();
    for (int i = 0; i < extraFonts.size(); i++) {
        FontEntry font = (FontEntry) extraFonts.get(i);
        Iterator iterator;
        if (fontsByName.containsKey(font.fontName)) {
            if (!font.installed) {
                String fontName = font.fontName;
                if (fontsByName.containsKey(fontName)) {
                    fontsByName.remove(fontName);
                    iterator = fontOptions.iterator();
                    while (iterator.hasNext()) {
                        FontOption option = (FontOption) iterator.next();
                        if (option.name.equals(fontName)) {
                            // The break right after removal means the iterator is never advanced
                            // on the changed list, so no ConcurrentModificationException is
                            // raised; only the first option with that name is removed.
                            fontOptions.remove(option);
                            break;
                        }
                    }
                }
            }
        } else if (font.installed) {
            String fontName = font.fontName;
            String fullPath = LedApplication.getFontDirectory() + font.fileName;
            if (!fontsByName.containsKey(fontName)) {
                FontOption newOption = new FontOption(this, fontName, fullPath);
                fontOptions.add(newOption);
                fontsByName.put(fontName, newOption);
            }
        }
    }
  }
}
