/*
 * Runs the settings panel for a set of image stations, a set of airports and the display options,
 * and keeps them in NSUserDefaults. Every setting is held twice: an "org" copy of what is stored
 * and a "new" copy that the panel edits. setValueDefault fills both copies from the defaults. Each
 * action handler changes only the new copy and then calls resetAllControllState, which redraws the
 * three tabs and enables the Establish button whenever any new value differs from its org value.
 * newDefault writes the new copy back, renames or deletes recorded image files for stations whose
 * name changed, and postManegeDataChanged tells the rest of the program. initManeger must run
 * before the panel is shown. The export and import menu items move station or airport lists
 * through .hiwx and .avwx files.
 */
import com.apple.cocoa.application.NSAlertPanel;
import com.apple.cocoa.application.NSButton;
import com.apple.cocoa.application.NSComboBox;
import com.apple.cocoa.application.NSMatrix;
import com.apple.cocoa.application.NSOpenPanel;
import com.apple.cocoa.application.NSPanel;
import com.apple.cocoa.application.NSPopUpButton;
import com.apple.cocoa.application.NSSavePanel;
import com.apple.cocoa.application.NSSlider;
import com.apple.cocoa.application.NSSound;
import com.apple.cocoa.application.NSStepper;
import com.apple.cocoa.application.NSTextField;
import com.apple.cocoa.application.NSWindow;
import com.apple.cocoa.application.NSWindowController;
import com.apple.cocoa.foundation.NSArchiver;
import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSData;
import com.apple.cocoa.foundation.NSMutableArray;
import com.apple.cocoa.foundation.NSMutableData;
import com.apple.cocoa.foundation.NSNotificationCenter;
import com.apple.cocoa.foundation.NSObject;
import com.apple.cocoa.foundation.NSPathUtilities;
import com.apple.cocoa.foundation.NSSelector;
import com.apple.cocoa.foundation.NSSystem;
import com.apple.cocoa.foundation.NSUnarchiver;
import com.apple.cocoa.foundation.NSUserDefaults;

import java.io.File;

/**
 * Every control outlet below is connected from the interface file. The other fields hold the two
 * copies of the settings that the panel compares.
 */
public class HiManeger extends NSObject {
    /**
     * The main station object. The partial exports ask it which stations and airports are being
     * shown. The alpha sliders and Cancel send their preview values to it.
     */
    public HiStation station;
    /**
     * The window controller wraps this panel, and its frame is saved and restored under the name
     * "ManegerWindow".
     */
    public NSPanel manegerPanel;//パネル全般

    /**
     * Enabled only while some edited value differs from the stored one; setEstablishButtonState
     * updates it after every edit.
     */
    public NSButton establishButton;//設置

    /**
     * Observe-tab controls. Each one edits a single field of newStations[selectObserveSt] and is
     * refilled from that array by setObserveControll.
     */
    public NSComboBox observeItemBox;
    public NSTextField stationURLText;
    public NSTextField observeMaxText;
    public NSStepper observeMaxStep;
    public NSMatrix methodMatrix;
    public NSTextField everyAfterText;
    public NSStepper everyAfterStep;
    public NSTextField everyIntervalText;
    public NSStepper everyIntervalStep;
    public NSTextField everyTimesText;
    public NSStepper everyTimesStep;
    public NSTextField periodicIntervalText;
    public NSStepper periodicIntervalStep;
    public NSButton observeSoundCheck;
    public NSPopUpButton observeSoundPopup;
    /**
     * Display-tab controls. They edit the scalar new* display fields rather than a station array,
     * and setReportControll refills them.
     */
    public NSTextField dispIntervalText;
    public NSStepper dispIntervalStep;
    public NSTextField dispReturnText;
    public NSStepper dispReturnStep;
    public NSButton animaSoundCheck;
    public NSPopUpButton animaSoundPopup;
    public NSButton hideWindowCheck;
    public NSButton downDateCheck;
    public NSTextField recordFolderText;
    public NSSlider alphaSlider;
    public NSSlider panelAlphaSlider;

    /**
     * Metar-tab controls. They edit the Airport at newAirports[selectAirport] and the newBase
     * airport, and setMetarControll refills them.
     */
    public NSPopUpButton metarSelectPopup;
    public NSButton metarValidCheck;
    public NSPopUpButton metarNamePopup;
    public NSTextField metarCodeText;
    public NSButton metarTAFCheck;
    public NSButton metarBaseCheck;
    public NSPopUpButton metarBasePopup;
    public NSPopUpButton metarGroupPopup;
    public NSButton localTimeCheck;
    public NSButton conditionSoundCheck;
    public NSPopUpButton conditionSoundPopup;
    public NSButton firstAccessCheck;
    public NSButton useSecondaryCheck;

    /**
     * Created once in initManeger around manegerPanel. actMenu shows the window through it and
     * closePanel closes it.
     */
    NSWindowController panel;

    /**
     * Index into newStations of the slot the Observe tab is editing. It is stored as
     * SelectObserveStation.
     */
    int selectObserveSt;//選択した気象項目
    /**
     * Index into newStations that setReportControll reads. It is loaded from and saved back to
     * SelectReportStation.
     */
    int selectReportSt;//選択した観測点

    /**
     * Snapshot of the stored stations, made by setValueDefault. The change checks compare against
     * it, and renameStation and deleteStation read old names and URLs from it.
     */
    NSMutableArray[] orgStations = new NSMutableArray[DEFINE.MAXSTATIONS];//変更前の設定
    /**
     * Working copy of the stations. Each entry is an 11-element array: name, URL, eight numbers
     * and a sound name. Entries are addressed by the DEFINE.ID_ constants.
     */
    NSMutableArray[] newStations = new NSMutableArray[DEFINE.MAXSTATIONS];//変更後の設定
    /**
     * In each org/new pair below, org holds the stored value and new holds the edited value. org
     * changes only when setValueDefault reloads from the defaults.
     */
    String orgRecordFolder;
    String newRecordFolder;
    double orgDispInterval;
    double orgDispReturn;
    double newDispInterval;
    double newDispReturn;
    String orgAnimaSound;
    String newAnimaSound;
    boolean orgHideWindow;
    boolean newHideWindow;
    boolean orgDownDate;
    boolean newDownDate;
    float  orgAlpha;
    float  newAlpha;
    float  orgPanelAlpha;
    float  newPanelAlpha;

    /**
     * Lists of Airport objects, DEFINE.MAXAIRPORTS long. orgAirports and newAirports hold distinct
     * objects, so editing one in place leaves the other untouched.
     */
    NSMutableArray orgAirports;
    NSMutableArray newAirports;
    /**
     * Base airport before and after editing. It is stored under BaseAirport in the same four-field
     * layout used for airports.
     */
    Airport orgBase;
    Airport newBase;
    /**
     * Index into newAirports of the slot the Metar tab is editing. It is stored as SelectAirport.
     */
    int  selectAirport;
    /**
     * One-shot flag. actMetarGroupPopup sets it so the next setMetarControll keeps the group the
     * user just picked instead of jumping to the selected airport's group. setMetarControll clears
     * it.
     */
    boolean isGroupSelect;
    /**
     * List of known airports that supplies the group names, airport names, codes and TAF
     * availability for the Metar tab.
     */
    AirportList apList;//全空港リスト

    boolean orgLocalTime;
    boolean newLocalTime;
    String orgConditionSound;
    String newConditionSound;
    boolean orgFirstAccess;
    boolean newFirstAccess;
    boolean orgUseSecondary;
    boolean newUseSecondary;

    /**
     * Kept as a field because folderPanelDidEnd reads the chosen directory back from this panel
     * after the sheet closes.
     */
    NSOpenPanel folderPanel;

    /*============================================================================
     * methods
     *============================================================================*/

    void initManeger() {
        // One-time setup. It must run before actMenu, because it creates the window controller,
        // the sound lists and the airport list that the refresh methods use.
        NSUserDefaults def = NSUserDefaults.standardUserDefaults();
        int defID = def.integerForKey("DefaultID");
        // When the stored DefaultID differs from DEFINE.IDNUMBER, every key is overwritten with
        // factory values. Changing IDNUMBER therefore resets stored settings on the next launch.
        if (defID != DEFINE.IDNUMBER) {
            setDefault(def);//－－－－－>デフォルト値の設定
        }
        // Must come after setDefault, so that on a first run both copies are filled from the
        // values just written.
        setValueDefault();//デフォルト値をメンバ変数へ設定

        panel = new NSWindowController(manegerPanel);
        // Restores the panel frame saved by closePanel, if one was saved.
        manegerPanel.setFrameUsingName("ManegerWindow");

        // Builds one list of names from the files in the system sound folder, with their
        // extensions removed. For example, a file Basso.aiff would appear as Basso, the same form
        // as the default names stored by setDefault and passed to NSSound.soundNamed.
        File dir = new File("/System/Library/Sounds");
        String[] list = dir.list();
        NSMutableArray items = new NSMutableArray();
        for (int i = 0; i < list.length; i++) {
            items.addObject(NSPathUtilities.stringByDeletingPathExtension(list[i]));
        }
        // The same list feeds all three sound popups. Each is emptied first so that a repeated
        // call does not add duplicates.
        animaSoundPopup.removeAllItems();
        animaSoundPopup.addItemsWithTitles(items);
        observeSoundPopup.removeAllItems();
        observeSoundPopup.addItemsWithTitles(items);
        conditionSoundPopup.removeAllItems();
        conditionSoundPopup.addItemsWithTitles(items);

        apList = new AirportList();
        // The group popup gets the airport list's group names. Its item index is what
        // actMetarGroupPopup passes to setSelectGroup.
        metarGroupPopup.removeAllItems();
        metarGroupPopup.addItemsWithTitles(apList.groupList());
        isGroupSelect = false;
    }

    void destruct() {
    }

    //デフォルト値の設定
    void setDefault(NSUserDefaults def) {
        // Writes the layout stamp first; initManeger compares it with DEFINE.IDNUMBER on the next
        // launch.
        def.setIntegerForKey(DEFINE.IDNUMBER,"DefaultID");

        def.setIntegerForKey(0,"SelectObserveStation");
        def.setIntegerForKey(0,"SelectReportStation");

        NSMutableArray allStations = new NSMutableArray();
        // The process name is cut to DEFINE.APNAMELEN characters. Only a process named
        // "HiWxStation" gets preset stations and airports; any other name gets blank slots.
        String pname = NSSystem.processName().substring(0,DEFINE.APNAMELEN);
        if ( pname.equals("HiWxStation") ) {
            // The presets are numbered from 1, so slot i receives defaultStation(i+1). Slots past
            // the twentieth fall back to blank entries.
            for (int i=0; i < DEFINE.MAXSTATIONS; i++) {
                allStations.addObject(defaultStation(i+1));
            }
        } else {
            for (int i=0; i < DEFINE.MAXSTATIONS; i++) {
                allStations.addObject(defaultStationX());
            }
        }
        def.setObjectForKey(allStations,"AllStations");

        // The record folder is "<process name>Data" under ~/Library/Preferences. The tilde is
        // expanded before the folder is created. mkdir's result is ignored, so an existing folder
        // is simply kept.
        String path = "~/Library/Preferences/"+NSSystem.processName().substring(0,DEFINE.APNAMELEN)+"Data/";
        String name = NSPathUtilities.stringByExpandingTildeInPath(path);
        (new File(name)).mkdir();
        def.setObjectForKey(name,"RecordFolder");
        // Factory display values: 0.5 for the display interval, 3 for the return time, Basso for
        // the animation sound, and full opacity for both alpha settings.
        def.setDoubleForKey(0.5,"DispInterval");
        def.setDoubleForKey(3,"DispReturn");
        def.setObjectForKey("Basso","AnimationSound");
        def.setBooleanForKey(true,"HideWindowDeactivate");
        def.setBooleanForKey(true,"DownloadDateFlag");
        def.setDoubleForKey(1.0,"ScreenAlpha");
        def.setDoubleForKey(1.0,"MonitorPanelAlpha");
        def.setBooleanForKey(false,"HideMonitorFlag");

        NSMutableArray allAirports = new NSMutableArray();
        if ( pname.equals("HiWxStation") ) {
            for (int i=0; i < DEFINE.MAXAIRPORTS; i++) {
                allAirports.addObject(defaultAirport(i));
            }
        } else {
            for (int i=0; i < DEFINE.MAXAIRPORTS; i++) {
                allAirports.addObject(defaultAirportX());
            }
        }
        def.setObjectForKey(allAirports,"AllAirports");

        // Blank base airport in the same name, code, valid and TAF layout that newDefault writes
        // and setValueDefault reads.
        NSMutableArray baseAirport = new NSMutableArray();
        baseAirport.addObject("");
        baseAirport.addObject("");
        baseAirport.addObject(new Double(0));
        baseAirport.addObject(new Double(0));
        def.setObjectForKey(baseAirport,"BaseAirport");
        def.setIntegerForKey(0,"SelectAirport");
        def.setBooleanForKey(false,"LocalTime");
        def.setObjectForKey("Sosumi","ChangeConditionSound");
        def.setBooleanForKey(true,"FirstAccess");
        def.setIntegerForKey(1,"BasePanelSize");
        def.setBooleanForKey(true,"UseSecondarySiteFlag");

        // Flushes the defaults at once, so that setValueDefault, called right after in
        // initManeger, reads the new values.
        def.synchronize();
    }

