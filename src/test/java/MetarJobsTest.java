/*
 * Covers airport METAR work end to end. Each case lays METAR and TAF pages for the local server to
 * send, launches, and fires the metar timer of a slot by hand, slot 0 being Naha. It then checks
 * the saved record files, the colours of the button titles, the METAR window text, and the base
 * airport panel fields and colours. NAHA is a report from one hour ago that later cases change one
 * group at a time.
 */
import com.apple.cocoa.application.NSButton;
import com.apple.cocoa.application.NSColor;
import com.apple.cocoa.application.NSMenuItem;
import com.apple.cocoa.application.NSSound;
import com.apple.cocoa.foundation.NSMutableRange;
import com.apple.cocoa.foundation.NSUserDefaults;

import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * For airports: METAR observation, the METAR buttons, the METAR report window, the base airport
 * panel and the Reports menu.
 */
public class MetarJobsTest extends HiWxCase {

    /**
     * The report time is one hour before now, so the report counts as current.
     */
    static final String NAHA = "ROAH " + reportTime(1) + " 36010KT 9999 FEW030 20/15 Q1015";

    /**
     * Naha's long and short TAF pages end up in the .tafl and .tafs record files.
     */
    static void layTafs() throws Exception {
        lay(NOAA + "mgettaf.pl?cccc=ROAH", "<pre>\nROAH LONG\n</pre>\n");
        lay(NOAA + "mgetstaf.pl?cccc=ROAH", "<pre>\nROAH SHORT\n</pre>\n");
    }

    /** A new report for Naha, fetched on its timer. */
    void nahaReports(String report) throws Exception {
        layMetar("ROAH", report);
        station.observer.metar[0].timer.fire();
    }

    /**
     * Reads the colour attribute at the first character of the button's attributed title.
     */
    static NSColor titleColor(NSButton button) {
        return (NSColor)button.attributedTitle().attributesAtIndex(0, new NSMutableRange(0, 0)).objectForKey("NSColor");
    }

    @Test
    public void metarObservationKeepsTenReportsAndTheTafs() throws Exception {
        layMetar("ROAH", NAHA);
        layTafs();
        // This secondary page ends its report with "=", which the saved file leaves out.
        lay("http://dcsky.wni.co.jp/SKY_RC/i/metar/rodn.html", "<p>RODN 170100Z 01005KT 9999 FEW015 21/14 Q1014=</p>\n");
        launch();
        assertEquals(NAHA, read(record("那　覇_0.metar")));
        assertEquals("ROAH LONG", read(record("那　覇_0.tafl")));
        assertEquals("ROAH SHORT", read(record("那　覇_0.tafs")));
        assertEquals("RODN 170100Z 01005KT 9999 FEW015 21/14 Q1014", read(record("嘉手納_0.metar")));
        // Futenma has no page laid, so nothing is saved for it.
        assertFalse(record("普天間_0.metar").exists());

        // Ten more reports, 11 to 20 kt, push the first report (10 kt) out: the newest is _0, the
        // oldest kept is _9, and there is no _10.
        for (int speed = 11; speed <= 20; speed++) nahaReports(NAHA.replace("36010KT", "360" + speed + "KT"));
        assertTrue(read(record("那　覇_0.metar")).contains("36020KT"));
        assertTrue(read(record("那　覇_9.metar")).contains("36011KT"));
        assertFalse(record("那　覇_10.metar").exists());
        // Fetching an unchanged page saves nothing and keeps the count at 10.
        station.observer.metar[0].timer.fire();
        assertFalse(record("那　覇.metar").exists());
        assertEquals(10, station.observer.observedMetarDatas(0));
        // A secondary page without "=" holds no report, and the airport is polled on.
        lay("http://dcsky.wni.co.jp/SKY_RC/i/metar/rodn.html", "<p>RODN 170200Z 01005KT 9999 FEW015 21/14 Q1014</p>\n");
        station.observer.metar[1].timer.fire();
        assertTrue(station.observer.metar[1].timer.isValid());
        assertEquals("RODN 170100Z 01005KT 9999 FEW015 21/14 Q1014", read(record("嘉手納_0.metar")));

        // Without the secondary site, a page without the report gives the not-available line.
        lay(NOAA + "mgetmetar.pl?cccc=ROTM", "<pre>\nROTM: no report\n</pre>\n");
        HiManeger maneger = station.maneger;
        maneger.actMenu(null);
        maneger.useSecondaryCheck.setState(0);
        maneger.actUseSecondaryCheck(null);
        maneger.actEstablish(null);
        station.observer.metar[2].timer.fire();
        // Slot 2 is Futenma; with the secondary site off, the line names the code.
        assertEquals("ROTM is not available in this system.", read(record("普天間_0.metar")));
        // A last line without a newline is the report; a line ending at the code holds none.
        String gusts = NAHA.replace("36010KT", "36030G45KT");
        lay(NOAA + "mgetmetar.pl?cccc=ROAH", "<pre>\nROAH METAR\n" + gusts);
        station.observer.metar[0].timer.fire();
        assertEquals(gusts, read(record("那　覇_0.metar")));
        lay(NOAA + "mgetmetar.pl?cccc=ROAH", "<pre>\nno report for ROAH\n</pre>\n");
        station.observer.metar[0].timer.fire();
        assertEquals("ROAH is not available in this system.", read(record("那　覇_0.metar")));
    }

