/*
 * Sends a list of command packets by UDP to the Wi-Fi network's DHCP server address and steps
 * through them as the controller replies. tryWifiConnect resolves the target, configure supplies
 * packets, port, timeout and delay, openSocket binds the local socket, and startSending runs the
 * send loop on a new thread. stopAndClose ends that thread and closes the socket. The send process
 * parses each valid reply and returns the next packet index, or -1 when the sequence is done.
 * Timeouts and I/O errors advance the index, clamped at the last packet.
 */
package com.hw.hwapp.hwled;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;

import com.hw.hwapp.hwled.SendCmdProcess.SendCmdProcessInterface;
import com.hw.hwapp.hwled.application.LedApplication;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public final class UdpSender  implements Runnable {
	private Context context;

	/**
	 * Volatile because other threads clear it while the send loop reads it.
	 */
	private volatile boolean running;

	private List<byte[]> packets;

	/**
	 * Index of the next packet to send. The send process sets it from replies, and -1 ends the
	 * run.
	 */
	private int index;

	private Thread thread;

	private InetAddress address;

	private int port;

	private int timeout;

	private int delay;

	private byte[] buffer;

	private DatagramSocket socket;

	private LedConfigLoader appState;

	private WifiHelper wifiHelper;

	private int retryCount;

	public UdpSender(Context context) {
		this.running = false;
		this.packets = new ArrayList();
		this.index = 0;
		this.thread = null;
		this.timeout = 0;
		this.delay = 0;
		this.buffer = new byte[2048];
		this.retryCount = 0;
		this.context = context;
		this.appState = ((LedApplication) context.getApplicationContext()).ledData;
		this.wifiHelper = new WifiHelper(context);
		this.wifiHelper.enableWifi();
	}

	/**
	 * Returns 1 after converting the int address with LedBitmapUtils.intToBytes, or 0 on failure,
	 * in which case address keeps its old value.
	 */
	private int resolveAddress(int ipAddress) {
		try {
			this.address = InetAddress.getByAddress(LedBitmapUtils.intToBytes(ipAddress));
			return 1;
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Expects a frame of "HW", command byte, 16-bit little-endian length, payload, checksum.
	 * Example: with length 2 the frame is 8 bytes from i, the checksum sits at i+7, and it is
	 * compared with the checksum of the 5 bytes from i+2 (command, two length bytes, payload). A
	 * reply that fails any check returns false and leaves index unchanged, so the loop resends the
	 * same packet.
	 */
	private boolean handleReply(DatagramPacket packet) {
		byte[] data = packet.getData();
		int i = 0;
		// look for the "HW" reply header
		while ((i < packet.getLength() - 1)
				&& ((data[i] != 'H') || (data[(i + 1)] != 'W')))
			i++;
		// The scan ends at the last byte when no header is found; a header needs at least 6 bytes
		// from i.
		if ((i == packet.getLength() - 1)
				|| (packet.getLength() - i < 6))
			return false;
		int received = data[(i + 2)];
		// Cast to byte so the high-bit-set code compares equal to the signed byte read from the
		// reply.
		int expected = (byte) (0x80 | this.appState.currentState.currentScreen.controller.exporter.exportData.getCommandCode());
		int length;
		int sum;
		if (expected == received) {
			length = (short) (data[(i + 3)] & 0xff | data[(i + 4)] << 8);
			if (((expected & 0x80) != 0)
					&& (packet.getLength() - i >= length + 6)) {
				sum = data[(i + 5 + length)];
				if (sum == LedBitmapUtils.checksum(data, i + 2, length + 3)) {
					this.index = this.appState.currentState.currentScreen.controller.exporter.exportData.getSendProcess().parseResponse(this.context,
							data, i);
					// On -1 it broadcasts step sendDlgStep0, with the SuccessInfo if there is one,
					// and stops the loop. Any other index waits delay ms before that packet is
					// sent.
					if (this.index == -1) {
						Intent intent = new Intent();
						intent
								.setAction("com.hw.hwapp.hwled.sendBroadcast");
						intent.putExtra("step", R.string.sendDlgStep0);
						SendCmdProcessInterface.SuccessInfo successInfo = this.appState.currentState.currentScreen.controller.exporter.exportData
								.getSendProcess().getResult();
						if (successInfo != null)
							intent.putExtra("SuccessExtraString",
									successInfo);
						this.context.sendBroadcast(intent);
						this.running = false;
					} else {
						try {
							Thread.sleep(this.delay);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns 1 and targets the DHCP server address only if the app's wifiInfo says connected, the
	 * active network is available Wi-Fi, and the current SSID matches the stored one with or
	 * without surrounding quotes. Otherwise it returns 0 and leaves the address unchanged.
	 */
	public final int tryWifiConnect() {
		ConnectivityManager connectivityManager = (ConnectivityManager) this.context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager
				.getActiveNetworkInfo();
		if ((((LedApplication) this.context.getApplicationContext()).wifiInfo.connected)
				&& (networkInfo != null)
				&& (networkInfo.isAvailable())
				&& (this.wifiHelper != null)
				&& (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
				&& (this.wifiHelper.getConnectionInfo() != null)
				&& (this.wifiHelper.getConnectionInfo().getSSID() != null)
				&& ((this.wifiHelper
						.getConnectionInfo()
						.getSSID()
						.equals("\""
								+ ((LedApplication) this.context
										.getApplicationContext()).wifiInfo.ssid + "\"")) || (this.wifiHelper
						.getConnectionInfo()
						.getSSID()
						.equals(
								((LedApplication) this.context
										.getApplicationContext()).wifiInfo.ssid)))) {
			resolveAddress(this.wifiHelper.getDhcpInfo().serverAddress);
			return 1;
		}
		return 0;
	}

	/**
	 * Must be called before startSending, because run indexes into packets and sends to port.
	 */
	public final void configure(List<byte[]> packets, int port,
			int timeout, int delay) {
		this.packets = packets;
		this.port = port;
		this.timeout = timeout;
		this.delay = delay;
	}

	public final boolean isConnectedToSsid() {
		WifiInfo wifiInfo = this.wifiHelper.getConnectionInfo();
		String ssid = new WifiDbHelper(this.context).getLastSsid();
		return (wifiInfo != null)
				&& ((wifiInfo.getSSID().equals(ssid)) || (wifiInfo
						.getSSID().equals("\"" + ssid + "\"")));
	}

	/**
	 * Reuses an open socket; otherwise it binds fixed local port 10102 and returns false if that
	 * bind fails.
	 */
	public final boolean openSocket() {
		if ((this.socket == null) || (this.socket.isClosed()))
			try {
				this.socket = new DatagramSocket(10102);
			} catch (SocketException e) {
				e.printStackTrace();
				return false;
			}
		return true;
	}

	public final void stopSending() {
		this.running = false;
	}

	public final void startSending() {
		this.running = true;
		// index is reset before the thread starts, so it never reads the -1 of the last command.
		this.index = 0;
		this.thread = new Thread(this);
		this.thread.start();
	}

	/**
	 * Clears running and polls every 5 ms until the sender thread ends. A thread blocked in
	 * receive ends only when its timeout expires, so this can wait that long. The socket is closed
	 * only after the thread is gone.
	 */
	public final void stopAndClose() {
		synchronized (this) {
			while ((this.thread != null) && (this.thread.isAlive())) {
				this.running = false;
				try {
					Thread.sleep(5L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if ((this.socket != null) && (!this.socket.isClosed()))
				this.socket.close();
			this.socket = null;
		}
	}

	/**
	 * Each pass sends packets[index] and broadcasts step sendDlgStep3 with the count and index. If
	 * the send process expects no response, the thread returns after that single send.
	 */
	@Override
	public final void run() {
		while (this.running)
			try {
				this.socket.setSendBufferSize(this.packets.get(this.index).length);
				DatagramPacket sendPacket = new DatagramPacket(
						this.packets.get(this.index),
						this.packets.get(this.index).length,
						this.address, this.port);
				this.socket.send(sendPacket);
				Intent intent = new Intent();
				intent.setAction("com.hw.hwapp.hwled.sendBroadcast");
				intent.putExtra("step", R.string.sendDlgStep3);
				intent.putExtra("ProgressSize", this.packets.size());
				intent.putExtra("Progress", this.index);
				this.context.sendBroadcast(intent);
				if (this.appState.currentState.currentScreen.controller.exporter.exportData.getSendProcess().hasResponse()) {
					this.socket.setSoTimeout(this.timeout);
					byte[] reply = new byte[1024];
					DatagramPacket replyPacket = new DatagramPacket(
							reply, reply.length);
					this.socket.receive(replyPacket);
					// An empty reply moves on one packet. The min keeps index in range: with 3
					// packets and index 2, min(3, 2) stays 2, so the last packet repeats.
					if (replyPacket.getLength() == 0) {
						this.index = Math.min(this.index + 1,
								this.packets.size() - 1);
					} else
						handleReply(replyPacket);
				} else {
					return;
				}
			} catch (IOException e) {
				// A receive timeout is an IOException, so it also advances to the next packet.
				this.index = Math.min(this.index + 1, this.packets.size() - 1);
				e.printStackTrace();
			}
	}
}
