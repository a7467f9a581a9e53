/*
 * Tests how HiManeger shows, edits, applies, exports, imports and clears station and airport
 * settings, and how it moves the record folder. Each test launches the program, then sets a
 * control's value and calls that control's act handler, as a user would. Replies to alerts and
 * panels are queued with answer before the handler that reads them, one line per question. The
 * checks then look at the station slots, record files, menus, buttons and the AllStations user
 * default. Relaunching shows which changes were kept.
 */
import com.apple.cocoa.application.NSMenuItem;
import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSUserDefaults;

import java.io.File;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Preferences, the record folder, the settings files and clearing. The test plays
 * the user: it sets a control and calls its handler, and answers panels and alerts.
 */
public class SettingsJobsTest extends HiWxCase {

    /**
     * Takes a snapshot of all 20 station names, so it can be compared after a clear and an import.
     */
    String[] names() {
        String[] names = new String[20];
        for (int i = 0; i < 20; i++) names[i] = station.maneger.stationName(i);
        return names;
    }

    String[] airportNames() {
        String[] names = new String[20];
        for (int i = 0; i < 20; i++) names[i] = station.maneger.airportName(i);
        return names;
    }

    /**
     * Choosing the slot first copies its name into the box; the new text then replaces it before
     * the handler runs.
     */
    void renameStation(int slot, String name) {
        station.maneger.observeItemBox.selectItemAtIndex(slot);
        station.maneger.observeItemBox.setStringValue(name);
        station.maneger.actObserveItem(null);
    }

    @Test
    public void preferencesShowEditAndEstablishTheSettings() throws Exception {
        lay(RADAR, png(40, 30));
        launch();
        // Opens the first monitor's report document, which is checked later for the new title,
        // alpha and interval.
        station.actMonitorButton(station.monitor1);
        Report doc = station.reporter.documentForTag(0);
        // Kept so the test can prove that establishing builds a new observer instead of reusing
        // this one.
        Observe radar = station.observer.observer[0];

        HiManeger maneger = station.maneger;
        maneger.actMenu(null);
        assertEquals(20, maneger.observeItemBox.objectValues().count());
        assertEquals("東部沖縄レーダー", maneger.observeItemBox.stringValue());
        assertEquals(RADAR, maneger.stationURLText.stringValue());
        assertEquals("30", maneger.observeMaxText.stringValue());
        // Row 1 of methodMatrix leaves the every-after field disabled.
        assertEquals(1, maneger.methodMatrix.selectedRow());
        assertFalse(maneger.everyAfterText.isEnabled());
        assertEquals(maneger.apList.groupCount(), maneger.metarGroupPopup.itemTitles().count());
        assertEquals("那　覇", maneger.metarNamePopup.titleOfSelectedItem());
        NSArray names = maneger.metarNamePopup.itemTitles();
        // Kadena and Futenma later appear as airport slots, yet the name popup must not offer
        // them.
        for (int i = 0; i < names.count(); i++) {
            assertNotEquals("嘉手納", names.objectAtIndex(i));
            assertNotEquals("普天間", names.objectAtIndex(i));
        }
        assertFalse(maneger.establishButton.isEnabled());

        // Establish turns on after a change and off again when the URL is set back to the saved
        // value, so the button follows a difference from the saved settings.
        maneger.stationURLText.setStringValue(RADAR + "?new");
        maneger.actStationURL(null);
        assertTrue(maneger.establishButton.isEnabled());
        maneger.stationURLText.setStringValue(RADAR);
        maneger.actStationURL(null);
        assertFalse(maneger.establishButton.isEnabled());

        // A new name alone moves the record files.
        renameStation(0, "沖縄レーダー");
        maneger.alphaSlider.setDoubleValue(0.6);
        maneger.actAlphaSlider(null);
        maneger.dispIntervalText.setDoubleValue(1.5);
        maneger.actDispInterval(null);
        // Establish applies the rename everywhere: record files, the observer, the report menu,
        // the monitor tooltip, the window title, and entry 0 of AllStations. It also applies the
        // alpha and interval changes.
        maneger.actEstablish(null);
        assertTrue(record("沖縄レーダー_0.jpg").exists());
        assertFalse(record("東部沖縄レーダー_0.jpg").exists());
        assertNotSame(radar, station.observer.observer[0]);
        assertEquals("沖縄レーダー", ((NSMenuItem)station.reporter.menu.itemArray().objectAtIndex(0)).title());
        assertEquals("沖縄レーダー", station.monitor1.toolTip());
        assertEquals("沖縄レーダー", doc.body().title());
        assertEquals(0.6f, doc.body().alphaValue(), 0);
        assertEquals(1.5, doc.intervalTime, 0);
        assertEquals("沖縄レーダー", ((NSArray)NSUserDefaults.standardUserDefaults().arrayForKey("AllStations").objectAtIndex(0)).objectAtIndex(0));

        // A new name with a new URL deletes them.
        maneger.actMenu(null);
        renameStation(0, "新レーダー");
        maneger.stationURLText.setStringValue("http://weather.example/new.png");
        maneger.actStationURL(null);
        maneger.actEstablish(null);
        // A new URL together with a new name leaves no record file under either name.
        assertFalse(record("沖縄レーダー_0.jpg").exists());
        assertFalse(record("新レーダー_0.jpg").exists());

        maneger.actMenu(null);
        maneger.alphaSlider.setDoubleValue(0.3);
        maneger.actAlphaSlider(null);
        assertEquals(0.3f, doc.body().alphaValue(), 0);
        // The slider changes the open document at once, and cancelling restores the value last
        // established, 0.6.
        maneger.actCancel(null);
        assertEquals(0.6f, doc.body().alphaValue(), 0);
    }

