/*
 * Drives a floating panel that shows the latest weather report for one base airport and colors
 * each field by how far it falls below flying limits. setLatestMetar reads the newest stored
 * report text from the record folder. toMetarData splits that text on spaces and walks its groups
 * in a fixed order, filling slots 0 to 13 of a HiMetarData array. setLatestMetar then copies each
 * slot into its text field with a normal, caution or warning color and derives a VMC, IMC or UNK
 * label and a numeric flight index. initBase must run first, once the outlets and station are set,
 * because it fills base, recordFolder, conditionSound and panel, which later calls use. After
 * that, refreshes come from two notifications: settings changes from a HiManeger and new report
 * data from a MetarObserve.
 */
import com.apple.cocoa.application.NSButton;
import com.apple.cocoa.application.NSMenuItem;
import com.apple.cocoa.application.NSPanel;
import com.apple.cocoa.application.NSSound;
import com.apple.cocoa.application.NSTextField;
import com.apple.cocoa.application.NSWindowController;
import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSGregorianDate;
import com.apple.cocoa.foundation.NSMutableArray;
import com.apple.cocoa.foundation.NSNotification;
import com.apple.cocoa.foundation.NSNotificationCenter;
import com.apple.cocoa.foundation.NSObject;
import com.apple.cocoa.foundation.NSPoint;
import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSSelector;
import com.apple.cocoa.foundation.NSSize;
import com.apple.cocoa.foundation.NSTimeZone;
import com.apple.cocoa.foundation.NSUserDefaults;

import java.io.FileInputStream;

public class HiBaseAirport extends NSObject {
    /**
     * Source of the starting settings that initBase reads; later changes to those settings arrive
     * through handleManegerDataChange instead.
     */
    public HiStation station;

    public NSPanel	basePanel;
    public NSMenuItem	menu;
    public 		NSTextField nameText;
    public 		NSTextField timeText;
    public 		NSTextField kindText;
    public 		NSTextField windText;
    public 		NSTextField variText;
    public 		NSTextField visiText;
    public 		NSTextField rwvisiText;
    public 		NSTextField weatherText;
    public 		NSTextField cloud1Text;
    public 		NSTextField cloud2Text;
    public 		NSTextField cloud3Text;
    public 		NSTextField tempText;
    public 		NSTextField pressText;
    public 		NSTextField trendText;
    public 		NSTextField remarkText;
    public 		NSTextField conditionText;
    public 		NSTextField indexText;
    public              NSButton resizeButton;

            /**
             * Created in initBase around basePanel, so it is null until then; actBasePanel and the
             * notification handlers use it to show and close the panel.
             */
            NSWindowController panel;
            /**
             * Airport whose report is shown. It is replaced when a HiManeger reports a base
             * change, and its name selects both the report file and which MetarObserve
             * notifications are acted on.
             */
            Airport	base;
            /**
             * Folder holding the report files; readLatestMetar joins it with the airport name to
             * build the file path.
             */
            String	recordFolder;
            /**
             * Name of the sound played when the condition label changes; an empty string turns the
             * sound off.
             */
            String	conditionSound;

    /**
     * Copies the starting settings from station, then restores the panel's size state and saved
     * frame under the same keys that destruct writes. It shows the panel only for a valid base and
     * finally registers for both notifications, so no refresh can arrive before the fields are
     * set.
     */
    void initBase() {
        recordFolder = station.recordFolder();
        base = station.baseAirport();
        conditionSound = station.conditionSound();

        panel = new NSWindowController(basePanel);

        NSUserDefaults def = NSUserDefaults.standardUserDefaults();
        int sizeState;
        // A missing key reads as 0, so a first run starts in the shrunk state; the shrink runs
        // before the saved frame is restored.
        sizeState = def.integerForKey("BasePanelSize");
        resizeButton.setState(sizeState);
        if (sizeState == 0)
            actResizeButton(this);
        basePanel.setFrameUsingName("BaseWindow");

        changePanelAlpha(station.panelAlphaValue());
        
        if (base.isValid()) {
            setLatestMetar();
            panel.showWindow(this);
        }

        NSNotificationCenter center = NSNotificationCenter.defaultCenter();
        Class[] paramTypes = { NSNotification.class };
        // NSSelector finds the handler by name and parameter types, so the string must match the
        // method name and its single NSNotification parameter exactly.
        NSSelector selector = new NSSelector("handleManegerDataChange", paramTypes);
        center.addObserver(this, selector, "ManegeDataChanged", null);

        selector = new NSSelector("handleMetarDataChange", paramTypes);
        center.addObserver(this, selector, "MetarDataChanged", null);
    }