    /**
     * Returns a preset station for a 1-based number. Every preset has the 11 fields in the same
     * order as defaultStationX. The presets differ only in name, URL and the first two numbers;
     * the remaining six numbers and the sound name are the same for all of them.
     */
    NSMutableArray defaultStation(int stNumber) {
        NSMutableArray station = new NSMutableArray();
        switch(stNumber) {
            case 1:
                station.addObject("東部沖縄レーダー");
                station.addObject("http://weather.biglobe.ne.jp/image/radarRNAH.jpg");
                station.addObject(new Double(30));
                station.addObject(new Double(1));
                station.addObject(new Double(5));
                station.addObject(new Double(5));
                station.addObject(new Double(12));
                station.addObject(new Double(5));
                station.addObject(new Double(0));
                station.addObject(new Double(0));
                station.addObject("Submarine");
                break;
            case 2:
                station.addObject("西部沖縄レーダー");
                station.addObject("http://weather.biglobe.ne.jp/image/radarRISG.jpg");
                station.addObject(new Double(30));
                station.addObject(new Double(1));
                station.addObject(new Double(5));
                station.addObject(new Double(5));
                station.addObject(new Double(12));
                station.addObject(new Double(5));
                station.addObject(new Double(0));
                station.addObject(new Double(0));
                station.addObject("Submarine");
                break;
            case 3:
                station.addObject("南日本レーダーアメダス");
                station.addObject("http://www.imoc.co.jp/rdam/rd0_sjp.gif");
                station.addObject(new Double(10));
                station.addObject(new Double(0));
                station.addObject(new Double(5));
                station.addObject(new Double(5));
                station.addObject(new Double(12));
                station.addObject(new Double(5));
                station.addObject(new Double(0));
                station.addObject(new Double(0));
                station.addObject("Submarine");
                break;
            case 4:
                station.addObject("衛星画像（可視）");
                station.addObject("http://weather.is.kochi-u.ac.jp/JPN/00Latest.jpg");
                station.addObject(new Double(10));
                station.addObject(new Double(0));
                station.addObject(new Double(5));
                station.addObject(new Double(5));
                station.addObject(new Double(12));
                station.addObject(new Double(5));
                station.addObject(new Double(0));
                station.addObject(new Double(0));
                station.addObject("Submarine");
                break;
            case 5:
                station.addObject("衛星画像（赤外）");
                station.addObject("http://weather.is.kochi-u.ac.jp/FE/00Latest.jpg");
                station.addObject(new Double(10));
                station.addObject(new Double(0));
                station.addObject(new Double(5));
                station.addObject(new Double(5));
                station.addObject(new Double(12));
                station.addObject(new Double(5));
                station.addObject(new Double(0));
                station.addObject(new Double(0));
                station.addObject("Submarine");
                break;
            case 6:
                station.addObject("衛星画像（水蒸気）");
                station.addObject("http://weather.is.kochi-u.ac.jp/WV/00Latest.jpg");
                station.addObject(new Double(10));
                station.addObject(new Double(0));
                station.addObject(new Double(5));
                station.addObject(new Double(5));
                station.addObject(new Double(12));
                station.addObject(new Double(5));
                station.addObject(new Double(0));
                station.addObject(new Double(0));
                station.addObject("Submarine");
                break;
            case 7:
                station.addObject("実況天気図");
                station.addObject("http://ca.c.yimg.jp/weather/1221287520/weather.yahoo.co.jp/weather/jp/images/chart/img/j.jpg");
                station.addObject(new Double(10));
                station.addObject(new Double(0));
                station.addObject(new Double(5));
                station.addObject(new Double(5));
                station.addObject(new Double(12));
                station.addObject(new Double(5));
                station.addObject(new Double(0));
                station.addObject(new Double(0));
                station.addObject("Submarine");
                break;
            case 8:
                station.addObject("予想天気図");
                station.addObject("http://ca.c.yimg.jp/weather/1221293821/weather.yahoo.co.jp/weather/jp/images/chart/img/24.jpg");
                station.addObject(new Double(10));
                station.addObject(new Double(0));
                station.addObject(new Double(5));
                station.addObject(new Double(5));
                station.addObject(new Double(12));
                station.addObject(new Double(5));
                station.addObject(new Double(0));
                station.addObject(new Double(0));
                station.addObject("Submarine");
                break;
            case 9:
                station.addObject("アメダス風");
                station.addObject("http://weather.asahi.com/amedas/images/amedas-wind-okinawa.jpg");
                station.addObject(new Double(10));
                station.addObject(new Double(0));
                station.addObject(new Double(5));
                station.addObject(new Double(5));
                station.addObject(new Double(12));
                station.addObject(new Double(5));
                station.addObject(new Double(0));
                station.addObject(new Double(0));
                station.addObject("Submarine");
                break;
            case 10:
                station.addObject("アメダス降水量");
                station.addObject("http://weather.asahi.com/amedas/images/amedas-rain-okinawa.jpg");
                station.addObject(new Double(10));
                station.addObject(new Double(0));
                station.addObject(new Double(5));
                station.addObject(new Double(5));
                station.addObject(new Double(12));
                station.addObject(new Double(5));
                station.addObject(new Double(0));
                station.addObject(new Double(0));
                station.addObject("Submarine");
                break;
            case 11:
                station.addObject("アメダス気温");
                station.addObject("http://weather.asahi.com/amedas/images/amedas-temp-okinawa.jpg");
                station.addObject(new Double(10));
                station.addObject(new Double(0));
                station.addObject(new Double(5));
                station.addObject(new Double(5));
                station.addObject(new Double(12));
                station.addObject(new Double(5));
                station.addObject(new Double(0));
                station.addObject(new Double(0));
                station.addObject("Submarine");
                break;
            case 12:
                station.addObject("アメダス日照");
                station.addObject("http://weather.asahi.com/amedas/images/amedas-sun-okinawa.jpg");
                station.addObject(new Double(10));
                station.addObject(new Double(0));
                station.addObject(new Double(5));
                station.addObject(new Double(5));
                station.addObject(new Double(12));
                station.addObject(new Double(5));
                station.addObject(new Double(0));
                station.addObject(new Double(0));
                station.addObject("Submarine");
                break;
            case 13:
                station.addObject("台風情報(アジア広域)");
                station.addObject("http://www.weather-images.example/tenki/image/typh-A.jpg");
                station.addObject(new Double(10));
                station.addObject(new Double(0));
                station.addObject(new Double(5));
                station.addObject(new Double(5));
                station.addObject(new Double(12));
                station.addObject(new Double(5));
                station.addObject(new Double(0));
                station.addObject(new Double(0));
                station.addObject("Submarine");
                break;
            case 14:
                station.addObject("台風情報(極東域)");
                station.addObject("http://www.weather-images.example/tenki/image/typh-B.jpg");
                station.addObject(new Double(5));
                station.addObject(new Double(0));
                station.addObject(new Double(5));
                station.addObject(new Double(5));
                station.addObject(new Double(12));
                station.addObject(new Double(5));
                station.addObject(new Double(0));
                station.addObject(new Double(0));
                station.addObject("Submarine");
                break;
            case 15:
                station.addObject("九州沖縄今日の天気");
                station.addObject("http://www.weather-images.example/tenki/image/kyushu_kyo.jpg");
                station.addObject(new Double(5));
                station.addObject(new Double(0));
                station.addObject(new Double(5));
                station.addObject(new Double(5));
                station.addObject(new Double(12));
                station.addObject(new Double(5));
                station.addObject(new Double(0));
                station.addObject(new Double(0));
                station.addObject("Submarine");
                break;
            case 16:
                station.addObject("九州沖縄明日の天気");
                station.addObject("http://www.weather-images.example/tenki/image/kyushu_asu.jpg");
                station.addObject(new Double(5));
                station.addObject(new Double(0));
                station.addObject(new Double(5));
                station.addObject(new Double(5));
                station.addObject(new Double(12));
                station.addObject(new Double(5));
                station.addObject(new Double(0));
                station.addObject(new Double(0));
                station.addObject("Submarine");
                break;
            case 17:
                station.addObject("全国今日の天気");
                station.addObject("http://www.weather-images.example/tenki/image/zenkoku_kyo.jpg");
                station.addObject(new Double(5));
                station.addObject(new Double(0));
                station.addObject(new Double(5));
                station.addObject(new Double(5));
                station.addObject(new Double(12));
                station.addObject(new Double(5));
                station.addObject(new Double(0));
                station.addObject(new Double(0));
                station.addObject("Submarine");
                break;
            case 18:
                station.addObject("全国明日の天気");
                station.addObject("http://www.weather-images.example/tenki/image/zenkoku_asu.jpg");
                station.addObject(new Double(5));
                station.addObject(new Double(0));
                station.addObject(new Double(5));
                station.addObject(new Double(5));
                station.addObject(new Double(12));
                station.addObject(new Double(5));
                station.addObject(new Double(0));
                station.addObject(new Double(0));
                station.addObject("Submarine");
                break;
            case 19:
                station.addObject("九州沖縄今日の波");
                station.addObject("http://www.weather-images.example/tenki/image/fish_kyushu_kyo.jpg");
                station.addObject(new Double(5));
                station.addObject(new Double(0));
                station.addObject(new Double(5));
                station.addObject(new Double(5));
                station.addObject(new Double(12));
                station.addObject(new Double(5));
                station.addObject(new Double(0));
                station.addObject(new Double(0));
                station.addObject("Submarine");
                break;
            case 20:
                station.addObject("九州沖縄明日の波");
                station.addObject("http://www.weather-images.example/tenki/image/fish_kyushu_asu.jpg");
                station.addObject(new Double(5));
                station.addObject(new Double(0));
                station.addObject(new Double(5));
                station.addObject(new Double(5));
                station.addObject(new Double(12));
                station.addObject(new Double(5));
                station.addObject(new Double(0));
                station.addObject(new Double(0));
                station.addObject("Submarine");
                break;
            // Numbers outside 1 to 20 produce a blank station, so a larger DEFINE.MAXSTATIONS
            // leaves the extra slots empty.
            default:
                station = defaultStationX();
                break;
        }
        return station;
    }

