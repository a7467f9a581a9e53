/*
 * Maintains a menu of report entries and opens report windows, Report for stations and MetarReport
 * for airports, through its own NSDocumentController. initReporter builds the menu, opens a report
 * for each station whose auto-open value is 1 and has data, then registers for
 * "ManegeDataChanged", on which only the menu is rebuilt. Each menu item carries a tag, the
 * station index or MAXSTATIONS plus the airport index, and an action named actMenuN or
 * actMetarMenuN; validateMenuItem uses the tag to disable entries whose report is already open or
 * whose slot has no data. Open reports are found by scanning doccon's documents, skipping those
 * that fail the cast to the wanted type and matching tag().
 */
import com.apple.cocoa.application.NSDocumentController;
import com.apple.cocoa.application.NSMenu;
import com.apple.cocoa.application.NSMenuItem;
import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSNotification;
import com.apple.cocoa.foundation.NSNotificationCenter;
import com.apple.cocoa.foundation.NSObject;
import com.apple.cocoa.foundation.NSSelector;

public class HiReporter extends NSObject {

    /**
     * Supplies station and airport settings plus the observed and data-count checks; must be set
     * before initReporter.
     */
    public HiStation station;
    /**
     * Every item in this menu is owned here: initAllStationMenu deletes all of them before each
     * rebuild.
     */
    public NSMenu menu;
    
    /**
     * All reports are opened through this controller, and every lookup, alpha change and destruct
     * walks its documents() list.
     */
    NSDocumentController doccon = new NSDocumentController();

    /**
     * The menu is built before any auto-opened report, and the notification is registered last.
     */
    public void initReporter(){
        
        initAllStationMenu();   // 各局のレポートを開くためメニューを作成
        startAllReporter();
        
        NSNotificationCenter.defaultCenter().addObserver(this, new NSSelector("handleManegerDataChange", new Class[]{NSNotification.class}),
        "ManegeDataChanged", null);
    }

    void startAllReporter(){
        for(int i=0;i<DEFINE.MAXSTATIONS;i++){
            NSArray station1 = station.stations()[i];
            // The setting is stored as a Double and truncated by intValue, so 1.0 opens the report
            // while 0.0 does not; any value whose integer part is not 1 is skipped.
            int autoOpen = ((Double)station1.objectAtIndex(DEFINE.ID_DISPINITIAL)).intValue();
            if(autoOpen==1){
                startOneReporter(i);
            }
        }
        
    }

    /**
     * Opens nothing for an unobserved station or one with zero observed data; otherwise it creates
     * a hidden untitled "DocumentType" document, shows it, then initializes it with the slot index
     * and station.
     */
    void startOneReporter(int inNumber){
        if(!station.isObservedStation(inNumber)){
            return;
        }
        
        if(station.observedDatas(inNumber)==0){
            return;
        }
        
        Report doc = (Report)doccon.openUntitledDocumentOfType("DocumentType",false);
        doc.showWindows();
        doc.initReport(inNumber, station);
    }
    
    /**
     * Same flow as startOneReporter for airports, using the "Document2Type" document type and the
     * METAR data count.
     */
    void startOneMetarReporter(int inNumber){
        if(!station.isObservedAirport(inNumber)){
            return;
        }
        
        if(station.observedMetarDatas(inNumber)==0){
            return;
        }
        
        MetarReport doc = (MetarReport)doccon.openUntitledDocumentOfType("Document2Type",false);
        doc.showWindows();
        doc.initReport(inNumber, station);
    }
    
    /**
     * Removes items from the last index down, so each index stays valid, e.g. with three items it
     * removes index 2, then 1, then 0. The separator is added even when no station item precedes
     * it.
     */
    void initAllStationMenu(){

        for(int i=menu.itemArray().count();i>0;i--){
            menu.removeItemAtIndex(i-1);
        }
        
        for(int i=0;i<DEFINE.MAXSTATIONS;i++){
            initOneStationMenu(i);
        }
        menu.addItem(NSMenuItem.separatorItem());
        
        for(int i=0;i<DEFINE.MAXAIRPORTS;i++){
            initOneAirportMenu(i);
        }

    }
    