    /**
     * Stores the frame and the resize button state under the keys that initBase reads back on the
     * next start.
     */
    void destruct() {
        basePanel.saveFrameUsingName("BaseWindow");

        NSUserDefaults def = NSUserDefaults.standardUserDefaults();
        def.setIntegerForKey(resizeButton.state(), "BasePanelSize");
    }

    /**
     * Sets the menu title to the hide text while the panel is visible and to the show text
     * otherwise, and enables the item only for a valid base.
     */
    boolean validateMenuItem(NSMenuItem menuItem) {
	if (basePanel.isVisible())
	    menuItem.setTitle("拠点飛行場気象情報を隠す");
	else
	    menuItem.setTitle("拠点飛行場気象情報を表示する");

        if (!base.isValid())
            return false;
        return true;
    }

    /**
     * Rebuilds every field from the latest stored report and recolors it. Text colors are reset to
     * normal first because a field colored by an earlier call would otherwise keep its warning or
     * caution color. A missing file, empty text or an invalid base all take the noMetarData path.
     */
    void setLatestMetar() {
        int cloud1Condition;
        int cloud2Condition;
        int cloud3Condition;
        int visiCondition;

        cloud1Text.setTextColor(DEFINE.COLOR_NORMAL);
        cloud2Text.setTextColor(DEFINE.COLOR_NORMAL);
        cloud3Text.setTextColor(DEFINE.COLOR_NORMAL);
        visiText.setTextColor(DEFINE.COLOR_NORMAL);
        windText.setTextColor(DEFINE.COLOR_NORMAL);

        String metarstr = readLatestMetar(base.name());
        HiMetarData[] metar;
        if (metarstr == null || metarstr.length() == 0 || !base.isValid())
            metar = noMetarData();
        else
            metar = toMetarData(metarstr);

        String name = base.name();
        nameText.setStringValue(name);
        // Slot 1 is the report time, e.g. "120045Z". With local time on it becomes "120945i", and
        // isSpecial still finds the minutes at offsets 4 to 6.
        String time = metar[1].text();
        if (station.localTime()) {
            time = toLocalTime(time);
        }
        timeText.setStringValue(time);
        String kind = "METAR";
        kindText.setTextColor(DEFINE.COLOR_NORMAL);
        // A report whose minutes are neither 00 nor 30 is labeled SPECI; with no time and no
        // station name the kind label is left empty.
        if (isSpecial(time)) {
            kind = "SPECI";
            kindText.setTextColor(DEFINE.COLOR_WARNING);
        } else if (metar[0].text().equals(""))
            kind = "";
        kindText.setStringValue(kind);

        // An empty wind text comes both from noMetarData and from a NIL report, so each of these
        // paths blanks the panel and shows UNK before any state is read.
        if (metar[2].text().equals("")) {
            windText.setStringValue("");
            variText.setStringValue("");
            visiText.setStringValue("");
            rwvisiText.setStringValue("");
            weatherText.setStringValue("");
            cloud1Text.setStringValue("");
            cloud2Text.setStringValue("");
            cloud3Text.setStringValue("");
            tempText.setStringValue("");
            pressText.setStringValue("");
            trendText.setStringValue("");
            remarkText.setStringValue("");
            conditionText.setStringValue("UNK");
            conditionText.setTextColor(DEFINE.COLOR_CONDITIONUNK);
            conditionText.setBackgroundColor(DEFINE.COLOR_UNK);
            indexText.setStringValue("UNABLE");
            indexText.setTextColor(DEFINE.COLOR_CONDITIONUNK);
            indexText.setBackgroundColor(DEFINE.COLOR_UNK);
            return;
        }

        if (metar[2].state() == 2) {
            windText.setTextColor(DEFINE.COLOR_WARNING);
        } else if (metar[2].state() == 1) {
            windText.setTextColor(DEFINE.COLOR_CAUTION);
        }
        windText.setStringValue(metar[2].text());

        variText.setStringValue(metar[3].text());

        if (metar[4].state() == 2) {
            visiText.setTextColor(DEFINE.COLOR_WARNING);
            visiCondition = 2;
        } else if (metar[4].state() == 1) {
            visiText.setTextColor(DEFINE.COLOR_CAUTION);
            visiCondition = 1;
        } else
            visiCondition = 0;
        visiText.setStringValue(metar[4].text());

        // The runway visual range is always drawn in the caution color, whether or not the group
        // is present.
        rwvisiText.setTextColor(DEFINE.COLOR_CAUTION);
        rwvisiText.setStringValue(metar[5].text());

        weatherText.setTextColor(DEFINE.COLOR_NORMAL);
        // toMetarData gives weather state 1, 2 or 3 depending on intensity, but here every nonzero
        // state gets the same caution color.
        if (metar[6].state() != 0)
            weatherText.setTextColor(DEFINE.COLOR_CAUTION);
        weatherText.setStringValue(metar[6].text());

        if (metar[7].state() == 2) {
            cloud1Text.setTextColor(DEFINE.COLOR_WARNING);
            cloud1Condition = 2;
        } else if (metar[7].state() == 1) {
            cloud1Text.setTextColor(DEFINE.COLOR_CAUTION);
            cloud1Condition = 1;
        } else
            cloud1Condition = 0;
        cloud1Text.setStringValue(metar[7].text());

        if (metar[8].state == 2) {
            cloud2Text.setTextColor(DEFINE.COLOR_WARNING);
            cloud2Condition = 2;
        } else if (metar[8].state == 1) {
            cloud2Text.setTextColor(DEFINE.COLOR_CAUTION);
            cloud2Condition = 1;
        } else
            cloud2Condition = 0;
        cloud2Text.setStringValue(metar[8].text());

        if (metar[9].state() == 2) {
            cloud3Text.setTextColor(DEFINE.COLOR_WARNING);
            cloud3Condition = 2;
        } else if (metar[9].state() == 1) {
            cloud3Text.setTextColor(DEFINE.COLOR_CAUTION);
            cloud3Condition = 1;
        } else
            cloud3Condition = 0;
        cloud3Text.setStringValue(metar[9].text());

        tempText.setStringValue(metar[10].text());

        pressText.setStringValue(metar[11].text());

        trendText.setStringValue(metar[12].text());

        remarkText.setStringValue(metar[13].text());

        // The previous label is read before it is overwritten, so the sound check below can tell
        // whether the label changed.
        String lastCondition = conditionText.stringValue();
        // A warning in any cloud layer or in visibility makes IMC. Otherwise a report with a
        // station name is VMC. The background shows the old-data color when isLatestMetar judges
        // the raw report time too old.
        if (cloud1Condition == 2 || cloud2Condition == 2 || cloud3Condition == 2 || visiCondition == 2) {
            conditionText.setStringValue("IMC");
            conditionText.setTextColor(DEFINE.COLOR_CONDITIONIMC);
            if (isLatestMetar(metar[1].text()))
                conditionText.setBackgroundColor(DEFINE.COLOR_IMC);
            else
                conditionText.setBackgroundColor(DEFINE.COLOR_OLDDATA);
        } else if (!metar[0].text().equals("")) {
            conditionText.setStringValue("VMC");
            conditionText.setTextColor(DEFINE.COLOR_CONDITIONVMC);
            if (isLatestMetar(metar[1].text()))
                conditionText.setBackgroundColor(DEFINE.COLOR_VMC);
            else
                conditionText.setBackgroundColor(DEFINE.COLOR_OLDDATA);
        } else {
            conditionText.setStringValue("UNK");
            conditionText.setTextColor(DEFINE.COLOR_CONDITIONUNK);
            conditionText.setBackgroundColor(DEFINE.COLOR_UNK);
        }
        // The sound plays only when the shown condition text differs from the previous one and a
        // sound of the set name exists.
        if (!lastCondition.equals(conditionText.stringValue()) && !conditionSound.equals("")
            && NSSound.soundNamed(conditionSound) != null) {
            NSSound.soundNamed(conditionSound).play();
        } 

        // Slot 4 passes only its number, the parsed visibility, while the other slots are passed
        // whole.
        HiVisualFlightIndex vfrIndex = new HiVisualFlightIndex(metar[4].number(), metar[7], metar[8], metar[9], metar[2], metar[6], metar[10]);
        int hfi = vfrIndex.flightIndex();
        indexText.setStringValue(Integer.toString(hfi));
        indexText.setTextColor(DEFINE.COLOR_CONDITIONVMC);
        // The thresholds are checked from lowest upward, so the first one the index falls below
        // picks the background; only the warning band also changes the text color.
        if (hfi < DEFINE.INDEX_WARNING) {
            indexText.setTextColor(DEFINE.COLOR_CONDITIONIMC);
            indexText.setBackgroundColor(DEFINE.COLOR_INDEXWAR);
        } else if (hfi < DEFINE.INDEX_CAUTION) {
            indexText.setBackgroundColor(DEFINE.COLOR_INDEXCAU);
        } else if (hfi < DEFINE.INDEX_NORMAL) {
            indexText.setBackgroundColor(DEFINE.COLOR_INDEXNOR);
        } else {
            indexText.setBackgroundColor(DEFINE.COLOR_INDEXAOK);
        }
    }

