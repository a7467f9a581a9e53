import com.apple.cocoa.application.NSApplication;
import com.apple.cocoa.foundation.NSNotificationCenter;
import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSUserDefaults;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Launches the program as HiMain does, in a new home folder, against the web-sites stand-in on a
 * loopback port (reached through the proxy setting, as the README's start command does).
 */
public abstract class HiWxCase {
    static File sites;

    static {
        try {
            sites = Files.createTempDirectory("sites").toFile();
            int port = WeatherSites.start(0, sites).getAddress().getPort();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", Integer.toString(port));
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    HiStation station;

    @Before
    public void newHome() throws Exception {
        System.setProperty("user.home", temp.newFolder("home").getPath());
        answer("");
        for (File site : sites.listFiles()) deleteAll(site);
    }

    static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) deleteAll(child);
        file.delete();
    }

    /** Launches, reading the defaults from the file as a new process would. */
    void launch() throws Exception {
        quit();
        NSUserDefaults.resetStandardUserDefaults();
        station = HiMain.loadMainMenu();
        NSApplication.sharedApplication().setDelegate(station);
        station.applicationDidFinishLaunching(null);
    }

    /** Lets the objects of the last launch hear no more notifications. */
    @After
    public void quit() {
        if (station == null) return;
        NSNotificationCenter center = NSNotificationCenter.defaultCenter();
        Object[] objects = { station, station.maneger, station.observer, station.reporter, station.base };
        for (Object object : objects) center.removeObserver(object);
        NSArray docs = station.reporter.doccon.documents();
        for (int i = 0; i < docs.count(); i++) center.removeObserver(docs.objectAtIndex(i));
    }

    /** The user's answers to the alerts and panels to come, one a line. */
    static InputStream answer(String lines) {
        InputStream in = new ByteArrayInputStream(lines.getBytes());
        System.setIn(in);
        return in;
    }

    /** Lays a file where the web-sites stand-in serves the address. */
    static void lay(String address, byte[] content) throws Exception {
        File file = new File(sites, address.replaceFirst("^http://", ""));
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
    }

    static void lay(String address, String content) throws Exception {
        lay(address, content.getBytes("ISO-8859-1"));
    }

    static byte[] png(int width, int height) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** A report time hoursAgo hours before now, on the hour, as "ddHHmmZ" in UTC. */
    static String reportTime(int hoursAgo) {
        ZonedDateTime time = ZonedDateTime.now(ZoneOffset.UTC).minusHours(hoursAgo);
        return time.format(DateTimeFormatter.ofPattern("ddHH")) + "00Z";
    }

    static final String RADAR = "http://weather.biglobe.ne.jp/image/radarRNAH.jpg";
    static final String NOAA = "http://weather.noaa.gov/cgi-bin/";

    /** The primary METAR page of an airport, its report on the last line holding the code. */
    static void layMetar(String code, String report) throws Exception {
        lay(NOAA + "mgetmetar.pl?cccc=" + code, "<pre>\n" + code + " METAR\n" + report + "\n</pre>\n");
    }

    File record(String name) {
        return new File(station.recordFolder(), name);
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "ISO-8859-1");
    }
}
