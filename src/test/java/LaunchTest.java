/*
 * Checks launch and quit through HiWxCase, which launches in a new temporary home folder each
 * time. The first launch writes the default stations and airports, creates the record folder and
 * fetches. A reflective look at the run loop checks that the timers started by a launch are all
 * stopped by stopObserve. Other cases check that state saved by applicationShouldTerminate is read
 * by the next launch, even when terminating happens before launching finishes.
 */
import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSRunLoop;
import com.apple.cocoa.foundation.NSTimer;
import com.apple.cocoa.foundation.NSUserDefaults;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Launch and quit.
 */
public class LaunchTest extends HiWxCase {

    @Test
    public void firstLaunchWritesTheDefaultsAndFetches() throws Exception {
        lay(RADAR, png(40, 30));
        layMetar("ROAH", "ROAH " + reportTime(1) + " 36010KT 9999 FEW020 20/15 Q1015");
        launch();

        NSUserDefaults def = NSUserDefaults.standardUserDefaults();
        // These defaults are written on the first launch, because the home folder starts empty.
        assertEquals(1, def.integerForKey("DefaultID"));
        assertEquals(20, def.arrayForKey("AllStations").count());
        NSArray airports = def.arrayForKey("AllAirports");
        assertEquals("RODN", ((NSArray)airports.objectAtIndex(1)).objectAtIndex(1));
        assertEquals(0.0, ((NSArray)airports.objectAtIndex(3)).objectAtIndex(2));
        // The record folder lies under the temporary home folder set before each case.
        File folder = new File(System.getProperty("user.home"), "Library/Preferences/HiWxStationData");
        assertTrue(folder.isDirectory());
        assertEquals(folder.getPath(), station.recordFolder());

        assertTrue(station.monitor1.isEnabled());
        assertEquals("東部沖縄レーダー", station.monitor1.toolTip());
        assertEquals("那　覇", station.metar1.title());
        assertEquals("普天間", station.metar3.title());
        // The fourth METAR button is disabled after the first launch.
        assertFalse(station.metar4.isEnabled());
        assertTrue(station.monitorPanel.isVisible());

        assertTrue(record("東部沖縄レーダー_0.jpg").exists());
        assertTrue(read(record("那　覇_0.metar")).startsWith("ROAH "));
    }

    @Test
    public void launchWithoutFirstAccessRunsOneTimerEachThatStopObserveStops() throws Exception {
        launch();
        station.maneger.actMenu(null);
        // Turning off the first access and establishing saves the setting, so the next launch
        // reads it.
        station.maneger.firstAccessCheck.setState(0);
        station.maneger.actFirstAccessCheck(null);
        station.maneger.actEstablish(null);
        // The run loop's private timers list has no public accessor; its size before the relaunch
        // marks where the new launch's timers begin.
        Field field = NSRunLoop.class.getDeclaredField("timers");
        field.setAccessible(true);
        List<?> timers = (List<?>)field.get(NSRunLoop.currentRunLoop());
        int before = timers.size();
        launch();

        // Empty slots are null, so each one is checked before stopObserve.
        for (int i = 0; i < 20; i++) {
            if (station.observer.observer[i] != null) station.observer.observer[i].stopObserve();
            if (station.observer.metar[i] != null) station.observer.metar[i].stopObserve();
        }
        for (Object timer : timers.subList(before, timers.size())) assertFalse(((NSTimer)timer).isValid());
    }

    @Test
    public void quitSavesThePanelsAndTheNextLaunchReadsThem() throws Exception {
        launch();
        // Hiding the monitor panel, opening the drawer and shrinking the base panel give three
        // states that differ from the defaults.
        station.actMonitorPanel(null);
        station.actDrawerButton(null);
        station.base.resizeButton.setState(0);
        station.base.actResizeButton(null);
        assertTrue(station.applicationShouldTerminate(null));

        launch();
        assertFalse(station.monitorPanel.isVisible());
        assertEquals(2, station.metarDrawer.state());
        assertEquals(0, station.base.resizeButton.state());
        // 150 is the minimum height set on basePanel in loadMainMenu.
        assertEquals(150, station.base.basePanel.frame().size().height(), 0);
    }

    @Test
    public void quitFromTheLaunchAlertSavesTheState() throws Exception {
        // The download alert's quit answer comes while launching, before the reporter starts.
        NSUserDefaults.resetStandardUserDefaults();
        // Only the objects are built, with no applicationDidFinishLaunching, as when the user
        // quits from the alert.
        station = HiMain.loadMainMenu();
        assertTrue(station.applicationShouldTerminate(null));

        // Resetting makes the defaults reread what terminating wrote.
        NSUserDefaults.resetStandardUserDefaults();
        NSUserDefaults def = NSUserDefaults.standardUserDefaults();
        for (String key : new String[] { "HideMonitorFlag", "AviationWeather", "BasePanelSize" }) {
            assertNotNull(key, def.objectForKey(key));
        }
    }
}