    // Input formatted string which is one line and
    // delimiter is " ".
    // e.g.
    //	 "METAR ZZDD DDHHMMZ DDHHd VRBffKT Nd dSM minVminVrpKLuVmaxV NccNhhNchhNchh dT/DT QiiI trends RMK remarks"
    HiMetarData[] toMetarData(String metarstr) {
        // Reads the report as space-separated groups in a fixed order. Each optional group is
        // taken only when its test matches and is otherwise stored as empty text with default
        // numbers, so later slots never shift. When the second group is "is", the text is treated
        // as holding no report.
        NSArray elements = metarElements(metarstr);
        if (elements.count() == 0 || ((String)elements.objectAtIndex(1)).equals("is"))
            return noMetarData();
        else {
            HiMetarData data[] = new HiMetarData[DEFINE.MAXMETARDATA];
            int index = 0;
            // ZZDD
            String name = (String)elements.objectAtIndex(index);
            data[0] = new HiMetarData(name);
            index++;
            // DDHHMMZ
            String time = "";
            // The time group is optional; without it data[1] is empty and isSpecial and
            // isLatestMetar both return false for it.
            if (isTime((String)elements.objectAtIndex(index))) {
                time = (String)elements.objectAtIndex(index);
                index++;
            }
            data[1] = new HiMetarData(time);
            // ddff
            String wind;
            int state, speed;

            // A NIL report leaves the wind text empty, so setLatestMetar blanks the panel and
            // shows UNK. These numbers match the defaults used when a group is absent.
            if (((String)elements.objectAtIndex(index)).equals("NIL")) {
                data[2] = new HiMetarData("", 0, 0);
                data[3] = new HiMetarData("");
                data[4] = new HiMetarData("", 0, DEFINE.VISI_9999);
                data[5] = new HiMetarData("");
                data[6] = new HiMetarData("", 0);
                data[7] = new HiMetarData("", 0, DEFINE.CLOUD_HIGHALTITUDE);
                data[8] = new HiMetarData("", 0, DEFINE.CLOUD_HIGHALTITUDE);
                data[9] = new HiMetarData("", 0, DEFINE.CLOUD_HIGHALTITUDE);
                data[10] = new HiMetarData("", 0, 15);
                data[11] = new HiMetarData("");
                data[12] = new HiMetarData("");
                data[13] = new HiMetarData("");
                return data;
            }

            // Groups between the time and the wind are skipped. For "27015G28KT", windSpeed gives
            // 15 and gustSpeed gives 28, so 28 is the speed compared with the limits and stored.
            while (!isWind((String)elements.objectAtIndex(index)))
                index++;
            wind = (String)elements.objectAtIndex(index);
            state = 0;
            speed = windSpeed(wind);
            if (gustSpeed(wind) > speed)
                speed = gustSpeed(wind);
            if (speed >= DEFINE.WIND_WARNING)
                state = 2;
            else if (speed >= DEFINE.WIND_CAUTION)
                state = 1;
            data[2] = new HiMetarData(wind, state, speed);
            index++;
            // Vmin
            String vari = "";
            // Any group that is not a visibility is taken as the variation, e.g. "240V300"; when
            // the visibility comes next, data[3] stays empty.
            if (!isVisible((String)elements.objectAtIndex(index))) {
                vari = (String)elements.objectAtIndex(index);
                index++;
            }
            data[3] = new HiMetarData(vari);
            // rp
            state = 0;
            // Without a visibility group, "9999" is assumed, which visiRange maps to VISI_9999.
            // "0800" gives 800, and its state comes from comparing it with VISI_WARNING and
            // VISI_CAUTION.
            String visi = "9999";
            if (isVisible((String)elements.objectAtIndex(index))) {
                visi = (String)elements.objectAtIndex(index);
                index++;
            }
            int visible = visiRange(visi);
            if (visible < DEFINE.VISI_WARNING)
                state = 2;
            else if (visible < DEFINE.VISI_CAUTION)
                state = 1;
            data[4] = new HiMetarData(visi, state, visible);
            // rr
            String rwv = "";
            // Only one runway group is taken, e.g. "R34/1200"; a second one would fall into the
            // weather loop.
            if (isRunwayVisi((String)elements.objectAtIndex(index))) {
                rwv = ((String)elements.objectAtIndex(index));
                index++;
            }
            data[5] = new HiMetarData(rwv);
            // dd
            StringBuffer weather = new StringBuffer("");
            state = 0;
            while (!isTemp((String)elements.objectAtIndex(index)) && !isCloud((String)elements.objectAtIndex(index))) {
                weather.append(((String)elements.objectAtIndex(index)) + " ");
                if (!((String)elements.objectAtIndex(index)).equals("SKC")) {
                    if (weather.charAt(0) == '-')
                        state = 1;
                    else if (weather.charAt(0) == '+')
                        state = 3;
                    else
                        state = 2;
                }
                index++;
            }
            data[6] = new HiMetarData(weather.toString(), state);
            // Nh (ccc)
            state = 0;
            String cloud1 = "";
            int height = DEFINE.CLOUD_HIGHALTITUDE;
            float volume;
            // CLOUD_HIGHALTITUDE is passed so the low-cloud bump in cloudVolume never applies here.
            // "BKN008" (0.75 at 800 ft) is a warning, "BKN015" or "SCT008" a caution. Any group
            // with a suffix such as "BKN020CB" is at least a caution.
            if (isCloud((String)elements.objectAtIndex(index))) {
                cloud1 = (String)elements.objectAtIndex(index);
                height = cloudHeight(cloud1);
                volume = cloudVolume(cloud1, DEFINE.CLOUD_HIGHALTITUDE);
                if (volume > DEFINE.VOLUME_SCT && height < DEFINE.CLOUD_WARNING)
                    state = 2;
                else if (volume > DEFINE.VOLUME_SCT && height < DEFINE.CLOUD_CAUTION
                         || volume <= DEFINE.VOLUME_SCT && height < DEFINE.CLOUD_WARNING || isCautionCloud(cloud1))
                    state = 1;
                index++;
            }
            data[7] = new HiMetarData(cloud1, state, height);
            // Nh (ccc)
            String cloud2 = "";
            state = 0;
            height = DEFINE.CLOUD_HIGHALTITUDE;
            if (isCloud((String)elements.objectAtIndex(index))) {
                cloud2 = (String)elements.objectAtIndex(index);
                height = cloudHeight(cloud2);
                volume = cloudVolume(cloud2, DEFINE.CLOUD_HIGHALTITUDE);
                if (volume > DEFINE.VOLUME_SCT && height < DEFINE.CLOUD_WARNING)
                    state = 2;
                else if (volume > DEFINE.VOLUME_SCT && height < DEFINE.CLOUD_CAUTION
                         || volume <= DEFINE.VOLUME_SCT && height < DEFINE.CLOUD_WARNING || isCautionCloud(cloud2))
                    state = 1;
                index++;
            }
            data[8] = new HiMetarData(cloud2, state, height);
            // Nh (ccc)
            String cloud3 = "";
            state = 0;
            height = DEFINE.CLOUD_HIGHALTITUDE;
            if (isCloud((String)elements.objectAtIndex(index))) {
                cloud3 = (String)elements.objectAtIndex(index);
                height = cloudHeight(cloud3);
                volume = cloudVolume(cloud3, DEFINE.CLOUD_HIGHALTITUDE);
                if (volume > DEFINE.VOLUME_SCT && height < DEFINE.CLOUD_WARNING)
                    state = 2;
                else if (volume > DEFINE.VOLUME_SCT && height < DEFINE.CLOUD_CAUTION
                         || volume <= DEFINE.VOLUME_SCT && height < DEFINE.CLOUD_WARNING || isCautionCloud(cloud3))
                    state = 1;
                index++;
            }
            data[9] = new HiMetarData(cloud3, state, height);
            // skip further cloud groups, then temperature
            int tnum;
            // Only three layers are kept; any further cloud groups are skipped so that the next
            // group is read as the temperature.
            while (isCloud((String)elements.objectAtIndex(index)))
                index++;
            String temp = (String)elements.objectAtIndex(index);
            state = 0;
            // "M05/M10" gives -5 and state 1; "25/18" gives 25 and state 0.
            tnum = airTemperature(temp);
            if (tnum < 0)
                state = 1;
            data[10] = new HiMetarData(temp, state, tnum);
            // QiiI
            String press = "";
            // The group right after the temperature is taken as the pressure, e.g. "Q1013", if one
            // exists.
            index++;
            if (index < elements.count())
                press = (String)elements.objectAtIndex(index);
            data[11] = new HiMetarData(press);
            // trends
            StringBuffer trend = new StringBuffer("");
            index++;
            // Trend groups run up to "RMK". The remark loop then starts at "RMK" itself, so the
            // remark text begins with "RMK ".
            while (index < elements.count() && !isRemarks((String)elements.objectAtIndex(index))) {
                trend.append((String)elements.objectAtIndex(index));
                trend.append(" ");
                index++;
            }
            data[12] = new HiMetarData(trend.toString());
            // remarks
            StringBuffer remark = new StringBuffer("");
            while (index < elements.count()) {
                remark.append((String)elements.objectAtIndex(index));
                remark.append(" ");
                index++;
            }
            data[13] = new HiMetarData(remark.toString());

            return data;
        }
    }

