/*
 * Shows one station's recorded weather pictures in a Cocoa document window, loading each frame
 * from a file in the record folder named from the station name, frame index and the station URL's
 * extension. initReport binds the window to one HiStation entry, restores the saved display
 * method, subscribes to two notifications and draws index 0, which the counter labels as the last
 * frame. Step buttons and a chain of one-shot NSTimers move pictNumber through 0 to pictMax-1, and
 * each move redraws the picture, the counter and the modified-date label. On close, the timer is
 * stopped and the display method and flag are written back into the "AllStations" user defaults
 * array.
 */
import com.apple.cocoa.application.NSButton;
import com.apple.cocoa.application.NSDocument;
import com.apple.cocoa.application.NSImage;
import com.apple.cocoa.application.NSImageView;
import com.apple.cocoa.application.NSProgressIndicator;
import com.apple.cocoa.application.NSSound;
import com.apple.cocoa.application.NSTextField;
import com.apple.cocoa.application.NSWindow;
import com.apple.cocoa.application.NSWindowController;
import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSData;
import com.apple.cocoa.foundation.NSMutableArray;
import com.apple.cocoa.foundation.NSNotification;
import com.apple.cocoa.foundation.NSNotificationCenter;
import com.apple.cocoa.foundation.NSPathUtilities;
import com.apple.cocoa.foundation.NSRunLoop;
import com.apple.cocoa.foundation.NSSelector;
import com.apple.cocoa.foundation.NSSize;
import com.apple.cocoa.foundation.NSTimer;
import com.apple.cocoa.foundation.NSUserDefaults;

import java.io.File;
import java.util.Date;

public class Report extends NSDocument {
    public NSImageView screen;
    public NSTextField pictDataText;
    public NSButton playButton;
    public NSProgressIndicator reloadIndicator;
    public NSTextField dateText;
    public DateView datePlate;
    /**
     * Index into both histation.stations() and the "AllStations" defaults array, and the suffix of
     * the saved window frame name.
     */
    int idNumber;
    NSWindow body;
    HiStation histation;
    NSArray station;
    String recordFolder;
    double intervalTime;
    double returnTime;
    /**
     * Either DEFINE.DISPMETHOD_ANIMA or DEFINE.DISPMETHOD_STATIC; initReport maps any other stored
     * value to STATIC.
     */
    int mode;
    int pictMax;
    int pictNumber;
    String animaSound;
    boolean display;
    /**
     * Index the animation jumps to after it steps below 0; it is set by startAnimation.
     */
    int startNumber;
    /**
     * Parameter types for the timerAction selector, which takes a single Object.
     */
    Class [] classTimer = new Class[] {Object.class};
    NSSelector selectorTimer;
    /**
     * A one-shot timer: each tick schedules a new one through setTimer, so invalidating this one
     * ends the chain.
     */
    NSTimer timer;

    public String windowNibName(){
	return("Report");
    }

    public void windowControllerDidLoadNib(NSWindowController aController) {
	super.windowControllerDidLoadNib(aController);
	body = aController.window();
    }

    public NSData dataRepresentationOfType(String aType){
	return(null);
    }

    public boolean loadDataRepresentation(NSData data,String aType){
	return(true);
    }

    /**
     * The timer is invalidated first so no tick fires on a closing window, and display is cleared
     * before destruct so the stored initial-display flag is written as 0.0.
     */
    boolean windowShouldClose(Object sender){
	if(timer != null)	timer.invalidate();
	display = false;
	destruct();
	NSNotificationCenter center = NSNotificationCenter.defaultCenter();
	center.removeObserver(this);
	return(true);
    }

    public void windowDidBecomeKey(NSNotification aNotification){
	if(histation != null){
	    histation.observer().resetNewStock(idNumber);
	}
    }

