/*
 * Checks how HiVisualFlightIndex turns visibility, up to three cloud layers, wind, weather and
 * temperature into a derived ceiling, a wind speed and a flightIndex score. Each input goes in as
 * HiMetarData built by the helpers below. Every case changes one input from a set that scores 100,
 * so each expected number shows the effect of that one input. The last case shows several effects
 * together.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class FlightIndexTest {
    /**
     * A layer with empty group text at 10000 ft fills an unused layer slot; three of them with the
     * fair inputs score 100.
     */
    private static final HiMetarData NONE = cloud("", 10000);

    /**
     * The middle constructor argument is always 0 here, so only the group text and the height in
     * feet vary.
     */
    private static HiMetarData cloud(String text, int height) {
        return new HiMetarData(text, 0, height);
    }

    /**
     * Wind goes in as raw METAR text, weather as the second argument of a two-argument
     * HiMetarData, and temperature as the third argument of a three-argument one.
     */
    private static HiVisualFlightIndex make(int visi, HiMetarData c1, HiMetarData c2, HiMetarData c3,
                                            String wind, int weather, int temp) {
        return new HiVisualFlightIndex(visi, c1, c2, c3, new HiMetarData(wind),
                                       new HiMetarData("", weather), new HiMetarData("", 0, temp));
    }

    /**
     * Visibility 10000, wind 12 kt and 15 degrees are the inputs that score 100, so any loss comes
     * from the clouds.
     */
    private static HiVisualFlightIndex clouds(HiMetarData c1, HiMetarData c2, HiMetarData c3) {
        return make(10000, c1, c2, c3, "24012KT", 0, 15);
    }

    /**
     * With no cloud layers the score depends only on visibility, wind, weather and temperature.
     */
    private static int index(int visi, String wind, int weather, int temp) {
        return make(visi, NONE, NONE, NONE, wind, weather, temp).flightIndex();
    }

    @Test
    public void bestConditionsAndVisibility() {
        // The three visibility points lie on one line, from 50 at 0 to 100 at 10000.
        assertEquals(100, index(10000, "24012KT", 0, 15));
        assertEquals(75, index(5000, "24012KT", 0, 15));
        assertEquals(50, index(0, "24012KT", 0, 15));
    }

    @Test
    public void ceilingAtFirstLayer() {
        // An overcast first layer sets the ceiling at its own height, whatever lies above it.
        HiVisualFlightIndex fi = clouds(cloud("OVC005", 500), cloud("FEW040", 4000), NONE);
        assertEquals(500f, fi.ceiling, 0.01f);
        assertEquals(72, fi.flightIndex());       // cloud rate 3500/8000
        assertEquals(75, clouds(cloud("BKN010", 1000), NONE, NONE).flightIndex());
        assertEquals(100, clouds(cloud("BKN080", 8000), NONE, NONE).flightIndex());   // capped
    }

    @Test
    public void ceilingAtSecondLayer() {
        HiVisualFlightIndex fi = clouds(cloud("SCT020", 2000), cloud("FEW040", 4000), NONE);
        // This has the same form as the comments below: 2000 + 2000 * 0.25 / (0.5 + 0.25) gives
        // 2666.67.
        assertEquals(2666.67f, fi.ceiling, 0.01f);
        assertEquals(85, fi.flightIndex());
        // FEW below 1000 ft counts 0.375: 800 + 1200 * 0.5 / 0.875
        fi = clouds(cloud("FEW008", 800), cloud("SCT020", 2000), NONE);
        assertEquals(1485.71f, fi.ceiling, 0.01f);
        assertEquals(78, fi.flightIndex());
    }

    @Test
    public void ceilingAtThirdLayerOrNone() {
        HiVisualFlightIndex fi = clouds(cloud("FEW010", 1000), cloud("FEW020", 2000), cloud("BKN030", 3000));
        // ((2000 + 1000 * 0.75 / 1.0) + (1000 + 2000 * 0.75 / 1.0)) / 2
        assertEquals(2625f, fi.ceiling, 0.01f);
        assertEquals(85, fi.flightIndex());
        fi = clouds(cloud("FEW010", 1000), cloud("FEW020", 2000), NONE);   // never broken
        // When no layer is broken or overcast, the ceiling is 5000 and the clouds cost nothing.
        assertEquals(5000f, fi.ceiling, 0.01f);
        assertEquals(100, fi.flightIndex());
    }

    @Test
    public void windEffect() {
        // A wind of 12 kt scores best, and both calm and stronger wind score lower: 0 kt gives 95,
        // 24 kt gives 85, 36 kt gives 70.
        assertEquals(95, index(10000, "24000KT", 0, 15));
        assertEquals(95, index(10000, "/////KT", 0, 15));   // missing wind reads as calm
        assertEquals(85, index(10000, "24024KT", 0, 15));
        assertEquals(70, index(10000, "24036KT", 0, 15));
        // 10 gusting 20 counts as 17
        HiVisualFlightIndex fi = make(10000, NONE, NONE, NONE, "24010G20KT", 0, 15);
        assertEquals(17f, fi.windspeed, 0.001f);
        assertEquals(94, fi.flightIndex());
    }

    @Test
    public void weatherAndTemperatureEffects() {
        // Weather codes 1 to 3 cost 10, 20 and 30 points, while code 4 costs nothing.
        assertEquals(90, index(10000, "24012KT", 1, 15));
        assertEquals(80, index(10000, "24012KT", 2, 15));
        assertEquals(70, index(10000, "24012KT", 3, 15));
        assertEquals(100, index(10000, "24012KT", 4, 15));
        // At 0 and 15 degrees nothing is lost; heat costs more than the same distance into cold,
        // as 25 degrees gives 96 and -10 gives 98.
        assertEquals(90, index(10000, "24012KT", 0, 40));
        assertEquals(96, index(10000, "24012KT", 0, 25));
        assertEquals(100, index(10000, "24012KT", 0, 0));
        assertEquals(98, index(10000, "24012KT", 0, -10));
        assertEquals(95, index(10000, "24012KT", 0, -25));
        // factors multiply: 0.85 * 0.7 * 0.9
        assertEquals(54, index(10000, "24024KT", 3, 40));
    }
}