    // inHeight is unit of feet
    float cloudVolume(String inVolume, int inHeight) {
        float volume = 0;
        if (inVolume.length() == 0)
            return volume;

        String cloud = inVolume.substring(0, 3);
        if (cloud.equals("FEW"))
            volume = DEFINE.VOLUME_FEW;
        else if (cloud.equals("SCT"))
            volume = DEFINE.VOLUME_SCT;
        else if (cloud.equals("BKN"))
            volume = DEFINE.VOLUME_BKN;
        else if (cloud.equals("OVC"))
            volume = DEFINE.VOLUME_OVC;
        if (volume < DEFINE.VOLUME_OVC && inHeight < 1000)
            volume += 0.125F;
        return volume;
    }

    /**
     * Fills slots 0 to 13, the slots toMetarData fills, with empty text. The empty wind text in
     * slot 2 makes setLatestMetar show UNK.
     */
    HiMetarData[] noMetarData() {
        HiMetarData data[] = new HiMetarData[DEFINE.MAXMETARDATA];
        data[0] = new HiMetarData("");
        data[1] = new HiMetarData("");
        data[2] = new HiMetarData("");
        data[3] = new HiMetarData("");
        data[4] = new HiMetarData("");
        data[5] = new HiMetarData("");
        data[6] = new HiMetarData("");
        data[7] = new HiMetarData("");
        data[8] = new HiMetarData("");
        data[9] = new HiMetarData("");
        data[10] = new HiMetarData("");
        data[11] = new HiMetarData("");
        data[12] = new HiMetarData("");
        data[13] = new HiMetarData("");
        return data;
    }

