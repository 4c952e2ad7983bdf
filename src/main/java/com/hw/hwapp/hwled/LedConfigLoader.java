/*
 * Loads an LED display configuration from an encrypted XML raw resource and a language XML raw
 * resource chosen by locale, and keeps the resulting catalogs and screens for the rest of the app.
 * loadConfigFromRaw decrypts the resource and parses it with DOM. It fills modelData with sorted
 * lists plus id-to-position maps for ports, border effects, background and foreground effects,
 * modules and controllers, then fills screenData with the screens. The getXml helpers read child
 * element text and replace "[LANGUAGE]" values with entries from languageData, so translations
 * only apply if loadLanguageFromRaw has filled that map first. The screen methods at the end
 * create, import and register screens using the lists and maps built during loading.
 */
package com.hw.hwapp.hwled;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.hw.hwapp.hwled.exportFormat.CompactFormat;
import com.hw.hwapp.hwled.exportFormat.ScreenConfigFormat;
import com.hw.hwapp.hwled.exportFormat.SimpleFormat;
import com.hw.hwapp.hwled.exportFormat.StandardFormat;

/**
 * Central holder of the shared model objects; each of them, and each export format, is handed this
 * loader when it is created.
 */
public final class LedConfigLoader {
	/**
	 * Catalogs filled by loadConfigFromRaw: every list is sorted by its sort value and has a map
	 * from id to list position.
	 */
	public ProjectData modelData;
	/**
	 * Text resources filled by loadLanguageFromRaw; getXmlText reads its resourceMap to resolve
	 * "[LANGUAGE]" placeholders.
	 */
	public ResourceHolder languageData;
	/**
	 * Screens with their index maps by id and by name, plus one LineGroup per screen id in
	 * projects.
	 */
	public DisplayConfig screenData;
	/**
	 * Tracks the screen currently being edited; setCurrentScreen and addScreen update it.
	 */
	public LineLoader currentState;
	/**
	 * Maps a data format name to its ExportTask; a controller whose dataformat text is not one of
	 * these keys makes loading fail.
	 */
	public Map dataFormats;
	Resources resources;
	
	public LedConfigLoader(Resources res)
	{
		modelData = new ProjectData(this);
		languageData = new ResourceHolder(this);
		screenData = new DisplayConfig(this);	
		currentState = new LineLoader(this);
		this.resources = res;
		// Raw map whose values are ExportTask objects; the keys must match the controllers'
		// dataformat text exactly, since containsKey is case-sensitive.
		this.dataFormats = new HashMap(); 

	    // Four format objects are created once and shared: StandardFormat backs two keys,
	    // SimpleFormat backs two, and the other two formats one key each.
	    StandardFormat format = new StandardFormat();
		{
			format.setConfig(this);
		}
		
		SimpleFormat format2 = new SimpleFormat();
		{
			format2.setConfig(this);
		}
		
		ScreenConfigFormat format3 = new ScreenConfigFormat();
		{
			format3.setConfig(this);
		}
		
		CompactFormat format4 = new CompactFormat();
		{
			format4.setConfig(this);
		}
		
		// Sxx_format is the only task created disabled; the other five tasks are enabled.
		ExportTask task = new ExportTask(this);
		task.enabled = false;
		task.exportData = format;		
		this.dataFormats.put("Sxx_format", task);
		
		task = new ExportTask(this);
		task.enabled = true;
		task.exportData = format2;		
		this.dataFormats.put("U1x_format", task);
		
		task = new ExportTask(this);
		task.enabled = true;
		task.exportData = format2;		
		this.dataFormats.put("Uxx_format", task);

		task = new ExportTask(this);
		task.enabled = true;
		task.exportData = format3;		
		this.dataFormats.put("D1x_format", task);

		task = new ExportTask(this);
		task.enabled = true;
		task.exportData = format4;		
		this.dataFormats.put("W1x_format", task);

		task = new ExportTask(this);
		task.enabled = true;
		task.exportData = format;		
		this.dataFormats.put("Txx_format", task);
	}
	
	/**
	 * Returns the first border effect of the controller named "No" (any case), or null when none
	 * of its border effects has that name. progInfo.dateList holds positions in
	 * modelData.effectList, filled from the controller's "bordeffects" entry during loading.
	 */
	public final BorderGraphic findNoneBorderEffect(Program progInfo)
	{
    	BorderGraphic none = null;
    	// none is reset to null after each miss, so a list with no match returns null instead of
    	// the last effect it checked.
    	for (int i=0;i<progInfo.dateList.size();i++) {
    		none = modelData.getEffect((Integer)(progInfo.dateList.get(i)));
    		if (none.name.equalsIgnoreCase("No")) {
    			break;
    		} else {
    			none = null;
    		}
    	}
    	return none;    	
	}
		
	/**
	 * Resolves the screen by id to its position in the screens list, then asks that screen for the
	 * line code of areaId.
	 */
	public final short getScreenLineCode(String screenId,String areaId)
	{
		// The key must be in screenIndexById, which holds screenId values. An unknown key gives
		// null, and unboxing it throws.
		return ((STRU_SCREEN)(screenData.screens.screens
				.get((Integer)(screenData.screens.screenIndexById
						.get(screenId))))).getLineCode(areaId);		
	}

	// Packs the border settings of a line into one 16-bit code
	public static short buildBorderCode(STRU_SCREEN screen,STRU_LINE line)
	{
		// Bit layout of the result: bits 0–5 border index (masked to 6 bits), from bit 6 the image
		// height, from bit 9 nBorderMotion, bit 11 flicker, bits 12–14 color, bit 15 random. Only
		// the index is masked, so larger values spill into the next field. Example: index 5,
		// imgHeight 2, motion 1, flicker on, color 4, not random gives 5 | 128 | 512 | 2048 |
		// 16384 = 19077 (0x4A85).
		int code = screen.getBorderIndex(line.border.id) & 0x3f | line.border.imgHeight << 6;
		code = line.nBorderMotion << 9 | code;
		short result = (short) ((line.bBorderFlick ? 2048 : 0) | code | line.nBorderColor << 12
				| (line.bBorderRandom ? 32768 : 0));
		// With the random flag set, bit 14 is cleared, which drops the top color bit; for example
		// color 4 (bit 14) becomes 0 and only bit 15 plus the lower fields remain.
		return line.bBorderRandom ? (short) (result & 0xbfff) : result;
	}
	
	/**
	 * Gives a new line its defaults: font from the screen, speed and stay time from the
	 * controller's first entry, and the controller's "No" border if it has one.
	 */
	public final void initLine(STRU_LINE lineInfo,STRU_SCREEN screenHolder)
	{		
		// Static call, so it sets this loader for STRU_LINE as a whole, not just for lineInfo.
		STRU_LINE.setConfig(this);
		lineInfo.nClass = 192;
		// effect is dereferenced below for speed and stopTime, so the controller must yield an
		// entry at position 0.
		lineInfo.effect = screenHolder.controller.getScreenAt(0);
		// An empty default font on the screen is replaced on the screen itself, so every later
		// line on that screen also gets Arial 12; a non-empty font name keeps its own size.
		if (screenHolder.strFontNameDefault.length() == 0){
			screenHolder.strFontNameDefault = "Arial";
			screenHolder.nFontSizeDefault = 12;
		}

		lineInfo.strFontName = screenHolder.strFontNameDefault;
		lineInfo.nFontSize = screenHolder.nFontSizeDefault;

		lineInfo.nClock = 0;
		lineInfo.nBorder = 0;

		lineInfo.nSpiecialSpeed = lineInfo.effect.speed;
		lineInfo.nSpiecialTimes = 1;
		lineInfo.nSpiecialStayTime = lineInfo.effect.stopTime;

		// May be null when the controller lists no border effect named "No".
		lineInfo.border = findNoneBorderEffect(screenHolder.controller);
		lineInfo.nBorderColor = 4;

		// The line's time base is the moment the line is initialized.
		lineInfo.timeBase = new Date();
		lineInfo.strContent = "";
	}
	
	/**
	 * Makes the given screen the only one: clears all line groups and both index maps, stores the
	 * screen at position 0 under its id and name, and creates a fresh LineGroup for it. Any
	 * screens loaded before are dropped.
	 */
	public final void setCurrentScreen(STRU_SCREEN screen)
	{
		currentState.currentScreen = screen;
		screenData.projects.clear();
		screenData.screens.screens.clear();
		screenData.screens.screenIndexById.clear();
		screenData.screens.screenIndexByName.clear();
		screenData.screens.screens.add(screen);
		screenData.screens.screenIndexById.put(screen.screenId,screenData.screens.screens.size()-1);
		screenData.screens.screenIndexByName.put(screen.strScreenName,screenData.screens.screens.size()-1);
		registerScreenHolder(screen);
	}
	
    /**
     * Always returns true. An existing LineGroup under the same screenId is replaced, since
     * HashMap.put overwrites.
     */
    private Boolean registerScreenHolder(STRU_SCREEN screen)
    {
    	Boolean s = true;
    	LineGroup screenHolder = new LineGroup(this);
    	screenData.projects.put(screen.screenId, screenHolder);
    	return s;
    }