    /**
     * Blank station. Its empty name is what isEmptyName and setNewStationsParts treat as a free
     * slot, and its empty URL gives renameStation and deleteStation no extension.
     */
    NSMutableArray defaultStationX() {
        NSMutableArray station = new NSMutableArray();
        station.addObject("");
        station.addObject("");
        station.addObject(new Double(0));
        station.addObject(new Double(0));
        station.addObject(new Double(5));
        station.addObject(new Double(5));
        station.addObject(new Double(12));
        station.addObject(new Double(5));
        station.addObject(new Double(0));
        station.addObject(new Double(0));
        station.addObject("Submarine");

        return station;
    }

    /**
     * Returns a preset airport for a 0-based index. Indices 0 to 2 get a name, a code, and valid
     * and TAF stored as 1. Every other index gets a blank airport.
     */
    NSMutableArray defaultAirport(int inNum) {
        NSMutableArray airport = new NSMutableArray();
        switch(inNum) {
            case 0:
                airport.addObject("那　覇");
                airport.addObject("ROAH");
                airport.addObject(new Double(1));
                airport.addObject(new Double(1));
                break;
            case 1:
                airport.addObject("嘉手納");
                airport.addObject("RODN");
                airport.addObject(new Double(1));
                airport.addObject(new Double(1));
                break;
            case 2:
                airport.addObject("普天間");
                airport.addObject("ROTM");
                airport.addObject(new Double(1));
                airport.addObject(new Double(1));
                break;
            default:
                airport = defaultAirportX();
                break;
        }
        return airport;
    }

    /**
     * Blank airport with valid stored as 0. Once loaded, isEmptyAirport reports it as empty and
     * setNewAirportsParts may fill it.
     */
    NSMutableArray defaultAirportX() {
        NSMutableArray airport = new NSMutableArray();
        airport.addObject("");
        airport.addObject("");
        airport.addObject(new Double(0));
        airport.addObject(new Double(0));

        return airport;
    }

    //変更したものを設定ファイルへ保存
    void newDefault() {
        // Writes every new value to the defaults and adjusts recorded files. It does not refresh
        // the org copies; they stay as they were until the next setValueDefault call in actMenu,
        // an import or a clear.
        NSMutableArray array;
        Airport airport;
        NSUserDefaults def = NSUserDefaults.standardUserDefaults();

        def.setIntegerForKey(selectObserveSt,"SelectObserveStation");
        def.setIntegerForKey(selectReportSt,"SelectReportStation");

        NSMutableArray allStations = new NSMutableArray();
        // The whole newStations array is stored. For each slot whose name changed, its recorded
        // files are handled before the save.
        for (int i=0; i < DEFINE.MAXSTATIONS; i++) {
            allStations.addObject(newStations[i]);
            if(isStationNameChanged(i)) {
                // Name changed but URL kept: the files are renamed, so recording continues under
                // the new name. Name and URL both changed: the old files are deleted. A URL change
                // with the same name leaves the files alone. Example: org "A" with u1 and new "B"
                // with u1 renames A_n files to B_n; new "B" with u2 deletes the A_n files.
                if(!isStationURLChanged(i)) {//名前がかわってURLが変ってない場合だけ継続データを移動
                    renameStation(i);//記録データのファイル名を変更
                } else {//URLが変っている場合は前の設定ファイルを削除
                    deleteStation(i);
                }
            }
        }
        def.setObjectForKey(allStations,"AllStations");

        def.setObjectForKey(newRecordFolder,"RecordFolder");
        def.setDoubleForKey(newDispInterval,"DispInterval");
        def.setDoubleForKey(newDispReturn,"DispReturn");
        def.setObjectForKey(newAnimaSound,"AnimationSound");
        def.setBooleanForKey(newHideWindow,"HideWindowDeactivate");
        def.setBooleanForKey(newDownDate,"DownloadDateFlag");
        def.setDoubleForKey(newAlpha,"ScreenAlpha");
        def.setDoubleForKey(newPanelAlpha,"MonitorPanelAlpha");

        NSMutableArray allAirports = new NSMutableArray();
        // Each Airport is turned back into a four-element array of name, code and two 1/0 Doubles.
        // This is the layout setValueDefault reads with intValue()!=0.
        for (int i=0; i < DEFINE.MAXAIRPORTS; i++) {
            array = new NSMutableArray();
            airport = (Airport)newAirports.objectAtIndex(i);
            array.addObject(airport.name());
            array.addObject(airport.code());
            array.addObject(new Double(airport.isValid()?1:0));
            array.addObject(new Double(airport.isTAF()?1:0));
            allAirports.addObject(array);
        }
        def.setObjectForKey(allAirports,"AllAirports");

        // The base airport is stored in the same four-field layout, including its code and TAF,
        // even though the panel edits only its name and valid flag.
        NSMutableArray baseAirport = new NSMutableArray();
        baseAirport.addObject(newBase.name());
        baseAirport.addObject(newBase.code());
        baseAirport.addObject(new Double(newBase.isValid()?1:0));
        baseAirport.addObject(new Double(newBase.isTAF()?1:0));
        def.setObjectForKey(baseAirport,"BaseAirport");
        def.setIntegerForKey(selectAirport,"SelectAirport");
        def.setBooleanForKey(newLocalTime,"LocalTime");
        def.setObjectForKey(newConditionSound,"ChangeConditionSound");
        def.setBooleanForKey(newFirstAccess,"FirstAccess");
        def.setBooleanForKey(orgUseSecondary,"UseSecondarySiteFlag");
        def.setBooleanForKey(newUseSecondary,"UseSecondarySiteFlag");

        // Flushing here lets anything that reads the defaults after postManegeDataChanged see the
        // saved values.
        def.synchronize();
    }

    //設定ファイルの設定値をメンバ変数へ設定
    void setValueDefault() {
        // Reloads both copies from the defaults, which throws away any unsaved edits. It assumes
        // AllStations and AllAirports hold at least MAXSTATIONS and MAXAIRPORTS entries, as
        // setDefault and newDefault write them.
        int i;
        NSUserDefaults def = NSUserDefaults.standardUserDefaults();

        selectObserveSt = def.integerForKey("SelectObserveStation");
        selectReportSt = def.integerForKey("SelectReportStation");

        NSArray array;
        NSArray allStations = def.arrayForKey("AllStations");
        for (i=0; i < DEFINE.MAXSTATIONS; i++) {
            // Two separate mutable copies are made from the stored array. The handlers only
            // replace elements in the new copy, so the org copy keeps the stored values for
            // comparison.
            orgStations[i] = new NSMutableArray((NSArray)allStations.objectAtIndex(i));
            newStations[i] = new NSMutableArray((NSArray)allStations.objectAtIndex(i));
        }

        orgRecordFolder = def.stringForKey("RecordFolder");
        newRecordFolder = def.stringForKey("RecordFolder");
        orgDispInterval = def.doubleForKey("DispInterval");
        newDispInterval = def.doubleForKey("DispInterval");
        orgDispReturn = def.doubleForKey("DispReturn");
        newDispReturn = def.doubleForKey("DispReturn");
        orgAnimaSound = def.stringForKey("AnimationSound");
        newAnimaSound = def.stringForKey("AnimationSound");
        orgHideWindow = def.booleanForKey("HideWindowDeactivate");
        newHideWindow = def.booleanForKey("HideWindowDeactivate");
        orgDownDate = def.booleanForKey("DownloadDateFlag");
        newDownDate = def.booleanForKey("DownloadDateFlag");
        // Alphas are kept as floats. isAlphaChanged compares the float values, so both sides go
        // through the same cast.
        orgAlpha = (float)def.doubleForKey("ScreenAlpha");
        newAlpha = (float)def.doubleForKey("ScreenAlpha");
        orgPanelAlpha = (float)def.doubleForKey("MonitorPanelAlpha");
        newPanelAlpha = (float)def.doubleForKey("MonitorPanelAlpha");

        NSArray allAirports = def.arrayForKey("AllAirports");
        orgAirports = new NSMutableArray();
        newAirports = new NSMutableArray();

        for (i=0; i < DEFINE.MAXAIRPORTS; i++) {
            array = (NSArray)allAirports.objectAtIndex(i);
            // Two separate Airport objects are built from the same stored fields. The Metar
            // handlers change Airport objects in place, so a shared object would make org always
            // equal new and hide every change.
            Airport orgAP = new Airport((String)array.objectAtIndex(0),(String)array.objectAtIndex(1));
            orgAP.setValid(((Double)array.objectAtIndex(2)).intValue()!=0);
            orgAP.setTAF(((Double)array.objectAtIndex(3)).intValue()!=0);
            orgAirports.addObject(orgAP);
            Airport newAP = new Airport((String)array.objectAtIndex(0),(String)array.objectAtIndex(1));
            newAP.setValid(((Double)array.objectAtIndex(2)).intValue()!=0);
            newAP.setTAF(((Double)array.objectAtIndex(3)).intValue()!=0);
            newAirports.addObject(newAP);
        }

        NSArray baseAirport = def.arrayForKey("BaseAirport");
        // Base airport, again read into two distinct objects so that edits to newBase can be
        // detected by isBaseChanged.
        orgBase = new Airport();
        newBase = new Airport();
        orgBase.setName((String)baseAirport.objectAtIndex(0));
        orgBase.setCode((String)baseAirport.objectAtIndex(1));
        orgBase.setValid(((Double)baseAirport.objectAtIndex(2)).intValue()!=0);
        orgBase.setTAF(((Double)baseAirport.objectAtIndex(3)).intValue()!=0);
        newBase.setName((String)baseAirport.objectAtIndex(0));
        newBase.setCode((String)baseAirport.objectAtIndex(1));
        newBase.setValid(((Double)baseAirport.objectAtIndex(2)).intValue()!=0);
        newBase.setTAF(((Double)baseAirport.objectAtIndex(3)).intValue()!=0);

        selectAirport     = def.integerForKey("SelectAirport");
        orgLocalTime      = def.booleanForKey("LocalTime");
        newLocalTime      = def.booleanForKey("LocalTime");
        orgConditionSound = def.stringForKey("ChangeConditionSound");
        newConditionSound = def.stringForKey("ChangeConditionSound");
        orgFirstAccess    = def.booleanForKey("FirstAccess");
        newFirstAccess    = def.booleanForKey("FirstAccess");
        orgUseSecondary   = def.booleanForKey("UseSecondarySiteFlag");
        newUseSecondary   = def.booleanForKey("UseSecondarySiteFlag");
    }

    //＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝書き出し・読み込み＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝

    //観測・気象全部書き出し     ---export all
    public void actMenuExportAll(Object sender) {
        // Writes every station with a non-empty name to a .hiwx file. The file holds an int count
        // followed by each station as written by saveOneStationData.
        NSSavePanel panel = new NSSavePanel();

        panel.setTitle("観測設定全部書き出し");
        panel.setPrompt("書き出し");
        panel.setRequiredFileType("hiwx");
        int result = panel.runModal();
        // runModal returns 1 when the user confirms; any other result writes nothing.
        if (result == 1) {
            String path = panel.filename();

            NSMutableData data = new NSMutableData();
            NSArchiver arch = new NSArchiver(data);

            // The count comes from definedStations, which uses the same isEmptyName test as the
            // loop below. This keeps the count equal to the number of records written, which the
            // reader needs to stay aligned.
            int defStations = definedStations();//             データ個数(encode) ここから------>
            arch.encodeInt(defStations);
            for (int i=0; i < DEFINE.MAXSTATIONS; i++) {
                if(!isEmptyName(i)) {
                    saveOneStationData(arch,i);
                }
            }//                                           <---------------------------ここまで

            // The encoded stream is itself archived as the root object. Readers therefore
            // unarchive an NSData first and then open a second NSUnarchiver over it.
            NSArchiver.archiveRootObjectToFile(data,path);//  ファイル書き込み
        }
    }