    /**
     * Builds a date in the default time zone from the day, hour and minute of the report time,
     * using the current year and month, then shifts it. The result is true when no more than
     * DEFINE.LATESTSEC seconds have passed since that moment, and also when the moment is still
     * ahead of now.
     */
    boolean isLatestMetar(String inStr) {
        if (inStr.length() < 7)
            return false;

        NSGregorianDate now = new NSGregorianDate();
        Integer integer = new Integer(inStr.substring(0, 2));
        int day = integer.intValue();
        integer = new Integer(inStr.substring(2, 4));
        int hour = integer.intValue();
        integer = new Integer(inStr.substring(4, 6));
        int minute = integer.intValue();
        int year = now.yearOfCommonEra();
        int month = now.monthOfYear();

        NSGregorianDate date = new NSGregorianDate(year, month, day, hour, minute, 0, NSTimeZone.defaultTimeZone());
        // shift the report time by 9 hours
        date = date.dateByAddingGregorianUnits(0, 0, 0, 9, 0, 0);

        double interval = now.timeIntervalSinceDate(date);

        if (interval <= DEFINE.LATESTSEC)
            return true;
        else
            return false;
    }

    /**
     * Applies the same parse and shift as isLatestMetar and rewrites the result as two-digit day,
     * hour and minute followed by 'i'. For example "122130Z" becomes 13 06:30, giving "130630i".
     * Text shorter than seven characters is returned unchanged.
     */
    String toLocalTime(String inStr) {
        if (inStr.length() < 7)
            return inStr;

        Integer integer = new Integer(inStr.substring(0, 2));
        int day = integer.intValue();
        integer = new Integer(inStr.substring(2, 4));
        int hour = integer.intValue();
        integer = new Integer(inStr.substring(4, 6));
        int minute = integer.intValue();
        int year = new NSGregorianDate().yearOfCommonEra();
        int month = new NSGregorianDate().monthOfYear();

        NSGregorianDate date = new NSGregorianDate(year, month, day, hour, minute, 0, NSTimeZone.defaultTimeZone());
        // shift the report time by 9 hours
        date = date.dateByAddingGregorianUnits(0, 0, 0, 9, 0, 0);

        day = date.dayOfMonth();
        hour = date.hourOfDay();
        minute = date.minuteOfHour();

        integer = new Integer(day);
        String daystr = integer.toString();
        if (day < 10)
            daystr = "0" + daystr;
        integer = new Integer(hour);
        String hourstr = integer.toString();
        if (hour < 10)
            hourstr = "0" + hourstr;
        integer = new Integer(minute);
        String minutestr = integer.toString();
        if (minute < 10)
            minutestr = "0" + minutestr;
        String idate = daystr + hourstr + minutestr + 'i';
        return idate;
    }

