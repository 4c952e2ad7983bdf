/*
 * Stand-in for the app's update server and font server (HTTP; see AppUpdater.checkVersion,
 * DownloadThread and ui/FontItemClickListener). It runs on 127.0.0.1 and serves:
 *   /update/version.xml     the version file AppUpdater parses (<version>, <url>, <description>)
 *   /update/hwled.apk       the apk that <url> points at (a small zip)
 *   /update/wf3/<filename>  each font file listed in the given extrafont XML (<filename> elements),
 *                           a copy of a font this machine has
 * and 404 for anything else. It counts the requests per path for tests.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NodeList;

public class UpdateServerStub implements HttpHandler {
    public static final int DEFAULT_PORT = 8088;
    public static final String VERSION_PATH = "/update/version.xml";
    public static final String APK_PATH = "/update/hwled.apk";
    public static final String FONT_PREFIX = "/update/wf3/";
    public static final String FONT_SOURCE = "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf";

    private final Set<String> fontNames = new HashSet<String>();
    private final Map<String, Integer> counts = new HashMap<String, Integer>();
    private volatile String version;
    private HttpServer server;

    /** extrafontXml: <extrafont><item><name>..</name><filename>..</filename></item>...</extrafont>, or null. */
    public UpdateServerStub(String version, File extrafontXml) throws Exception {
        this.version = version;
        if (extrafontXml != null) {
            NodeList names = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(extrafontXml).getElementsByTagName("filename");
            for (int i = 0; i < names.getLength(); i++)
                fontNames.add(names.item(i).getTextContent().trim());
        }
    }

    public synchronized void start() throws IOException {
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), DEFAULT_PORT), 0);
        server.createContext("/", this);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + DEFAULT_PORT + "/";
    }

    public void setVersion(String version) { this.version = version; }

    /** Requests received for a path (as decoded from the URL), whatever was answered. */
    public synchronized int getCount(String path) {
        Integer n = counts.get(path);
        return n == null ? 0 : n;
    }

    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        synchronized (this) {
            Integer n = counts.get(path);
            counts.put(path, n == null ? 1 : n + 1);
        }
        byte[] body = null;
        String type = "application/octet-stream";
        if (path.equals(VERSION_PATH)) {
            body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update>\n"
                    + "  <version>" + version + "</version>\n"
                    + "  <url>" + getBaseUrl() + APK_PATH.substring(1) + "</url>\n"
                    + "  <description>Version " + version + "</description>\n"
                    + "</update>\n").getBytes("UTF-8");
            type = "text/xml; charset=utf-8";
        } else if (path.equals(APK_PATH)) {
            body = apk();
            type = "application/vnd.android.package-archive";
        } else if (path.startsWith(FONT_PREFIX) && fontNames.contains(path.substring(FONT_PREFIX.length()))) {
            body = Files.readAllBytes(new File(FONT_SOURCE).toPath());
        }
        try {
            if (body == null) {
                ex.sendResponseHeaders(404, -1);
            } else {
                ex.getResponseHeaders().set("Content-Type", type);
                ex.sendResponseHeaders(200, body.length);
                OutputStream out = ex.getResponseBody();
                out.write(body);
                out.close();
            }
        } finally {
            ex.close();
        }
    }

    /** Any bytes will do for the app (it saves and hands them to the installer): a small zip. */
    private static byte[] apk() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry("README.txt"));
        zip.write("stand-in apk served by stubs.UpdateServerStub\n".getBytes("UTF-8"));
        zip.closeEntry();
        zip.close();
        return bytes.toByteArray();
    }
}