    /**
     * Precondition: "AllStations" holds at least idNumber+1 entries, or the replace call fails.
     * Both arrays are mutable copies, and the whole list is written back.
     */
    void destruct(){
	body.saveFrameUsingName("ReportWindow" + idNumber);
	NSMutableArray st = new NSMutableArray(station);
	st.replaceObjectAtIndex(DEFINE.ID_DISPMETHOD,new Double(mode));
	st.replaceObjectAtIndex(DEFINE.ID_DISPINITIAL,new Double(display?1.0d:0.0d));
	NSUserDefaults def = NSUserDefaults.standardUserDefaults();
	NSMutableArray all_stations = new NSMutableArray(def.arrayForKey("AllStations"));
	all_stations.replaceObjectAtIndex(idNumber,st);
	def.setObjectForKey(all_stations,"AllStations");
	def.synchronize();
    }

	public void windowDidResize(NSNotification aNotification) {
		dispWeatherWithNumber(pictNumber);
    }

    public Report(){
    }

    public Report(String fileName, String type){
	super(fileName,type);
    }

    /**
     * Needs body, so windowControllerDidLoadNib must have run first.
     */
    void initReport(int inID,HiStation inStation){
	idNumber = inID;
	histation = inStation;
	station = inStation.stations()[idNumber];
	recordFolder = inStation.recordFolder();
	intervalTime = inStation.dispInterval();
	returnTime = inStation.dispReturn();
	animaSound = inStation.animaSound();
	body.setTitle((String)station.objectAtIndex(DEFINE.ID_STATIONNAME));
	body.setFrameUsingName("ReportWindow" + idNumber);
	histation.observer().resetNewStock(idNumber);
	body.setHidesOnDeactivate(histation.hideWindow());
	datePlate.setDispDate(histation.downDate());
	body.setAlphaValue(histation.alphaValue());
	display = true;
	NSNotificationCenter center = NSNotificationCenter.defaultCenter();
	Class [] arguments = new Class[] {NSNotification.class};
	// The selector strings must match the handler method names exactly, spelling included, or
	// notifications reach no method.
	NSSelector selector = new NSSelector("handleManegerDataChange",arguments);
	center.addObserver(this,selector,"ManegeDataChanged",null);
	selector = new NSSelector("handleObserverDataChange",arguments);
	center.addObserver(this,selector,"ObserveDataChanged",null);
	selectorTimer = new NSSelector("timerAction",classTimer);
	NSUserDefaults def = NSUserDefaults.standardUserDefaults();
	NSArray all_stations = def.arrayForKey("AllStations");
	NSArray this_station = (NSArray)all_stations.objectAtIndex(idNumber);
	int method = ((Double)this_station.objectAtIndex(DEFINE.ID_DISPMETHOD)).intValue();
	if(method == DEFINE.DISPMETHOD_ANIMA)	mode = DEFINE.DISPMETHOD_ANIMA;
	else	mode = DEFINE.DISPMETHOD_STATIC;
	pictMax = inStation.observedDatas(idNumber);
        pictNumber = 0;
	dispWeatherWithNumber(0);
	if(mode == DEFINE.DISPMETHOD_ANIMA){
	    playButton.setState(1);
	    startAnimation();
	}
    }

    /**
     * After the frame at index 0 the wait is returnTime; every other frame waits intervalTime.
     * Each timer fires once only, because repeats is false.
     */
    void setTimer(){
	if(pictNumber == 0){
	    timer = new NSTimer(returnTime,this,selectorTimer,null,false);
	    NSRunLoop.currentRunLoop().addTimerForMode(timer,"NSDefaultRunLoopMode");
	}
	else{
	    timer = new NSTimer(intervalTime,this,selectorTimer,null,false);
	    NSRunLoop.currentRunLoop().addTimerForMode(timer,"NSDefaultRunLoopMode");
	}
    }

    /**
     * Animation moves by decrementing the index, and below 0 it wraps to startNumber. With pictMax
     * 5, starting at 0 sets startNumber to 4, so the frames run 4, 3, 2, 1, 0, then 4 again.
     */
    void timerAction(Object sender){
	if(--pictNumber < 0){
	    pictNumber = startNumber;
	}
        dispWeatherWithNumber(pictNumber);
	latestSound();
	setTimer();
    }