    /**
     * Splits on single spaces. Two spaces in a row yield an empty element, so "A  B" gives "A",
     * "", "B", and a trailing space yields an empty last element. Null gives an empty array, while
     * an empty string gives one empty element.
     */
    NSArray metarElements(String inMetar) {
        NSMutableArray elements = new NSMutableArray();
        if (inMetar == null)
            return elements;

        int start = 0;
        boolean isEnd = false;
        while (!isEnd) {
            int end = inMetar.indexOf(" ", start);
            if (end == -1) {
                end = inMetar.length();
                isEnd = true;
            }
            String aElement = inMetar.substring(start, end);
            elements.addObject(aElement);
            start = end + 1;            
        }

        return elements;
    }

    /**
     * "CAVOK" and "9999" both map to VISI_9999; any other text is parsed as a whole number, e.g.
     * "0800" to 800.
     */
    int visiRange(String inStr) {
        if (inStr.equals("CAVOK") || inStr.equals("9999")) 
            return DEFINE.VISI_9999;
        else {
            Integer integer = new Integer(inStr);
            return integer.intValue();
        }
    }

    /**
     * Reads two digits after a 'G' at offset 5, so "27015G28KT" gives 28. Any group without that
     * 'G' gives 0.
     */
    int gustSpeed(String inStr) {
        if (inStr.length() < 8)
            return 0;
        if (inStr.charAt(5) != 'G')
            return 0;
        String gustStr = inStr.substring(6, 8);
        Integer integer = new Integer(gustStr);
        int gust = integer.intValue();
        return gust;
    }