    /**
     * The tag is offset by MAXSTATIONS so validateMenuItem can tell airport items from station
     * items; airport 2 gets tag MAXSTATIONS plus 2. The action name is built from the index and
     * resolves only if a matching actMetarMenuN method exists.
     */
    void initOneAirportMenu(int inMenu){
        Airport airport = (Airport)station.airports().objectAtIndex(inMenu);
        if(!station.isObservedAirport(inMenu)){
            return;
        }

        NSMenuItem menuItem = new NSMenuItem();
        menuItem.setTitle(airport.name());
        menuItem.setTarget(this);
        menuItem.setAction(new NSSelector("actMetarMenu"+inMenu,new Class[]{java.lang.Object.class}));
        menuItem.setTag(inMenu+DEFINE.MAXSTATIONS);
        
        menu.addItem(menuItem);
    }

    
    /**
     * Station items use the plain index as tag and an actMenuN action; the title comes from the
     * station's name entry, which must be a String.
     */
    void initOneStationMenu(int inMenu){
        NSArray station1 = station.stations()[inMenu];
        if(!station.isObservedStation(inMenu)){
            return;
        }

        NSMenuItem menuItem = new NSMenuItem();
        menuItem.setTitle((String)station1.objectAtIndex(DEFINE.ID_STATIONNAME));
        menuItem.setTarget(this);
        menuItem.setAction(new NSSelector("actMenu"+inMenu,new Class[]{java.lang.Object.class}));
        menuItem.setTag(inMenu);
        menu.addItem(menuItem);
    }
    
    /**
     * Cocoa asks this for items targeting this object and disables any item for which it returns
     * false. Example: tag MAXSTATIONS plus 4 goes to the airport branch and checks airport 4 for
     * an open MetarReport and for data.
     */
    boolean validateMenuItem(NSMenuItem menuItem){
        if(menuItem.tag() < DEFINE.MAXSTATIONS){    // 各局メニュー
            if(documentForTag(menuItem.tag())!=null) return false;  // 既に開いているか
            if(station.observedDatas(menuItem.tag())==0) return false;      // データがあるか
        }else{                      // 各空港メニュー
            if(metarForTag(menuItem.tag()-DEFINE.MAXSTATIONS)!=null) return false;  // 既に開いているか
            if(station.observedMetarDatas(menuItem.tag()-DEFINE.MAXSTATIONS)==0) return false;      // データがあるか
        }
        return true;
    }

    /**
     * Each document is first cast to Report; when the cast throws, the catch treats it as a
     * MetarReport, so both kinds receive the new alpha.
     */
    void changeAlpha(float inAlpha){
        NSArray docs = doccon.documents();
        for(int i=0;i<docs.count();i++){
            try{
                Report doc = (Report)docs.objectAtIndex(i);
                doc.changeAlpha(inAlpha);
            }catch(Exception e){
                MetarReport doc = (MetarReport)docs.objectAtIndex(i);
                doc.changeAlpha(inAlpha);
            }
        }
    }
    
    /**
     * Uses the same Report-then-MetarReport fallback as changeAlpha to destruct every open
     * document.
     */
    void destruct(){// あとどのタイミングで呼ばれた?
        NSArray docs = doccon.documents();
        for(int i=0;i<docs.count();i++){
            try{
                Report doc = (Report)docs.objectAtIndex(i);
                doc.destruct();
            }catch(Exception e){
                MetarReport doc = (MetarReport)docs.objectAtIndex(i);
                doc.destruct();
            }
        }
    }

    
    // レポート表示
    void orderFrontReporter(int inNumber){
        // The report is used without a null check, so the caller must know that the station's
        // report is already open.
        if(!station.isObservedStation(inNumber)) return;
        Report doc = documentForTag(inNumber);
        doc.showWindows();
    }
    
    // そのウインドが表示されており、かつＫｅｙ判定
    boolean isKeyReporter(int inID){
        
        // True only when the station's report is open and its body window is the key window.
        Report doc = documentForTag(inID);
        if(doc==null){
            return false;
        }else{
            return doc.body().isKeyWindow();
        }
    }

    // その局のレポーターが開かれているか
    boolean isReporting(int inID){
        Report doc = documentForTag(inID);
        if(doc!=null){
            return true;
        }else{
            return false;
        }
    }
    
    /**
     * Documents that are not Report throw on the cast and are skipped, so only Report tags are
     * compared and a MetarReport with the same number is never returned; null means no open
     * report.
     */
    Report documentForTag(int inID){
        NSArray docs = doccon.documents();
        for(int i=0;i<docs.count();i++){
            Report doc;
            try{
                doc = (Report)docs.objectAtIndex(i);
            }catch(Exception e){
                continue;
            }
            if(doc.tag()==inID)return doc;
        }
        return null;
    }
    
    /**
     * Mirror of documentForTag that skips every Report and matches MetarReport tags only.
     */
    MetarReport metarForTag(int inID){
        NSArray docs = doccon.documents();
        for(int i=0;i<docs.count();i++){
            MetarReport doc;
            try{
                doc = (MetarReport)docs.objectAtIndex(i);
            }catch(Exception e){
                continue;
            }
            if(doc.tag()==inID)return doc;
        }
        return null;
    }
    