    @Test
    public void metarButtonsAreColouredByTheLatestReport() throws Exception {
        layMetar("ROAH", NAHA);
        layMetar("RODN", "RODN " + reportTime(6) + " 01005KT 9999 FEW030 21/14 Q1014");
        launch();
        // A report one hour old gives black and one six hours old gives brown; Futenma, with no
        // report, is gray.
        assertSame(NSColor.blackColor(), titleColor(station.metar1));
        assertSame(NSColor.brownColor(), titleColor(station.metar2));
        assertSame(NSColor.grayColor(), titleColor(station.metar3));
        assertEquals("那　覇", station.metar1.title());

        // Visibility 4000 turns the title red, and a wind of 25 kt turns it blue.
        nahaReports(NAHA.replace("9999", "4000"));
        assertSame(NSColor.redColor(), titleColor(station.metar1));
        nahaReports(NAHA.replace("36010KT", "36025KT"));
        assertSame(NSColor.blueColor(), titleColor(station.metar1));

        // The drawer toggles between states 0 and 2.
        assertEquals(0, station.metarDrawer.state());
        station.actDrawerButton(null);
        assertEquals(2, station.metarDrawer.state());
        station.actDrawerButton(null);
        assertEquals(0, station.metarDrawer.state());
    }

    @Test
    public void metarWindowShowsTheTafsAndReportsNewestFirst() throws Exception {
        layMetar("ROAH", NAHA);
        layTafs();
        launch();
        nahaReports(NAHA.replace("36010KT", "36012KT"));

        station.actMetarButton(station.metar1);
        MetarReport doc = station.reporter.metarForTag(0);
        assertEquals("那　覇", doc.body().title());
        String text = doc.view.string();
        // TAF-L, then TAF-S, then METAR, each report indented by a tab, with the newest report
        // first.
        assertTrue(text, text.startsWith("TAF-L\n\tROAH LONG\n\nTAF-S\n\tROAH SHORT\n\nMETAR\n\tROAH "));
        assertTrue(text.indexOf("36012KT") < text.indexOf("36010KT"));
        assertFalse(doc.view.isEditable());

        HiManeger maneger = station.maneger;
        maneger.actMenu(null);
        // With local time on, a reload shows report times in Asia/Tokyo with the suffix "i" in
        // place of "Z".
        maneger.localTimeCheck.setState(1);
        maneger.actLocalTimeCheck(null);
        maneger.actEstablish(null);
        layMetar("ROAH", NAHA.replace("36010KT", "36015KT"));
        doc.actReload(null);
        ZonedDateTime local = ZonedDateTime.now(ZoneOffset.UTC).minusHours(1).withZoneSameInstant(ZoneId.of("Asia/Tokyo"));
        String time = local.format(DateTimeFormatter.ofPattern("ddHH")) + "00i";
        assertTrue(doc.view.string().contains("\tROAH " + time + " 36015KT "));

        doc.body().performClose(null);
        assertNull(station.reporter.metarForTag(0));
        // Closing saves the window frame under this key, named after the slot.
        assertNotNull(NSUserDefaults.standardUserDefaults().stringForKey("NSWindow Frame MetarWindow0"));
    }

    /**
     * The index background is red below 25, yellow below 50 and green from 50 on.
     */
    static void assertIndexBand(HiBaseAirport base) {
        int index = Integer.parseInt(base.indexText.stringValue());
        NSColor band = index < 25 ? NSColor.redColor() : index < 50 ? NSColor.yellowColor() : NSColor.greenColor();
        assertSame(band, base.indexText.backgroundColor());
    }