    boolean isRemarks(String inStr) {
        if (inStr.equals("RMK"))
            return true;
        return false;
    }

    /**
     * Matches six digits followed by 'Z', e.g. "120045Z"; characters after the 'Z' are not
     * checked.
     */
    boolean isTime(String inStr) {
        if (inStr.length() < 7)
            return false;
        for (int i = 0; i < 6; i++) {
            if (!Character.isDigit(inStr.charAt(i)))
                return false;
        }
        if (inStr.charAt(6) != 'Z')
            return false;
        return true;
    }

    /**
     * Matches an 'R' followed by a digit, e.g. "R34/1200".
     */
    boolean isRunwayVisi(String inStr) {
        if (inStr.charAt(0) != 'R')
            return false;
        if (!Character.isDigit(inStr.charAt(1)))
            return false;
        return true;
    }

    /**
     * Reads the minutes at offsets 4 to 6, so the same test works on the raw "...Z" form and the
     * local "...i" form.
     */
    boolean isSpecial(String inStr) {
        if (inStr.length() < 7)
            return false;
        String minStr = inStr.substring(4, 6);
        Integer integer = new Integer(minStr);
        int minute = integer.intValue();
        if (minute == 0 || minute == 30)
            return false;
        return true;
    }

    /**
     * Reads two digits at offsets 3 to 5, e.g. "27015KT" gives 15; a "//" speed gives 0.
     */
    int windSpeed(String inStr) {
        if (inStr.length() < 5)
            return 0;
        String speedStr = inStr.substring(3, 5);
        if (speedStr.equals("//"))
            return 0;
        Integer integer = new Integer(speedStr);
        int speed = integer.intValue();
        return speed;
    }

    /**
     * "BKN008" gives 800 feet. A "///" or "XXX" height, or text shorter than six characters, gives
     * CLOUD_HIGHALTITUDE, so such layers never reach the warning or caution heights.
     */
    int cloudHeight(String inStr) {
        if (inStr.length() < 6)
            return DEFINE.CLOUD_HIGHALTITUDE;

        String kindStr = inStr.substring(0, 3);
        String heightStr = inStr.substring(3, 6);
        if (heightStr.equals("///"))
            return DEFINE.CLOUD_HIGHALTITUDE;
        else if (heightStr.equals("XXX"))
            return DEFINE.CLOUD_HIGHALTITUDE;
        Integer integer = new Integer(heightStr);
        int height = integer.intValue() * 100;
        return height;
    }

    /**
     * Any cloud group longer than six characters is a caution, so only a suffix after the height,
     * such as "CB" in "SCT020CB", makes it one.
     */
    boolean isCautionCloud(String inStr) {
        if (inStr.length() < 7)
            return false;
        return true;
    }

    /**
     * Needs three non-digits, then either exactly "///" or "XXX", or three digits at offsets 3 to
     * 5. "SCT///" and "SCT020CB" match. "SCT///CB" does not, because its rest is not exactly "///"
     * and '/' is not a digit.
     */
    boolean isCloud(String inStr) {
        if (inStr.length() < 6)
            return false;
        for (int i = 0; i < 3; i++) {
            if (Character.isDigit(inStr.charAt(i)))
                return false;
        }
        if (inStr.substring(3, inStr.length()).equals("///") ||
            inStr.substring(3, inStr.length()).equals("XXX"))
            return true;

        for (int i = 3; i < 6; i++) {
            if (!Character.isDigit(inStr.charAt(i)))
                return false;
        }
        return true;
    }

    /**
     * Accepts any group of at least seven characters with two digits or "//" at offsets 3 to 5,
     * e.g. "VRB05KT" or "/////KT". The direction and unit are not checked.
     */
    boolean isWind(String inStr) {
        if (inStr.length() < 7)
            return false;

        if (!(inStr.substring(3, 5).equals("//"))) {
            for (int i = 3; i < 5; i++) {
                if (!Character.isDigit(inStr.charAt(i)))
                    return false;
            }
        }

        return true;
    }

    /**
     * Matches "CAVOK" or any group whose first four characters are digits, e.g. "9999" or "0800".
     */
    boolean isVisible(String inStr) {
        if (inStr.length() < 4)
            return false;
        if (inStr.equals("CAVOK"))
            return true;

        for (int i = 0; i < 4; i++) {
            if (!Character.isDigit(inStr.charAt(i)))
                return false;
        }
        return true;
    }

