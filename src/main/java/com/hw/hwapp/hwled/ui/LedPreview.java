/*
 * Draws a live preview of one text line on the current LED screen. Once setup has registered this
 * view as its holder's callback, surfaceCreated starts a background thread that redraws about once
 * a second until stopThread is called. Each frame renders the line into a bitmap the size of the
 * whole screen, and may place a clock bitmap at its left or right edge. It then scales the result
 * to fit the canvas at the same aspect ratio and centers it. The screen and line objects are read
 * again on every frame, so changes made to them show up on the next redraw.
 */
package com.hw.hwapp.hwled.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.hw.hwapp.hwled.LedBitmapUtils;
import com.hw.hwapp.hwled.LedConfigLoader;
import com.hw.hwapp.hwled.STRU_LINE;
import com.hw.hwapp.hwled.STRU_SCREEN;
import com.hw.hwapp.hwled.application.LedApplication;

public class LedPreview
extends SurfaceView
implements SurfaceHolder.Callback, Runnable  {
	
	private SurfaceHolder holder;
	private Context context;
	private float offsetX=0;
	private float offsetY=0;
	private LedConfigLoader appData;
	private STRU_SCREEN screen;
	private STRU_LINE line;
	private Paint paint = new Paint();
	/**
	 * Starts true so no loop runs before a surface exists; surfaceCreated clears it and stopThread
	 * sets it again.
	 */
	private boolean stopped=true;
	private Thread thread;
	private LedApplication application;
	
	public LedPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
	} // Constructor
	
	/**
	 * Setting the flag ends the loop after the current frame, and the interrupt wakes the
	 * one-second sleep so run exits at once; the null check makes repeated calls harmless.
	 */
	public final void stopThread(){
		if (thread!=null){
			stopped=true;
			thread.interrupt();
			thread=null;
		}
	}
	
	// --------------------- Initialization ---------------------
	public final void setup(Context context, STRU_LINE lineSet) {
		this.context = context;
		this.application = (LedApplication) context.getApplicationContext();
    	
    	// The screen reference is captured here, so if the application later replaces
    	// currentScreen, this preview keeps drawing the old one.
    	this.appData = application.ledData;
    	this.screen = appData.currentState.currentScreen;
 
		this.line = lineSet;
		
		holder = this.getHolder();
		// Registering the callback is what lets surfaceCreated start the drawing thread; without
		// calling setup, nothing is ever drawn.
		holder.addCallback(this);
		
		setKeepScreenOn(true);
	} // setup

	@Override
	public void run() {
		try{
			while (!stopped) {
				Canvas canvas= null;
				try{
					// lockCanvas can return null while the surface is unavailable; that frame is
					// then skipped and the loop just sleeps.
					canvas= holder.lockCanvas();
					if (canvas!=null){
						canvas.save();
						canvas.drawColor(Color.GRAY);
	        			String fontName=line.strFontName;
	        			
	        			Bitmap bmp=LedBitmapUtils.renderTextFitted(
	        					screen.nUnitPerLine*screen.module.sizeX,screen.nLines*screen.module.sizeY,
	        					line.nParaAlign,
	        					line.strContent,
	        					application.textResources.getFontAt(application.textResources.indexOfFont(fontName)).getTypeface(),
	        					line.nFontSize,
	        					line.bBold,
	        					line.bItalic,
	        					line.bUnderLine,
	        					line.nColor,
	        					line.bIsFillPath,
	        					line.bIsHollow,
	        					line.nYOffset, 
	        					screen.bVerticalPlace
	        					);
	        			
	        			Bitmap bmpClock=LedBitmapUtils.renderClockLine(application, screen, line);
	        			
	        			int w=bmp.getWidth();
	        			int h=bmp.getHeight();
	        			int cw=canvas.getWidth();
	        			int ch=canvas.getHeight();
	        			
	        			int sw,sh;
	        			// Compares aspect ratios by cross-multiplying: for a 128×32 bitmap on a
	        			// 1080×600 canvas, 128*600=76800 >= 32*1080=34560, so the width fills
	        			// (sw=1080) and sh=32*8.4375=270.
	        			if (w*ch>= h*cw){
							sw=cw;
							sh=(int) (h*(cw/(float)w));
	        			}else{		
							sh=ch;
							sw=(int) (w*(ch/(float)h));
	        			}
	        			// After scaling, drawing is done in bitmap pixels; in the example above
	        			// fx=fy=8.4375.
	        			float fx = (float)sw/w;
	        			float fy = (float)sh/h;
	        			canvas.scale(fx, fy);
	        			if (bmpClock!=null){
	        				Bitmap bmpSynth=
	        						Bitmap.createBitmap(bmp.getWidth(), 
	        								bmp.getHeight(),
	        								Bitmap.Config.ARGB_8888);
	        				Canvas canvasSynth=new Canvas(bmpSynth);
	        				Paint paint=new Paint();
	        				// With nClock 1 the clock sits at the left and the text is shifted
	        				// right by the clock's width; otherwise the clock sits at the right.
	        				// In both cases the text loses a strip as wide as the clock at its
	        				// right end.
	        				if (line.nClock==1){//left
	        					canvasSynth.drawBitmap(bmpClock, 
	        							new Rect(0,0,bmpClock.getWidth(),bmpClock.getHeight()), 
	        							new Rect(0,0,bmpClock.getWidth(),bmpClock.getHeight()), paint);
	        					canvasSynth.drawBitmap(bmp, 
	        							new Rect(0,0,bmp.getWidth()-bmpClock.getWidth(),bmp.getHeight()), 
	        							new Rect(bmpClock.getWidth(),0,bmpSynth.getWidth(),bmp.getHeight()), paint);	
	        				}else{
	        					canvasSynth.drawBitmap(bmp, 
	        							new Rect(0,0,bmp.getWidth()-bmpClock.getWidth(),bmp.getHeight()), 
	        							new Rect(0,0,bmp.getWidth()-bmpClock.getWidth(),bmp.getHeight()), paint);
	        					canvasSynth.drawBitmap(bmpClock, 
	        							new Rect(0,0,bmpClock.getWidth(),bmpClock.getHeight()), 
	        							new Rect(bmp.getWidth()-bmpClock.getWidth(),0,bmpSynth.getWidth(),bmpSynth.getHeight()), paint);
	        				}
	        				
	        				// The margin (cw-sw)/2 is in canvas pixels, so it is divided by the
	        				// scale to center the image after scaling; for example (600-270)/2=165
	        				// becomes about 19 bitmap rows.
	        				canvas.drawBitmap(bmpSynth, (int)((cw-sw)/2/fx),(int)((ch-sh)/2/fy),this.paint);
	        			}else{
		 					canvas.drawBitmap(bmp, (int)((cw-sw)/2/fx),(int)((ch-sh)/2/fy),paint);	        				
	        			}
						holder.unlockCanvasAndPost(canvas);
					}
				}catch(Exception e){
					// Releases a canvas that was locked before the failure, so the next lockCanvas
					// call can succeed.
					holder.unlockCanvasAndPost(canvas);
					e.printStackTrace();
				}
				
				// Because InterruptedException is caught outside the while loop, an interrupt
				// during this sleep ends the thread.
				Thread.sleep(1000);
			} // while
		}
		catch (InterruptedException e) {
			e.printStackTrace();
	 	} // try
	} // run

	// ---------------------- Surface Callbacks ----------------------
	@Override
	public void surfaceCreated(SurfaceHolder surfaceholder) {
		// Any earlier drawing thread is stopped first, so the restart does not leave two threads
		// locking the same holder.
		if (thread!=null){
			stopped=true;
			thread.interrupt();
			thread=null;
		}
		stopped=false;
		thread= new Thread (this);
		thread.start();
	} // surfCreated
	
	@Override
	public void surfaceChanged(SurfaceHolder surfaceholder, int format, int iW, int iH) {
	} // surfChanged
	
	/**
	 * The thread is not stopped here; stopThread is the only thing that ends it.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
	} // surfDestroyed
} // LedPreview
