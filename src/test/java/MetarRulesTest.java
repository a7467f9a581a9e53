/*
 * Checks how HiBaseAirport splits a METAR report into a fixed array of 14 HiMetarData slots, and
 * checks its report-time helpers. Each slot has a text, a state and a number. The tests read slots
 * by position: 0 station, 1 time, 2 wind, 3 wind direction range, 4 visibility, 5 runway range, 6
 * weather, 7 to 9 cloud layers, 10 temperature, 11 pressure, 12 trend and 13 remarks. The time
 * tests build report stamps from the current UTC clock, so their inputs change from run to run.
 */
import static org.junit.Assert.*;

import java.time.Duration;
import java.time.YearMonth;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import org.junit.Assume;
import org.junit.Test;

public class MetarRulesTest {
    /**
     * JUnit 4 makes a new test object for each test method, so each test gets its own converter.
     */
    private final HiBaseAirport base = new HiBaseAirport();

    private HiMetarData[] parse(String report) {
        return base.toMetarData(report);
    }

    /**
     * The failure messages name the group text, so a failed state or number shows which group it
     * came from.
     */
    private static void check(HiMetarData d, String text, int state, int number) {
        assertEquals(text, d.text());
        assertEquals("state of " + text, state, d.state());
        assertEquals("number of " + text, number, d.number());
    }

    /** Wind group of "RJTT 120300Z <wind> 9999 FEW030 15/10 Q1012". */
    private HiMetarData wind(String group) {
        // Only the wind group changes between calls; the rest of the report stays fixed, so slot 2
        // always holds the group under test.
        return parse("RJTT 120300Z " + group + " 9999 FEW030 15/10 Q1012")[2];
    }

    @Test
    public void windStateFollowsTheHigherOfMeanAndGust() {
        // The state follows the larger of mean and gust: below 20 kt gives 0, 20 to 34 gives 1,
        // and 35 or more gives 2. The number is that larger speed, so 24015G38KT gives 38 and
        // state 2, while 24025G15KT gives the mean, 25.
        check(wind("24019KT"), "24019KT", 0, 19);
        check(wind("24020KT"), "24020KT", 1, 20);
        check(wind("24034KT"), "24034KT", 1, 34);
        check(wind("24035KT"), "24035KT", 2, 35);
        check(wind("24015G20KT"), "24015G20KT", 1, 20);
        check(wind("24015G38KT"), "24015G38KT", 2, 38);
        check(wind("24025G15KT"), "24025G15KT", 1, 25);
        // An unknown wind written as slashes gives number 0 and state 0.
        check(wind("/////KT"), "/////KT", 0, 0);
    }

    @Test
    public void visibilityBands() {
        String pre = "RJTT 120300Z 24010KT ";
        // CAVOK and 9999 both read as 10000 with state 0. 9000 down to 5000 give state 1, and 4999
        // gives 2, so 5000 is the lowest value that is only a caution.
        check(parse(pre + "CAVOK 15/10 Q1012")[4], "CAVOK", 0, 10000);
        check(parse(pre + "9999 FEW030 15/10 Q1012")[4], "9999", 0, 10000);
        check(parse(pre + "9000 FEW030 15/10 Q1012")[4], "9000", 1, 9000);
        check(parse(pre + "5000 FEW030 15/10 Q1012")[4], "5000", 1, 5000);
        check(parse(pre + "4999 FEW030 15/10 Q1012")[4], "4999", 2, 4999);
    }