    @Test
    public void recordFolderIsChosenOnASheet() throws Exception {
        launch();
        String old = station.recordFolder();
        File folder = temp.newFolder("records");
        HiManeger maneger = station.maneger;
        maneger.actMenu(null);
        // An empty reply leaves the folder text unchanged, and establish stays off.
        answer("\n");
        maneger.actRecordFolder(null);
        assertEquals(old, maneger.recordFolderText.stringValue());
        assertFalse(maneger.establishButton.isEnabled());

        answer(folder.getPath() + "\n");
        maneger.actRecordFolder(null);
        assertEquals(folder.getPath(), maneger.recordFolderText.stringValue());
        lay(RADAR, png(40, 30));
        // After establish, the first station's record is written into the chosen folder.
        maneger.actEstablish(null);
        assertEquals(folder.getPath(), station.recordFolder());
        assertTrue(new File(folder, "東部沖縄レーダー_0.jpg").exists());
    }

    @Test
    public void stationSettingsAreExportedAndImported() throws Exception {
        lay(RADAR, png(40, 30));
        launch();
        String[] defined = names();
        File all = new File(temp.getRoot(), "all.hiwx");
        File parts = new File(temp.getRoot(), "parts.hiwx");
        HiManeger maneger = station.maneger;
        answer(all.getPath() + "\n");
        maneger.actMenuExportAll(null);
        // With no station selected, the parts export writes nothing, even with a path queued.
        answer("\n" + parts.getPath() + "\n");
        maneger.actMenuExportParts(null);
        assertFalse(parts.exists());

        station.actMonitorButton(station.monitor1);
        answer(parts.getPath() + "\n");
        maneger.actMenuExportParts(null);

        // "1" picks the default button, which confirms the clear.
        answer("1\n");
        maneger.actMenuObserveClear(null);
        answer(all.getPath() + "\n");
        maneger.actMenuImportAll(null);
        assertArrayEquals(defined, names());
        // Imported slot 0 brings back field 2 as 30.0 and field 10 as "Submarine", along with the
        // names.
        assertEquals(30.0, (Double)maneger.stations()[0].objectAtIndex(2), 0);
        assertEquals("Submarine", maneger.stations()[0].objectAtIndex(10));

        answer("1\n");
        maneger.actMenuObserveClear(null);
        answer(parts.getPath() + "\n");
        // Each parts import fills the first free slot, so two imports put the same station into
        // slots 0 and 1, enable monitor2 and leave slot 2 empty.
        maneger.actMenuImportParts(null);
        answer(parts.getPath() + "\n");
        maneger.actMenuImportParts(null);
        assertEquals(defined[0], maneger.stationName(0));
        assertEquals(defined[0], maneger.stationName(1));
        assertEquals("", maneger.stationName(2));
        assertTrue(station.monitor2.isEnabled());

        // A file of no stations fills no slot.
        File none = new File(temp.getRoot(), "none.hiwx");
        // Three replies are queued in order: confirm the clear, the export path, then the import
        // path. An export of empty slots then imports as nothing.
        answer("1\n" + none.getPath() + "\n" + none.getPath() + "\n");
        maneger.actMenuObserveClear(null);
        maneger.actMenuExportAll(null);
        maneger.actMenuImportParts(null);
        assertEquals("", maneger.stationName(0));
    }