    //観測・気象一部書き出し     ---export parts
    public void actMenuExportParts(Object sender) {
        // Exports only the stations the main station object currently reports as shown. With none
        // shown, an alert explains why and no save panel opens.
        int repStations = reportingStations();//         表示中の設定数取得
        if (repStations == 0) {
            NSAlertPanel.runAlert("表示されている画面がありません", "部分書き出しは画面表示されている観測設定のみを書き出します", "了解",null,null);
            return;
        }

        NSSavePanel panel = new NSSavePanel();

        panel.setTitle("観測設定部分書き出し");
        panel.setPrompt("書き出し");
        panel.setRequiredFileType("hiwx");
        int result = panel.runModal();
        if (result == 1) {
            String path = panel.filename();

            NSMutableData data = new NSMutableData();
            NSArchiver arch = new NSArchiver(data);
            // The count is taken from the same isReporting test used in the loop, so the header
            // matches the number of records that follow.
            arch.encodeInt(repStations);//                     データ個数(encode) ここから--->
            for (int i=0; i < DEFINE.MAXSTATIONS; i++) {
                if(station.isReporting(i)) {
                    saveOneStationData(arch,i);
                }
            }//                                           <---------------------------ここまで
            NSArchiver.archiveRootObjectToFile(data,path);//  ファイル書き込み
        }
    }

    //＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
    void saveOneStationData(NSArchiver arch,int inStation) {
        // Writes one station as two strings, eight doubles and a string, in the order of the
        // DEFINE.ID_ fields named here. setNewStationsAll and setNewStationsParts read the values
        // back by position, so this order must match the position each ID_ constant names.
        NSMutableArray array = newStations[inStation];        //                         データ(encode)
        encodeString(arch,(String)array.objectAtIndex(DEFINE.ID_STATIONNAME));
        encodeString(arch,(String)array.objectAtIndex(DEFINE.ID_STATIONURL));
        arch.encodeDouble(((Double)array.objectAtIndex(DEFINE.ID_OBSERVEMAX)).doubleValue());
        arch.encodeDouble(((Double)array.objectAtIndex(DEFINE.ID_OBSERVEMETHOD)).doubleValue());
        arch.encodeDouble(((Double)array.objectAtIndex(DEFINE.ID_EVERYAFTER)).doubleValue());
        arch.encodeDouble(((Double)array.objectAtIndex(DEFINE.ID_EVERYINTERVAL)).doubleValue());
        arch.encodeDouble(((Double)array.objectAtIndex(DEFINE.ID_EVERYTIMES)).doubleValue());
        arch.encodeDouble(((Double)array.objectAtIndex(DEFINE.ID_PERIODINTERVAL)).doubleValue());
        arch.encodeDouble(((Double)array.objectAtIndex(DEFINE.ID_DISPMETHOD)).doubleValue());
        arch.encodeDouble(((Double)array.objectAtIndex(DEFINE.ID_DISPINITIAL)).doubleValue());
        encodeString(arch,(String)array.objectAtIndex(DEFINE.ID_OBSERVESOUND));
    }

    //＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
    int reportingStations() {
        // Counts the slots that the main station object reports as shown, from 0 up to
        // MAXSTATIONS.
        int count=0;

        for (int i=0; i < DEFINE.MAXSTATIONS; i++) {
            if(station.isReporting(i)) {
                count++;
            }
        }
        return count;
    }

    //＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
    boolean isEmptyName(int inStation) {
        // A slot is empty exactly when its name is the empty string. The URL and other fields are
        // not checked.
        NSArray array = newStations[inStation];
        return ((String)array.objectAtIndex(DEFINE.ID_STATIONNAME)).equals("");
    }

    //＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
    int definedStations() {
        // Number of slots with a non-empty name. It is used as the record count for a full export.
        int count=0;

        for (int i=0; i < DEFINE.MAXSTATIONS; i++) {
            if(!isEmptyName(i)) {
                count++;
            }
        }
        return count;
    }

    //観測・気象全部読み込み      ---import all
    public void actMenuImportAll(Object sender) {
        // Replaces stations from a .hiwx file and saves the result at once, without the Establish
        // button.
        NSOpenPanel panel = new NSOpenPanel();     //        保存ファイルオープン

        panel.setTitle("観測設定全部読み込み");
        panel.setPrompt("読み込み");
        NSArray types = new NSArray("hiwx");
        int result = panel.runModalForTypes(types);
        if (result == 1) {
            String path = panel.filename();

            // Reloading first drops any unsaved panel edits and makes org match the stored values.
            // newDefault then compares the imported stations against those stored values.
            setValueDefault();//                //          元データを再設定
            // Records fill slots 0, 1, 2 and so on in order; slots past the file's count keep
            // their current values. Saving afterwards means a slot whose name changes is renamed
            // or deleted on disk, as in newDefault.
            setNewStationsAll(path);//                       全部読み込み
            newDefault();//                    //            再表示のため初期設定に
            postManegeDataChanged();//           //           再表示処理
        }
    }

    //観測・気象一部読み込み      ---import parts
    public void actMenuImportParts(Object sender) {
        // Adds stations from a .hiwx file into free slots only, then saves and notifies as the
        // full import does.
        NSOpenPanel panel = new NSOpenPanel();


        panel.setTitle("観測設定部分読み込み");
        panel.setPrompt("読み込み");
        NSArray types = new NSArray("hiwx");
        int result = panel.runModalForTypes(types);
        if (result == 1) {
            String path = panel.filename();

            setValueDefault();//                //          元データを再設定
            setNewStationsParts(path);//                     一部読み込み
            newDefault();//                    //            再表示のため初期設定に
            postManegeDataChanged();//          //            再表示処理
        }
    }

    //＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
    //航空気象全部読み込み      ---import all
    public void actMenuImportAvnAll(Object sender) {
        // Replaces airports from an .avwx file in slot order and saves at once. It follows the
        // same reload, decode, save and notify steps as the station import.
        NSOpenPanel panel = new NSOpenPanel();     //        保存ファイルオープン

        panel.setTitle("航空気象設定全部読み込み");
        panel.setPrompt("読み込み");
        NSArray types = new NSArray("avwx");
        int result = panel.runModalForTypes(types);
        if (result == 1) {
            String path = panel.filename();

            setValueDefault();//                //          元データを再設定
            setNewAirportsAll(path);//                       全部読み込み
            newDefault();//                    //            再表示のため初期設定に
            postManegeDataChanged();//           //           再表示処理
        }
    }

    //航空気象一部読み込み      ---import parts
    public void actMenuImportAvnParts(Object sender) {
        // Adds airports from an .avwx file into slots whose airport is not valid, then saves and
        // notifies.
        NSOpenPanel panel = new NSOpenPanel();


        panel.setTitle("航空気象設定部分読み込み");
        panel.setPrompt("読み込み");
        NSArray types = new NSArray("avwx");
        int result = panel.runModalForTypes(types);
        if (result == 1) {
            String path = panel.filename();

            setValueDefault();//                //          元データを再設定
            setNewAirportsParts(path);//                     一部読み込み
            newDefault();//                    //            再表示のため初期設定に
            postManegeDataChanged();//          //            再表示処理
        }
    }

    void setNewAirportsAll(String path) {
        // Undoes the outer archive to get the encoded NSData, then reads the int count followed by
        // name, code and TAF for each airport.
        NSData data = (NSData)NSUnarchiver.unarchiveObjectWithFile(path);
        NSUnarchiver arch = new NSUnarchiver(data);

        int maxst = arch.decodeInt();
        for (int i=0;i < maxst; i++){
            Airport ap = new Airport();
            ap.setName(decodeString(arch));
            ap.setCode(decodeString(arch));
            // The valid flag is not in the file. Every imported airport is marked valid, and TAF
            // is true for any nonzero double.
            ap.setValid(true);
            ap.setTAF(arch.decodeDouble()!=0);
            newAirports.replaceObjectAtIndex(i,ap);
        }
    }

    void setNewAirportsParts(String path) {
        NSData data = (NSData)NSUnarchiver.unarchiveObjectWithFile(path);
        NSUnarchiver arch = new NSUnarchiver(data);

        // The loop stops when either the records run out or the slots do. Example: count 2 with
        // slots 0 and 2 valid puts the records into slots 1 and 3. Records beyond the free slots
        // are left unread.
        int count = arch.decodeInt();
        for (int i=0; count > 0 && i < DEFINE.MAXAIRPORTS; i++) {
            if ( !((Airport)newAirports.objectAtIndex(i)).isValid() ) {
                Airport ap = new Airport();
                ap.setName(decodeString(arch));
                ap.setCode(decodeString(arch));
                ap.setValid(true);
                ap.setTAF(arch.decodeDouble()!=0);
                newAirports.replaceObjectAtIndex(i,ap);
                if (--count <= 0) {
                    return;
                }
            }
        }
    }

    //＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
    //航空気象全部書き出し      ---export all
    public void actMenuExportAvnAll(Object sender) {
        // Writes every valid airport to an .avwx file as an int count followed by name, code and
        // TAF for each.
        NSSavePanel panel = new NSSavePanel();

        panel.setTitle("航空気象設定全部書き出し");
        panel.setPrompt("書き出し");
        panel.setRequiredFileType("avwx");
        int result = panel.runModal();
        if (result == 1) {
            String path = panel.filename();

            NSMutableData data = new NSMutableData();
            NSArchiver arch = new NSArchiver(data);

            // definedAirports and the loop both use isEmptyAirport, so the header count equals the
            // number of records written.
            int defAirports = definedAirports();//           データ個数(encode) ここから------>
            arch.encodeInt(defAirports);
            for (int i=0; i < DEFINE.MAXAIRPORTS; i++) {
                if(!isEmptyAirport(i)) {
                    saveOneAirportData(arch,i);
                }
            }//                                          <---------------------------ここまで

            NSArchiver.archiveRootObjectToFile(data,path);// ファイル書き込み
        }
    }

    //航空気象一部書き出し      ---export parts
    public void actMenuExportAvnParts(Object sender) {
        // Exports only the airports the main station object reports as shown; with none, it alerts
        // and stops.
        int repAirports = reportingAirports();//          表示中の設定数取得
        if (repAirports == 0) {
            NSAlertPanel.runAlert("表示されている画面がありません", "部分書き出しは画面表示されている航空気象設定のみを書き出します", "了解",null,null);
            return;
        }

        NSSavePanel panel = new NSSavePanel();

        panel.setTitle("航空気象設定部分書き出し");
        panel.setPrompt("書き出し");
        panel.setRequiredFileType("avwx");
        int result = panel.runModal();
        if (result == 1) {
            String path = panel.filename();

            NSMutableData data = new NSMutableData();
            NSArchiver arch = new NSArchiver(data);

            // The count and the loop both use isMetarReporting, so the header matches the records.
            arch.encodeInt(repAirports);//                    データ個数(encode) ここから-->
            for (int i=0; i < DEFINE.MAXAIRPORTS; i++) {
                if(station.isMetarReporting(i)) {
                    saveOneAirportData(arch,i);
                }
            }//                                           <--------------------------ここまで
            NSArchiver.archiveRootObjectToFile(data,path);// ファイル書き込み
        }
    }