    /**
     * The sound only plays on the newest frame, and only when a sound of the set name exists.
     */
    void latestSound(){
	if(pictNumber != 0)	return;
	if(!animaSound.equals("") && NSSound.soundNamed(animaSound) != null){
	    NSSound.soundNamed(animaSound).play();
	}
    }

    /**
     * Each change flag is checked on its own. Interval and return-time changes restart the timer
     * only while animating, so a static view never gains a timer.
     */
    void handleManegerDataChange(NSNotification note){
	if(((HiManeger)note.object()).isStationNameChanged(idNumber)){
	    station = histation.stations()[idNumber];
	    body.setTitle((String)station.objectAtIndex(DEFINE.ID_STATIONNAME));
	}
	if(((HiManeger)note.object()).isRecordFolderChanged()){
	    recordFolder = ((HiManeger)note.object()).recordFolder();
	}
	if(((HiManeger)note.object()).isDispIntervalChanged()){
	    intervalTime = ((HiManeger)note.object()).dispInterval();
	    if(mode == DEFINE.DISPMETHOD_ANIMA)	restartAnimation();
	}
	if(((HiManeger)note.object()).isDispReturnChanged()){
	    returnTime = ((HiManeger)note.object()).dispReturn();
	    if(mode == DEFINE.DISPMETHOD_ANIMA)	restartAnimation();
	}
	// A new frame count resets the view to index 0, even in the middle of an animation.
	if(((HiManeger)note.object()).isObserveMaxChanged(idNumber)){
	    pictMax = histation.observedDatas(idNumber);
	    pictNumber = 0;
	    dispWeatherWithNumber(0);
	}
	if(((HiManeger)note.object()).isAlphaChanged()){
	    body.setAlphaValue(((HiManeger)note.object()).alphaValue());
	}
	if(((HiManeger)note.object()).isAnimaSoundChanged()){
	    animaSound = ((HiManeger)note.object()).animaSound();
	}
	if(((HiManeger)note.object()).isHideWindowChanged()){
	    body.setHidesOnDeactivate(((HiManeger)note.object()).hideWindow());
	}
	if(((HiManeger)note.object()).isDownDateChanged()){
	    datePlate.setDispDate(((HiManeger)note.object()).downDate());
	}
	
    }

    /**
     * Notifications for other stations are ignored. While animating, only pictMax is updated and
     * the current index is kept.
     */
    void handleObserverDataChange(NSNotification note){
	if(((Observe)note.object()).idNumber() != idNumber)	return;
	pictMax = ((Observe)note.object()).observedDatas();
	if(mode == DEFINE.DISPMETHOD_STATIC){
	    pictNumber = 0;
	    dispWeatherWithNumber(0);
	}
    }

    int tag(){
	return(idNumber);
    }

    NSWindow body(){
	return(body);
    }

    void changeAlpha(float inAlpha){
	body.setAlphaValue(inAlpha);
    }

    void dispWeatherWithNumber(int inNumber){
	dispScreenNumber(inNumber);
	dispScreenPicture(inNumber);
	datePlate.setDateString(lastModify(inNumber));
    }

    /**
     * Formats the file's modification time as month.day hour:minute, padding only hour and minute;
     * 7 March 09:05 gives "3.7 09:05".
     */
    String lastModify(int inNumber){
	String lastModify;
	File file = new File(filePath(inNumber));
	Date date = new Date(file.lastModified());
	String month = Integer.toString(date.getMonth() + 1);
	String day = Integer.toString(date.getDate());
	String hour = Integer.toString(date.getHours());
	if(date.getHours() < 10){
	    hour = "0" + hour;
	}
	String minute = Integer.toString(date.getMinutes());
	if(date.getMinutes() < 10){
	    minute = "0" + minute;
	}
	lastModify = month + "." + day + " " + hour + ":" + minute;
	return(lastModify);
    }

