/*
 * Creates, starts and keeps one Observe per observed station slot and one MetarObserve per
 * observed airport slot, and answers per-slot queries by forwarding them to those objects.
 * initObserver must run once, after station and the twenty indicator fields are assigned: it
 * copies the indicators into access, builds every observed slot using the station's firstAccess
 * flag, then forces the flag to true for all later rebuilds. After that it listens for
 * "ManegeDataChanged" and stops and rebuilds only the slots that the station reports as changed,
 * or all slots when the record folder changed. Query methods check isObservedStation or
 * isObservedAirport first and return 0, false or null for slots not observed.
 */
import com.apple.cocoa.application.NSImage;
import com.apple.cocoa.application.NSProgressIndicator;
import com.apple.cocoa.foundation.NSNotification;
import com.apple.cocoa.foundation.NSNotificationCenter;
import com.apple.cocoa.foundation.NSObject;
import com.apple.cocoa.foundation.NSSelector;

public class HiObserver extends NSObject {

    /**
     * Source of configuration and of the observed and changed checks for every slot; it must be
     * set before initObserver, which reads it immediately.
     */
    public HiStation station;
    
    /**
     * Indicator N is paired with station slot N by setAccessIndicator and handed to that slot's
     * Observe.
     */
    public NSProgressIndicator accessIndicator0;
    public NSProgressIndicator accessIndicator1;
    public NSProgressIndicator accessIndicator2;
    public NSProgressIndicator accessIndicator3;
    public NSProgressIndicator accessIndicator4;
    public NSProgressIndicator accessIndicator5;
    public NSProgressIndicator accessIndicator6;
    public NSProgressIndicator accessIndicator7;
    public NSProgressIndicator accessIndicator8;
    public NSProgressIndicator accessIndicator9;
    public NSProgressIndicator accessIndicator10;
    public NSProgressIndicator accessIndicator11;
    public NSProgressIndicator accessIndicator12;
    public NSProgressIndicator accessIndicator13;
    public NSProgressIndicator accessIndicator14;
    public NSProgressIndicator accessIndicator15;
    public NSProgressIndicator accessIndicator16;
    public NSProgressIndicator accessIndicator17;
    public NSProgressIndicator accessIndicator18;
    public NSProgressIndicator accessIndicator19;
    
    /**
     * All three arrays are indexed by slot number; an entry stays null until initOneObserver or
     * initOneMetar fills it.
     */
    Observe observer[] = new Observe[DEFINE.MAXSTATIONS];
	NSProgressIndicator access[] = new NSProgressIndicator[DEFINE.MAXSTATIONS];
    MetarObserve metar[] = new MetarObserve[DEFINE.MAXAIRPORTS];
    
    /**
     * Passed to each new Observe and MetarObserve; it holds the station's value only during the
     * first build in initObserver and is true for every rebuild afterwards.
     */
    boolean firstAccess;

    public void initObserver(){
        // Must come before the loops, because initOneObserver reads access[i] and would otherwise
        // pass null indicators.
        setAccessIndicator();
        firstAccess = station.firstAccess();
        //一局毎に設定
        for(int i=0;i<DEFINE.MAXSTATIONS;i++){
            if(station.isObservedStation(i)){
                initOneObserver(i);
            }
        }
        for(int i=0;i<DEFINE.MAXAIRPORTS;i++){
            if(station.isObservedAirport(i)){
                initOneMetar(i);
            }
        }
        // From here on, rebuilds triggered by handleManegerDataChange pass true instead of the
        // station's initial value.
        firstAccess = true;
        
        // The selector is looked up by name with one NSNotification parameter, so renaming
        // handleManegerDataChange or changing its signature stops the rebuilds.
        NSNotificationCenter.defaultCenter().addObserver(
        this, new NSSelector("handleManegerDataChange", new Class[]{NSNotification.class}),
        "ManegeDataChanged", null);
    }
    
    /**
     * Overwrites the slot without stopping the previous Observe, so a caller that replaces a
     * running slot must call stopObserve on it first, as handleManegerDataChange does.
     */
    void initOneObserver(int inStNum){
        observer[inStNum] = new Observe();
        observer[inStNum].initObserve(station.stations()[inStNum], station.recordFolder(), inStNum, access[inStNum], firstAccess);
        observer[inStNum].startObserve();
    }
    