    //＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
    int reportingAirports() {
        // Counts the airport slots the main station object reports as shown.
        int count=0;

        for (int i=0; i < DEFINE.MAXAIRPORTS; i++) {
            if(station.isMetarReporting(i)) {
                count++;
            }
        }
        return count;
    }

    //＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
    void saveOneAirportData(NSArchiver arch,int inAirport) {
        // Writes name, code and TAF as 1 or 0. The valid flag is omitted, and both airport
        // importers set it to true.
        Airport ap = (Airport)newAirports.objectAtIndex(inAirport); //            データ(encode)
        encodeString(arch,ap.name());
        encodeString(arch,ap.code());
        arch.encodeDouble(ap.isTAF()?1:0);
    }

    //＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
    int definedAirports() {
        // Number of valid airports, used as the record count for a full airport export.
        int count=0;

        for (int i=0; i < DEFINE.MAXAIRPORTS; i++) {
            if(!isEmptyAirport(i)) {
                count++;
            }
        }
        return count;
    }

    //＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
    boolean isEmptyAirport(int inAirport) {
        // An airport slot counts as empty when its Airport is not valid, whatever its name holds.
        Airport ap = (Airport)newAirports.objectAtIndex(inAirport);
        return !ap.isValid();
    }

    //＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
    void setNewStationsAll(String path) {
        // Rebuilds each station array in the positional order that saveOneStationData writes, then
        // stores it in slots 0 to count-1.
        NSData data = (NSData)NSUnarchiver.unarchiveObjectWithFile(path);
        NSUnarchiver arch = new NSUnarchiver(data);

        int maxst = arch.decodeInt();//                      データ個数(decode) ここから---->
        for (int i=0;i < maxst; i++){
            NSMutableArray array = new NSMutableArray();//            データ(decode)
            array.addObject(decodeString(arch));
            array.addObject(decodeString(arch));
            array.addObject(new Double(arch.decodeDouble()));
            array.addObject(new Double(arch.decodeDouble()));
            array.addObject(new Double(arch.decodeDouble()));
            array.addObject(new Double(arch.decodeDouble()));
            array.addObject(new Double(arch.decodeDouble()));
            array.addObject(new Double(arch.decodeDouble()));
            array.addObject(new Double(arch.decodeDouble()));
            array.addObject(new Double(arch.decodeDouble()));
            array.addObject(decodeString(arch));
            newStations[i] = array;
        }//                                              <---------------------ここまで
    }

    //＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
    void setNewStationsParts(String path) {
        // Fills only slots whose name is empty, in ascending order, and stops once count records
        // are read. With no free slot, nothing is read.
        NSData data = (NSData)NSUnarchiver.unarchiveObjectWithFile(path);
        NSUnarchiver arch = new NSUnarchiver(data);

        int count = arch.decodeInt();//                      データ個数(decode) ここから--+
        for (int i=0; count > 0 && i < DEFINE.MAXSTATIONS; i++) {               //  |
            if ( ((String)newStations[i].objectAtIndex(DEFINE.ID_STATIONNAME)).equals("") ) { //  |
                NSMutableArray array = new NSMutableArray();    //            データ(decode) |
                array.addObject(decodeString(arch));                               // |
                array.addObject(decodeString(arch));                               // |
                array.addObject(new Double(arch.decodeDouble()));                  // |
                array.addObject(new Double(arch.decodeDouble()));                  // |
                array.addObject(new Double(arch.decodeDouble()));                  // |
                array.addObject(new Double(arch.decodeDouble()));                  // |
                array.addObject(new Double(arch.decodeDouble()));                  // |
                array.addObject(new Double(arch.decodeDouble()));                  // |
                array.addObject(new Double(arch.decodeDouble()));                  // |
                array.addObject(new Double(arch.decodeDouble()));                  // |
                array.addObject(decodeString(arch));                               // |
                newStations[i] = array;//                                                +
                // Returning at zero avoids reading past the last record. If the slots run out
                // first, the loop ends with unread records left.
                if ( --count <= 0 ) {//                   ここまで------------------------+
                    return;
                }
            }
        }
    }

    //＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
    void encodeString(NSArchiver inArc,String inStr) {
        // Writes a string as its length followed by one char per character. For example, "ROAH"
        // becomes the int 4 and then four chars; an empty string writes only 0.
        int length = inStr.length();
        inArc.encodeInt(length);
        for (int i=0;i < length; i++){
            inArc.encodeChar(inStr.charAt(i));
        }
    }

    //＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
    String decodeString(NSUnarchiver inUnarc) {
        // Mirror of encodeString: it reads the length, then exactly that many chars. Any mismatch
        // with the writer shifts every value read after it.
        StringBuffer sbuf = new StringBuffer();

        int len = inUnarc.decodeInt();
        for (int i=0;i < len; i++){
            sbuf.append(inUnarc.decodeChar());
        }
        return sbuf.toString();
    }

    //＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
    //パネル表示
    public void actMenu(Object sender) {
        // Reloading drops edits left over from a panel closed with Cancel, so the panel always
        // opens showing the stored settings.
        setValueDefault();//                //           元データを再設定

        setObserveControll();//                           Observeパネル設定
        setReportControll();//                            Framesパネル設定
        setMetarControll();//                             Metarsパネル設定
        // Right after the reload the two copies are equal, so Establish starts disabled. The next
        // resetAllControllState recomputes it.
        establishButton.setEnabled(false);

        manegerPanel.setFrameUsingName("ManegerWindow");
        panel.showWindow(this);
    }

    //設置
    public void actEstablish(Object sender) {
        // Saves, notifies and closes, in that order. Notifications are delivered synchronously, so
        // observers run while the new values are already in the defaults.
        newDefault();//                    //            デフォルト設定
        postManegeDataChanged();//           //           再表示処理
        closePanel();
    }

    //キャンセル
    public void actCancel(Object sender) {
        // The alpha sliders are applied live, so Cancel restores the stored alphas on screen.
        // Other edits stay in the new fields until the next actMenu reloads them.
        station.changeAlpha(orgAlpha);
        station.changePanelAlpha(orgPanelAlpha);
        closePanel();
    }

    //＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
    //選択気象項目
    public void actObserveItem(Object sender) {
        // The combo box index picks the slot to edit, and its text becomes that slot's name.
        // Picking an existing item writes its own name back, while typing renames the selected
        // slot.
        selectObserveSt = observeItemBox.indexOfSelectedItem();
        String str = observeItemBox.stringValue();
        NSMutableArray array = newStations[selectObserveSt];
        array.replaceObjectAtIndex(DEFINE.ID_STATIONNAME,str);

        resetAllControllState();
    }

    //気象項目URL
    public void actStationURL(Object sender) {
        NSMutableArray array = newStations[selectObserveSt];
        String str = stationURLText.stringValue();
        array.replaceObjectAtIndex(DEFINE.ID_STATIONURL,str);

        resetAllControllState();
    }

    //気象項目最大ファイル数
    public void actObserveMax(Object sender) {
        NSMutableArray array = newStations[selectObserveSt];
        double dbl = observeMaxText.doubleValue();
        // The text field value is stored as a Double, the same type the other numeric fields use.
        array.replaceObjectAtIndex(DEFINE.ID_OBSERVEMAX,new Double(dbl));

        resetAllControllState();
    }

    //気象項目最大ファイル数ステップ
    public void actObserveMaxStep(Object sender) {
        // Copies the stepper value into the text field and then runs the text handler, so both
        // controls store the value through one path.
        observeMaxText.setDoubleValue(observeMaxStep.doubleValue());
        actObserveMax(this);
    }

    //方式
    public void actMethod(Object sender) {
        // Row 0 maps to METHOD_HOUR and any other row to METHOD_PERIOD. setObserveControll selects
        // the row numbered by the stored method, so the two agree only while METHOD_HOUR is row 0
        // and METHOD_PERIOD is row 1.
        int method = methodMatrix.selectedRow() == 0 ? DEFINE.METHOD_HOUR : DEFINE.METHOD_PERIOD;
        NSMutableArray array = newStations[selectObserveSt];
        array.replaceObjectAtIndex(DEFINE.ID_OBSERVEMETHOD,new Double(method));

        resetAllControllState();
    }

    //初回から何分経過
    public void actEveryAfter(Object sender) {
        NSMutableArray array = newStations[selectObserveSt];
        double dbl = everyAfterText.doubleValue();
        array.replaceObjectAtIndex(DEFINE.ID_EVERYAFTER,new Double(dbl));

        resetAllControllState();
    }

    //初回から何分経過ステップ
    public void actEveryAfterStep(Object sender) {
        everyAfterText.setDoubleValue(everyAfterStep.doubleValue());
        actEveryAfter(this);
    }

    //ファイル間隔
    public void actEveryInterval(Object sender) {
        NSMutableArray array = newStations[selectObserveSt];
        double dbl = everyIntervalText.doubleValue();
        array.replaceObjectAtIndex(DEFINE.ID_EVERYINTERVAL,new Double(dbl));

        resetAllControllState();
    }

    //ファイル間隔ステップ
    public void actEveryIntervalStep(Object sender) {
        everyIntervalText.setDoubleValue(everyIntervalStep.doubleValue());
        actEveryInterval(this);
    }

    //取り込み回数
    public void actEveryTimes(Object sender) {
        NSMutableArray array = newStations[selectObserveSt];
        double dbl = everyTimesText.doubleValue();
        array.replaceObjectAtIndex(DEFINE.ID_EVERYTIMES,new Double(dbl));

        resetAllControllState();
    }

    //取り込み回数ステップ
    public void actEveryTimesStep(Object sender) {
        everyTimesText.setDoubleValue(everyTimesStep.doubleValue());
        actEveryTimes(this);
    }

    //定期間隔
    public void actPeriodicInterval(Object sender) {
        NSMutableArray array = newStations[selectObserveSt];
        double dbl = periodicIntervalText.doubleValue();
        array.replaceObjectAtIndex(DEFINE.ID_PERIODINTERVAL,new Double(dbl));

        resetAllControllState();
    }

    //定期間隔ステップ
    public void actPeriodicIntervalStep(Object sender) {
        periodicIntervalText.setDoubleValue(periodicIntervalStep.doubleValue());
        actPeriodicInterval(this);
    }

    //表示間隔
    public void actDispInterval(Object sender) {
        // Display settings are plain fields rather than per-station values, so no station array is
        // touched.
        newDispInterval = dispIntervalText.doubleValue();

        resetAllControllState();
    }

    //表示間隔ステップ
    public void actDispIntervalStep(Object sender) {
        dispIntervalText.setDoubleValue(dispIntervalStep.doubleValue());
        actDispInterval(this);
    }

    //戻り時間
    public void actDispReturn(Object sender) {
        newDispReturn = dispReturnText.doubleValue();

        resetAllControllState();
    }

    //戻り時間ステップ
    public void actDispReturnStep(Object sender) {
        dispReturnText.setDoubleValue(dispReturnStep.doubleValue());
        actDispReturn(this);
    }

    //画面アルパ
    public void actAlphaSlider(Object sender) {
        // Applies the new alpha to the screen at once as a preview. actCancel restores orgAlpha if
        // the edit is abandoned.
        newAlpha = (float)alphaSlider.doubleValue();
        station.changeAlpha(newAlpha);
        resetAllControllState();
    }

    //監視画面アルパ
    public void actPanelAlphaSlider(Object sender) {
        // Same live preview for the monitor panel alpha, which actCancel also restores.
        newPanelAlpha = (float)panelAlphaSlider.doubleValue();
        station.changePanelAlpha(newPanelAlpha);
        resetAllControllState();
    }

