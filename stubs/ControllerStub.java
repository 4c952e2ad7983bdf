/*
 * Stand-in for the LED sign controller that the app reaches over Wi-Fi by UDP (port 6001 at the
 * Wi-Fi DHCP server address; see UdpSender and SendCmdProcess/*). It runs on 127.0.0.1, reads the
 * app's frames and answers each command as the app's reply parsers expect, from what it was sent.
 *
 * Frame (BaseSendCmdProcess.buildPacket):  [0xAA] 'H' 'W' code lenLo lenHi payload sum8 [0xAA]
 *   sum8 = (code + lenLo + lenHi + payload bytes) & 0xFF; the 0xAA markers only on serial screens.
 * Reply (UdpSender.handleReply):            'H' 'W' code|0x80 lenLo lenHi payload sum8
 */
package stubs;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ControllerStub implements Runnable {
    public static final int DEFAULT_PORT = 6001;

    private DatagramSocket socket;
    private Thread thread;

    private byte[] screenConfig;           // last screen configuration (0x03), first one given
    private byte[] programData;            // last complete paged transfer (0x05)
    private byte[] pending;                // transfer announced by 0x04, being filled by 0x05
    private boolean[] pagesReceived;
    private byte[] brightness;             // 0x08 payload
    private byte[] onOffTimes;             // 0x10 payload
    private int power;                     // 0x09: 1 forced on, 2 forced off, 0 never set
    private long clockSeconds = -1;        // 0x07: seconds since 2000-01-01 00:00 local time
    private String ssid;                   // 0x14
    private String password;
    private final List<Integer> codes = new ArrayList<Integer>();

    public ControllerStub(byte[] screenConfig) {
        this.screenConfig = screenConfig.clone();
    }

    public synchronized void start() throws IOException {
        if (socket != null) return;
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), DEFAULT_PORT));
        thread = new Thread(this, "ControllerStub:" + DEFAULT_PORT);
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() {
        DatagramSocket s;
        Thread t;
        synchronized (this) {
            s = socket;
            t = thread;
            socket = null;
            thread = null;
        }
        if (s != null) s.close();
        if (t != null) {
            try {
                t.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public void run() {
        DatagramSocket s;
        synchronized (this) {
            s = socket;
        }
        byte[] buf = new byte[65536];
        while (s != null && !s.isClosed()) {
            try {
                DatagramPacket in = new DatagramPacket(buf, buf.length);
                s.receive(in);
                byte[] reply = handle(Arrays.copyOfRange(buf, 0, in.getLength()));
                if (reply != null)
                    s.send(new DatagramPacket(reply, reply.length, in.getSocketAddress()));
            } catch (IOException e) {
                // socket closed by stop(), or a send failed: go on until closed
            } catch (RuntimeException e) {
                // a frame too short for its command: no answer, as for a bad checksum
            }
        }
    }

    /** Parses one frame and returns the reply frame, or null when there is none to send. */
    synchronized byte[] handle(byte[] d) {
        int i = 0;
        while (i + 1 < d.length && !(d[i] == 'H' && d[i + 1] == 'W')) i++;   // skips a leading 0xAA
        if (d.length - i < 6) return null;
        int code = d[i + 2] & 0xFF;
        int len = (d[i + 3] & 0xFF) | (d[i + 4] & 0xFF) << 8;
        if (d.length - i < len + 6) return null;
        if (d[i + 5 + len] != sum(d, i + 2, len + 3)) return null;           // bad frame: no answer
        byte[] p = Arrays.copyOfRange(d, i + 5, i + 5 + len);
        codes.add(code);
        switch (code) {
            case 0x01: // query before a program send: hardware id etc. (VerifyScreenVersion)
                return reply(code, record(12));
            case 0x03: // screen configuration, or the head of a .DAT file
                screenConfig = p;
                return ack(code);
            case 0x04: // format flash: u32 LE length of the data that follows in pages
                int total = (int) u32(p, 0);
                pending = new byte[total];
                pagesReceived = new boolean[(total + 255) / 256];
                programData = null;
                return ack(code);
            case 0x05: // one page: u16 page, u16 page count, up to 256 bytes (SendLineDataChunks)
                return page(code, p);
            case 0x07:
                clockSeconds = u32(p, 0);
                return ack(code);
            case 0x08:
                brightness = p;
                return ack(code);
            case 0x09:
                power = p.length > 0 ? p[0] : 0;
                return ack(code);
            case 0x0A: // clear all programs
                programData = null;
                pending = null;
                return ack(code);
            case 0x10:
                onOffTimes = p;
                return ack(code);
            case 0x13: // screen parameters: the 36-byte record of the configuration last sent
                return reply(code, record(36));
            case 0x14: // [ssidLen][pwdLen][ssid][pwd]
                int sl = p[0] & 0xFF, pl = p[1] & 0xFF;
                ssid = new String(p, 2, sl);
                password = new String(p, 2 + sl, pl);
                return ack(code);
            default:
                return ack(code);
        }
    }

    private byte[] page(int code, byte[] p) {
        if (pending == null || p.length < 4) return reply(code, new byte[] {3, 0, 0});  // nothing announced
        int page = (p[0] & 0xFF) | (p[1] & 0xFF) << 8;
        if (page < pagesReceived.length) {
            int n = Math.min(p.length - 4, pending.length - page * 256);
            System.arraycopy(p, 4, pending, page * 256, n);
            pagesReceived[page] = true;
        }
        for (int next = 0; next < pagesReceived.length; next++)
            if (!pagesReceived[next]) return reply(code, new byte[] {1, (byte) next, (byte) (next >> 8)});
        programData = pending;
        pending = null;
        return reply(code, new byte[] {0, 0, 0});
    }

    private byte[] record(int n) {
        return Arrays.copyOf(screenConfig, n);
    }

    private static byte[] ack(int code) {
        return reply(code, new byte[] {0});
    }

    public static byte[] reply(int code, byte[] payload) {
        byte[] r = new byte[6 + payload.length];
        r[0] = 'H';
        r[1] = 'W';
        r[2] = (byte) (code | 0x80);
        r[3] = (byte) payload.length;
        r[4] = (byte) (payload.length >> 8);
        System.arraycopy(payload, 0, r, 5, payload.length);
        r[r.length - 1] = sum(r, 2, 3 + payload.length);
        return r;
    }

    static byte sum(byte[] d, int off, int n) {
        int s = 0;
        for (int k = 0; k < n; k++) s += d[off + k] & 0xFF;
        return (byte) s;
    }

    private static long u32(byte[] p, int off) {
        long v = 0;
        for (int k = 3; k >= 0; k--) v = v << 8 | (off + k < p.length ? p[off + k] & 0xFF : 0);
        return v;
    }

    private static String bcdTime(byte[] t, int off) {
        if (t == null || (t[off] & 0xFF) == 0xFF) return null;
        return String.format("%02x:%02x", t[off + 1] & 0xFF, t[off] & 0xFF);
    }

    /**
     * A 36-byte screen record as LedConfigLoader.importScreenFromBytes reads it: bytes 0-7 the
     * identifier (0-3 the controller's hardtype+hardver), 8-9 width px, 10-11 height px, 12-13
     * module id, 14 vertical (1), 15 duty ratio (high nibble) / clock frequency (low nibble),
     * 18 OE polarity (0xFF), 19 DA polarity (0xFF); all little-endian.
     */
    public static byte[] screenRecord(String identifier, int width, int height, int moduleId,
            boolean vertical, int dutyFreq, boolean oePolar, boolean daPolar) {
        byte[] r = new byte[36];
        byte[] id = identifier.getBytes();
        System.arraycopy(id, 0, r, 0, Math.min(8, id.length));
        r[8] = (byte) width;
        r[9] = (byte) (width >> 8);
        r[10] = (byte) height;
        r[11] = (byte) (height >> 8);
        r[12] = (byte) moduleId;
        r[13] = (byte) (moduleId >> 8);
        r[14] = (byte) (vertical ? 1 : 0);
        r[15] = (byte) dutyFreq;
        r[18] = (byte) (oePolar ? 0xFF : 0);
        r[19] = (byte) (daPolar ? 0xFF : 0);
        return r;
    }

    /* What the app sent, for tests. */
    public synchronized byte[] getScreenConfig() { return screenConfig.clone(); }
    public synchronized byte[] getScreenRecord() { return record(36); }
    public synchronized byte[] getProgramData() { return programData == null ? null : programData.clone(); }
    public synchronized byte[] getBrightnessBytes() { return brightness == null ? null : brightness.clone(); }
    /** nLight of the first brightness entry (u16 after the u32 value), or -1. */
    public synchronized int getBrightness() {
        return brightness == null || brightness.length < 6 ? -1 : (brightness[4] & 0xFF) | (brightness[5] & 0xFF) << 8;
    }
    /** "HH:MM" of the timed switch-on, or null when unset. */
    public synchronized String getTimerOn() { return bcdTime(onOffTimes, 0); }
    /** "HH:MM" of the timed switch-off, or null when unset. */
    public synchronized String getTimerOff() { return bcdTime(onOffTimes, 2); }
    /** 1 after force on, 2 after force off, 0 if never sent. */
    public synchronized int getPower() { return power; }
    /** The time last sent, as a Date, or null. */
    public synchronized Date getClock() {
        if (clockSeconds < 0) return null;
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2000, 0, 1, 0, 0, 0);
        return new Date(c.getTimeInMillis() + clockSeconds * 1000L);
    }
    public synchronized String getSsid() { return ssid; }
    public synchronized String getPassword() { return password; }
    /** Command codes of the well-formed frames received, in order. */
    public synchronized List<Integer> getCodes() { return new ArrayList<Integer>(codes); }
}
