package com.hw.hwapp.hwled;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import org.robolectric.Robolectric;

import java.util.HashSet;
import java.util.Set;

/** Opens the toolbox tools as a user does, with the phone on the controller's Wi-Fi. */
public abstract class ToolboxTestBase extends AppTestBase
{
	/** The state the check panel leaves once the phone has joined the controller's network. */
	protected void joinController()
	{
		ledApp.wifiInfo.ssid = AndroidHost.CONTROLLER_SSID;
		ledApp.wifiInfo.connected = true;
	}

	/** The command codes the controller received; a reply that came too late makes the app send a command again. */
	protected Set<Integer> codesSent()
	{
		return new HashSet<>(controller.getCodes());
	}

	/** Shows the toolbox tab and taps the tool at position. */
	protected void tapTool(int position)
	{
		main.findViewById(R.id.layouttoolboxsetup).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = (GridView) main.findViewById(R.id.toolBoxGridView);
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the tool at position and builds the activity it starts. */
	protected <T extends Activity> T openTool(int position, Class<T> cls)
	{
		tapTool(position);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertNotNull(started);
		return Robolectric.buildActivity(cls, started).setup().get();
	}
}