    public void actObserveSoundCheck(Object sender) {
        // An unchecked box stores "" as the sound. setObserveControll treats "" as no sound and
        // shows the box unchecked. Checking the box stores whatever the popup currently shows.
        if (observeSoundCheck.state() == 0) {
            observeSoundPopup.setEnabled(false);
            NSMutableArray array = newStations[selectObserveSt];
            array.replaceObjectAtIndex(DEFINE.ID_OBSERVESOUND,"");

            resetAllControllState();
        } else {
            observeSoundPopup.setEnabled(true);
            actObserveSoundPopup(this);
        }
    }

    public void actObserveSoundPopup(Object sender) {
        NSMutableArray array = newStations[selectObserveSt];
        String sound = observeSoundPopup.titleOfSelectedItem();
        // Plays the chosen sound as feedback before storing its name, which must match a name in
        // the system sound folder.
        NSSound.soundNamed(sound).play();
        array.replaceObjectAtIndex(DEFINE.ID_OBSERVESOUND,sound);

        resetAllControllState();
    }

    public void actAnimaSoundCheck(Object sender) {
        // Same rule as the observe sound: "" means no animation sound, and checking the box takes
        // the popup's title.
        if (animaSoundCheck.state() == 0) {
            animaSoundPopup.setEnabled(false);
            newAnimaSound = "";
            resetAllControllState();
        } else {
            animaSoundPopup.setEnabled(true);
            actAnimaSoundPopup(this);
        }
    }

    public void actAnimaSoundPopup(Object sender) {
        String sound = animaSoundPopup.titleOfSelectedItem();
        NSSound.soundNamed(sound).play();
        newAnimaSound = sound;

        resetAllControllState();
    }

    public void actHideWindowCheck(Object sender) {
        // Checkbox state 0 means off and any other state means on. The same mapping is used by the
        // other check handlers.
        newHideWindow = (hideWindowCheck.state() == 0 ? false : true);
        resetAllControllState();
    }

    public void actDownDateCheck(Object sender) {
        newDownDate = (downDateCheck.state() == 0 ? false : true);
        resetAllControllState();
    }

    //記録フォルダー
    public void actRecordFolder(Object sender) {
        // The open panel is kept in a field because the sheet's end callback reads the chosen
        // directory from it.
        folderPanel = new NSOpenPanel();

        // These parameter types must match folderPanelDidEnd's signature (NSWindow, int, Object),
        // or the selector will not resolve to that method.
        Class[] paramTypes = { NSWindow.class, Integer.TYPE, Object.class };

        NSSelector selector = new NSSelector("folderPanelDidEnd", paramTypes);
        folderPanel.setPrompt("Select");
        folderPanel.setCanChooseDirectories(true);
        folderPanel.setCanChooseFiles(false);

        // Starts browsing at the current edited folder and runs as a sheet on the settings panel.
        // The result arrives in folderPanelDidEnd.
        folderPanel.beginSheetForDirectory(newRecordFolder, null, null,
            manegerPanel, this, selector, "OpenPanel");
    }

    public void actMetarSelectPopup(Object sender) {
        // Only moves the selection. The new index takes effect when resetAllControllState redraws
        // the Metar tab for that slot.
        selectAirport = metarSelectPopup.indexOfSelectedItem();

        resetAllControllState();
    }

    public void actMetarValidCheck(Object sender) {
        // Changes the Airport object in place. The replace call puts the same object back, and
        // orgAirports holds separate objects, so the change remains detectable.
        Airport airport = (Airport)newAirports.objectAtIndex(selectAirport);
        airport.setValid(metarValidCheck.state() == 0 ? false : true);
        newAirports.replaceObjectAtIndex(selectAirport,airport);

        resetAllControllState();
    }

    public void actMetarGroupPopup(Object sender) {
        // Sets the one-shot flag before the refresh so that setMetarControll keeps this group
        // rather than the group of the selected airport.
        isGroupSelect = true;
        apList.setSelectGroup(metarGroupPopup.indexOfSelectedItem());

        resetAllControllState();
    }

    public void actMetarNamePopup(Object sender) {
        // The name comes from the popup, and the code and TAF availability are looked up in the
        // airport list by that name, so all three stay consistent.
        Airport airport = (Airport)newAirports.objectAtIndex(selectAirport);
        airport.setName(metarNamePopup.titleOfSelectedItem());
        airport.setCode(apList.code(airport.name()));
        airport.setTAF(apList.taf(airport.name()));
        newAirports.replaceObjectAtIndex(selectAirport,airport);

        resetAllControllState();
    }

    public void actMetarTAFCheck(Object sender) {
        Airport airport = (Airport)newAirports.objectAtIndex(selectAirport);
        airport.setTAF(metarTAFCheck.state() == 0 ? false : true);
        newAirports.replaceObjectAtIndex(selectAirport,airport);

        resetAllControllState();
    }

    public void actMetarBaseCheck(Object sender) {
        // Only the valid flag is set here. isBaseChanged compares it along with the base name.
        newBase.setValid(metarBaseCheck.state() == 0 ? false : true);

        resetAllControllState();
    }

    public void actMetarBasePopup(Object sender) {
        // Only the base name is set. The popup offers names of valid airports, as built in
        // setMetarControll.
        newBase.setName(metarBasePopup.titleOfSelectedItem());

        resetAllControllState();
    }

    public void actLocalTimeCheck(Object sender) {
        newLocalTime = (localTimeCheck.state() == 0 ? false : true);
        resetAllControllState();
    }

    public void actConditionSoundCheck(Object sender) {
        // An unchecked box stores "" for the condition sound; checking it stores the popup title
        // and plays it.
        if (conditionSoundCheck.state() == 0) {
            newConditionSound = "";
            resetAllControllState();
        } else {
            actConditionSoundPopup(this);
        }
    }

    public void actConditionSoundPopup(Object sender) {
        String sound = conditionSoundPopup.titleOfSelectedItem();
        NSSound.soundNamed(sound).play();
        newConditionSound = sound;

        resetAllControllState();
    }

    /**
     * Asks for confirmation, reloads, blanks every station slot and saves at once. Because each
     * non-empty name and URL then change to "", newDefault deletes those stations' recorded files.
     * Slots that were already blank are left as they are.
     */
    public void actMenuObserveClear(Object sender) {
        if ( !confirmClear("観測") ) {
            return;
        }

        setValueDefault();
        for(int i=0; i < DEFINE.MAXSTATIONS; i++) {
            newStations[i] = defaultStationX();
        }
        newDefault();//                    //            デフォルト設定
        postManegeDataChanged();//           //           再表示処理
    }

    public void actMenuMetarClear(Object sender) {
        if ( !confirmClear("航空気象") ) {
            return;
        }

        // Asks for confirmation, reloads, replaces every airport slot with a fresh Airport, then
        // saves and notifies.
        setValueDefault();
        newAirports = new NSMutableArray();
        for(int i=0; i < DEFINE.MAXAIRPORTS; i++) {
            newAirports.addObject(new Airport());
        }
        newDefault();//                    //            デフォルト設定
        postManegeDataChanged();//           //           再表示処理
    }

    boolean confirmClear(String inName) {
        boolean ret = false;

        String message = inName+"設定をすべてクリアします。よろしいですか？";
        // runAlert returns 1 for the default "clear" button and 0 for the alternate "cancel"
        // button. Any other value is logged and treated as a refusal.
        int result = NSAlertPanel.runAlert(inName+"設定すべてクリア", message, "設定クリア", "中止",null);
        switch(result) {
            case 0:
                ret = false;
                break;
            case 1:
                ret = true;
                break;
            default:
                System.out.println("HiManeger: Alert error.");
                break;
        }
        return ret;
    }

    public void actFirstAccessCheck(Object sender) {
        // Checkbox state 0 turns the flag off and any other state turns it on. The value is saved
        // only by Establish.
        if ( firstAccessCheck.state()==0 ) {
            newFirstAccess = false;
        } else {
            newFirstAccess = true;
        }

        resetAllControllState();
    }

    public void actUseSecondaryCheck(Object sender) {
        // Same checkbox mapping as actFirstAccessCheck, for the secondary-site flag.
        if ( useSecondaryCheck.state()==0 ) {
            newUseSecondary = false;
        } else {
            newUseSecondary = true;
        }

        resetAllControllState();
    }

    /*============================================================================
     * Folder panel methods
     *============================================================================*/
    protected void folderPanelDidEnd(NSWindow sheet, int returnCode, Object contextInfo) {
        // A return code of 0 means the sheet was cancelled, and the folder stays as it was.
        if(returnCode == 0) {
            return;
        }
        // Stores the chosen folder only in the edited copy. newDefault saves it, while
        // renameStation and deleteStation still work in orgRecordFolder.
        newRecordFolder = folderPanel.directory();

        resetAllControllState();
    }

    //＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
    //各種項目からデータを取得
    NSMutableArray[] stations() {//                      観測点設定
        // Accessors for the rest of the program. They return the edited (new) values, so edits are
        // visible before Establish. This one returns the working array itself, not a copy.
        return newStations;
    }

    /**
     * Returns the live airport list, not a copy; changing it changes what the panel compares and
     * saves.
     */
    NSMutableArray airports() {//                        気象観測点
        return newAirports;
    }

    String airportName(int inID) {//                     気象観測名称
        // inID must be between 0 and MAXAIRPORTS-1.
        Airport ap = (Airport)newAirports.objectAtIndex(inID);
        return ap.name();
    }

    Airport baseAirport() {//                            基準気象点
        return newBase;
    }

    boolean localTime() {//                              経過時間表示タイプ
        return newLocalTime;
    }

    String conditionSound() {//                          基準点気象悪化サウンド
        return newConditionSound;
    }

    boolean firstAccess() {//                            初回アクセスフラグ
        return newFirstAccess;
    }

    String recordFolder() {//                            記録フォルダー
        return newRecordFolder;
    }

    double dispInterval() {//                            表示間隔
        return newDispInterval;
    }

    double dispReturn() {//                              表示切り替え戻り時間
        return newDispReturn;
    }

    String animaSound() {//                              アニメーションサウンド
        return newAnimaSound;
    }

    boolean hideWindow() {//                             非アクティブ時隠す
        return newHideWindow;
    }

    boolean downDate() {//                               気象画像読み込み日付表示
        return newDownDate;
    }

    float alphaValue() {//                               背景アルファ設定
        return newAlpha;
    }

    float panelAlphaValue() {//                          監視パネルアルファ設定
        return newPanelAlpha;
    }

    String stationName(int inID) {//                     観測点名称
        NSArray array = newStations[inID];
        return (String)array.objectAtIndex(DEFINE.ID_STATIONNAME);
    }

    int observeMax(int inID) {//                         観測点最大観測ファイル数
        // The stored Double is truncated to an int, so 30.0 gives 30.
        NSArray array = newStations[inID];
        return ((Double)array.objectAtIndex(DEFINE.ID_OBSERVEMAX)).intValue();
    }

    boolean useSecondary() {//                           予備アドレスアクセス使用フラグ
        return newUseSecondary;
    }

    //＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
    //各種項目の変更チェック
    boolean isAirportChanged(int inNum) {//         気象観測点変更チェック
        // An airport counts as changed when its name, valid flag or TAF flag differs from the
        // stored one. The code is not compared.
        if (isAirportNameChanged(inNum)) {
            return true;
        }
        if (isAirportValidChanged(inNum)) {
            return true;
        }
        if (isAirportTAFChanged(inNum)) {
            return true;
        }
        return false;
    }

