/*
 * Covers the image station work end to end. Each case lays PNG images of distinct widths at the
 * radar address, launches, and fires observer timers by hand instead of waiting for them. It then
 * reads the record folder, the monitor buttons, the report document and the saved defaults. The
 * width of each saved file shows which fetch it holds, so the order of the files can be checked.
 */
import com.apple.cocoa.application.NSImage;
import com.apple.cocoa.application.NSMenuItem;
import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSUserDefaults;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.util.Date;
import javax.imageio.ImageIO;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * For stations: image observation, the monitor panel, the image report window and the Reports
 * menu.
 */
public class ImageJobsTest extends HiWxCase {

    /**
     * Reads a saved record file back as an image; each laid PNG has its own width, so the width
     * shows which fetch wrote the file.
     */
    int width(String name) throws Exception {
        return ImageIO.read(record(name)).getWidth();
    }

    /**
     * Reads one element of one station's entry in the "AllStations" default; the cast fails unless
     * that element is stored as a Double.
     */
    double stationDefault(int slot, int index) {
        NSArray stations = NSUserDefaults.standardUserDefaults().arrayForKey("AllStations");
        return (Double)((NSArray)stations.objectAtIndex(slot)).objectAtIndex(index);
    }

    @Test
    public void observationKeepsTheChangedImagesUpToTheMaximum() throws Exception {
        lay(RADAR, png(40, 30));
        launch();
        // The fetch made at launch counts as one new image for station 0.
        assertEquals(1, station.observer.newStock(0));

        // Preferences: at most 2 files. The restarted observer fetches the same image again.
        HiManeger maneger = station.maneger;
        // Opening the preferences, setting the maximum, applying it and then establishing is the
        // order that makes the observers restart with the new setting.
        maneger.actMenu(null);
        maneger.observeMaxText.setIntValue(2);
        maneger.actObserveMax(null);
        maneger.actEstablish(null);
        Observe radar = station.observer.observer[0];
        // The restart fetches the same image, which counts as no change: the count stays 1, no
        // unnumbered file appears and newStock falls back to 0.
        assertEquals(1, radar.observedDatas());
        assertFalse(record("東部沖縄レーダー.jpg").exists());
        assertEquals(0, radar.newStock());

        lay(RADAR, png(41, 30));
        radar.timer.fire();
        // The newest image is always saved as _0, and each older one moves up one number.
        assertEquals(41, width("東部沖縄レーダー_0.jpg"));
        assertEquals(40, width("東部沖縄レーダー_1.jpg"));
        lay(RADAR, png(42, 30));
        radar.timer.fire();
        lay(RADAR, png(43, 30));
        radar.timer.fire();
        assertEquals(43, width("東部沖縄レーダー_0.jpg"));
        assertEquals(42, width("東部沖縄レーダー_1.jpg"));
        // With the maximum at 2, the image 40 wide is dropped after the third changed image, and
        // newStock stays at 2.
        assertFalse(record("東部沖縄レーダー_2.jpg").exists());
        assertEquals(2, radar.observedDatas());
        assertEquals(2, radar.newStock());
        // A periodic station fires again every index 7 minutes.
        assertTrue(radar.timer.isValid());
        assertEquals(300, radar.timer.timeInterval(), 0);
    }

    @Test
    public void hourlyStationWaitsForItsMinuteAndAFailureAsksOnce() throws Exception {
        launch();
        // Station 3 fetches every hour at 5 minutes past.
        Observe hourly = station.observer.observer[2];
        LocalTime now = LocalTime.now();
        // The interval runs to 5 minutes past the next hour, within 3 seconds; at 10:20:30 it is
        // 3600 - 1200 - 30 + 300 = 2670 s, which ends at 11:05:00.
        assertEquals(3600 - now.getMinute() * 60 - now.getSecond() + 300, hourly.timer.timeInterval(), 3);

        // With ignoreError off, a failed fetch asks the user; here nothing is laid at this
        // station's address, so each doReload fails.
        Observe.ignoreError = false;
        InputStream in = answer("1\n");
        assertFalse(hourly.doReload());
        // Both bytes of the answer were read, so the first failure asked.
        assertEquals(0, in.available());
        in = answer("0\n");
        assertFalse(hourly.doReload());
        // The answer is left unread, so a second failure does not ask again.
        assertEquals(2, in.available());
    }