    @Test
    public void basePanelShowsTheConditionOfTheBaseAirport() throws Exception {
        layMetar("ROAH", NAHA + " NOSIG RMK 1CU030");
        launch();
        HiBaseAirport base = station.base;
        // The panel stays hidden and its menu item disabled until a base airport is set.
        assertFalse(base.basePanel.isVisible());
        assertFalse(base.validateMenuItem(base.menu));

        HiManeger maneger = station.maneger;
        maneger.actMenu(null);
        maneger.metarBaseCheck.setState(1);
        maneger.actMetarBaseCheck(null);
        maneger.metarBasePopup.selectItemWithTitle("那　覇");
        maneger.actMetarBasePopup(null);
        maneger.actEstablish(null);
        assertTrue(base.basePanel.isVisible());
        assertEquals("那　覇", base.nameText.stringValue());
        assertEquals(reportTime(1), base.timeText.stringValue());
        assertEquals("METAR", base.kindText.stringValue());
        assertEquals("36010KT", base.windText.stringValue());
        assertEquals("FEW030", base.cloud1Text.stringValue());
        assertEquals("Q1015", base.pressText.stringValue());
        // The trend and remark fields keep a trailing space after each group.
        assertEquals("NOSIG ", base.trendText.stringValue());
        assertEquals("RMK 1CU030 ", base.remarkText.stringValue());
        assertEquals("VMC", base.conditionText.stringValue());
        assertSame(DEFINE.COLOR_VMC, base.conditionText.backgroundColor());
        assertIndexBand(base);

        // A change of condition plays the condition sound.
        NSSound sound = NSSound.soundNamed("Sosumi");
        // Stopping the sound first lets isPlaying show only a new play.
        sound.stop();
        nahaReports(NAHA.replace("9999 FEW030", "3000 BKN008"));
        assertEquals("IMC", base.conditionText.stringValue());
        assertTrue(sound.isPlaying());
        assertSame(DEFINE.COLOR_IMC, base.conditionText.backgroundColor());
        assertSame(NSColor.redColor(), base.visiText.textColor());
        assertIndexBand(base);
        // A report six hours old keeps its fields but gets the old-data background.
        nahaReports(NAHA.replace(reportTime(1), reportTime(6)));
        assertSame(DEFINE.COLOR_OLDDATA, base.conditionText.backgroundColor());
        sound.stop();
        // A report time not on the hour marks a SPECI, and this report plays no sound.
        nahaReports(NAHA.replace("00Z", "15Z"));
        assertEquals("SPECI", base.kindText.stringValue());
        assertFalse(sound.isPlaying());
        // A NIL report clears the fields and gives UNK with UNABLE.
        nahaReports("ROAH " + reportTime(1) + " NIL");
        assertEquals("", base.windText.stringValue());
        assertEquals("UNK", base.conditionText.stringValue());
        assertEquals("UNABLE", base.indexText.stringValue());

        // Shrinking keeps the top edge: the frame set in loadMainMenu tops out at 400, so a 150
        // high panel sits at y = 400 - 150 = 250.
        base.resizeButton.setState(0);
        base.actResizeButton(null);
        assertEquals(150, base.basePanel.frame().size().height(), 0);
        assertEquals(250, base.basePanel.frame().origin().y(), 0);
        base.resizeButton.setState(1);
        base.actResizeButton(null);
        assertEquals(400, base.basePanel.frame().size().height(), 0);

        // Once the panel is hidden, the menu item is enabled and carries the show title.
        base.actBasePanel(null);
        assertFalse(base.basePanel.isVisible());
        assertTrue(base.validateMenuItem(base.menu));
        assertEquals("拠点飛行場気象情報を表示する", base.menu.title());
    }

    @Test
    public void reportsMenuOpensValidAirportsWithData() throws Exception {
        layMetar("ROAH", NAHA);
        launch();
        NSMenuItem naha = null;
        NSMenuItem futenma = null;
        // Airport items carry tag 20 plus the slot, so Naha (slot 0) has tag 20 and Futenma (slot
        // 2) has tag 22.
        for (int i = 0; i < station.reporter.menu.itemArray().count(); i++) {
            NSMenuItem item = (NSMenuItem)station.reporter.menu.itemArray().objectAtIndex(i);
            if (item.tag() == 20) naha = item;
            if (item.tag() == 22) futenma = item;
        }
        assertEquals("那　覇", naha.title());
        // Only an airport with a saved report is enabled, and Futenma has none.
        assertTrue(station.reporter.validateMenuItem(naha));
        assertFalse(station.reporter.validateMenuItem(futenma));

        // Opening the window through the item disables that item while the window is open.
        naha.action().invoke(naha.target(), naha);
        assertEquals("那　覇", station.reporter.metarForTag(0).body().title());
        assertFalse(station.reporter.validateMenuItem(naha));
    }
}