    @Test
    public void fullReportFillsEverySlot() {
        // The fourth and fifth cloud layers are in the report so the test can check that only
        // three slots are filled.
        HiMetarData[] m = parse("RJTT 120315Z AUTO 24010KT 200V270 3000 R34/1200 -RA BR"
                + " FEW008 BKN030CB OVC030 SCT040 BKN050 M05/M07 Q1012 BECMG TL0500 RMK A2990");
        assertEquals("RJTT", m[0].text());
        assertEquals("120315Z", m[1].text());
        check(m[2], "24010KT", 0, 10);          // "AUTO" before the wind is skipped
        assertEquals("200V270", m[3].text());
        // 3000 is below the 5000 limit seen in visibilityBands, so it is state 2.
        check(m[4], "3000", 2, 3000);
        assertEquals("R34/1200", m[5].text());
        check(m[6], "-RA BR ", 1, 0);           // state from the first character of all weather
        check(m[7], "FEW008", 1, 800);          // thin but below 1000 ft: caution
        check(m[8], "BKN030CB", 1, 3000);       // type suffix alone makes it a caution
        check(m[9], "OVC030", 0, 3000);         // further layers are dropped
        // The M prefix makes the number negative, and the number comes from the temperature only.
        // Here -5 gives state 1, while 00/M01 in the short report gives 0.
        check(m[10], "M05/M07", 1, -5);
        assertEquals("Q1012", m[11].text());
        // Trend and remarks words are joined with a trailing space after each word, the same way
        // as the weather groups.
        assertEquals("BECMG TL0500 ", m[12].text());
        assertEquals("RMK A2990 ", m[13].text());
    }

    @Test
    public void shortReportLeavesDefaultsAndEmptyTail() {
        // This report has no pressure group, so slots 11 to 13 stay empty.
        HiMetarData[] m = parse("RJTT 120300Z 24010KT CAVOK 15/10");
        assertEquals("", m[3].text());
        assertEquals("", m[5].text());
        check(m[6], "", 0, 0);
        // A cloud slot that was never filled holds 10000 with state 0.
        for (int i = 7; i <= 9; i++)
            check(m[i], "", 0, 10000);
        check(m[10], "15/10", 0, 15);
        assertEquals("", m[11].text());
        assertEquals("", m[12].text());
        assertEquals("", m[13].text());
        // 00/M01 gives number 0. With a pressure present, slot 11 is filled and the trend slot
        // stays empty.
        m = parse("RJTT 120300Z 24010KT CAVOK 00/M01 Q1012");
        check(m[10], "00/M01", 0, 0);
        assertEquals("Q1012", m[11].text());
        assertEquals("", m[12].text());
    }

    @Test
    public void weatherStateFromFirstCharacter() {
        String pre = "RJTT 120300Z 24010KT 9999 ";
        // Only the first character of the joined weather text counts: '+' gives 3 and a letter
        // such as R or B gives 2, so the '-' later in "BR -RA" is ignored. SKC lands in the
        // weather slot and gives 0.
        check(parse(pre + "+TSRA FEW030 15/10 Q1012")[6], "+TSRA ", 3, 0);
        check(parse(pre + "RA FEW030 15/10 Q1012")[6], "RA ", 2, 0);
        check(parse(pre + "BR -RA FEW030 15/10 Q1012")[6], "BR -RA ", 2, 0);
        check(parse(pre + "SKC 15/10 Q1012")[6], "SKC ", 0, 0);
    }

    /** First cloud layer of "RJTT 120300Z 24010KT 9999 <layer> 15/10 Q1012". */
    private HiMetarData layer(String group) {
        return parse("RJTT 120300Z 24010KT 9999 " + group + " 15/10 Q1012")[7];
    }

    @Test
    public void cloudLayerWarningAndCaution() {
        // The number is the height code times 100 feet. BKN or OVC below 1000 ft gives 2, and from
        // 1000 up to 1900 gives 1; BKN020 gives 0. SCT below 1000 gives 1 and SCT010 gives 0. A CB
        // or TCU suffix gives 1 at any height. An unknown height "///" counts as 10000 with state
        // 0.
        check(layer("BKN009"), "BKN009", 2, 900);
        check(layer("OVC005"), "OVC005", 2, 500);
        check(layer("BKN010"), "BKN010", 1, 1000);
        check(layer("BKN019"), "BKN019", 1, 1900);
        check(layer("SCT009"), "SCT009", 1, 900);
        check(layer("BKN020"), "BKN020", 0, 2000);
        check(layer("SCT010"), "SCT010", 0, 1000);
        check(layer("SCT040CB"), "SCT040CB", 1, 4000);
        check(layer("SCT040TCU"), "SCT040TCU", 1, 4000);
        check(layer("BKN///"), "BKN///", 0, 10000);
        // The second and third layers follow the same rules.
        HiMetarData[] m = parse("RJTT 120300Z 24010KT 9999 FEW040 BKN008 OVC015 15/10 Q1012");
        check(m[7], "FEW040", 0, 4000);
        check(m[8], "BKN008", 2, 800);
        check(m[9], "OVC015", 1, 1500);
    }