    /**
     * With recordFolder "/rec", name "North", a URL ending in ".gif" and index 3, this gives
     * "/rec/North_3.gif".
     */
    String filePath(int inNumber){
	String name = (String)station.objectAtIndex(DEFINE.ID_STATIONNAME);
	String url = (String)station.objectAtIndex(DEFINE.ID_STATIONURL);
	String extension = NSPathUtilities.pathExtension(url);
	String num = Integer.toString(inNumber);
	String path = recordFolder + "/" + name + "_" + num + "." + extension;
	return(path);
    }

    /**
     * The image is enlarged only when it is smaller than the view in at least one dimension, using
     * the smaller ratio so it still fits. A 200x100 image in a 400x300 view gets rates 3 and 2, so
     * it becomes 400x200. The positive-size check keeps zero-size images from being scaled.
     */
    void dispScreenPicture(int inNumber){
	NSImage image = new NSImage(filePath(inNumber),true);
	NSSize screen_size = screen.frame().size();
	NSSize image_size = image.size();
	float h_rate = screen_size.height() / image_size.height();
	float w_rate = screen_size.width() / image_size.width();
	if(image_size.width() > 0 && image_size.height() > 0 && (h_rate > 1.0d || w_rate > 1.0d)){
	    float rate = h_rate < w_rate? h_rate : w_rate;
	    float width = image_size.width() * rate;
	    float height = image_size.height() * rate;
	    image.setSize(new NSSize(width,height));
	}
	if(image != null)	screen.setImage(image);
    }

    /**
     * With pictMax 5, index 0 shows "5/5" and index 4 shows "1/5".
     */
    void dispScreenNumber(int inNumber){
	String pict_num = Integer.toString(pictMax - inNumber);
	String max_num = Integer.toString(pictMax);
	pictDataText.setStringValue(pict_num + "/" + max_num);
    }

    /**
     * Starting from index 0 makes the loop wrap to the oldest frame, pictMax-1. timerAction is
     * called directly, so the first step happens at once and starts the timer chain.
     */
    void startAnimation(){
	mode = DEFINE.DISPMETHOD_ANIMA;
	startNumber = pictNumber;
	if(pictNumber == 0)	startNumber = pictMax - 1;
	timerAction(this);
    }

    /**
     * The current index is kept, so the view stays on the frame that was showing.
     */
    void stopAnimation(){
	mode = DEFINE.DISPMETHOD_STATIC;
	if(timer != null)	timer.invalidate();
    }

    void restartAnimation(){
	if(timer != null)	timer.invalidate();
	setTimer();
    }

    public void actStart(Object sender){
	if(mode == DEFINE.DISPMETHOD_STATIC)	startAnimation();
	else		stopAnimation();
    }

    public void actFullBack(Object sender){
	pictNumber = pictMax - 1;
	dispWeatherWithNumber(pictNumber);
    }

    public void actFullForward(Object sender){
	pictNumber = 0;
	dispWeatherWithNumber(pictNumber);
	latestSound();
    }

    /**
     * The indicator is visible only while doReload runs on this thread.
     */
    public void actReload(Object sender){
	reloadIndicator.setHidden(false);
	reloadIndicator.startAnimation(this);
	histation.doReload(idNumber);
	reloadIndicator.stopAnimation(this);
	reloadIndicator.setHidden(true);
    }

    /**
     * Increments toward pictMax-1 and wraps from there to 0.
     */
    public void actStepBack(Object sender){
	if(++pictNumber > pictMax - 1){
	    pictNumber = 0;
	}
	dispWeatherWithNumber(pictNumber);
	latestSound();
    }

    /**
     * Decrements toward 0 and wraps from 0 to pictMax-1.
     */
    public void actStepForward(Object sender){
	if(--pictNumber < 0){
	    pictNumber = pictMax - 1;
	}
	dispWeatherWithNumber(pictNumber);
	latestSound();
    }
}