    boolean isAirportNameChanged(int inNum) {//      気象観測点名称変更チェック
        String orgStr = ((Airport)orgAirports.objectAtIndex(inNum)).name();
        String newStr = ((Airport)newAirports.objectAtIndex(inNum)).name();
        if ( !orgStr.equals(newStr) ) {
            return true;
        }
        return false;
    }

    boolean isAirportValidChanged(int inNum) {// 気象観測点Valid変更チェック
        boolean orgBool = ((Airport)orgAirports.objectAtIndex(inNum)).isValid();
        boolean newBool = ((Airport)newAirports.objectAtIndex(inNum)).isValid();
        if (orgBool != newBool) {
            return true;
        }
        return false;
    }

    boolean isAirportTAFChanged(int inNum) {//        気象観測点TAF変更チェック
        boolean orgBool = ((Airport)orgAirports.objectAtIndex(inNum)).isTAF();
        boolean newBool = ((Airport)newAirports.objectAtIndex(inNum)).isTAF();
        if (orgBool != newBool) {
            return true;
        }
        return false;
    }

    boolean isBaseChanged() {//                       基準点情報変更チェック
        // The base airport counts as changed only on its name or valid flag; code and TAF are not
        // compared.
        if ( !orgBase.name().equals(newBase.name()) ) {
            return true;
        }
        if ( orgBase.isValid() != newBase.isValid() ) {
            return true;
        }
        return false;
    }

    boolean isLocalTimeChanged() {//                 経過時間表示タイプ変更チェック
        if (orgLocalTime != newLocalTime) {
            return true;
        }
        return false;
    }

    boolean isConditionSoundChanged() {//            基準点気象悪化サウンド変更チェック
        if ( !orgConditionSound.equals(newConditionSound) ) {
            return true;
        }
        return false;
    }

    boolean isFirstAccessChanged() {//               初回アクセスフラグ変更チェック
        if (orgFirstAccess != newFirstAccess) {
            return true;
        }
        return false;
    }

    boolean isUseSecondaryChanged() {//              予備アクセスフラグ変更チェック
        if (orgUseSecondary != newUseSecondary) {
            return true;
        }
        return false;
    }

    //＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
    boolean isStationNameChanged(int inStNumb) {//                       気象画像名称変更チェック
        // Names are compared with equals, so a name that changes only in case counts as a change.
        // newDefault uses this test to decide whether to rename or delete files.
        NSMutableArray org = orgStations[inStNumb];
        NSMutableArray nst = newStations[inStNumb];
        String oldString = (String)org.objectAtIndex(DEFINE.ID_STATIONNAME);
        String newString = (String)nst.objectAtIndex(DEFINE.ID_STATIONNAME);
        if (!oldString.equals(newString)) {
            return true;
        }
        return false;
    }

    /**
     * Used with isStationNameChanged in newDefault to choose between renaming files and deleting
     * them.
     */
    boolean isStationURLChanged(int inStNumb) {//                       気象画像URL変更チェック
        NSMutableArray org = orgStations[inStNumb];
        NSMutableArray nst = newStations[inStNumb];
        String oldString = (String)org.objectAtIndex(DEFINE.ID_STATIONURL);
        String newString = (String)nst.objectAtIndex(DEFINE.ID_STATIONURL);
        if (!oldString.equals(newString)) {
            return true;
        }
        return false;
    }

    boolean isObserveMaxChanged(int inStNumb) {//        気象画像格納最大枚数変更チェック
        NSMutableArray org = orgStations[inStNumb];
        NSMutableArray nst = newStations[inStNumb];
        double oldDouble = ((Double)org.objectAtIndex(DEFINE.ID_OBSERVEMAX)).doubleValue();
        double newDouble = ((Double)nst.objectAtIndex(DEFINE.ID_OBSERVEMAX)).doubleValue();
        // Exact double comparison. The values come from text fields and steppers and are stored
        // unchanged, so an untouched field compares equal.
        if (oldDouble != newDouble) {
            return true;
        }
        return false;
    }

    boolean isObserveMethodChanged(int inStNumb) {//     取り込み方法変更チェック
        NSMutableArray org = orgStations[inStNumb];
        NSMutableArray nst = newStations[inStNumb];
        double oldDouble = ((Double)org.objectAtIndex(DEFINE.ID_OBSERVEMETHOD)).doubleValue();
        double newDouble = ((Double)nst.objectAtIndex(DEFINE.ID_OBSERVEMETHOD)).doubleValue();
        if (oldDouble != newDouble) {
            return true;
        }
        return false;
    }

    boolean isEveryAfterChanged(int inStNumb) {//        初回から何分経過変更チェック
        NSMutableArray org = orgStations[inStNumb];
        NSMutableArray nst = newStations[inStNumb];
        double oldDouble = ((Double)org.objectAtIndex(DEFINE.ID_EVERYAFTER)).doubleValue();
        double newDouble = ((Double)nst.objectAtIndex(DEFINE.ID_EVERYAFTER)).doubleValue();
        if (oldDouble != newDouble) {
            return true;
        }
        return false;
    }

    boolean isEveryIntervalChanged(int inStNumb) {//     ファイル間隔分変更チェック
        NSMutableArray org = orgStations[inStNumb];
        NSMutableArray nst = newStations[inStNumb];
        double oldDouble = ((Double)org.objectAtIndex(DEFINE.ID_EVERYINTERVAL)).doubleValue();
        double newDouble = ((Double)nst.objectAtIndex(DEFINE.ID_EVERYINTERVAL)).doubleValue();
        if (oldDouble != newDouble) {
            return true;
        }
        return false;
    }

    boolean isEveryTimesChanged(int inStNumb) {//        取り込み回数変更チェック
        NSMutableArray org = orgStations[inStNumb];
        NSMutableArray nst = newStations[inStNumb];
        double oldDouble = ((Double)org.objectAtIndex(DEFINE.ID_EVERYTIMES)).doubleValue();
        double newDouble = ((Double)nst.objectAtIndex(DEFINE.ID_EVERYTIMES)).doubleValue();
        if (oldDouble != newDouble) {
            return true;
        }
        return false;
    }

    boolean isPeriodIntervalChanged(int inStNumb) {//    定期間隔分変更チェック
        NSMutableArray org = orgStations[inStNumb];
        NSMutableArray nst = newStations[inStNumb];
        double oldDouble = ((Double)org.objectAtIndex(DEFINE.ID_PERIODINTERVAL)).doubleValue();
        double newDouble = ((Double)nst.objectAtIndex(DEFINE.ID_PERIODINTERVAL)).doubleValue();
        if (oldDouble != newDouble) {
            return true;
        }
        return false;
    }

    boolean isObserveSoundChanged(int inStNumb) {//      サウンド変更チェック
        NSMutableArray org = orgStations[inStNumb];
        NSMutableArray nst = newStations[inStNumb];
        String oldSound = (String)org.objectAtIndex(DEFINE.ID_OBSERVESOUND);
        String newSound = (String)nst.objectAtIndex(DEFINE.ID_OBSERVESOUND);
        if (!oldSound.equals(newSound)) {
            return true;
        }
        return false;
    }

    boolean isDispIntervalChanged() {//                表示間隔変更チェック
        if (orgDispInterval != newDispInterval) {
            return true;
        }
        return false;
    }

    boolean isDispReturnChanged() {//                  表示切り替え戻り時間変更チェック
        if (orgDispReturn != newDispReturn) {
            return true;
        }
        return false;
    }

    boolean isAnimaSoundChanged() {//                  アニメーションサウンド変更チェック
        if ( !orgAnimaSound.equals(newAnimaSound) ) {
            return true;
        }
        return false;
    }

    boolean isHideWindowChanged() {//                  ウィンドウ隠す変更チェック
        if (orgHideWindow != newHideWindow) {
            return true;
        }
        return false;
    }

    boolean isDownDateChanged() {//                    気象画像読み込み日付表示変更チェック
        if (orgDownDate != newDownDate) {
            return true;
        }
        return false;
    }

    boolean isAlphaChanged() {//                       背景アルファ変更チェック
        if (orgAlpha != newAlpha) {
            // Exact float comparison. Both values pass through the same float cast when they are
            // loaded or read from the slider.
            return true;
        }
        return false;
    }

    boolean isPanelAlphaChanged() {//                  監視パネルアルパ変更チェック
        if (orgPanelAlpha != newPanelAlpha) {
            return true;
        }
        return false;
    }

    boolean isRecordFolderChanged() {//                記録フォルダー変更チェック
        // Compares folder path strings, so two spellings of the same folder count as a change.
        if ( !orgRecordFolder.equals(newRecordFolder) ) {
            return true;
        }
        return false;
    }

    boolean isStationChanged(int inStNumb) {//         観測点変更チェック
        // Compares 9 of a station's 11 fields and stops at the first difference. The two display
        // fields (ID_DISPMETHOD and ID_DISPINITIAL) are not compared.
        if (isStationNameChanged(inStNumb)) {
            return true;
        }
        if (isStationURLChanged(inStNumb)) {
            return true;
        }
        if (isObserveMaxChanged(inStNumb)) {
            return true;
        }
        if (isObserveMethodChanged(inStNumb)) {
            return true;
        }
        if (isEveryAfterChanged(inStNumb)) {
            return true;
        }
        if (isEveryIntervalChanged(inStNumb)) {
            return true;
        }
        if (isEveryTimesChanged(inStNumb)) {
            return true;
        }
        if (isPeriodIntervalChanged(inStNumb)) {
            return true;
        }
        if (isObserveSoundChanged(inStNumb)) {
            return true;
        }
        return false;
    }

    //＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
    void postManegeDataChanged() {
        NSNotificationCenter center = NSNotificationCenter.defaultCenter();
        // Posted with this object as sender. Delivery is synchronous, so observers run before this
        // call returns.
        center.postNotification("ManegeDataChanged",this);
    }

    //＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
    //各パネル表示の再設定
    void resetAllControllState() {
        // Called after every edit. It refills all three tabs from the new values, then recomputes
        // the Establish button.
        setObserveControll();//                          Observeパネル設定
        setReportControll();//                           Framesパネル設定
        setMetarControll();//                            Metarsパネル設定
        setEstablishButtonState();
    }

    //ＲＰパネル再設定
    void setReportControll() {
        // Fills the Display tab from the scalar display fields. An empty animation sound shows the
        // box unchecked and the popup disabled.
        NSMutableArray items = new NSMutableArray();
        for (int i=0; i < DEFINE.MAXSTATIONS; i++) {
            NSMutableArray array = newStations[i];
            items.addObject(array.objectAtIndex(DEFINE.ID_STATIONNAME));
        }

        NSMutableArray array = newStations[selectReportSt];
        Double dbl = (Double)array.objectAtIndex(DEFINE.ID_DISPMETHOD);
        int method = dbl.intValue() == DEFINE.DISPMETHOD_STATIC ? DEFINE.DISPMETHOD_STATIC : DEFINE.DISPMETHOD_ANIMA;

        dispIntervalText.setDoubleValue(newDispInterval);
        dispIntervalStep.setDoubleValue(newDispInterval);
        dispReturnText.setDoubleValue(newDispReturn);
        dispReturnStep.setDoubleValue(newDispReturn);
        // "" is the no-sound value written by actAnimaSoundCheck; any other value must be a title
        // in the popup.
        if ( newAnimaSound.equals("") ) {
            animaSoundCheck.setState(0);
            animaSoundPopup.setEnabled(false);
        } else {
            animaSoundCheck.setState(1);
            animaSoundPopup.setEnabled(true);
            animaSoundPopup.selectItemWithTitle(newAnimaSound);
        }
        hideWindowCheck.setState(newHideWindow?1:0);
        downDateCheck.setState(newDownDate?1:0);
        alphaSlider.setDoubleValue(newAlpha);
        panelAlphaSlider.setDoubleValue(newPanelAlpha);
    }