    /**
     * A leading digit or 'M' followed by a digit marks a temperature, e.g. "25/18" or "M05/M10";
     * this test also ends the weather loop.
     */
    boolean isTemp(String inStr) {
        if (inStr.length() < 2)
            return false;
        char c = inStr.charAt(0);
        if (!Character.isDigit(c) && c != 'M')
            return false;
        if (!Character.isDigit(inStr.charAt(1)))
            return false;
        return true;
    }

    /**
     * Takes two digits after an optional 'M' and negates them for 'M'; the dew point after the '/'
     * is ignored.
     */
    int airTemperature(String inStr) {
        boolean minus = (inStr.charAt(0) == 'M');
        String tempStr = (minus) ? inStr.substring(1, 3) : inStr.substring(0, 2);
        Integer tempInt = new Integer(tempStr);
        int temp = tempInt.intValue();
        if (minus)
            temp = -temp;
        return temp;
    }

    /**
     * Reads the file "<folder>/<name>_0.metar" one byte at a time, turning each byte into one
     * char. Any exception, such as a missing file, returns null, which setLatestMetar treats as no
     * report.
     */
    String readLatestMetar(String inName) {
        StringBuffer buffer = new StringBuffer();
        String metarPath = recordFolder + "/" + inName + "_0." + "metar";

        try {
            FileInputStream reader = new FileInputStream(metarPath);
            int rdata = 0;
            while ((rdata = reader.read()) != -1)
                buffer.append((char)rdata);
            reader.close();
        } catch (Exception e) {
            return null;
        }
        return buffer.toString();
    }

    void changePanelAlpha(float inAlpha) {
        basePanel.setAlphaValue(inAlpha);
    }

    /**
     * Toggles the panel: shows it when hidden and closes it when visible.
     */
    public void actBasePanel(Object sender) {
    	if (!basePanel.isVisible())
            panel.showWindow(this);
	else
            panel.close();
    }

    /**
     * Cocoa frames grow upward from the bottom-left origin, so the origin moves by the min-max
     * height difference to keep the top edge in place. With minimum 100, maximum 300 and origin y
     * 500, shrinking gives height 100 at y 700; the top edge stays at 800. The shift uses the full
     * difference, so the top holds only when the panel starts at the other extreme.
     */
    public void actResizeButton(Object sender) {
        NSRect orgframe = basePanel.frame();
        NSSize orgsize = orgframe.size();
        NSPoint orgorigin = orgframe.origin();
        float minHeight = basePanel.minSize().height();
        float maxHeight = basePanel.maxSize().height();
        NSSize newsize;
        NSPoint neworigin;
        if (resizeButton.state() == 0) {	// shrink
            newsize = new NSSize(orgsize.width(), minHeight);
            neworigin = new NSPoint(orgorigin.x(), orgorigin.y() + maxHeight - minHeight);
        }
        else {
            newsize = new NSSize(orgsize.width(), maxHeight);
            neworigin = new NSPoint(orgorigin.x(), orgorigin.y() - maxHeight + minHeight);
        }
        NSRect newframe = new NSRect(neworigin, newsize);
        basePanel.setFrame(newframe, true);
    }

    /**
     * Checks each change flag of the HiManeger separately, so one notification can apply several
     * changes. The base is handled before the folder, so a notification that changes both reads
     * the report from the folder held before this call.
     */
    void handleManegerDataChange(NSNotification inNote) {
        if (((HiManeger)inNote.object()).isBaseChanged()) {
            base = ((HiManeger)inNote.object()).baseAirport();
            if (base.isValid()) {
                setLatestMetar();
                panel.showWindow(this);
            } else
                panel.close();
        }
        if (((HiManeger)inNote.object()).isRecordFolderChanged())
            recordFolder = ((HiManeger)inNote.object()).recordFolder();
        if (((HiManeger)inNote.object()).isPanelAlphaChanged()) 
            changePanelAlpha(((HiManeger)inNote.object()).panelAlphaValue());
        // The fields hold already formatted time text, so switching between local and report time
        // needs a full refresh.
        if (((HiManeger)inNote.object()).isLocalTimeChanged())
            setLatestMetar();
        if (((HiManeger)inNote.object()).isConditionSoundChanged())
            conditionSound = ((HiManeger)inNote.object()).conditionSound();
        
    }

    /**
     * Reports for other airports are ignored by name, and no refresh happens while the base is
     * invalid.
     */
    void handleMetarDataChange(NSNotification inNote) {
        Airport ap = ((MetarObserve)inNote.object()).airport();
        if (!ap.name().equals(base.name()))
            return;

    	if (base.isValid())
            setLatestMetar();
    }

}