    void initOneMetar(int inNum){
        metar[inNum] = new MetarObserve();
        metar[inNum].initObserve(inNum, firstAccess, station);
        metar[inNum].startObserve();
    }

    
    /**
     * Empty; holds no cleanup for the observers it created.
     */
    void destruct(){	// あとどのタイミングで呼ばれた?
    }

	/**
	 * Fills access indices 0 through 19 with the field of the same number, so slot 5 gets
	 * accessIndicator5.
	 */
	void setAccessIndicator(){
		access[0] = accessIndicator0;
		access[1] = accessIndicator1;
		access[2] = accessIndicator2;
		access[3] = accessIndicator3;
		access[4] = accessIndicator4;
		access[5] = accessIndicator5;
		access[6] = accessIndicator6;
		access[7] = accessIndicator7;
		access[8] = accessIndicator8;
		access[9] = accessIndicator9;
		access[10] = accessIndicator10;
		access[11] = accessIndicator11;
		access[12] = accessIndicator12;
		access[13] = accessIndicator13;
		access[14] = accessIndicator14;
		access[15] = accessIndicator15;
		access[16] = accessIndicator16;
		access[17] = accessIndicator17;
		access[18] = accessIndicator18;
		access[19] = accessIndicator19;
	}
    
    
    /**
     * If the record folder changed, every station and airport slot is stopped and rebuilt;
     * otherwise only changed ones are, e.g. a change to station 3 alone rebuilds observer[3] and
     * leaves the others running.
     */
    void handleManegerDataChange(NSNotification note){	// 設定変更を受けて、observerを再設定
        for(int i=0;i<DEFINE.MAXSTATIONS;i++){
            if(station.isRecordFolderChanged() || station.isObserveStationChanged(i)){
                if(observer[i]!=null){
                    observer[i].stopObserve();
                }
                initOneObserver(i);
            }
        }
        for(int i=0;i<DEFINE.MAXAIRPORTS;i++){
            if(station.isRecordFolderChanged() || station.isAirportChanged(i)){
                if(metar[i]!=null){
                    metar[i].stopObserve();
                }
                initOneMetar(i);
            }
        }
    }


    
    void postAllMetarChanged(){
        for(int i=0;i<DEFINE.MAXAIRPORTS;i++){
            postOneMetarChanged(i);
        }
    }
    
    void postOneMetarChanged(int inID){
        if(metar[inID]!=null){
            metar[inID].postDataChanged();
        }
    }
    
    /**
     * Guarded by the observed check, not a null check, so it relies on every observed slot already
     * having its Observe built; the same holds for the other forwarding methods below.
     */
    int observedDatas(int inObs){
        if(station.isObservedStation(inObs)){	// データを持っているかどうか
            return observer[inObs].observedDatas();
        }else{
            return 0;
        }
    }
    
    boolean doReload(int inObserve){
        
        if(station.isObservedStation(inObserve)){			// データを持っているかどうか
            return observer[inObserve].doReload();
        }else{
            return false;
        }
    }
    
    boolean doReloadMetar(int inObserve){
        
        if(station.isObservedAirport(inObserve)){			// データを持っているかどうか
            return metar[inObserve].doReload();
        }else{
            return false;
        }
    }


    int observedMetarDatas(int inObs){
        if(station.isObservedAirport(inObs)){	// データを持っているかどうか
            return metar[inObs].observedDatas();
        }else{
            return 0;
        }
    }
    
    /**
     * Returns null when the slot is not observed, so callers must handle a missing image.
     */
    NSImage latestWeather(int inStNum){
        
        if(station.isObservedStation(inStNum)){
            return observer[inStNum].latestWeather();
        }
        return null;
    }
    
    int newStock(int inObserve){
        
        if(station.isObservedStation(inObserve)){
            return observer[inObserve].newStock();
        }else{
            return 0;
        }
    }
    
    /**
     * Like setStockZero below, this does nothing for a slot that is not observed.
     */
    void resetNewStock(int inObserve){
        if(station.isObservedStation(inObserve)){
            observer[inObserve].resetNewStock();
        }
    }
    
    void setStockZero(int inObserve){
        if(station.isObservedStation(inObserve)){
            observer[inObserve].setStockZero();
        }
    }


}
