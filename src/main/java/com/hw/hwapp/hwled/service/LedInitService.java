/*
 * Drives the start-up stages and restores the last saved screen. onStart takes the stage from
 * extraStep, defaulting to Step6, and runs InitServiceTask on a new thread, which calls
 * restoreSavedState in Step4. restoreSavedState reads a.txt from the app directory, but only when
 * external storage is mounted. It fills the application's screen list, its screen index maps and
 * its project line groups.
 */
package com.hw.hwapp.hwled.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;

import com.hw.hwapp.hwled.LineGroup;
import com.hw.hwapp.hwled.R;
import com.hw.hwapp.hwled.STRU_LINE;
import com.hw.hwapp.hwled.STRU_SCREEN;
import com.hw.hwapp.hwled.application.LedApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class LedInitService extends IntentService {
	
	int stage=0;
	
	/** the only classes a.txt holds: what saveState writes */
	private static final List<String> SAVED_CLASSES = Arrays.asList(String.class.getName(), Integer.class.getName(),
			Number.class.getName(), Date.class.getName(), STRU_SCREEN.class.getName(), STRU_LINE.class.getName());
	
	public LedInitService()
	{
		super("LedInitIntentService");
	}
	
	/**
	 * Returns true only when the whole file is read. The stream must hold the String "HWAPP", then
	 * an int stored as stateVersion, then one STRU_SCREEN, then an Integer line count, then that
	 * many STRU_LINE objects. A wrong header, a missing file or any exception gives false.
	 */
	final boolean restoreSavedState()
	{
		ObjectInputStream input;
		LineGroup lg;
		LedApplication app = (LedApplication)getApplication();
		String state = Environment.getExternalStorageState();
		
		// we can read the External Storage...
		String  data = "";
		if (Environment.MEDIA_MOUNTED.equals(state))
		{
			FileInputStream fis = null;
			try
			{
				File file=new File(LedApplication.getAppDirectory(),"a.txt");
				fis = new FileInputStream(file);
				input=new ObjectInputStream(fis)
				{
					@Override
					protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
					{
						// Any class not named in SAVED_CLASSES is refused with
						// InvalidClassException, which the IOException handler turns into false.
						// Number is listed because deserializing an Integer also resolves its
						// superclass.
						if (!SAVED_CLASSES.contains(desc.getName()))
						{
							throw new InvalidClassException(desc.getName(), "not a class of the saved state");
						}
						return super.resolveClass(desc);
					}
				};
				Object header = input.readObject();
				
				if (!(header instanceof String))
				{
					input.close();
					return false;
				}
				 data = header.toString();
				 if (!data.equals("HWAPP"))
				 {
						input.close();
						return false;
				}
				 
				app.stateVersion = input.readInt();
				
				STRU_SCREEN ss = (STRU_SCREEN)input.readObject();
				
				// A screen without a controller or module is refused, since later code reads
				// currentScreen.controller.
				if ((ss.controller==null) || (ss.module == null))
				{
					input.close();
					return false;
				}
				
				app.ledData.screenData.screens.screens.add(ss);
				// Both maps record index 0, which points at ss only when the screen list was empty
				// before the add.
				app.ledData.screenData.screens.screenIndexById.put(ss.screenId, 0);
				app.ledData.screenData.screens.screenIndexByName.put(ss.strScreenName, 0);

				Integer lineCount = (Integer)input.readObject();
				lg = new LineGroup(app.ledData);
				
				int i;
				for (i=0;i<lineCount;i++)
				{
					STRU_LINE sl = (STRU_LINE)input.readObject();
					lg.lines.add(sl);
					// lineIndex maps each line name to its list position; a repeated name keeps
					// the later position.
					lg.lineIndex.put(sl.cName, lg.lines.size()-1);
				}
				
				app.ledData.screenData.projects.put(ss.screenId, lg);
				
				input.close();
				return true;
			}
			catch (StreamCorruptedException e)
			{
				e.printStackTrace();
				return false;
			}
			catch (OptionalDataException e)
			{
				e.printStackTrace();
				return false;
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
				return false;
			}
			catch (IOException e)
			{
				e.printStackTrace();
				return false;
			}
			catch (ClassNotFoundException e)
			{
				e.printStackTrace();
				return false;
			}
			catch (Exception e)
			{
				// Other exceptions, such as a failed cast or a null line count, fall through to
				// the final return false.
				e.printStackTrace();
			}
			finally
			{
				try
				{
					if (fis != null)
						fis.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return false;
		
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		
		if ("com.hw.hwapp.hwled.service.LedInitService".equals(intent.getAction()))
		{
			String state = Environment.getExternalStorageState();
			// we can read the External Storage...
			if (Environment.MEDIA_MOUNTED.equals(state))
			{
				
			}
		}


	}
	
	@Override
    public void onStart(Intent intent,int startId)
    {
        super.onStart(intent, startId);
        stage=intent.getIntExtra("extraStep", R.string.InitServiceStep6);
        Thread worker = new Thread(new InitServiceTask(this));
        worker.start();
    }
}
