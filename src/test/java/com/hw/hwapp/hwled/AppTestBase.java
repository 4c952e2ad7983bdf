/*
 * Gives each test a freshly started app. Before every test it builds the controller stub with the
 * default screen record and the update server, prepares the device, builds ActivityMain and waits
 * up to 20 s for start-up to settle, in the same order as AppLauncher. After every test both stubs
 * are stopped. Subclasses drive the UI and inspect state through the protected fields.
 */
package com.hw.hwapp.hwled;

import android.app.Application;

import com.hw.hwapp.hwled.application.LedApplication;
import com.hw.hwapp.hwled.ui.ActivityMain;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import stubs.ControllerStub;
import stubs.UpdateServerStub;

/** Starts the stand-ins and the app as the launcher does; the tests then act as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase
{
	protected Application app;
	protected LedApplication ledApp;
	protected AndroidHost host;
	protected ControllerStub controller;
	protected UpdateServerStub server;
	protected ActivityController<ActivityMain> mainController;
	protected ActivityMain main;

	@Before
	public void startApp() throws Exception
	{
		app = RuntimeEnvironment.getApplication();
		// The cast requires the Robolectric application to be a LedApplication; subclasses read
		// ledData through it.
		ledApp = (LedApplication) app;
		controller = new ControllerStub(AppLauncher.firstScreenRecord());
		server = new UpdateServerStub(versionName(), new File("src/main/res/raw/extrafont.xml"));
		controller.start();
		server.start();
		host = new AndroidHost(app);
		host.setUpDevice();
		// The controller is kept so a test can drive the activity's lifecycle further.
		mainController = Robolectric.buildActivity(ActivityMain.class).setup();
		main = mainController.get();
		host.runUntil(20000, AppLauncher::startUpFinished);
	}

	@After
	public void stopStandIns()
	{
		server.stop();
		controller.stop();
	}

	protected String versionName() throws Exception
	{
		return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
	}
}