    @Test
    public void airportSettingsAreExportedAndImported() throws Exception {
        layMetar("ROAH", "ROAH " + reportTime(1) + " 36010KT 9999 FEW030 20/15 Q1015");
        launch();
        String[] defined = airportNames();
        File all = new File(temp.getRoot(), "all.avwx");
        File parts = new File(temp.getRoot(), "parts.avwx");
        HiManeger maneger = station.maneger;
        answer(all.getPath() + "\n");
        maneger.actMenuExportAvnAll(null);
        // As with stations, a parts export of airports with nothing selected writes no file.
        answer("\n" + parts.getPath() + "\n");
        maneger.actMenuExportAvnParts(null);
        assertFalse(parts.exists());

        station.actMetarButton(station.metar1);
        answer(parts.getPath() + "\n");
        maneger.actMenuExportAvnParts(null);

        answer("1\n");
        maneger.actMenuMetarClear(null);
        answer(all.getPath() + "\n");
        maneger.actMenuImportAvnAll(null);
        assertArrayEquals(defined, airportNames());
        // Slot 1 comes back as Kadena, valid and with a TAF, and the second METAR button shows its
        // name.
        Airport kadena = (Airport)maneger.airports().objectAtIndex(1);
        assertEquals("RODN", kadena.code());
        assertTrue(kadena.isValid() && kadena.isTAF());
        assertEquals("嘉手納", station.metar2.title());

        answer(parts.getPath() + "\n");
        maneger.actMenuImportAvnParts(null);
        assertEquals("普天間", maneger.airportName(2));
        assertEquals("那　覇", maneger.airportName(3));
        assertTrue(((Airport)maneger.airports().objectAtIndex(3)).isValid());
        assertEquals("", maneger.airportName(4));

        File none = new File(temp.getRoot(), "none.avwx");
        answer("1\n" + none.getPath() + "\n" + none.getPath() + "\n");
        maneger.actMenuMetarClear(null);
        maneger.actMenuExportAvnAll(null);
        maneger.actMenuImportAvnParts(null);
        assertEquals("", maneger.airportName(0));
    }

    @Test
    public void clearingAsksFirstThenBlanksEverySlot() throws Exception {
        launch();
        String[] defined = names();
        HiManeger maneger = station.maneger;
        // "0" picks the alternate button, which declines, so both clears leave every slot as it
        // was.
        answer("0\n");
        maneger.actMenuObserveClear(null);
        answer("0\n");
        maneger.actMenuMetarClear(null);
        assertArrayEquals(defined, names());
        assertEquals("那　覇", maneger.airportName(0));

        answer("1\n");
        maneger.actMenuObserveClear(null);
        answer("1\n");
        maneger.actMenuMetarClear(null);
        // After both clears are confirmed, all 20 slots are blank, the buttons are disabled, the
        // METAR title is a single space and the report menu has one item.
        for (int i = 0; i < 20; i++) {
            assertEquals("", maneger.stationName(i));
            assertFalse(((Airport)maneger.airports().objectAtIndex(i)).isValid());
        }
        assertFalse(station.monitor1.isEnabled());
        assertEquals("", station.monitor1.toolTip());
        assertFalse(station.metar1.isEnabled());
        assertEquals(" ", station.metar1.title());
        assertEquals(1, station.reporter.menu.itemArray().count());
        // Relaunching shows the cleared slots were saved: slot 19 stays empty and monitor20
        // disabled.
        launch();
        assertEquals("", station.maneger.stationName(19));
        assertFalse(station.monitor20.isEnabled());
    }
}