    //Obseveパネル再設定
    void setObserveControll() {
        // The combo box lists every slot, blank names included, so an item's index equals its slot
        // number in newStations.
        NSMutableArray items = new NSMutableArray();
        for (int i=0; i < DEFINE.MAXSTATIONS; i++) {
            NSMutableArray array = newStations[i];
            items.addObject(array.objectAtIndex(DEFINE.ID_STATIONNAME));
        }
        observeItemBox.removeAllItems();
        observeItemBox.addItemsWithObjectValues(items);
        observeItemBox.selectItemAtIndex(selectObserveSt);

        NSMutableArray array = newStations[selectObserveSt];
        stationURLText.setStringValue((String)array.objectAtIndex(DEFINE.ID_STATIONURL));
        Double dbl = (Double)array.objectAtIndex(DEFINE.ID_OBSERVEMAX);
        // The maximum count and the times field are shown as whole numbers. The other numeric
        // fields keep their fractions.
        observeMaxText.setIntValue(dbl.intValue());
        observeMaxStep.setIntValue(dbl.intValue());
        dbl = (Double)array.objectAtIndex(DEFINE.ID_EVERYAFTER);
        everyAfterText.setDoubleValue(dbl);
        everyAfterStep.setDoubleValue(dbl);
        dbl = (Double)array.objectAtIndex(DEFINE.ID_EVERYINTERVAL);
        everyIntervalText.setDoubleValue(dbl);
        everyIntervalStep.setDoubleValue(dbl);
        dbl = (Double)array.objectAtIndex(DEFINE.ID_EVERYTIMES);
        everyTimesText.setIntValue(dbl.intValue());
        everyTimesStep.setIntValue(dbl.intValue());
        dbl = (Double)array.objectAtIndex(DEFINE.ID_PERIODINTERVAL);
        periodicIntervalText.setDoubleValue(dbl);
        periodicIntervalStep.setDoubleValue(dbl);
        String sound = (String)array.objectAtIndex(DEFINE.ID_OBSERVESOUND);
        if ( sound.equals("") ) {
            observeSoundCheck.setState(0);
            observeSoundPopup.setEnabled(false);
        } else {
            observeSoundCheck.setState(1);
            observeSoundPopup.setEnabled(true);
            observeSoundPopup.selectItemWithTitle(sound);
        }

        dbl = (Double)array.objectAtIndex(DEFINE.ID_OBSERVEMETHOD);
        int method = dbl.intValue() == DEFINE.METHOD_HOUR ? DEFINE.METHOD_HOUR : DEFINE.METHOD_PERIOD;
        methodMatrix.selectCellAtLocation(method,0);

        // Only the controls for the selected method are editable: the hourly fields for
        // METHOD_HOUR, and the periodic interval for anything else.
        if (method == DEFINE.METHOD_HOUR) {
            everyAfterText.setEnabled(true);
            everyIntervalText.setEnabled(true);
            everyTimesText.setEnabled(true);
            periodicIntervalText.setEnabled(false);
            everyAfterStep.setEnabled(true);
            everyIntervalStep.setEnabled(true);
            everyTimesStep.setEnabled(true);
            periodicIntervalStep.setEnabled(false);
        } else {
            everyAfterText.setEnabled(false);
            everyIntervalText.setEnabled(false);
            everyTimesText.setEnabled(false);
            periodicIntervalText.setEnabled(true);
            everyAfterStep.setEnabled(false);
            everyIntervalStep.setEnabled(false);
            everyTimesStep.setEnabled(false);
            periodicIntervalStep.setEnabled(true);
        }

        // The record folder is shown on this tab, from the edited value that folderPanelDidEnd
        // sets.
        recordFolderText.setStringValue(newRecordFolder);
    }

    //Metarsパネル再設定
    void setMetarControll() {
        // Redraws the Metar tab for the selected slot. It first picks the group unless the user
        // has just chosen one.
        Airport airport = (Airport)newAirports.objectAtIndex(selectAirport);
        metarSelectPopup.selectItemAtIndex(selectAirport);

        if(!isGroupSelect) {
            int group = apList.groupNumberWithAirportName(airport.name());
            // A result of -1 means the airport name is in no group, and the group popup stays as
            // it is.
            if ( group != -1 ) {
                apList.setSelectGroup(group);
                metarGroupPopup.selectItemAtIndex(group);
            }
        } else {
            isGroupSelect = false;
        }
        // The name popup offers every airport from the list except those held by other valid
        // slots, so no two valid slots share an airport. Example: if slot 0 is valid with name X,
        // X is missing from slot 1's list but still shown for slot 0.
        NSMutableArray items = new NSMutableArray();
        for (int i=0; i < apList.count(); i++) {
            boolean used = false;
            for (int j=0; j < DEFINE.MAXAIRPORTS; j++) {
                Airport ap = (Airport)newAirports.objectAtIndex(j);
                if((j != selectAirport)&&(ap.isValid())&&(apList.name(i).equals(ap.name()))) {
                    used = true;
                    break;
                }
            }
            if ( !used ) {
                items.addObject(apList.name(i));
            }
        }
        metarNamePopup.removeAllItems();
        metarNamePopup.addItemsWithTitles(items);
        metarNamePopup.selectItemWithTitle(airport.name());

        metarCodeText.setStringValue(airport.code());
        metarTAFCheck.setState(airport.isTAF()?1:0);
        metarValidCheck.setState(airport.isValid()?1:0);
        // An invalid slot disables its name, code and TAF controls. A valid slot enables TAF only
        // when the airport list says the chosen airport has TAF.
        if (airport.isValid()) {
            metarNamePopup.setEnabled(true);
            metarCodeText.setEnabled(true);
            if (apList.taf(metarNamePopup.titleOfSelectedItem())) {
                metarTAFCheck.setEnabled(true);
            } else {
                metarTAFCheck.setEnabled(false);
            }
        } else {
            metarNamePopup.setEnabled(false);
            metarCodeText.setEnabled(false);
            metarTAFCheck.setEnabled(false);
        }

        metarBaseCheck.setState(newBase.isValid()?1:0);
        metarBasePopup.removeAllItems();
        // The base popup lists only valid airports, in slot order, and then selects the stored
        // base name.
        for (int i=0; i < DEFINE.MAXAIRPORTS; i++) {
            Airport ap = (Airport)newAirports.objectAtIndex(i);
            if ( ap.isValid() ) {
                metarBasePopup.addItem(ap.name());
            }
        }
        metarBasePopup.selectItemWithTitle(newBase.name());

        // The base popup and the condition sound controls are usable only while the base checkbox
        // is on.
        metarBasePopup.setEnabled(metarBaseCheck.state() == 0 ? false : true);
        localTimeCheck.setState(newLocalTime?1:0);
        conditionSoundCheck.setEnabled(metarBaseCheck.state() == 0 ? false : true);
        // An empty condition sound shows the box unchecked and leaves the popup selection
        // unchanged.
        conditionSoundCheck.setState(newConditionSound.length() == 0 ? 0 : 1);
        conditionSoundPopup.setEnabled(conditionSoundCheck.isEnabled());
        if(newConditionSound.length() != 0) {
            conditionSoundPopup.selectItemWithTitle(newConditionSound);
        }
        if (newFirstAccess) {
            firstAccessCheck.setState(1);
        } else {
            firstAccessCheck.setState(0);
        }
        if (newUseSecondary) {
            useSecondaryCheck.setState(1);
        } else {
            useSecondaryCheck.setState(0);
        }
    }

    //設置ボタン
    void setEstablishButtonState() {
        // Establish is enabled when any stored value differs from its edited value. The chain
        // stops at the first difference found.
        boolean changed = false;
        if (isAirportsChanged()) {
            changed = true;
        } else if (isBaseChanged()) {
            changed = true;
        } else if (isLocalTimeChanged()) {
            changed = true;
        } else if (isFirstAccessChanged()) {
            changed = true;
        } else if (isUseSecondaryChanged()) {
            changed = true;
        } else if (isAllStationChanged()) {
            changed = true;
        } else if (isRecordFolderChanged()) {
            changed = true;
        } else if (isDispIntervalChanged()) {
            changed = true;
        } else if (isDispReturnChanged()) {
            changed = true;
        } else if (isAnimaSoundChanged()) {
            changed = true;
        } else if (isConditionSoundChanged()) {
            changed = true;
        } else if (isHideWindowChanged()) {
            changed = true;
        } else if (isDownDateChanged()) {
            changed = true;
        } else if (isPanelAlphaChanged()) {
            changed = true;
        } else if (isAlphaChanged()) {
            changed = true;
        }
        establishButton.setEnabled(changed);
    }

    //気象画像各項目チェック
    boolean isAllStationChanged() {
        // Returns true as soon as any station slot differs. With MAXSTATIONS at 0 it returns
        // false.
        boolean changed = false;

        for(int i=0; i < DEFINE.MAXSTATIONS; i++) {
            changed = isStationChanged(i);
            if(changed) {
                break;
            }
        }
        return changed;
    }

    boolean isAirportsChanged() {
        // Returns true as soon as any airport slot differs in name, valid flag or TAF.
        boolean changed = false;

        for(int i=0; i < DEFINE.MAXAIRPORTS; i++) {
            changed = isAirportChanged(i);
            if(changed) {
                break;
            }
        }
        return changed;
    }

    private void closePanel() {
        // The frame is saved before closing, so actMenu can restore the same position next time.
        manegerPanel.saveFrameUsingName("ManegerWindow");
        panel.close();
    }

    /**
     * Recorded files are named <folder>/<name>_<i>.<ext> for i from 0 to 19, where ext is taken
     * from the old URL. Example: old "Radar" with a .jpg URL and new "Wide" turns Radar_0.jpg to
     * Radar_19.jpg into Wide_0.jpg to Wide_19.jpg. renameTo's result is ignored, so missing
     * numbers are skipped.
     */
    void renameStation(int inSt) {
        String path = orgRecordFolder;
        String url = (String)orgStations[inSt].objectAtIndex(DEFINE.ID_STATIONURL);
        String extension = NSPathUtilities.pathExtension(url);
        String oldName = (String)orgStations[inSt].objectAtIndex(DEFINE.ID_STATIONNAME);
        String newName = (String)newStations[inSt].objectAtIndex(DEFINE.ID_STATIONNAME);

        for (int i=0;i< 20; i++) {
            String oldPath = path+"/"+oldName+"_"+Integer.toString(i)+"."+extension;
            File oldFile = new File(oldPath);
            String newPath = path+"/"+newName+"_"+Integer.toString(i)+"."+extension;
            File newFile = new File(newPath);
            oldFile.renameTo(newFile);
        }
    }

    /**
     * Deletes <folder>/<old name>_<i>.<ext> for i from 0 to 19 in the stored record folder. Files
     * that do not exist are skipped, because delete's result is ignored.
     */
    void deleteStation(int inSt) {
        String path = orgRecordFolder;
        String url = (String)orgStations[inSt].objectAtIndex(DEFINE.ID_STATIONURL);
        String extension = NSPathUtilities.pathExtension(url);
        String name = (String)orgStations[inSt].objectAtIndex(DEFINE.ID_STATIONNAME);

        for (int i=0;i< 20; i++) {
            String delPath = path+"/"+name+"_"+Integer.toString(i)+"."+extension;
            File delFile = new File(delPath);
            delFile.delete();
        }
    }
}