    // レポート表示
    void orderFrontMetar(int inNumber){
        // As in orderFrontReporter, the airport's report must already be open when the airport is
        // observed.
        if(!station.isObservedAirport(inNumber)) return;
        MetarReport doc = metarForTag(inNumber);
        doc.showWindows();
    }
    
    boolean isMetarReporting(int inID){
        MetarReport doc = metarForTag(inID);
        if(doc!=null){
            return true;
        }else{
            return false;
        }
    }
    
    /**
     * Only the menu is rebuilt; reports that are already open stay as they are.
     */
    void handleManegerDataChange(NSNotification note){
        initAllStationMenu();   // 各局のレポートを開くためメニューを作成
    }

//  各局を開くメニューに対応したメソッド
    public void actMenu0(Object sender){
        Report doc = (Report)doccon.openUntitledDocumentOfType("DocumentType",false);
        doc.showWindows();
        doc.initReport(0, station);
    }
    public void actMenu1(Object sender){
        Report doc = (Report)doccon.openUntitledDocumentOfType("DocumentType",false);
        doc.showWindows();
        doc.initReport(1, station);
    }
    public void actMenu2(Object sender){
        Report doc = (Report)doccon.openUntitledDocumentOfType("DocumentType",false);
        doc.showWindows();
        doc.initReport(2, station);
    }
    public void actMenu3(Object sender){
        Report doc = (Report)doccon.openUntitledDocumentOfType("DocumentType",false);
        doc.showWindows();
        doc.initReport(3, station);
    }
    public void actMenu4(Object sender){
        Report doc = (Report)doccon.openUntitledDocumentOfType("DocumentType",false);
        doc.showWindows();
        doc.initReport(4, station);
    }
    public void actMenu5(Object sender){
        Report doc = (Report)doccon.openUntitledDocumentOfType("DocumentType",false);
        doc.showWindows();
        doc.initReport(5, station);
    }
    public void actMenu6(Object sender){
        Report doc = (Report)doccon.openUntitledDocumentOfType("DocumentType",false);
        doc.showWindows();
        doc.initReport(6, station);
    }
    public void actMenu7(Object sender){
        Report doc = (Report)doccon.openUntitledDocumentOfType("DocumentType",false);
        doc.showWindows();
        doc.initReport(7, station);
    }
    public void actMenu8(Object sender){
        Report doc = (Report)doccon.openUntitledDocumentOfType("DocumentType",false);
        doc.showWindows();
        doc.initReport(8, station);
    }
    public void actMenu9(Object sender){
        Report doc = (Report)doccon.openUntitledDocumentOfType("DocumentType",false);
        doc.showWindows();
        doc.initReport(9, station);
    }
    public void actMenu10(Object sender){
        Report doc = (Report)doccon.openUntitledDocumentOfType("DocumentType",false);
        doc.showWindows();
        doc.initReport(10, station);
    }
    public void actMenu11(Object sender){
        Report doc = (Report)doccon.openUntitledDocumentOfType("DocumentType",false);
        doc.showWindows();
        doc.initReport(11, station);
    }
    public void actMenu12(Object sender){
        Report doc = (Report)doccon.openUntitledDocumentOfType("DocumentType",false);
        doc.showWindows();
        doc.initReport(12, station);
    }
    public void actMenu13(Object sender){
        Report doc = (Report)doccon.openUntitledDocumentOfType("DocumentType",false);
        doc.showWindows();
        doc.initReport(13, station);
    }
    public void actMenu14(Object sender){
        Report doc = (Report)doccon.openUntitledDocumentOfType("DocumentType",false);
        doc.showWindows();
        doc.initReport(14, station);
    }
    public void actMenu15(Object sender){
        Report doc = (Report)doccon.openUntitledDocumentOfType("DocumentType",false);
        doc.showWindows();
        doc.initReport(15, station);
    }
    public void actMenu16(Object sender){
        Report doc = (Report)doccon.openUntitledDocumentOfType("DocumentType",false);
        doc.showWindows();
        doc.initReport(16, station);
    }
    public void actMenu17(Object sender){
        Report doc = (Report)doccon.openUntitledDocumentOfType("DocumentType",false);
        doc.showWindows();
        doc.initReport(17, station);
    }
    public void actMenu18(Object sender){
        Report doc = (Report)doccon.openUntitledDocumentOfType("DocumentType",false);
        doc.showWindows();
        doc.initReport(18, station);
    }
    /**
     * Last station handler: station items resolve to a method only for indices 0 through 19.
     */
    public void actMenu19(Object sender){
        Report doc = (Report)doccon.openUntitledDocumentOfType("DocumentType",false);
        doc.showWindows();
        doc.initReport(19, station);
    }

//  各空港を開くメニューに対応したメソッド
    public void actMetarMenu0(Object sender){
        MetarReport doc = (MetarReport)doccon.openUntitledDocumentOfType("Document2Type",false);
        doc.showWindows();
        doc.initReport(0, station);
    }
    public void actMetarMenu1(Object sender){
        MetarReport doc = (MetarReport)doccon.openUntitledDocumentOfType("Document2Type",false);
        doc.showWindows();
        doc.initReport(1, station);
    }
    public void actMetarMenu2(Object sender){
        MetarReport doc = (MetarReport)doccon.openUntitledDocumentOfType("Document2Type",false);
        doc.showWindows();
        doc.initReport(2, station);
    }
    public void actMetarMenu3(Object sender){
        MetarReport doc = (MetarReport)doccon.openUntitledDocumentOfType("Document2Type",false);
        doc.showWindows();
        doc.initReport(3, station);
    }
    public void actMetarMenu4(Object sender){
        MetarReport doc = (MetarReport)doccon.openUntitledDocumentOfType("Document2Type",false);
        doc.showWindows();
        doc.initReport(4, station);
    }
    public void actMetarMenu5(Object sender){
        MetarReport doc = (MetarReport)doccon.openUntitledDocumentOfType("Document2Type",false);
        doc.showWindows();
        doc.initReport(5, station);
    }
    public void actMetarMenu6(Object sender){
        MetarReport doc = (MetarReport)doccon.openUntitledDocumentOfType("Document2Type",false);
        doc.showWindows();
        doc.initReport(6, station);
    }
    public void actMetarMenu7(Object sender){
        MetarReport doc = (MetarReport)doccon.openUntitledDocumentOfType("Document2Type",false);
        doc.showWindows();
        doc.initReport(7, station);
    }
    public void actMetarMenu8(Object sender){
        MetarReport doc = (MetarReport)doccon.openUntitledDocumentOfType("Document2Type",false);
        doc.showWindows();
        doc.initReport(8, station);
    }
    public void actMetarMenu9(Object sender){
        MetarReport doc = (MetarReport)doccon.openUntitledDocumentOfType("Document2Type",false);
        doc.showWindows();
        doc.initReport(9, station);
    }
    public void actMetarMenu10(Object sender){
        MetarReport doc = (MetarReport)doccon.openUntitledDocumentOfType("Document2Type",false);
        doc.showWindows();
        doc.initReport(10, station);
    }
    public void actMetarMenu11(Object sender){
        MetarReport doc = (MetarReport)doccon.openUntitledDocumentOfType("Document2Type",false);
        doc.showWindows();
        doc.initReport(11, station);
    }
    public void actMetarMenu12(Object sender){
        MetarReport doc = (MetarReport)doccon.openUntitledDocumentOfType("Document2Type",false);
        doc.showWindows();
        doc.initReport(12, station);
    }
    public void actMetarMenu13(Object sender){
        MetarReport doc = (MetarReport)doccon.openUntitledDocumentOfType("Document2Type",false);
        doc.showWindows();
        doc.initReport(13, station);
    }
    public void actMetarMenu14(Object sender){
        MetarReport doc = (MetarReport)doccon.openUntitledDocumentOfType("Document2Type",false);
        doc.showWindows();
        doc.initReport(14, station);
    }
    public void actMetarMenu15(Object sender){
        MetarReport doc = (MetarReport)doccon.openUntitledDocumentOfType("Document2Type",false);
        doc.showWindows();
        doc.initReport(15, station);
    }
    public void actMetarMenu16(Object sender){
        MetarReport doc = (MetarReport)doccon.openUntitledDocumentOfType("Document2Type",false);
        doc.showWindows();
        doc.initReport(16, station);
    }
    
    public void actMetarMenu17(Object sender){
        MetarReport doc = (MetarReport)doccon.openUntitledDocumentOfType("Document2Type",false);
        doc.showWindows();
        doc.initReport(17, station);
    }
    public void actMetarMenu18(Object sender){
        MetarReport doc = (MetarReport)doccon.openUntitledDocumentOfType("Document2Type",false);
        doc.showWindows();
        doc.initReport(18, station);
    }
    /**
     * Last airport handler: actions built in initOneAirportMenu find a method only for airport
     * indices 0 through 19.
     */
    public void actMetarMenu19(Object sender){
        MetarReport doc = (MetarReport)doccon.openUntitledDocumentOfType("Document2Type",false);
        doc.showWindows();
        doc.initReport(19, station);
    }

}