	/**
	 * Returns true after a complete parse. Returns false when the root is not LEDConfiguration,
	 * when a controller names a data format missing from dataFormats, or on any exception. The
	 * catalogs must be read before the controllers, which map their ids through imageMap, textMap,
	 * effectMap, itemMap, screenMap and areaIndexByName. The screens must be read last, because
	 * they look up modules and controllers.
	 */
	public final boolean loadConfigFromRaw()
	{boolean s;
		try {

			InputStream paramfis=resources.openRawResource(R.raw.dataconfig);
	        // The whole resource is read in one call sized by available(), because decryption
	        // needs the complete ciphertext at once.
	        int len=paramfis.available();
	        byte[] buffer =new byte[len];
	        paramfis.read(buffer,0,len);
	        paramfis.close();
	        
	        // The resource holds DES/CBC ciphertext; the decrypted bytes are the XML parsed below.
	        // A wrong key or damaged data throws, and the catch at the end turns that into false.
	        byte[] inputStr=desDecrypt(buffer,LedBitmapUtils.keyBytes);
			InputStream ins=new ByteArrayInputStream(inputStr);
			
			DocumentBuilderFactory domFactory=DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = domFactory.newDocumentBuilder();
			Document document = builder.parse(ins);
			Element root = document.getDocumentElement();
			// The root must have children and be named LEDConfiguration in any letter case.
			if (!root.hasChildNodes() || !root.getNodeName().equalsIgnoreCase("LEDConfiguration"))
			{
				return false;
			}
			
		    NodeList nodes = root.getElementsByTagName("Summary");
		    // getElementsByTagName never returns null; with no Summary element item(0) is null and
		    // the call throws, which ends the load with false. The same holds for each section
		    // lookup below.
		    if (nodes != null && nodes.item(0).hasChildNodes()){
		    	Element rowItem = (Element) nodes.item(0);	    	
		    	modelData.store.title = this.getXmlText(rowItem, "title");
		    	modelData.store.ledVersion = this.getXmlText(rowItem, "ledversion");		    	
		    	modelData.store.languageVer = this.getXmlText(rowItem, "languagever");
		    	modelData.store.languageKey =this.getXmlText(rowItem, "languagekey");
		    	modelData.store.createdTm =this.getXmlText(rowItem, "createdtm");
		    	modelData.store.company =this.getXmlText(rowItem, "company");
		    	modelData.store.author =this.getXmlText(rowItem, "author");		    	
		    	modelData.store.security = this.getXmlBoolean(rowItem, "security");
		    	modelData.store.toolsDataVer =this.getXmlText(rowItem, "Toolsdataver");
		    	modelData.store.toolsDataVerDoc =this.getXmlText(rowItem, "Toolsdataverdoc");	    	
		    }
		    
		    // Fresh lists, maps and layerIndex on every call, so loading twice replaces the
		    // catalogs instead of appending to them.
		    modelData.itemList = new ArrayList<BackgroundGraphic>();
		    modelData.effectList = new ArrayList<BorderGraphic>();
		    modelData.imageList = new ArrayList<CommportItem>();
			modelData.programs = new ArrayList<Program>();
		    modelData.textList = new ArrayList<DataportItem>();
		    modelData.screenList = new ArrayList<ClockSetting>();
			modelData.areaList = new ArrayList<ItemElement>();
			
			
			CommportItem commport;
		    NodeList ports = root.getElementsByTagName("Commports");
		    // Each Commport becomes a CommportItem in imageList; its id, sort, names and flags
		    // come from child elements of the same name.
		    if (ports != null && ports.item(0).hasChildNodes()){
			    Element item = (Element) ports.item(0);	    		
			    ports = item.getElementsByTagName("Commport");
			    
			    for (int i = 0; i < ports.getLength(); i++)
				{
					commport = new CommportItem(this);
		    		commport.id = this.getXmlText((Element) ports.item(i), "id");		    		
		    		commport.sort = this.getXmlInt((Element) ports.item(i), "sort");
		    		commport.type = this.getXmlText((Element) ports.item(i), "type");
		    		commport.listName = this.getXmlText((Element) ports.item(i), "listname");
		    		// A missing, blank or still untranslated "[LANGUAGE]" name falls back to the
		    		// id, so every item has a display name.
		    		if (commport.listName == null || commport.listName.trim().length() == 0
		    				|| commport.listName.equalsIgnoreCase("[LANGUAGE]")){		    			
		    			commport.listName = commport.id;
		    		}
		    		commport.describes = this.getXmlText((Element) ports.item(i), "describes");
		    		commport.extDataFile = this.getXmlText((Element) ports.item(i), "extdatafile");
		    		commport.createTm = this.getXmlText((Element) ports.item(i), "createtm");
		    		commport.author = this.getXmlText((Element) ports.item(i), "author");

		    		commport.comList = this.getXmlBoolean((Element) ports.item(i), "comlist");
		    		// keep the list ordered by descending sort value
		    		int j = 0;
		    		// Finds the insertion point after every entry with an equal or larger sort.
		    		// Example: sorts 5, 3, 5 give [5] then [5, 3] then [5, 5, 3], with the second
		    		// 5 after the first, so equal sorts keep file order.
		    		while (j < modelData.imageList.size()
		    				&& commport.sort <= modelData.imageList.get(j).sort){
		    			j++;
		    		}
		    		if (modelData.imageList.size() == j){
		    			modelData.imageList.add(commport);
		    		}else{
		    			modelData.imageList.add(j, commport);
		    		}    		    		
				}
		    }
		    // Built only after all inserts, because each insert shifts the positions of later
		    // entries. For a repeated id the last position wins.
		    modelData.imageMap = new HashMap<String,Integer>();
		    for (int i=0;i<modelData.imageList.size();i++){		    		
		    		modelData.imageMap.put(modelData.imageList.get(i).id, i);
		    }

		    DataportItem dataport;
		    NodeList ports2 = root.getElementsByTagName("Dataports");
		    // Dataports follow the same steps as Commports and fill textList and textMap.
		    if (ports2 != null && ports2.item(0).hasChildNodes()){
			    Element item = (Element) ports2.item(0);	    		
			    ports2 = item.getElementsByTagName("Dataport");
			    
			    for (int i = 0; i < ports2.getLength(); i++){
			    		dataport = new DataportItem(this);
			    		dataport.id = this.getXmlText((Element) ports2.item(i), "id");	
			    		dataport.sort = this.getXmlInt((Element) ports2.item(i), "sort");
			    		dataport.type = "";
			    		dataport.type = this.getXmlText((Element) ports2.item(i), "type");
			    		dataport.listName = this.getXmlText((Element) ports2.item(i), "listname");
			    		if (dataport.listName == null || dataport.listName.trim().length() == 0
			    				|| dataport.listName.equalsIgnoreCase("[LANGUAGE]"))
			    			dataport.listName = dataport.id;
			    		dataport.describes = this.getXmlText((Element) ports2.item(i), "describes");
			    		dataport.extDataFile = this.getXmlText((Element) ports2.item(i), "extdatafile");
			    		dataport.createTm = this.getXmlText((Element) ports2.item(i), "createtm");
			    		dataport.author = this.getXmlText((Element) ports2.item(i), "author");
			    		int j = 0;
			    		while (j < modelData.textList.size()
			    				&& dataport.sort <= modelData.textList.get(j).sort){
			    			j++;
			    		}
			    		if (modelData.textList.size() == j){
			    			modelData.textList.add(dataport);
			    		}else{
			    			modelData.textList.add(j, dataport);
			    		}
			    }
		    }
		    
		    // Maps each dataport id to its position in the sorted textList; controllers use it for
		    // their "dataports" entry.
		    modelData.textMap = new HashMap<String,Integer>();
		    
		    for (int i=0;i<modelData.textList.size();i++){		    	
		    		modelData.textMap.put(modelData.textList.get(i).id, i);
		    }

			BorderGraphic borderGraphic;
		    // Holds the image of every border effect that has an empty name, keyed by border id;
		    // controllers copy these into exportParams.
		    modelData.layerIndex = new HashMap<String, Bitmap>();
		    NodeList ports3 = root.getElementsByTagName("Borders");
		    // Each Border becomes a BorderGraphic in effectList, sorted descending by sort like
		    // the other catalogs.
		    if (ports3 != null && ports3.item(0).hasChildNodes()){
			    Element item = (Element) ports3.item(0);	    		
			    ports3 = item.getElementsByTagName("Border");
			    
			    for (int i = 0; i < ports3.getLength(); i++){
			    	
					borderGraphic = new BorderGraphic(this);
		    		borderGraphic.id = this.getXmlText((Element) ports3.item(i), "id");	
		    		borderGraphic.sort = this.getXmlInt((Element) ports3.item(i), "sort");
		    		borderGraphic.type = this.getXmlInt((Element) ports3.item(i), "type");

		    		borderGraphic.listName = this.getXmlText((Element) ports3.item(i), "listname");
		    		if (borderGraphic.listName == null || borderGraphic.listName.trim().length() == 0
		    				|| borderGraphic.listName.equalsIgnoreCase("[LANGUAGE]"))
		    			borderGraphic.listName = borderGraphic.id;
		    		borderGraphic.describes = this.getXmlText((Element) ports3.item(i), "describes");		    		

		    		borderGraphic.cardSerial = this.getXmlText((Element) ports3.item(i), "cardserial");		    		

		    		borderGraphic.createTm = this.getXmlText((Element) ports3.item(i), "createtm");
		    		borderGraphic.author = this.getXmlText((Element) ports3.item(i), "author");

		    		borderGraphic.isRandom = this.getXmlBoolean((Element) ports3.item(i), "israndom");
		    		borderGraphic.color = this.getXmlInt((Element) ports3.item(i), "color");
		    		borderGraphic.speed = this.getXmlInt((Element) ports3.item(i), "speed");
		    		borderGraphic.lines = this.getXmlInt((Element) ports3.item(i), "lines");
		    		borderGraphic.value = this.getXmlInt((Element) ports3.item(i), "value");

		    		borderGraphic.imgFormat = this.getXmlText((Element) ports3.item(i), "imgformat");
		    		borderGraphic.imgWidth = this.getXmlInt((Element) ports3.item(i), "imgwidth");
		    		borderGraphic.imgHeight = this.getXmlInt((Element) ports3.item(i), "imgheight");
		    		// Hex text becomes raw image bytes; empty text gives a zero-length array, so
		    		// no bitmap is decoded and image is not set here. decodeByteArray returns null
		    		// for bytes it cannot decode.
		    		borderGraphic.imgData = this.getXmlHexBytes((Element) ports3.item(i), "imgdata");
		    		if (borderGraphic.imgData.length > 0){
			    		borderGraphic.image = BitmapFactory.decodeByteArray(borderGraphic.imgData, 0, borderGraphic.imgData.length);
		    		}

		    		// The returned map of key-to-value pairs is stored in speedList, and the
		    		// passed speedMap list receives the keys in ascending order.
		    		borderGraphic.speedList = this.getXmlSortedPairs((Element) ports3.item(i), "speedtab", borderGraphic.speedMap);
		    		borderGraphic.name = this.getXmlText((Element) ports3.item(i), "name");
		    		// Effects with an empty name are also kept as plain images in layerIndex;
		    		// findNoneBorderEffect looks for the one named "No".
		    		if (borderGraphic.name.length() == 0){
		    			modelData.layerIndex.put(borderGraphic.id, borderGraphic.image);
		    		}


		    		int j = 0;
		    		while (j < modelData.effectList.size()
		    				&& borderGraphic.sort <= modelData.effectList.get(j).sort){
		    			j++;
		    		}
		    		if (modelData.effectList.size() == j){
		    			modelData.effectList.add(borderGraphic);
		    		}else{
		    			modelData.effectList.add(j, borderGraphic);
		    		}
			    }
		    }

		    // Maps each border id to its position in effectList; controllers resolve "bordeffects"
		    // through it.
		    modelData.effectMap = new HashMap<String,Integer>();
		    for (int i=0;i<modelData.effectList.size();i++){		    	
		    		modelData.effectMap.put(modelData.effectList.get(i).id, i);
		    }
			
			BackgroundGraphic backgroundGraphic;
		    NodeList ports4 = root.getElementsByTagName("Beffects");
		    // Each Beffect becomes a BackgroundGraphic in itemList, with its speed table read the
		    // same way as for borders.
		    if (ports4 != null && ports4.item(0).hasChildNodes()){
			    Element item = (Element) ports4.item(0);	    		
			    ports4 = item.getElementsByTagName("Beffect");
			    
			    for (int i = 0; i < ports4.getLength(); i++){
			    		backgroundGraphic = new BackgroundGraphic(this);
			    		backgroundGraphic.id = this.getXmlText((Element) ports4.item(i), "id");		    		
			    		backgroundGraphic.sort = this.getXmlInt((Element) ports4.item(i), "sort");
			    		backgroundGraphic.type = this.getXmlInt((Element) ports4.item(i), "type");

			    		backgroundGraphic.listName = this.getXmlText((Element) ports4.item(i), "listname");
			    		if (backgroundGraphic.listName == null || backgroundGraphic.listName.trim().length() == 0
			    				|| backgroundGraphic.listName.equalsIgnoreCase("[LANGUAGE]"))
			    			backgroundGraphic.listName = backgroundGraphic.id;
			    		backgroundGraphic.describes = this.getXmlText((Element) ports4.item(i), "describes");
			    		backgroundGraphic.createTm = this.getXmlText((Element) ports4.item(i), "createtm");
			    		backgroundGraphic.author = this.getXmlText((Element) ports4.item(i), "author");
			    		backgroundGraphic.isRandom = this.getXmlBoolean((Element) ports4.item(i), "israndom");
			    		backgroundGraphic.value = this.getXmlInt((Element) ports4.item(i), "value");
			    		backgroundGraphic.speedList = this.getXmlSortedPairs((Element) ports4.item(i), "speedtab", backgroundGraphic.speedMap);
			    		backgroundGraphic.name = this.getXmlText((Element) ports4.item(i), "name");
			    		backgroundGraphic.speed = this.getXmlInt((Element) ports4.item(i), "speed");
			    		backgroundGraphic.width = this.getXmlInt((Element) ports4.item(i), "width");
			    		backgroundGraphic.height = this.getXmlInt((Element) ports4.item(i), "height");
			    		backgroundGraphic.parameter1 = this.getXmlInt((Element) ports4.item(i), "parameter1");
			    		backgroundGraphic.parameter2 = this.getXmlInt((Element) ports4.item(i), "parameter2");
			    		
			    		int j = 0;
			    		while (j < modelData.itemList.size()
			    				&& backgroundGraphic.sort <= modelData.itemList.get(j).sort){
			    			j++;
			    		}
			    		if (modelData.itemList.size() == j){
			    			modelData.itemList.add(backgroundGraphic);
			    		}else{
			    			modelData.itemList.add(j, backgroundGraphic);
			    		}
			    }
		    }
		    
		    // Maps each background effect id to its position in itemList; controllers resolve
		    // "beffects" through it.
		    modelData.itemMap = new HashMap<String,Integer>();
		    for (int i=0;i<modelData.itemList.size();i++){		    	
		    		modelData.itemMap.put(modelData.itemList.get(i).id, i);
		    }
			
			ClockSetting clockSetting;
		    NodeList ports5 = root.getElementsByTagName("Feffects");
		    // Each Feffect becomes a ClockSetting in screenList; screenMap, built after this loop,
		    // serves all of the controllers' FE lists.
		    if (ports5 != null &&ports5.item(0).hasChildNodes()){
			    Element item = (Element) ports5.item(0);	    		
			    ports5 = item.getElementsByTagName("Feffect");
			    
			    for (int i = 0; i < ports5.getLength(); i++){
			    		clockSetting = new ClockSetting(this);
			    		clockSetting.id = this.getXmlText((Element) ports5.item(i), "id");	
			    		clockSetting.sort = this.getXmlInt((Element) ports5.item(i), "sort");
			    		clockSetting.type = this.getXmlText((Element) ports5.item(i), "type");

			    		clockSetting.listName = this.getXmlText((Element) ports5.item(i), "listname");
			    		if (clockSetting.listName == null || clockSetting.listName.trim().length() == 0
			    				|| clockSetting.listName.equalsIgnoreCase("[LANGUAGE]"))
			    			clockSetting.listName = clockSetting.id;
			    		clockSetting.describes = this.getXmlText((Element) ports5.item(i), "describes");	
			    		clockSetting.createTm = this.getXmlText((Element) ports5.item(i), "createtm");
			    		clockSetting.author = this.getXmlText((Element) ports5.item(i), "author");

			    		clockSetting.isRandom = this.getXmlBoolean((Element) ports5.item(i), "israndom");
			    		clockSetting.value = this.getXmlInt((Element) ports5.item(i), "value");
			    		clockSetting.speed = this.getXmlInt((Element) ports5.item(i), "speed");
			    		clockSetting.mapType = this.getXmlInt((Element) ports5.item(i), "maptype");
			    		clockSetting.stopTime = this.getXmlInt((Element) ports5.item(i), "stoptime");

			    		clockSetting.speedList = this.getXmlSortedPairs((Element) ports5.item(i), "speedtab", clockSetting.speedMap);
			    		clockSetting.name = this.getXmlText((Element) ports5.item(i), "name");		
			    		clockSetting.width = this.getXmlInt((Element) ports5.item(i), "width");
			    		clockSetting.height = this.getXmlInt((Element) ports5.item(i), "height");
			    		clockSetting.parameter1 = this.getXmlInt((Element) ports5.item(i), "parameter1");
			    		clockSetting.cardSerial = this.getXmlText((Element) ports5.item(i), "cardserial");
			    		// The three motion flags are set only for the six names checked here; any
			    		// other name leaves them as the ClockSetting was created.
			    		if (clockSetting.name.equals("ContinueLeft")
			    				|| clockSetting.name.equals("ContinueRight")){
			    			clockSetting.keepMoving = true;
			    			clockSetting.wrapAround = false;
			    			clockSetting.reverseMove = false;
			    		}else if (clockSetting.name.equals("ContinueUp")
			    				|| clockSetting.name.equals("ContinueDown")){
			    			clockSetting.keepMoving = false;
			    			clockSetting.wrapAround = false;
			    			clockSetting.reverseMove = false;
			    		}else if (clockSetting.name.equals("MoveLeft")
			    				|| clockSetting.name.equals("MoveRight")){
			    			clockSetting.keepMoving = true;
			    			clockSetting.wrapAround = false;
			    			clockSetting.reverseMove = true;
			    		}
			    		
			    		int j = 0;
			    		while (j < modelData.screenList.size()
			    				&& clockSetting.sort <= modelData.screenList.get(j).sort){
			    			j++;
			    		}
			    		if (modelData.screenList.size() == j){
			    			modelData.screenList.add(clockSetting);
			    		}else{
			    			modelData.screenList.add(j, clockSetting);
			    		}
			    }
		    }
		    
		    modelData.screenMap = new HashMap<String,Integer>();
		    for (int i=0;i<modelData.screenList.size();i++){		    	
		    		modelData.screenMap.put(modelData.screenList.get(i).id, i);
		    }

			ItemElement itemElement;
		    NodeList ports6 = root.getElementsByTagName("Modules");
		    // Each Module becomes an ItemElement in areaList, sorted descending by typeCode, which
		    // is read from the module's sort element.
		    if (ports6 != null && ports6.item(0).hasChildNodes()){
			    Element item = (Element) ports6.item(0);	    		
			    ports6 = item.getElementsByTagName("Module");
			    
			    for (int i = 0; i < ports6.getLength(); i++){
			    		itemElement = new ItemElement(this);
			    		itemElement.key = this.getXmlText((Element) ports6.item(i), "id");
			    		itemElement.typeCode = this.getXmlInt((Element) ports6.item(i), "sort");
			    		itemElement.content = this.getXmlText((Element) ports6.item(i), "type");
			    		itemElement.name = this.getXmlText((Element) ports6.item(i), "listname");
			    		if (itemElement.name == null || itemElement.name.trim().length() == 0
			    				|| itemElement.name.equalsIgnoreCase("[LANGUAGE]"))
			    			itemElement.name = itemElement.key;
			    		itemElement.sourceFile = this.getXmlText((Element) ports6.item(i), "describe");
			    		itemElement.tag = this.getXmlText((Element) ports6.item(i), "creattm");
			    		itemElement.extra = this.getXmlText((Element) ports6.item(i), "author");

			    		itemElement.sizeX = this.getXmlInt((Element) ports6.item(i), "widthdot");
			    		itemElement.sizeY = this.getXmlInt((Element) ports6.item(i), "heightdot");
			    		itemElement.scale = this.getXmlFloat((Element) ports6.item(i), "dotsspace");
			    		itemElement.scanMode = this.getXmlInt((Element) ports6.item(i), "scanmode");
			    		itemElement.scanConfig = this.getXmlInt((Element) ports6.item(i), "scanconfig");
			    		itemElement.format = this.getXmlText((Element) ports6.item(i), "dataport");
			    		itemElement.oePolarity = this.getXmlBoolean((Element) ports6.item(i), "oepolarity");
			    		itemElement.dataPolarity = this.getXmlBoolean((Element) ports6.item(i), "datapolarity");

			    		String str = this.getXmlText((Element) ports6.item(i), "colortype");
			    		// The color count comes from colortype: any "7", "F" or "f" means 3, any
			    		// "3" means 2, and otherwise it is 1. colorCount is therefore always 1–3,
			    		// which buildColorCombos and the layerLists indexing below rely on.
			    		if (str.indexOf("7") >= 0 || str.indexOf("F") >= 0 || str.indexOf("f") >= 0){
							itemElement.colorCount = 3;				    				
			    		}else if (str.indexOf("3") >= 0){
			    			itemElement.colorCount = 2;				    				
			    		}else{
			    			itemElement.colorCount = 1;					    			
			    		}			    					    			
			    		
			    		itemElement.baseColorCount = itemElement.colorCount;
			    		if (itemElement.baseColorCount > 0){
			    			// baseColors gets one ARGB slot per color, filled in order from the
			    			// first, second and third color names.
			    			itemElement.baseColors= new int[itemElement.baseColorCount];
			    		}
			    		// The firstcolor, secondcolor and thirdcolor names fill slots 0, 1 and 2
			    		// up to the color count; a name parseColorName does not know leaves its
			    		// slot at 0.
			    		itemElement.textColor = this.getXmlText((Element) ports6.item(i), "firstcolor");
			    		if (itemElement.baseColorCount > 0){ //one color at least
			    			parseColorName(0,itemElement.textColor,itemElement.baseColors);	
			    		}
			    		itemElement.backColor = this.getXmlText((Element) ports6.item(i), "secondcolor");
			    		if (itemElement.baseColorCount >= 2){
			    			parseColorName(1,itemElement.backColor,itemElement.baseColors);
			    		} 
			    		itemElement.imagePath = this.getXmlText((Element) ports6.item(i), "thirdcolor");
			    		if (itemElement.baseColorCount >= 3){
			    			parseColorName(2,itemElement.imagePath,itemElement.baseColors);
			    		} 
			    		// colorComboCount receives the combination count (1, 3 or 7), while colors and
			    		// colorSwatches receive the colors and their swatches.
			    		itemElement.colorComboCount = buildColorCombos(itemElement.baseColors,itemElement.colorCount,itemElement.colors,itemElement.colorSwatches);			    		
			    		// When isbgcolor is set, the bgcolor name is parsed into a one-slot
			    		// frameIndexes array; otherwise frameIndexes is not assigned here.
			    		itemElement.autoFit = this.getXmlBoolean((Element) ports6.item(i), "isbgcolor");
			    		itemElement.fontFamily = this.getXmlText((Element) ports6.item(i), "bgcolor");
			    		if (itemElement.autoFit){			    					    					    					    		
			    			itemElement.frameIndexes = new int[1];
			    			parseColorName(0,itemElement.fontFamily,itemElement.frameIndexes);
			    		}
			    		itemElement.dataConfig = this.getXmlInt((Element) ports6.item(i), "dataconfig");
			    		itemElement.configHeight = this.getXmlInt((Element) ports6.item(i), "configheight");
			    		itemElement.calWidthDots = this.getXmlInt((Element) ports6.item(i), "calwidthdots");
			    		itemElement.calHeightDots = this.getXmlInt((Element) ports6.item(i), "calheightdots");
			    		itemElement.dataFlow = this.getXmlInt((Element) ports6.item(i), "dataflow");
			    		
			    		int j = 0;
			    		while (j < modelData.areaList.size()
			    				&& itemElement.typeCode <= modelData.areaList.get(j).typeCode){
			    			j++;
			    		}
			    		if (modelData.areaList.size() == j){
			    			modelData.areaList.add(itemElement);
			    		}else{
			    			modelData.areaList.add(j, itemElement);
			    		}
			    }
		    }
		    

		    // Maps each module id to its position in areaList; controllers and screens look
		    // modules up through it.
		    modelData.areaIndexByName = new HashMap<String, Integer>();
		    for (int i=0;i<modelData.areaList.size();i++){		    	
		    	modelData.areaIndexByName.put(modelData.areaList.get(i).key, i);
		    }
			

			Program program;
		    NodeList ports7 = root.getElementsByTagName("Controllers");
		    // Each Controller becomes a Program in programs. Its lists hold positions in the
		    // catalogs built above, resolved by id, and each list is followed by a map from
		    // display name to position.
		    if (ports7 != null && ports7.item(0).hasChildNodes()){
			    Element item = (Element) ports7.item(0);	    		
			    ports7 = item.getElementsByTagName("Controller");
			    
			    for (int i = 0; i < ports7.getLength(); i++) {
				    	program = new Program(this);
				    	program.name = this.getXmlText((Element) ports7.item(i), "id");		    	
				    	program.kind = this.getXmlInt((Element) ports7.item(i), "sort");
				    	program.remark = this.getXmlText((Element) ports7.item(i), "serise");
				    	program.fontName = this.getXmlText((Element) ports7.item(i), "kind");
				    	program.effectName = this.getXmlText((Element) ports7.item(i), "type");
				    	// The group name joins kind and type with a space; when both are empty the
				    	// trimmed result is empty and the id is used instead.
				    	program.groupName = program.fontName + " " + program.effectName;
				    	program.fileName = this.getXmlText((Element) ports7.item(i), "hardtype");
				    	program.hint = this.getXmlText((Element) ports7.item(i), "listname");		    	
				    	if (program.groupName == null || program.groupName.trim().length() == 0
				    			|| program.groupName.equalsIgnoreCase("[LANGUAGE]"))
				    		program.groupName = program.name;
				    	program.imagePath = this.getXmlText((Element) ports7.item(i), "describe");		    	
				    	// The colortype entries, split on ';', later decide which of the color
				    	// groups in modelData.layerLists receive this controller.
				    	program.itemIds = this.getXmlStringList((Element) ports7.item(i), "colortype");
				    	program.colorName = this.getXmlText((Element) ports7.item(i), "hardsoftver");
				    	program.colorText = this.getXmlText((Element) ports7.item(i), "hardver");
				    	program.memoryOn = this.getXmlInt((Element) ports7.item(i), "memoryon");
				    	program.maxDots = this.getXmlInt((Element) ports7.item(i), "maxdots");
				    	program.maxWidthDots = this.getXmlInt((Element) ports7.item(i), "maxwidthdots");

				    	program.twoRatio = this.getXmlFloat((Element) ports7.item(i), "tworatio");			    	
				    	program.sevenRatio = this.getXmlFloat((Element) ports7.item(i), "sevenratio");
				    	program.colorRatio = this.getXmlFloat((Element) ports7.item(i), "colorratio");
						
				    	program.loop = this.getXmlBoolean((Element) ports7.item(i), "isforgray");
				    	program.repeatCount = this.getXmlInt((Element) ports7.item(i), "graylevel");
				    	program.visible = this.getXmlBoolean((Element) ports7.item(i), "isrtc");
				    	program.bold = this.getXmlBoolean((Element) ports7.item(i), "isdigitclock");
				    	program.italic = this.getXmlBoolean((Element) ports7.item(i), "isanalogclock");
				    	program.underline = this.getXmlBoolean((Element) ports7.item(i), "islabelclock");
				    	program.shadow = this.getXmlBoolean((Element) ports7.item(i), "iscountdown");
				    	program.outline = this.getXmlBoolean((Element) ports7.item(i), "isvertical");

				    	program.flipHorizontal = this.getXmlBoolean((Element) ports7.item(i), "istempandhumi");
				    	program.flipVertical = this.getXmlBoolean((Element) ports7.item(i), "isnoise");

				    	program.locked = this.getXmlBoolean((Element) ports7.item(i), "isusbencry");
				    	program.hidden = this.getXmlBoolean((Element) ports7.item(i), "isautolight");
				    	program.enabled = this.getXmlBoolean((Element) ports7.item(i), "islunar");
				    	program.selected = this.getXmlBoolean((Element) ports7.item(i), "isweather");
				    	program.dirty = this.getXmlBoolean((Element) ports7.item(i), "isbgeffects");
				    	program.rotated = this.getXmlBoolean((Element) ports7.item(i), "isborders");
				    	program.inverted = this.getXmlBoolean((Element) ports7.item(i), "isforimage");
				    	program.mirrored = this.getXmlBoolean((Element) ports7.item(i), "isformove");
				    	program.transparent = this.getXmlBoolean((Element) ports7.item(i), "isforfonts");

				    	// frequency and dutyratio are "name,number" pairs kept as a name list plus
				    	// a name-to-number map; importScreenFromBytes matches hardware nibbles
				    	// against these numbers.
				    	program.groupList = this.getXmlIntPairs((Element) ports7.item(i), "frequency", program.groupById);
				    	program.groupRefs = this.getXmlIntPairs((Element) ports7.item(i), "dutyratio", program.groupByName);

				    	// Module ids that are not in areaIndexByName are dropped, so screenList
				    	// holds only valid areaList positions, and screenById maps each position
				    	// to the number given with it.
				    	program.screenList = this.getXmlMappedPairs((Element) ports7.item(i), "modules", modelData.areaIndexByName, program.screenById);				    	
				    	program.screenByName = new HashMap<String,Integer>();	    	
			    		
				    	for (int j=0;j<program.screenList.size();j++){
				    		int screenIndex = program.screenList.get(j);
				    		program.screenByName.put(modelData.areaList.get(screenIndex).name, screenIndex);
				    	}
				    	
				    	// Ports are resolved through imageMap, and colorById then maps each port's
				    	// display name to its position in imageList.
				    	program.fontList = this.getXmlMappedPairs((Element) ports7.item(i), "commports", modelData.imageMap, program.fontByName);
				    	
				    	program.colorById = new HashMap<String,Integer>();				    	
			    		
				    	for (int j=0;j<program.fontList.size();j++){
				    		int itemIndex = program.fontList.get(j);
				    		program.colorById.put(modelData.imageList.get(itemIndex).listName, itemIndex);
				    	}
				    	

				    	program.label = this.getXmlText((Element) ports7.item(i), "dataformat");
				    	// An unknown data format stops the whole load. modelData then holds the
				    	// catalogs and only the controllers inserted before this one, and
				    	// screenData is left as it was.
				    	if (!this.dataFormats.containsKey(program.label)){
		    				return false;	    						    				
				    	}
				    	
				    	program.exporter = (ExportTask)this.dataFormats.get(program.label);
				    
				    	// Dataports are resolved through textMap; fontById maps each dataport
				    	// display name to its textList position.
				    	program.screenRefs = this.getXmlMappedPairs((Element) ports7.item(i), "dataports", modelData.textMap, program.screenNameIndex);				    	
				    	program.fontById = new HashMap<String,Integer>();
			    		
				    	for (int j=0;j<program.screenRefs.size();j++){
				    		int itemIndex = program.screenRefs.get(j);
				    		program.fontById.put(modelData.textList.get(itemIndex).listName, itemIndex);
				    	}

				    	// Each of the FE entries below is resolved through screenMap into
				    	// positions in modelData.screenList, the foreground effect list; a map
				    	// from the effect's display name to its position follows each one.
				    	program.screenOrder = this.getXmlMappedPairs((Element) ports7.item(i), "FEsubtitle", modelData.screenMap, program.borderById);				    	
				    	program.areaById = new HashMap<String,Integer>();
			    		
				    	for (int j=0;j<program.screenOrder.size();j++){
				    		int itemIndex = program.screenOrder.get(j);
				    		program.areaById.put(modelData.screenList.get(itemIndex).listName, itemIndex);
				    	}

				    	program.areaList = this.getXmlMappedPairs((Element) ports7.item(i), "FEmultitext", modelData.screenMap, program.areaByName);				    	
				    	program.timeById = new HashMap<String,Integer>();
			    		
				    	for (int j=0;j<program.areaList.size();j++){
				    		int itemIndex = program.areaList.get(j);
				    		program.timeById.put(modelData.screenList.get(itemIndex).listName, itemIndex);
				    	}

				    	program.timeList = this.getXmlMappedPairs((Element) ports7.item(i), "FEtable", modelData.screenMap, program.timeByName);				    	
				    	program.effectById = new HashMap<String,Integer>();
			    		
				    	for (int j=0;j<program.timeList.size();j++){
				    		int itemIndex = program.timeList.get(j);
				    		program.effectById.put(modelData.screenList.get(itemIndex).listName, itemIndex);
				    	}

				    	program.effectList = this.getXmlMappedPairs((Element) ports7.item(i), "FEimage", modelData.screenMap, program.effectByName);				    	
				    	program.imageById = new HashMap<String,Integer>();
			    		
				    	for (int j=0;j<program.effectList.size();j++){
				    		int itemIndex = program.effectList.get(j);
				    		program.imageById.put(modelData.screenList.get(itemIndex).listName, itemIndex);
				    	}

				    	program.imageList = this.getXmlMappedPairs((Element) ports7.item(i), "FEmove", modelData.screenMap, program.imageByName);				    	
				    	program.textById = new HashMap<String,Integer>();
			    		
				    	for (int j=0;j<program.imageList.size();j++){
				    		int itemIndex = program.imageList.get(j);
				    		program.textById.put(modelData.screenList.get(itemIndex).listName, itemIndex);
				    	}

				    	program.textList = this.getXmlMappedPairs((Element) ports7.item(i), "FEdigitalclock", modelData.screenMap, program.textByName);				    	
				    	program.clockById = new HashMap<String,Integer>();
			    		
				    	for (int j=0;j<program.textList.size();j++){
				    		int itemIndex = program.textList.get(j);
				    		program.clockById.put(modelData.screenList.get(itemIndex).listName, itemIndex);
				    	}

				    	program.clockList = this.getXmlMappedPairs((Element) ports7.item(i), "FEimitatecolck", modelData.screenMap, program.clockByName);				    	
				    	program.weatherById = new HashMap<String,Integer>();
			    		
				    	for (int j=0;j<program.clockList.size();j++){
				    		int itemIndex = program.clockList.get(j);
				    		program.weatherById.put(modelData.screenList.get(itemIndex).listName, itemIndex);
				    	}

				    	program.weatherList = this.getXmlMappedPairs((Element) ports7.item(i), "FElabelcolck", modelData.screenMap, program.weatherByName);				    	
				    	program.animById = new HashMap<String,Integer>();
			    		
				    	for (int j=0;j<program.weatherList.size();j++){
				    		int itemIndex = program.weatherList.get(j);
				    		program.animById.put(modelData.screenList.get(itemIndex).listName, itemIndex);
				    	}

				    	program.animList = this.getXmlMappedPairs((Element) ports7.item(i), "FEupdowncount", modelData.screenMap, program.animByName);				    	
				    	program.lineById = new HashMap<String,Integer>();
			    		
				    	for (int j=0;j<program.animList.size();j++){
				    		int itemIndex = program.animList.get(j);
				    		program.lineById.put(modelData.screenList.get(itemIndex).listName, itemIndex);
				    	}

				    	program.lineList = this.getXmlMappedPairs((Element) ports7.item(i), "FEtemhum", modelData.screenMap, program.lineByName);				    	
				    	program.frameById = new HashMap<String,Integer>();
			    		
				    	for (int j=0;j<program.lineList.size();j++){
				    		int itemIndex = program.lineList.get(j);
				    		program.frameById.put(modelData.screenList.get(itemIndex).listName, itemIndex);
				    	}

				    	program.frameList = this.getXmlMappedPairs((Element) ports7.item(i), "FEnoise", modelData.screenMap, program.frameByName);				    	
				    	program.tableById = new HashMap<String,Integer>();
			    		
				    	for (int j=0;j<program.frameList.size();j++){
				    		int itemIndex = program.frameList.get(j);
				    		program.tableById.put(modelData.screenList.get(itemIndex).listName, itemIndex);
				    	}

				    	program.tableList = this.getXmlMappedPairs((Element) ports7.item(i), "FElunar", modelData.screenMap, program.tableByName);				    	
				    	program.barcodeById = new HashMap<String,Integer>();
			    		
				    	for (int j=0;j<program.tableList.size();j++){
				    		int itemIndex = program.tableList.get(j);
				    		program.barcodeById.put(modelData.screenList.get(itemIndex).listName, itemIndex);
				    	}

				    	program.barcodeList = this.getXmlMappedPairs((Element) ports7.item(i), "FEweather", modelData.screenMap, program.barcodeByName);				    	
				    	program.qrById = new HashMap<String,Integer>();
			    		
				    	for (int j=0;j<program.barcodeList.size();j++){
				    		int itemIndex = program.barcodeList.get(j);
				    		program.qrById.put(modelData.screenList.get(itemIndex).listName, itemIndex);
				    	}

				    	// Background effects are resolved through itemMap into itemList positions.
				    	program.areaIdList = this.getXmlMappedPairs((Element) ports7.item(i), "beffects", modelData.itemMap, program.qrByName);				    	
				    	program.dateById = new HashMap<String,Integer>();
			    		
				    	for (int j=0;j<program.areaIdList.size();j++){
				    		int itemIndex = program.areaIdList.get(j);
				    		program.dateById.put(modelData.itemList.get(itemIndex).listName, itemIndex);
				    	}

				    	// Border effects are resolved through effectMap; dateList is the list
				    	// findNoneBorderEffect later scans.
				    	program.dateList = this.getXmlMappedPairs((Element) ports7.item(i), "bordeffects", modelData.effectMap, program.dateByName);				    	
				    	program.bannerById = new HashMap<String,Integer>();
			    		
				    	for (int j=0;j<program.dateList.size();j++){
				    		int itemIndex = program.dateList.get(j);
				    		program.bannerById.put(modelData.effectList.get(itemIndex).listName, itemIndex);
				    	}
				    	
				    	// Only border effects with an empty name have an entry in layerIndex, so
				    	// exportParams maps those effects' display names to their images, which
				    	// may be null when decoding failed.
				    	program.exportParams = new HashMap<String,Bitmap>();
				    	for (int j=0;j<program.dateList.size();j++){
				    		BorderGraphic img = modelData.getEffect(program.dateList.get(j));
				    		if (modelData.layerIndex.containsKey(img.id)){
				    			program.exportParams.put(img.listName, modelData.layerIndex.get(img.id));
				    		}
				    	}
				    	
						program.bannerList = this.getXmlStringList((Element) ports7.item(i), "imageformat");
						program.sequenceList = this.getXmlStringList((Element) ports7.item(i), "moveformat");
						program.version = this.getXmlText((Element) ports7.item(i), "creattm");
						program.savedTime = this.getXmlText((Element) ports7.item(i), "author");

				    	program.lineCount = this.getXmlInt((Element) ports7.item(i), "maxlight");
				    	program.versionCode = this.getXmlInt((Element) ports7.item(i), "lightstep");
				    	program.columns = this.getXmlInt((Element) ports7.item(i), "maxprograms");
				    	program.rows = this.getXmlInt((Element) ports7.item(i), "maxareas");
						program.deviceName = this.getXmlText((Element) ports7.item(i), "usbdatafilename");
						program.deviceModel = this.getXmlText((Element) ports7.item(i), "usbbootfilename");
						program.firmware = this.getXmlText((Element) ports7.item(i), "usbconfigfilename");
						program.brightness = this.getXmlInt((Element) ports7.item(i), "deflight");
				    	program.speedLevel = this.getXmlInt((Element) ports7.item(i), "feffstopms");

						program.startTime = this.getXmlText((Element) ports7.item(i), "softplat");
						program.endTime = this.getXmlText((Element) ports7.item(i), "softname");
						program.note = this.getXmlText((Element) ports7.item(i), "softversion");
						
						// Files each module of the controller into one of the controller's own
						// per-color lists, which addNewScreen later takes its default module from.
						for (int j=0;j<program.screenList.size();j++){
							int tmpIndex = program.screenList.get(j);
							ItemElement tmpArea = modelData.getArea(tmpIndex);
							// Modules are grouped by color count, so baseColorCount 1–3 goes to index
							// 0–2.
							program.layerLists.get(tmpArea.baseColorCount-1).add(tmpArea);	
						}
						
			    		// Controllers are inserted in descending kind order, equal kinds keeping
			    		// file order.
			    		int j = 0;
			    		while (j < modelData.programs.size()
			    				&& program.kind <= modelData.programs.get(j).kind){
			    			j++;
			    		}
			    		if (modelData.programs.size() == j){
			    			modelData.programs.add(program);
			    		}else{
			    			modelData.programs.add(j, program);
			    		}			    		
			    }
		    }

		    // Three lookups to a controller's position: by id, by group name, and by hardtype
		    // joined to hardver. importScreenFromBytes uses the last one with the text decoded
		    // from its first four data bytes.
		    modelData.programIndexByName = new HashMap<String, Integer>();
		    modelData.lineGroup = new HashMap<String, Integer>();
		    modelData.programById = new HashMap<String, Integer>();
		    
		    for (int i=0;i<modelData.programs.size();i++){		    	
		    	modelData.programIndexByName.put(modelData.programs.get(i).name, i);
		    	modelData.lineGroup.put(modelData.programs.get(i).groupName, i);
		    	modelData.programById.put(modelData.programs.get(i).fileName + modelData.programs.get(i).colorText, i);
		    }
			
			// The four shared color groups are emptied before refilling, so a repeated load does
			// not list a controller twice.
			for (int i=0;i<4;i++){
				modelData.layerLists.get(i).clear();
			}
		    
			// A controller joins group 2 for each "F", "f" or "7" entry, group 1 for each "3", and
			// group 0 for any other entry. Example: colortype "1;3;7" puts it in groups 0, 1 and
			// 2. Group 3 is not filled here.
			for (int i=0;i<modelData.programs.size();i++){
				Program tmpProgram = modelData.programs.get(i);
				for (int j=0;j<tmpProgram.itemIds.size();j++){
					if (tmpProgram.itemIds.get(j).equalsIgnoreCase("F") || tmpProgram.itemIds.get(j).equals("7")){
						modelData.layerLists.get(2).add(tmpProgram);	
					}else if (tmpProgram.itemIds.get(j).equals("3")){
						modelData.layerLists.get(1).add(tmpProgram);	
					}else{
						modelData.layerLists.get(0).add(tmpProgram);	
					}
				}
			}
			

		    STRU_SCREEN stru_screen;
		    NodeList ports8 = root.getElementsByTagName("Screens");
		    // The screen containers are replaced before parsing; loaded becomes true only when a
		    // Screens element with children is found.
		    screenData.screens.screens = new ArrayList<STRU_SCREEN>();		 
		    screenData.screens.screenIndexById = new HashMap<String,Integer>();
		    screenData.screens.screenIndexByName = new HashMap<String,Integer>();
		    screenData.projects = new HashMap<String, LineGroup>();
		    screenData.screens.loaded = false;
		    
		    if (ports8 != null && ports8.item(0).hasChildNodes()){
		    	
			    screenData.screens.loaded = true;
			    Element item = (Element) ports8.item(0);	    		
			    ports8 = item.getElementsByTagName("Screen");
			    
			    for (int i = 0; i < ports8.getLength(); i++){
			    		stru_screen = new STRU_SCREEN();
			    		stru_screen.screenId = this.getXmlText((Element) ports8.item(i), "id");		    		
			    		// Screen sort values stay text and are ordered with String.compareTo.
			    		// Example: existing "9" and new "10" give ["9", "10"], because "10"
			    		// compares lower than "9".
			    		stru_screen.sort = this.getXmlText((Element) ports8.item(i), "sort");
			    		stru_screen.kind = this.getXmlText((Element) ports8.item(i), "kind");
			    		stru_screen.type = this.getXmlText((Element) ports8.item(i), "type");

			    		// strScreenName is "kind type" and becomes the key of screenIndexByName after
			    		// loading.
			    		stru_screen.strScreenName = stru_screen.kind + " " + stru_screen.type;
			    		stru_screen.strScreenDescription = this.getXmlText((Element) ports8.item(i), "describe");		    		

			    		stru_screen.nUnitPerLine = this.getXmlInt((Element) ports8.item(i), "widthmods");
			    		stru_screen.nLines = this.getXmlInt((Element) ports8.item(i), "heightmods");
			    		stru_screen.widthdots = this.getXmlInt((Element) ports8.item(i), "widthdots");
			    		stru_screen.heightdots = this.getXmlInt((Element) ports8.item(i), "heightdots");
			    		stru_screen.spacedots = this.getXmlInt((Element) ports8.item(i), "spacedots");
			    		stru_screen.widthsize = this.getXmlInt((Element) ports8.item(i), "widthsize");
			    		stru_screen.heightsize = this.getXmlInt((Element) ports8.item(i), "heightsize");
			    		stru_screen.thicksize = this.getXmlInt((Element) ports8.item(i), "thicksize");
			    		stru_screen.weight = this.getXmlInt((Element) ports8.item(i), "weight");
			    		stru_screen.power = this.getXmlInt((Element) ports8.item(i), "power");
			    		stru_screen.name = this.getXmlText((Element) ports8.item(i), "name");
			    		stru_screen.bDAPolar = this.getXmlBoolean((Element) ports8.item(i), "datapol");
			    		stru_screen.bOEPolar = this.getXmlBoolean((Element) ports8.item(i), "OEpol");

			    		String id = this.getXmlText((Element) ports8.item(i), "moduleid");
			    		// The next line reads module.colorCount, so each screen's moduleid must
			    		// resolve to a module.
			    		stru_screen.module = modelData.findArea(id);
			    		// nColor is 0-based: colorCount 1–3 gives 0–2, the same index as layerLists.
			    		stru_screen.nColor = stru_screen.module.colorCount - 1; 
			    		id = this.getXmlText((Element) ports8.item(i), "controllerid");
			    		stru_screen.controller = modelData.findProgram(id); 
			    		// A loaded screen starts at its controller's default brightness
			    		// (deflight).
			    		stru_screen.nLight = stru_screen.controller.brightness;

			    		
			    		int j = 0;
			    		while (j < screenData.screens.screens.size()
			    				&& stru_screen.sort.compareTo(screenData.screens.screens.get(j).sort) <= 0){
			    			j++;
			    		}
			    		if (screenData.screens.screens.size() == j){
			    			screenData.screens.screens.add(stru_screen);
			    		}else{
			    			screenData.screens.screens.add(j, stru_screen);
			    		}			    		
			    }
			     
			    // The id and name maps are built after sorting, so they hold final positions; a
			    // repeated strScreenName keeps the later position.
			    for (int i=0;i<screenData.screens.screens.size();i++){		    	
			    	screenData.screens.screenIndexById.put(screenData.screens.screens.get(i).screenId,i);
			    	screenData.screens.screenIndexByName.put(screenData.screens.screens.get(i).strScreenName,i);
			    }
			    
			    // Both branches succeed; a Screens element without children just leaves the screen
			    // list empty.
			    return true;
			}else{
				return true;
			}	
		}catch (Exception e) {
			e.printStackTrace();
			return false;
		}			
	}