    @Test
    public void nilAndUnavailableReports() {
        // A NIL report keeps the station and time. The other slots get defaults: wind 0,
        // visibility and clouds 10000, and temperature number 15.
        HiMetarData[] nil = parse("RJTT 120300Z NIL");
        assertEquals(14, nil.length);
        assertEquals("RJTT", nil[0].text());
        assertEquals("120300Z", nil[1].text());
        check(nil[2], "", 0, 0);
        check(nil[4], "", 0, 10000);
        for (int i = 7; i <= 9; i++)
            check(nil[i], "", 0, 10000);
        check(nil[10], "", 0, 15);
        for (int i : new int[] {3, 5, 6, 11, 12, 13})
            assertEquals("", nil[i].text());

        // With no usable report, or null input, all 14 slots are empty with 0 state and number.
        // Unlike NIL, visibility and clouds here get no 10000.
        for (HiMetarData[] none : new HiMetarData[][] {
                parse("RJTT is not available in this system."), parse(null)}) {
            assertEquals(14, none.length);
            for (HiMetarData d : none)
                check(d, "", 0, 0);
        }
    }

    /**
     * Builds a "ddHHmm" + "Z" stamp for the UTC clock moved by offset; one hour back from 04:15 on
     * the 12th gives "120315Z".
     */
    private static String utc(Duration offset) {
        return ZonedDateTime.now(ZoneOffset.UTC).plus(offset)
                .format(DateTimeFormatter.ofPattern("ddHHmm")) + "Z";
    }

    @Test
    public void latestMetarIsAtMostThreeHoursOld() {
        // 179 minutes old still counts as latest, and 181 minutes does not, so the limit falls at
        // 180. Empty and five-digit stamps are rejected.
        assertTrue(base.isLatestMetar(utc(Duration.ofHours(-1))));
        assertTrue(base.isLatestMetar(utc(Duration.ofMinutes(-179))));
        assertFalse(base.isLatestMetar(""));
        assertFalse(base.isLatestMetar("12030"));
        // The day comes from the report but the month from today (documented), so an old report
        // from the previous month reads as fresh: skip the old-report check across a month change.
        ZonedDateTime old = ZonedDateTime.now(ZoneOffset.UTC).minusHours(5);
        // When five hours ago falls in a different month, the old-report checks below are skipped.
        Assume.assumeTrue(old.getMonthValue() == ZonedDateTime.now().getMonthValue());
        assertFalse(base.isLatestMetar(utc(Duration.ofMinutes(-181))));
        assertFalse(base.isLatestMetar(utc(Duration.ofHours(-5))));
    }

    @Test
    public void localTimeShiftsNineHoursWithRollover() {
        // Local time is UTC plus nine hours and the Z becomes i, so 03:15 becomes 12:15 and 18:00
        // on the 12th becomes 03:00 on the 13th.
        assertEquals("121215i", base.toLocalTime("120315Z"));
        assertEquals("130300i", base.toLocalTime("121800Z"));
        assertEquals("010905i", base.toLocalTime("010005Z"));
        int last = YearMonth.now().lengthOfMonth();
        // The month length comes from the current month, so 20:00 on its last day rolls over to
        // 05:00 on day 01.
        assertEquals("010500i", base.toLocalTime(last + "2000Z"));
        assertEquals("", base.toLocalTime(""));
    }

    @Test
    public void specialReportIsOffTheHalfHour() {
        // A report is special when its minutes are neither 00 nor 30. This works the same for Z
        // and i stamps, and an empty stamp is not special.
        assertTrue(base.isSpecial("120315Z"));
        assertTrue(base.isSpecial("121215i"));
        assertFalse(base.isSpecial("120300Z"));
        assertFalse(base.isSpecial("120330Z"));
        assertFalse(base.isSpecial(""));
    }
}
