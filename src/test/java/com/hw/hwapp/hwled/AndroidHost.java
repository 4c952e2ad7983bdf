/*
 * Plays the Android system's part in Robolectric runs. setUpDevice sets the shadowed storage,
 * Wi-Fi and connectivity state once. After that, step is called over and over: it drains the main
 * looper, destroys services the app stopped, creates or restarts services it started, and
 * completes new DownloadManager requests by fetching their URLs. runUntil repeats step against a
 * wall-clock limit. The services map and downloadsDone set persist across steps, so a running
 * service is reused rather than recreated and each download is finished at most once.
 */
package com.hw.hwapp.hwled;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * Does Android's part for the launcher and the tests, as the system would on a device: the device
 * state (external storage, a controller's Wi-Fi network, DHCP server 127.0.0.1), the services the app
 * starts and stops, and the DownloadManager downloads it asks for.
 */
public final class AndroidHost
{
	/**
	 * Shared with the tests, which compare the quoted SSID of the network the app configures
	 * against it.
	 */
	public static final String CONTROLLER_SSID = "WLED_0001";

	private final Application app;
	/**
	 * Live services keyed by class name, so a repeated start reaches the same instance and a stop
	 * destroys exactly that one.
	 */
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	/**
	 * Request ids already fetched; completeDownloads skips these, so each request is downloaded
	 * and broadcast at most once.
	 */
	private final Set<Long> downloadsDone = new HashSet<>();
	/**
	 * Start ids handed to startCommand, counting up from 1 across all services together.
	 */
	private int startId = 0;

	public AndroidHost(Application app)
	{
		this.app = app;
	}

	/** External storage mounted, Wi-Fi on, a scan that finds the controller, connected to it. */
	public void setUpDevice()
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		// A single scan result, the controller at -40 dBm on 2412 MHz, so a network list built
		// from scans shows just that network.
		shadowOf(wifi).setScanResults(Collections.singletonList(ShadowScanResult.newInstance(
				CONTROLLER_SSID, "02:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]", -40, 2412)));
		// Associated with the controller from the outset, so tests that never switch networks need
		// no connect step.
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(CONTROLLER_SSID);
		shadowOf(info).setBSSID("02:00:00:00:00:01");
		shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
		shadowOf(wifi).setConnectionInfo(info);
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.serverAddress = 0x0100007F; // 127.0.0.1, in Android's byte order
		dhcp.ipAddress = 0x0100007F;
		dhcp.gateway = 0x0100007F;
		shadowOf(wifi).setDhcpInfo(dhcp);
		// The active network and the TYPE_WIFI lookup both return the same connected Wi-Fi info,
		// whichever way the app asks.
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setActiveNetworkInfo(network);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network);
	}

	/** One round of the system's work; returns true when it did anything. */
	public boolean step() throws Exception
	{
		boolean worked = false;
		// Idling first lets work the app has posted run, so its startService and stopService calls
		// are queued before the service queues are drained.
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent;
		// Stops are handled before starts, so a service both stopped and started since the last
		// round is destroyed and then created afresh.
		while ((intent = shadowOf(app).getNextStoppedService()) != null)
		{
			ServiceController<? extends Service> running = services.remove(serviceClass(intent));
			if (running != null)
			{
				running.destroy();
			}
			worked = true;
		}
		while ((intent = shadowOf(app).getNextStartedService()) != null)
		{
			String name = serviceClass(intent);
			ServiceController<? extends Service> running = services.get(name);
			// First start since creation or since the last stop: the class is loaded by name and
			// onCreate runs once; later starts go straight to onStartCommand.
			if (running == null)
			{
				@SuppressWarnings("unchecked")
				Class<? extends Service> cls = (Class<? extends Service>) Class.forName(name);
				running = Robolectric.buildService(cls, intent).create();
				services.put(name, running);
			}
			// Each start delivers its own intent with the next id; for example, two starts of one
			// service with no other starts give ids 1 and 2 and a single onCreate.
			running.withIntent(intent).startCommand(0, ++startId);
			worked = true;
		}
		worked |= completeDownloads();
		// Idling again handles what the started services and the download broadcasts posted,
		// within the same round.
		shadowOf(Looper.getMainLooper()).idle();
		return worked;
	}

	/** Runs the system's part until done says so or the time is up; returns done's last answer. */
	public boolean runUntil(long millis, BooleanSupplier done) throws Exception
	{
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end)
		{
			// done is only asked after a round that did nothing, so a condition that turns true
			// while work is still queued waits until the queues drain; otherwise the loop sleeps
			// 20 ms and steps again.
			if (!step() && done.getAsBoolean())
			{
				return true;
			}
			Thread.sleep(20);
		}
		// One last check once time is up, so a condition reached during the final sleep still
		// counts.
		return done.getAsBoolean();
	}

	private String serviceClass(Intent intent)
	{
		// An explicit component names the class directly; an implicit intent is resolved through
		// the package manager to the declared service.
		if (intent.getComponent() != null)
		{
			return intent.getComponent().getClassName();
		}
		ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
		return info.serviceInfo.name;
	}

	/** Fetches each new DownloadManager request's address into its destination, and reports it done. */
	private boolean completeDownloads() throws Exception
	{
		DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		ShadowDownloadManager shadow = shadowOf(dm);
		boolean worked = false;
		// The bound is the request count plus the finished count; with 1 counted and 2 already
		// done, ids 0 to 3 are checked.
		for (long id = 0; id <= shadow.getRequestCount() + downloadsDone.size(); id++) // Robolectric numbers requests from 0
		{
			DownloadManager.Request request = shadow.getRequest(id);
			// Missing ids and finished ones are both passed over.
			if (request == null || downloadsDone.contains(id))
			{
				continue;
			}
			ShadowDownloadManager.ShadowRequest sr = shadowOf(request);
			File dest = new File(sr.getDestination().getPath());
			// Creates the parent folders so FileOutputStream can open a destination whose
			// directory does not exist yet.
			dest.getParentFile().mkdirs();
			long size = 0;
			// A real connection to the request's URL, copied in 8 KB chunks while size counts the
			// bytes written.
			try (InputStream in = new URL(sr.getUri().toString()).openStream();
					OutputStream out = new FileOutputStream(dest))
			{
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0)
				{
					out.write(buf, 0, n);
					size += n;
				}
			}
			// Total and bytes-so-far both equal the copied length, with success status, so the app
			// reading the request back sees it finished at full size.
			sr.setTotalSize(size);
			sr.setBytesSoFar(size);
			sr.setStatus(DownloadManager.STATUS_SUCCESSFUL);
			downloadsDone.add(id);
			// Announced to the app's own package only, carrying the id the app got from enqueue.
			app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
					.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id).setPackage(app.getPackageName()));
			worked = true;
		}
		return worked;
	}
}