	/**
	 * Picks the Chinese resource when the locale's country is "CN" and the English one otherwise,
	 * then fills languageData. Returns false when the root is not Language or parsing throws.
	 */
	public final boolean loadLanguageFromRaw()
	{
		InputStream ins = null;
		try {
			int resId = resources.getConfiguration().locale.getCountry().equals("CN") ? R.raw.lang_zhchs : R.raw.lang_en;
			ins = resources.openRawResource(resId);
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(ins)
					.getDocumentElement();
			if (!root.hasChildNodes() || !root.getNodeName().equalsIgnoreCase("Language"))
			{
				return false;
			}
			// A non-empty map means an earlier load, so a fresh ResourceHolder is made and no old
			// entries are kept.
			if (!languageData.resourceMap.isEmpty()){
				languageData = new ResourceHolder(this);
			}

		    NodeList nodes = root.getElementsByTagName("Summary");
		    if (nodes != null && nodes.item(0).hasChildNodes()){
		    	Element rowItem = (Element) nodes.item(0);
		    	languageData.resources.language = this.getXmlText(rowItem, "language");
		    	languageData.resources.title = this.getXmlText(rowItem, "title");
		    	languageData.resources.ledVersion = this.getXmlText(rowItem, "ledversion");
		    	languageData.resources.languageVer = this.getXmlText(rowItem, "languagever");
		    	languageData.resources.languageKey = this.getXmlText(rowItem, "languagekey");
		    	languageData.resources.createdTm = this.getXmlText(rowItem, "createdtm");
		    	languageData.resources.company = this.getXmlText(rowItem, "company");
		    	languageData.resources.author = this.getXmlText(rowItem, "author");
		    	languageData.resources.enName = this.getXmlText(rowItem, "EnName");
		    	languageData.resources.naCode = this.getXmlText(rowItem, "NaCode");
		    	languageData.resources.security = this.getXmlBoolean(rowItem, "security");
		    }

		    // Every Row element anywhere under the root adds one entry keyed by its id attribute
		    // in lower case, which matches the lowered keys getXmlText looks up.
		    NodeList rows = root.getElementsByTagName("Row");
		    for (int i = 0; i < rows.getLength(); i++){
		    	String text = this.getXmlText((Element) rows.item(i), "act");
		    	// fall back to the default text when no translation is given
		    	String value = text.length() == 0 ? this.getXmlText((Element) rows.item(i), "def") : text;
		    	languageData.resourceMap.put(((Element) rows.item(i)).getAttribute("id").toLowerCase(), value);
		    }
		    return true;
		}catch (Exception e) {
			e.printStackTrace();
			return false;
		}finally {
			try {
				if (ins != null)
					ins.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fills combos with every non-empty OR-combination of the first codes colors and pixs with a
	 * 200x10 bitmap filled with each one, and returns the count: 2^codes - 1 for codes 1 to 3,
	 * else 1. Example for red, green, blue: [R, G, R|G, B, R|B, G|B, R|G|B]; red 0xFFFF0000 OR
	 * green 0xFF00FF00 gives yellow 0xFFFFFF00.
	 */
	private static int buildColorCombos(int colors[],int codes,List combos,List pixs) {
		int len = 1;
		if (codes > 0 && codes <= 3) {
			len = (1 << codes) - 1;
		}		
		int[] array = new int[len];
		int count = 0;
		// Each new color is stored, then ORed with every combination built so far; count doubles
		// plus one (1, 3, 7) to cover the entries written.
		for (int i = 0; i < codes; i++) {
			array[count] = colors[i];
			for (int j = 0; j < count; j++) {
				array[count + j + 1] = array[j] | colors[i];				
			}			
			count = count * 2 + 1;
		}
		// Both output lists are cleared first, so they end up holding exactly this module's
		// combinations.
		combos.clear();		
		pixs.clear();
		for(int i=0;i<array.length;i++){
			Bitmap map = Bitmap.createBitmap(200,10,Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(map);
			int r = Color.red(array[i]);
			int g = Color.green(array[i]);
			int b = Color.blue(array[i]);
			canvas.drawRGB(r, g, b);
			pixs.add(map);
			combos.add(array[i]);
		}		
		return len;
	}
	
	/**
	 * Sets slot idx to opaque red, green or blue for the Chinese or English color name, in any
	 * letter case; any other name leaves the slot unchanged.
	 */
	private static void parseColorName(int idx,String colorName,int[] colors)
	{
		if (colorName.equalsIgnoreCase("红") || colorName.equalsIgnoreCase("Red")){
			colors[idx] = Color.RED;
		}else if (colorName.equalsIgnoreCase("绿") || colorName.equalsIgnoreCase("Green")){
			colors[idx] = Color.GREEN;
		}else if (colorName.equalsIgnoreCase("蓝") || colorName.equalsIgnoreCase("Blue")){
			colors[idx] = Color.BLUE;
		}
	}
	
	/**
	 * Returns the trimmed text of the first element named tag anywhere under item, or "" when
	 * there is none or it has no children. Outside Summary elements a "[LANGUAGE]" value is
	 * replaced by its translation when languageData has one.
	 */
	private String getXmlText(Element item,String tag)
	{
		String value;		

	    NodeList nodes = item.getElementsByTagName(tag);
	    value = "";
	    if (nodes.getLength() > 0 && nodes.item(0).hasChildNodes()){
	    	value = nodes.item(0).getFirstChild().getNodeValue().trim();
	    }
    	value = value.trim();
    	
		String elementName = item.getTagName();
		if (value.equals("[LANGUAGE]") && !elementName.equals("Summary") && languageData != null){				
			String id = this.getXmlText(item, "id");
			if (id.length() == 0){
				return "";
			}else{
				// Example: a Commport with id "P1" and listname "[LANGUAGE]" looks up
				// "commports-p1-listname" once lowered.
				String key = item.getTagName() + "s" + "-" + id + "-" + tag;
				if (languageData.resourceMap.containsKey(key.toLowerCase())){
					// Without an entry the value stays "[LANGUAGE]", which the callers then
					// replace with the item's id.
					value = (String) languageData.resourceMap.get(key.toLowerCase());
				}
			}
		}		
		
		return value;
	}
	
	/**
	 * Parses "name,number;name,number" text. map is cleared, then each pair with exactly two parts
	 * adds its name to the returned list in order and its parsed number to map. Example: "a,1;b,2"
	 * gives [a, b] and {a=1, b=2}. A non-numeric number throws.
	 */
	private List getXmlIntPairs(Element item,String tag,Map map)
	{
		List list= new ArrayList();		
		map.clear();
		String value = getXmlText(item,tag);
		if (value.length() > 0){
			String[] pairs = value.split(";");
			if (pairs.length > 0){
				for(int i=0;i<pairs.length;i++){
					String[] parts = pairs[i].split(",");
					if (parts.length == 2){
						list.add(parts[0]);
						map.put(parts[0], Integer.parseInt(parts[1]));
					}
				}
			}
		}		
		
		return list;
	}
	
	/**
	 * Resolves each "id,number" pair through map. Known ids add their mapped position to the
	 * returned list, and objMap maps that position to the number. Example: map {m1=4} and
	 * "m1,7;x,2" give [4] and {4=7}, with x dropped. The number is parsed before the lookup, so a
	 * bad number throws even for an unknown id.
	 */
	private List getXmlMappedPairs(Element item,String tag,Map map,Map objMap)
	{
		objMap.clear();
		List list= new ArrayList();
		String value = getXmlText(item,tag);
		if (value.length() > 0){
			String[] pairs = value.split(";");
			if (pairs.length > 0){
				for(int i=0;i<pairs.length;i++){
					String[] parts = pairs[i].split(",");
					if (parts.length == 2){
						value = parts[1];
						int index = Integer.parseInt(value);
						if (map.containsKey(parts[0])){
 						   objMap.put((Integer)map.get(parts[0]), index);
 						   list.add((Integer) map.get(parts[0]));
 					   }						
					}
				}
			}
		}		
		
		return list;
	}
	
	/**
	 * Parses "key,value" pairs into the returned map, and adds each key to list so the list stays
	 * ascending. list is not cleared, so keys add to what it holds.
	 */
	private Map getXmlSortedPairs(Element item,String tag,List list)
	{
		Map map= new HashMap();		
		String value = getXmlText(item,tag);
		if (value.length() > 0){
			String[] pairs = value.split(";");
			if (pairs.length > 0){
				for(int i=0;i<pairs.length;i++){
					String[] parts = pairs[i].split(",");
					if (parts.length > 0){
						int key = Integer.parseInt(parts[0]);
						int value0 = Integer.parseInt(parts[1]);
						map.put(key, value0);
						int len = list.size();
						// Scans from the end for the first entry smaller than key and inserts just
						// after it; -1 marks the key as placed. Example: [2, 5] with key 3 gives
						// [2, 3, 5]; key 5 gives [2, 5, 5].
						while (len > 0){
							if ((Integer)(list.get(len-1)) < key){
								list.add(len, key);
								key = -1;
								break;
							}
							len--;
						}
						// No smaller entry was found, so the key goes to the front.
						if (key != -1){
							list.add(0, key);
						}						
					}
				}
			}
		}		
		
		return map;
	}
	
	/**
	 * Splits the text on ';' in order; empty text gives an empty list, and String.split drops
	 * trailing empty parts. Example: "1;3;7" gives ["1", "3", "7"].
	 */
	private List getXmlStringList(Element item,String tag)
	{
		List list= new ArrayList();
		String value = getXmlText(item,tag);
		if (value.length() > 0){
			String[] parts = value.split(";");
			if (parts.length > 0){
				for(int i=0;i<parts.length;i++){
					list.add(parts[i]);
				}
			}
		}		
		
		return list;
	}

	/**
	 * Turns each two hex digits into one byte. Example: "FF10" gives {-1, 16}. An odd trailing
	 * digit is ignored, and non-hex text throws.
	 */
	private byte[] getXmlHexBytes(Element item,String tag)
	{		
		byte[] bytes;		
		String value = getXmlText(item,tag);
		
		bytes = new byte[(value.length()/2)];
		for(int i=0;i<bytes.length;i++){
			bytes[i] = (byte) (Integer.parseInt(value.substring(i*2, i*2 + 2),16) & 0xff);
		}
		return bytes;
	}
	
	/**
	 * Empty text and "False" give 0, "True" gives 1 (both in any case), and anything else must
	 * parse as an int or the call throws.
	 */
	private int getXmlInt(Element item,String tag)
	{
		int value;		
		String strText = getXmlText(item,tag);
		value = 0;
		if (strText.length() != 0){
			if (strText.equalsIgnoreCase("False")){
				
			}else if (strText.equalsIgnoreCase("True")){
				value = 1;
			}else{
				value = Integer.parseInt(strText);
			}
		}
		return value;
	}
	
	/**
	 * Only empty text or "false" in any case gives false; every other text, including "0", gives
	 * true.
	 */
	private Boolean getXmlBoolean(Element item,String tag)
	{
		Boolean value;		
		String strText = getXmlText(item,tag);
		value = false;
		if (strText.length() != 0){
			if (strText.equalsIgnoreCase("False")){
				
			}else{
				value = true;
			}
		}
		return value;
	}
	
	/**
	 * Empty text gives 0; other text must parse as a float or the call throws.
	 */
	private float getXmlFloat(Element item,String tag)
	{
		float value;		
		String strText = getXmlText(item,tag);
		value = 0;
		if (strText.length() != 0){
			value = Float.parseFloat(strText);
		}
		return value;
	}

	/**
	 * The same key bytes serve as the DES key and the CBC IV. DESKeySpec needs at least 8 bytes
	 * and the DES IV exactly 8, so keyBytes must be 8 long. doFinal strips the PKCS5 padding, and
	 * a wrong key or altered data usually throws BadPaddingException.
	 */
	private static byte[] desDecrypt(byte[] data, byte[] keyBytes)
	        throws InvalidAlgorithmParameterException, InvalidKeyException,
	        NoSuchAlgorithmException, InvalidKeySpecException,
	        BadPaddingException, IllegalBlockSizeException,
	        NoSuchPaddingException {
	    IvParameterSpec iv = new IvParameterSpec(keyBytes);
	    DESKeySpec desKey = new DESKeySpec(keyBytes);
	    //创建一个密匙工厂，然后用它把DESKeySpec转换成
	    SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
	    SecretKey securekey = keyFactory.generateSecret(desKey);
	    //Cipher对象实际完成解密操作
	    Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
	    //用密匙初始化Cipher对象
	    cipher.init(Cipher.DECRYPT_MODE, securekey, iv);
	    //现在，获取数据并解密
	    //正式执行解密操作
	    return cipher.doFinal(data);
	}
    
    /**
     * Appends a screen to scrArray with a unique generated name and the first module and
     * controller found for the lowest color group that has one. Returns false and adds nothing
     * when no controller in any group has a module of that group.
     */
    public final boolean addNewScreen(ScreenIndex scrArray)
    {
    	STRU_SCREEN scrInfo = new STRU_SCREEN();
    	ProjectData modelData = this.modelData;
    	String name = this.resources.getString(R.string.IDS_SCREENNAMEPREFIX) + (scrArray.screens.size() + 1);
		// The number starts at the screen count plus one and rises until the name is unused.
		// Example: with 2 screens and the third name taken, the loop checks it twice and settles
		// on the fourth.
		for (int l = (scrArray.screens.size() + 1);scrArray.screenIndexByName.containsKey(name); l++) {
			name = this.resources.getString(R.string.IDS_SCREENNAMEPREFIX) + l;
		}
		scrInfo.strScreenName = name;
				
		scrInfo.nColor = 0;
		// For each color group in turn, the controllers listed there are checked for a module of
		// the same group; the first hit fixes module, controller and nColor. After
		// loadConfigFromRaw group 3 is empty, so the search ends at group 2 in practice.
		while (scrInfo.nColor < 4){
			if (modelData.layerLists.get(scrInfo.nColor).size() > 0){
				for (int l = 0; l < modelData.layerLists.get(scrInfo.nColor).size(); l++) {
					Program scrConfig = (Program)(modelData.layerLists.get(scrInfo.nColor).get(l));
					if (scrConfig.layerLists.get(scrInfo.nColor).size() > 0){
						scrInfo.module = (ItemElement)(scrConfig.layerLists.get(scrInfo.nColor).get(0));
						scrInfo.controller = scrConfig;
						break;
					}
				}
				if (scrInfo.module != null){
					break;
				}
			}
			scrInfo.nColor += 1;
		}
		// nColor below 4 means the search stopped on a hit, so module and controller are set.
		if (scrInfo.nColor < 4){
			scrInfo.bDAPolar = scrInfo.module.dataPolarity;
			scrInfo.bOEPolar = scrInfo.module.oePolarity;
			scrInfo.nLight = scrInfo.controller.brightness;
			// The new screen goes at the end, and both maps point at that last position.
			scrArray.screens.add(scrInfo);
			name = scrInfo.strScreenName;		
			scrArray.screenIndexByName.put(name,scrArray.screens.size() - 1);
			scrArray.screenIndexById.put(scrInfo.screenId, scrArray.screens.size() - 1);
			return true;
		}
		return false;
    }

    /**
     * Builds a screen from a 36-byte block and makes it the only screen through setCurrentScreen.
     * Returns false for other lengths or when the controller or module cannot be found. Bytes 0–3,
     * 8–15, 18 and 19 are read; the rest are ignored.
     */
    public final boolean importScreenFromBytes(byte[] data)
    {
    	boolean result = false;
    	if (data != null && data.length == (32 + 4))
    	{
    		STRU_SCREEN scrInfo = new STRU_SCREEN();
    		ProjectData modelData = this.modelData;
    		String name = this.resources.getString(R.string.IDS_SCREENNAMEPREFIX) + (this.screenData.screens.screens.size() + 1);
    		for (int l = (this.screenData.screens.screens.size() + 1);this.screenData.screens.screenIndexByName.containsKey(name); l++) {
    			name = this.resources.getString(R.string.IDS_SCREENNAMEPREFIX) + l;
    		}
    		
    		scrInfo.strScreenName = name;
    		// The first four bytes, as text in the default charset, must equal a controller's
    		// hardtype joined to hardver, the key of programById.
    		String programKey = new String(data,0,4);
    		scrInfo.controller = !modelData.programById.containsKey(programKey) ? null
    				: modelData.getProgram(modelData.programById.get(programKey));
    		// Bytes 12–13 form a little-endian signed 16-bit module id, looked up by its decimal
    		// text. Example: 0x2C, 0x01 gives 300 and looks up "300"; 0xFF, 0xFF gives "-1".
    		scrInfo.module = modelData.findArea(new Short((short) (data[12] & 0xff | (data[13] << 8))).toString());
    		byte[] bytes = {data[0],data[1],data[2],data[3]};
    		if (scrInfo.controller != null && scrInfo.module != null)
    		{
    			scrInfo.nColor = scrInfo.module.colorCount - 1; 
    			// A byte of 0xFF reads as -1 in Java, so each polarity is set only when its byte
    			// is exactly 0xFF.
    			scrInfo.bDAPolar = (data[19] == -1);
    			scrInfo.bOEPolar = (data[18] == -1);
    			scrInfo.bVerticalPlace = (data[14] == 1);
    			scrInfo.nLight = scrInfo.controller.brightness;
    			// Bytes 10–11 and 8–9 are little-endian 16-bit values. Example: bytes 10–11 =
    			// 0x40,0x00 is 64, and with module sizeY 16 and colorCount 2 this gives 64 / 16 / 2
    			// = 2 lines. Integer division drops any remainder.
    			scrInfo.nLines = (data[10] & 0xff | ((data[11] << 8) & 0xff00)) / scrInfo.module.sizeY / scrInfo.module.colorCount;
    			scrInfo.nUnitPerLine = (data[8] & 0xff | ((data[9] << 8) & 0xff00)) / scrInfo.module.sizeX;
    			int idx = 0;
    			// With a dutyratio table, the high nibble of byte 15 is matched against its
    			// numbers, and nDutyRadio becomes the position of the match, or 0 without one.
    			// Example: table "a,0;b,2" and nibble 2 give position 1.
    			if (!scrInfo.controller.groupRefs.isEmpty()){
    				int b = (data[15] & 0xf0) >> 4;
    	    		for  (int l = 0; l < scrInfo.controller.groupRefs.size(); l++) {
    	    			scrInfo.nDutyRadio = 0;
    	    			idx = scrInfo.controller.groupByName.get(scrInfo.controller.groupRefs.get(l));
    	    			if (idx == b){
    	    				scrInfo.nDutyRadio = l;
    	    				break;
    	    			}
    	    		}
    			}else{    					
        			// Without a table, bit 6 of byte 15 gives 1 and is checked first, then bit 7
        			// gives 2. Example: 0x40 and 0xC0 give 1, 0x80 gives 2, 0x00 gives 0.
        			if ((data[15] & 0x40) == 0x40){
        				scrInfo.nDutyRadio = 1;
        			}else if  ((data[15] & 0x80) == 0x80){
        				scrInfo.nDutyRadio = 2;
        			}else{
        				scrInfo.nDutyRadio = 0;
        			}
    			}
    			// The low nibble of byte 15 is matched against the frequency table the same way,
    			// giving its position or 0; without a table the raw nibble 0–15 is used.
    			if (!scrInfo.controller.groupList.isEmpty()){
    				int f = data[15]  & 0x0f;
    	    		scrInfo.nClockFeq = 0;
    	    		for  (int l = 0; l < scrInfo.controller.groupList.size(); l++) {
    	    			idx = scrInfo.controller.groupById.get(scrInfo.controller.groupList.get(l));
    	    			if (idx == f){
    	    				scrInfo.nClockFeq = l;
    	    				break;
    	    			}
    	    		}
    			}else{    					
        			scrInfo.nClockFeq = (data[15] & 0x0f);
    			}
    			// Replaces every existing screen with the imported one and registers its
    			// LineGroup.
    			this.setCurrentScreen(scrInfo);
    		    result = true;
    		}    		
    	}
    	return result;
    }

    /**
     * Appends a new screen to screenData, registers a LineGroup for it and keeps the current
     * screen current by re-resolving it by name. Returns false and changes nothing when
     * addNewScreen finds no module.
     */
    public final Boolean addScreen()
    {
    	String name = "";
    	if (currentState.currentScreen != null){
    		name = currentState.currentScreen.strScreenName;
    	}
    	Boolean result;
    	if (!addNewScreen(screenData.screens)){
    		result = false;
    	}else{
    		// keep the previously selected screen current
    		if (name.length() != 0){
    			// screenIndexByName must hold the current screen's strScreenName; otherwise the lookup
    			// yields null and unboxing throws.
    			currentState.currentScreen = (STRU_SCREEN)(screenData.screens.screens
    					.get((Integer)(screenData.screens.screenIndexByName.get(name))));
    		}
    		// addNewScreen appends, so the newest screen is the last element of the list.
    		registerScreenHolder((STRU_SCREEN)(screenData.screens.screens.get(screenData.screens.screens.size() - 1)));
    		result = true;
    	}
    	return result;
    }
    
}