    @Test
    public void monitorPanelShowsThumbnailsAndFollowsItsMenuAndAlpha() throws Exception {
        lay(RADAR, png(40, 30));
        launch();
        // The 40x30 image is shown at the 80x60 button frame set in loadMainMenu.
        NSImage thumbnail = station.monitor1.image();
        assertEquals(80, thumbnail.size().width(), 0);
        assertEquals(60, thumbnail.size().height(), 0);
        assertEquals(1, station.observer.newStock(0));
        assertNull(station.monitor2.image());

        // The menu item's title follows whether the panel is shown, and it changes each time
        // validateMenuItem runs.
        assertTrue(station.validateMenuItem(station.monitorPanelItem));
        assertEquals("気象情報監視パネルを隠す", station.monitorPanelItem.title());
        station.actMonitorPanel(null);
        assertFalse(station.monitorPanel.isVisible());
        station.validateMenuItem(station.monitorPanelItem);
        assertEquals("気象情報監視パネルを表示する", station.monitorPanelItem.title());
        station.actMonitorPanel(null);
        assertTrue(station.monitorPanel.isVisible());

        station.maneger.actMenu(null);
        station.maneger.panelAlphaSlider.setDoubleValue(0.4);
        station.maneger.actPanelAlphaSlider(null);
        assertEquals(0.4f, station.monitorPanel.alphaValue(), 0);
    }

    @Test
    public void reportWindowStepsAnimatesReloadsAndRemembersItsState() throws Exception {
        lay(RADAR, png(40, 30));
        launch();
        lay(RADAR, png(41, 30));
        // A second, changed image gives the report window two frames.
        station.observer.observer[0].timer.fire();

        station.actMonitorButton(station.monitor1);
        // The document for monitor1, which has tag 1, is found with tag 0.
        Report doc = station.reporter.documentForTag(0);
        assertEquals("東部沖縄レーダー", doc.body().title());
        assertEquals("2/2", doc.pictDataText.stringValue());
        Date saved = new Date(record("東部沖縄レーダー_0.jpg").lastModified());
        // The date plate shows the modification time of the newest saved file, formatted as "M.d
        // HH:mm".
        assertEquals(new SimpleDateFormat("M.d HH:mm").format(saved), doc.datePlate.date);

        // Stepping wraps at both ends: back from the oldest frame shows the newest, and forward
        // from the newest shows the oldest.
        doc.actStepBack(null);
        assertEquals("1/2", doc.pictDataText.stringValue());
        doc.actStepBack(null);
        assertEquals("2/2", doc.pictDataText.stringValue());
        doc.actStepForward(null);
        assertEquals("1/2", doc.pictDataText.stringValue());
        doc.actFullForward(null);
        assertEquals("2/2", doc.pictDataText.stringValue());
        doc.actFullBack(null);
        assertEquals("1/2", doc.pictDataText.stringValue());

        // From the newest frame the animation replays from the oldest, waiting the display
        // interval between frames and the return time on the newest.
        doc.actFullForward(null);
        doc.actStart(null);
        assertEquals("1/2", doc.pictDataText.stringValue());
        // The display interval of 0.5 s runs between frames, and the return time of 3 s runs on
        // the newest frame before the animation starts over.
        assertEquals(0.5, doc.timer.timeInterval(), 0);
        doc.timer.fire();
        assertEquals("2/2", doc.pictDataText.stringValue());
        assertEquals(3, doc.timer.timeInterval(), 0);
        doc.timer.fire();
        assertEquals("1/2", doc.pictDataText.stringValue());
        // A second actStart stops the animation and invalidates its timer.
        doc.actStart(null);
        assertFalse(doc.timer.isValid());

        // A new image shows the newest frame, and stepping goes on from there.
        lay(RADAR, png(42, 30));
        // A reload that brings a new image jumps to the newest frame, here 3/3.
        doc.actReload(null);
        assertEquals("3/3", doc.pictDataText.stringValue());
        doc.actStepBack(null);
        assertEquals("2/3", doc.pictDataText.stringValue());

        doc.body().performClose(null);
        // Closing drops the document and stores 0.0 at index 9 of the station's entry. Reopening
        // and then terminating stores 1.0, so the next launch opens the window again.
        assertNull(station.reporter.documentForTag(0));
        assertEquals(0.0, stationDefault(0, 9), 0);
        station.actMonitorButton(station.monitor1);
        station.applicationShouldTerminate(null);
        assertEquals(1.0, stationDefault(0, 9), 0);
        launch();
        assertEquals("東部沖縄レーダー", station.reporter.documentForTag(0).body().title());
    }

    @Test
    public void reportsMenuOpensObservedStationsWithData() throws Exception {
        lay(RADAR, png(40, 30));
        launch();
        // Menu items follow station order; only a station that has saved data is enabled, and
        // station 1 has none.
        NSArray items = station.reporter.menu.itemArray();
        NSMenuItem radar = (NSMenuItem)items.objectAtIndex(0);
        NSMenuItem noData = (NSMenuItem)items.objectAtIndex(1);
        assertEquals("東部沖縄レーダー", radar.title());
        assertTrue(station.reporter.validateMenuItem(radar));
        assertFalse(station.reporter.validateMenuItem(noData));

        // Running the item's own action opens the window; the item is then disabled while the
        // window is open.
        radar.action().invoke(radar.target(), radar);
        assertEquals("東部沖縄レーダー", station.reporter.documentForTag(0).body().title());
        assertFalse(station.reporter.validateMenuItem(radar));
    }
}
