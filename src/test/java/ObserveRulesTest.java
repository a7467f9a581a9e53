/*
 * Tests AirportList lookups by display name and its group view against the all-Japan view. It also
 * tests how Observe.convertURL fills time placeholders, and the file rotation and comparison
 * helpers of Observe and MetarObserve. The Rotate and Compare interfaces let each shared check run
 * against both classes through method references. Files are written into a JUnit temporary folder
 * made fresh for each test.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ObserveRulesTest {
    /**
     * JUnit creates this folder before each test and deletes it afterwards, so files from one test
     * never reach another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void airportLookupsByName() {
        AirportList list = new AirportList();
        // A name must match exactly, full-width space included: "那覇" without it gives group -1, an
        // empty code and no TAF.
        assertEquals(0, list.groupNumberWithAirportName("新千歳"));
        assertEquals(8, list.groupNumberWithAirportName("那　覇"));
        assertEquals(-1, list.groupNumberWithAirportName("那覇"));
        assertEquals("ROAH", list.code("那　覇"));
        assertEquals("", list.code("那覇"));
        assertTrue(list.taf("那　覇"));
        assertFalse(list.taf("秋　田"));
        assertFalse(list.taf("那覇"));
    }

    @Test
    public void groupViewAndCombinedView() {
        AirportList list = new AirportList();
        list.setSelectGroup(8);
        assertEquals(15, list.count());
        assertEquals("那　覇", list.name(3));
        assertEquals("ROAH", list.code(3));
        assertTrue(list.taf(3));

        // -1 selects the combined view, reported as group 9 of 10 and named 日本全国. Its 134 airports
        // run group after group, so index 18, the first of group 1, follows group 0's 18 airports.
        list.setSelectGroup(-1);
        assertEquals(9, list.selectGroup());
        assertEquals(10, list.groupCount());
        assertEquals("日本全国", list.groupName(9));
        assertEquals(134, list.count());
        assertEquals("稚　内", list.name(17));         // last of group 0 (18 airports)
        assertEquals("秋　田", list.name(18));         // first of group 1
        assertEquals("RJSK", list.code(18));
        assertFalse(list.taf(18));
        assertEquals("RJSA", list.code(19));
        assertTrue(list.taf(19));
        assertEquals("波照間", list.name(133));
        // An index past the end gives an empty name and code and no TAF, not an exception.
        assertEquals("", list.name(134));
        assertEquals("", list.code(134));
        assertFalse(list.taf(134));
    }

    private static String expectedURL(ZonedDateTime now) {
        // Rebuilds the URL the test expects. DATE, MDAY and HOUR come from local now; the Z forms
        // come from nine hours earlier. HOUR3 is rounded down to a multiple of 3 and MINUTE to a
        // multiple of 10, so 14:37 gives "12" and "30", and ZHOUR gives "05".
        ZonedDateTime z = now.minusHours(9);
        return "http://x/" + now.format(DateTimeFormatter.ofPattern("yyyyMMdd"))
                + "/" + z.format(DateTimeFormatter.ofPattern("yyyyMMdd"))
                + "/" + now.format(DateTimeFormatter.ofPattern("MMdd"))
                + "/" + z.format(DateTimeFormatter.ofPattern("MMdd"))
                + "/" + String.format("%02d%02d", now.getHour(), now.getHour())
                + "/" + String.format("%02d", z.getHour())
                + "/" + String.format("%02d", now.getHour() / 3 * 3)
                + "/" + String.format("%02d", now.getMinute() / 10 * 10) + ".gif";
    }

    @Test
    public void convertURLFillsPlaceholders() {
        // The expected URL is built before and after the call, so the test still passes if a
        // ten-minute or hour boundary is crossed during the call.
        String before = expectedURL(ZonedDateTime.now());
        String url = new Observe().convertURL(
                "http://x/[DATE]/[ZDATE]/[MDAY]/[ZMDAY]/[HOUR][HOUR]/[ZHOUR]/[HOUR3]/[MINUTE].gif");
        String after = expectedURL(ZonedDateTime.now());
        assertTrue(url, url.equals(before) || url.equals(after));
        // A URL with no placeholders comes back unchanged.
        assertEquals("http://x/a.gif", new Observe().convertURL("http://x/a.gif"));
    }

    interface Rotate { boolean run(int number, String folder, String name, String ext); }
    interface Compare { int run(String path1, String path2); }

    private String write(String name, String content) throws IOException {
        File f = new File(tmp.getRoot(), name);
        // Content is stored as UTF-8 and read back the same way by read.
        Files.write(f.toPath(), content.getBytes("UTF-8"));
        return f.getPath();
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(tmp.getRoot(), name).toPath()), "UTF-8");
    }

    /**
     * Rotation with count 1 moves nothing. With count 3, a_1 moves to a_2 and then a_0 to a_1,
     * leaving no a_0, so both contents survive one slot up. The result is false when name_0 is
     * missing.
     */
    private void checkRotation(Rotate rotate, String ext) throws IOException {
        String dir = tmp.getRoot().getPath();
        write("a_0." + ext, "newest");
        write("a_1." + ext, "older");
        assertTrue(rotate.run(1, dir, "a", ext));      // nothing to move
        assertEquals("newest", read("a_0." + ext));
        assertTrue(rotate.run(3, dir, "a", ext));
        assertFalse(new File(dir, "a_0." + ext).exists());
        assertEquals("newest", read("a_1." + ext));
        assertEquals("older", read("a_2." + ext));
        assertFalse(rotate.run(2, dir, "b", ext));     // b_0 missing
    }

    @Test
    public void rotationShiftsFilesUpByOne() throws IOException {
        checkRotation(Observe::increaseFileName, "gif");
        checkRotation(MetarObserve::increaseFileName, "metar");
    }

    /**
     * The expected results are: 1 when the second file is missing or differs (including being
     * shorter), 0 for the same content, and -1 when the first file is missing.
     */
    private void checkCompare(Compare compare, String prefix) throws IOException {
        String one = write(prefix + "1", "RJTT 120300Z");
        assertEquals(1, compare.run(one, new File(tmp.getRoot(), prefix + "none").getPath()));
        assertEquals(0, compare.run(one, write(prefix + "same", "RJTT 120300Z")));
        assertEquals(1, compare.run(one, write(prefix + "diff", "RJTT 120330Z")));
        assertEquals(1, compare.run(one, write(prefix + "short", "RJTT")));
        assertEquals(-1, compare.run(new File(tmp.getRoot(), prefix + "none").getPath(), one));
    }

    @Test
    public void compareFileContentsResults() throws IOException {
        checkCompare(Observe::compareFileContents, "o");
        checkCompare(MetarObserve::compareFileContents, "m");
        // bytes of the second file past the first's end make a difference
        String one = write("m1", "RJTT 120300Z");
        // Only MetarObserve is checked for a longer second file; it must report 1 when extra bytes
        // follow the shared prefix.
        assertEquals(1, MetarObserve.compareFileContents(one, write("mlong", "RJTT 120300Z NIL")));
    }
}
