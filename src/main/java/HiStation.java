/*
 * Acts as the application delegate that starts and shuts down the weather-watching program and
 * drives its monitor panel and METAR drawer. On launch it shows a startup panel while the manager,
 * observer, reporter and base-airport objects initialize. It then binds the twenty monitor buttons
 * and twenty METAR buttons to arrays, restores the saved panel and drawer state, and subscribes to
 * three change notifications. The notification handlers refresh button thumbnails, tooltips and
 * coloured airport titles, and button actions open or raise reporter windows. Most other methods
 * pass queries on to those objects, and a group of drawing helpers builds the monitor thumbnails.
 */
import com.apple.cocoa.application.NSApplication;
import com.apple.cocoa.application.NSButton;
import com.apple.cocoa.application.NSColor;
import com.apple.cocoa.application.NSDrawer;
import com.apple.cocoa.application.NSFont;
import com.apple.cocoa.application.NSGraphics;
import com.apple.cocoa.application.NSImage;
import com.apple.cocoa.application.NSMenuItem;
import com.apple.cocoa.application.NSPanel;
import com.apple.cocoa.application.NSProgressIndicator;
import com.apple.cocoa.application.NSWindowController;
import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSAttributedString;
import com.apple.cocoa.foundation.NSMutableDictionary;
import com.apple.cocoa.foundation.NSMutableRange;
import com.apple.cocoa.foundation.NSNotification;
import com.apple.cocoa.foundation.NSNotificationCenter;
import com.apple.cocoa.foundation.NSObject;
import com.apple.cocoa.foundation.NSPoint;
import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSSelector;
import com.apple.cocoa.foundation.NSSize;
import com.apple.cocoa.foundation.NSSystem;
import com.apple.cocoa.foundation.NSUserDefaults;

public class HiStation extends NSObject
{
	public HiManeger maneger;
	public HiObserver observer;
	public HiReporter reporter;
	public HiBaseAirport base;

	public NSPanel startupPanel;
	public NSProgressIndicator loadIndicator;

	public NSMenuItem monitorPanelItem;

    public NSPanel monitorPanel;
    public NSButton monitor1, monitor2, monitor3, monitor4, monitor5;
    public NSButton monitor6, monitor7, monitor8, monitor9, monitor10;
    public NSButton monitor11, monitor12, monitor13, monitor14, monitor15;
    public NSButton monitor16, monitor17, monitor18, monitor19, monitor20;

    public NSDrawer metarDrawer;
    public NSButton metar1, metar2, metar3, metar4, metar5;
    public NSButton metar6, metar7, metar8, metar9, metar10;
    public NSButton metar11, metar12, metar13, metar14, metar15;
    public NSButton metar16, metar17, metar18, metar19, metar20;

    NSWindowController monitorControl;
    /**
     * Indexed copies of the numbered outlets; initMonitor and initMetar fill slots 0 to 19 and
     * then loop to MAXSTATIONS or MAXAIRPORTS, so those constants and the outlet count must agree.
     */
    NSButton[] monitor = new NSButton[DEFINE.MAXSTATIONS];
    NSButton[] metar = new NSButton[DEFINE.MAXAIRPORTS];

	void initStation() {

		// Main Parts 作成
		startupPanel.setFrameUsingName("StartupWindow");
		// The startup panel stays on screen with a spinning indicator only while the four init
		// calls below run, and is closed once they return.
		NSWindowController wc = new NSWindowController(startupPanel);
		wc.showWindow(this);
		loadIndicator.startAnimation(this);

		maneger.initManeger();
		observer.initObserver();
		reporter.initReporter();
		base.initBase();
		startupPanel.saveFrameUsingName("StartupWindow");
		wc.close();

        //　ModitorPanel　初期化
        initMonitor();
        // Both calls read station, airport and weather data, so they must come after the init
        // calls above.
        initMetar();

        // Panel 透明度初期化
        changePanelAlpha(maneger.panelAlphaValue());

		// MonitorPanel 読み込み
		NSUserDefaults def = NSUserDefaults.standardUserDefaults();
		monitorPanel.setFrameUsingName("MonitorPanel");
		// Cuts the process name to its first APNAMELEN characters to prefix the panel title.
		String pname = NSSystem.processName().substring(0,DEFINE.APNAMELEN);
		monitorPanel.setTitle(pname+"気象情報監視パネル");
		monitorControl = new NSWindowController(monitorPanel);
		// The saved flag records "hidden" rather than "visible", so a fresh install with no stored
		// value shows the panel.
		if(def.booleanForKey("HideMonitorFlag") == true)
			monitorControl.close();
		else
			monitorControl.showWindow(this);
		// MetarDrawerの読み込み
		NSSize size = new NSSize(metarDrawer.contentSize().width(), 100.0f);
		// Only the drawer height is forced to 100 points; the current width is kept.
		metarDrawer.setContentSize(size);
		if(def.booleanForKey("AviationWeather") == true) metarDrawer.open();
		else metarDrawer.close();		
		// データ変更通知の登録
        NSNotificationCenter center = NSNotificationCenter.defaultCenter();
        Class[] paramTypes = new Class[]{ NSNotification.class };
        NSSelector selector = new NSSelector("handleManegerDataChange", paramTypes);
        // Each handler takes the notification as its single argument, matching paramTypes; a null
        // sender subscribes to that name from any poster.
        center.addObserver(this, selector, "ManegeDataChanged", null);
        selector = new NSSelector("handleObserverDataChange", paramTypes);
        center.addObserver(this, selector, "ObserveDataChanged", null);
        selector = new NSSelector("handleMetarDataChange", paramTypes);
        center.addObserver(this, selector, "MetarDataChanged", null);
		// Runs only after the subscriptions above exist, so any METAR change notifications it
		// posts reach handleMetarDataChange and colour every airport title.
		observer.postAllMetarChanged();
	}

	void initMonitor() {
		monitor[0] = monitor1; monitor[1] = monitor2; monitor[2] = monitor3; monitor[3] = monitor4;
		monitor[4] = monitor5; monitor[5] = monitor6; monitor[6] = monitor7; monitor[7] = monitor8;
		monitor[8] = monitor9; monitor[9] = monitor10; monitor[10] = monitor11; monitor[11] = monitor12;
		monitor[12] = monitor13; monitor[13] = monitor14; monitor[14] = monitor15; monitor[15] = monitor16;
		monitor[16] = monitor17; monitor[17] = monitor18; monitor[18] = monitor19; monitor[19] = monitor20;
		for(int i=0;i<DEFINE.MAXSTATIONS;i++) resetMonitor(i);
	}
	
	/**
	 * Enables the button only for an observed station; an unobserved one also loses its image and
	 * tooltip.
	 */
	void resetMonitor(int id) {
		boolean flag = isObservedStation(id);
        monitor[id].setEnabled(flag);
		if(flag) {
            monitor[id].setToolTip(maneger.stationName(id));
		}
		else{
            monitor[id].setImage(null);
			monitor[id].setToolTip("");
        }	
        setMonitorImage(id);
	}

	void initMetar() {
		metar[0] = metar1; metar[1] = metar2; metar[2] = metar3; metar[3] = metar4;
		metar[4] = metar5; metar[5] = metar6; metar[6] = metar7; metar[7] = metar8;
		metar[8] = metar9; metar[9] = metar10; metar[10] = metar11; metar[11] = metar12;
		metar[12] = metar13; metar[13] = metar14; metar[14] = metar15; metar[15] = metar16;
		metar[16] = metar17; metar[17] = metar18; metar[18] = metar19; metar[19] = metar20;
		for(int i=0;i<DEFINE.MAXAIRPORTS;i++) resetMetar(i);
	}

	/**
	 * Unused airports get a single-space title rather than an empty one.
	 */
	void resetMetar(int id) {
		boolean flag = isObservedAirport(id);
        metar[id].setEnabled(flag);
		if(flag) {
            metar[id].setTitle(maneger.airportName(id));
			metar[id].setEnabled(true);
		}
		else {
			metar[id].setTitle(" ");
			metar[id].setEnabled(false);
        }	
	}

	/**
	 * Refreshes the button first, then asks the observer to announce the change so the title
	 * colour is recomputed.
	 */
	void changeOneMetar(int id) {
		resetMetar(id);
		observer.postOneMetarChanged(id);
	}

	void destructStation() {
		maneger.destruct();
		observer.destruct();
		reporter.destruct();
		base.destruct();
	}

	public void applicationDidFinishLaunching(NSNotification nf){
		initStation();
	}


	public boolean applicationShouldTerminate(NSNotification nf){
		// アプリ終了時にまとめて全ステーションを破棄・解放
		destructStation();

		// MonitorPanel 保存
        monitorPanel.saveFrameUsingName("MonitorPanel");
		NSUserDefaults def = NSUserDefaults.standardUserDefaults();
		// Saved inverted to match the HideMonitorFlag meaning read at launch.
		def.setBooleanForKey(!monitorPanel.isVisible(),"HideMonitorFlag");

		//MetarDrawerの保存 (0:close, 1:opening 2:open 3:closing)
		boolean drawerState = !(metarDrawer.state()==0);
		def.setBooleanForKey(drawerState,"AviationWeather");
		def.synchronize();
		// Returning true lets the application quit immediately.
		return true;
	}

	public boolean applicationShouldOpenUntitledFile(NSApplication sender) {
		return false;
	}

	/**
	 * Retitles the menu item to "hide panel" or "show panel" to match what actMonitorPanel will
	 * do, and always leaves it enabled.
	 */
	boolean validateMenuItem(NSMenuItem menuItem) {
		if(monitorPanel.isVisible()) {
			menuItem.setTitle("気象情報監視パネルを隠す");
		}
		else {
			menuItem.setTitle("気象情報監視パネルを表示する");
		}
		return true;
	}

	public void actMonitorPanel(Object sender) {
		if(monitorPanel.isVisible() == false) monitorControl.showWindow(this);
		else monitorControl.close();
	}

	public void actMonitorButton(Object sender) {
		// Button tags are 1-based while the arrays are 0-based, so a button tagged 3 maps to index
		// 2.
		int id = ((NSButton)sender).tag()-1;
		if(isReporting(id) == false)
			reporter.startOneReporter(id);
		else
			reporter.orderFrontReporter(id);
	}

	public void actMetarButton(Object sender) {
		int id = ((NSButton)sender).tag()-1;
		if(isMetarReporting(id) == false)
			reporter.startOneMetarReporter(id);
		else
			reporter.orderFrontMetar(id);
	}

	public void actDrawerButton(Object sender) {
		// States 1 and 3 are transitions and fall to default, so clicks during the drawer
		// animation do nothing.
		switch(metarDrawer.state()){
			case 0: // CLOSE
				metarDrawer.open();
				break;
			case 2: // OPENED
				metarDrawer.close();
				break;
			default:
				break;
		}
	}

    void handleObserverDataChange(NSNotification note) {
		// The notification object is the Observe instance whose id names the monitor button to
		// redraw.
		int id = ((Observe)note.object()).idNumber();
		setMonitorImage(id);
    }

    void handleMetarDataChange(NSNotification note) {
        int id = ((MetarObserve)note.object()).idNumber();
        Airport ap = ((MetarObserve)note.object()).airport();
		// An invalid airport returns before anything is drawn, so its title keeps its old colour.
		if(ap.isValid() == false) return;
		String metarstr = readLatestMetar(ap.name());
		HiMetarData[] data = toMetarData(metarstr);
		NSColor color = DEFINE.COLOR_NORMAL;
		// Checks run in priority order: no text in entry 0 gives no-data, an entry 1 that
		// isLatestMetar rejects gives old-data, a state of 2 in entry 4, 7, 8 or 9 gives warning,
		// and a state of 1 there, a nonzero state in entry 2 or 6, or any text in entry 5 gives
		// caution. For example, entry 7 at state 2 and entry 6 at state 1 gives warning, because
		// the warning test comes first.
		if(data[0].text().equals("")) color = DEFINE.COLOR_NODATA;
		else if(isLatestMetar(data[1].text()) == false) color = DEFINE.COLOR_OLDDATA;
		else if(data[7].state() == 2 || data[8].state() == 2 ||
				data[9].state() == 2 || data[4].state() == 2)
				color = DEFINE.COLOR_WARNING;
		else if(data[7].state() == 1 || data[8].state() == 1 ||
				data[9].state() == 1 || data[4].state() == 1 ||
				data[6].state() != 0 || !data[5].text().equals("") || 
				data[2].state() != 0)
				color = DEFINE.COLOR_CAUTION;
		// Copies the attributes of the current title's first character, so font and other styling
		// survive and only the colour is replaced.
		NSMutableDictionary dict = new NSMutableDictionary(metar[id].attributedTitle().attributesAtIndex(0, new NSMutableRange(0, 0)));
		dict.setObjectForKey(color, "NSColor");
		NSAttributedString attString = new NSAttributedString(maneger.airportName(id), dict);
		metar[id].setAttributedTitle(attString);
    }

    void handleManegerDataChange(NSNotification note) {
		// Each change flag is tested per index, so only the stations whose data changed are reset.
		for(int i=0;i<DEFINE.MAXSTATIONS;i++) {
			// Monitor Station
			if(maneger.isObserveMaxChanged(i)) {
                resetMonitor(i);
			}
			if(maneger.isStationNameChanged(i)) {
                resetMonitor(i);
                // The tooltip is set again after resetMonitor, so an enabled station always ends
                // with its new name.
                monitor[i].setToolTip(maneger.stationName(i));
            }
            // The flag does not depend on i, so when it is set the alpha is applied on every pass
            // of the loop.
            if(maneger.isPanelAlphaChanged()) {
                changePanelAlpha(maneger.panelAlphaValue());
            }
		}

		for(int i=0;i<DEFINE.MAXAIRPORTS;i++) {   	
			// METAR
			if(maneger.isAirportChanged(i)) {
				changeOneMetar(i);
			}
		}
    }

	NSArray[] stations() {
		return maneger.stations();
	}
	NSArray airports() {
		return maneger.airports();
	}
	boolean isAirportChanged(int inNum) {
		return maneger.isAirportChanged(inNum);
	}
	/**
	 * A null entry or an invalid airport both count as unobserved.
	 */
	boolean isObservedAirport(int inAirport) {
		Airport airport = (Airport)airports().objectAtIndex(inAirport);
		if((airport == null) || (airport.isValid() == false)) return false;
		return true;
	}
	int observedMetarDatas(int inObs) {
		return observer.observedMetarDatas(inObs);
	}
	boolean isMetarReporting(int inAirport) {
		return reporter.isMetarReporting(inAirport);
	}
	Airport baseAirport() {
		return maneger.baseAirport();
	}
	float panelAlphaValue() {
		return maneger.panelAlphaValue();
	}
	boolean localTime() {
		return maneger.localTime();
	}
	HiMetarData[] toMetarData(String inStr) {
		return base.toMetarData(inStr);
	}
	String toLocalTime(String inStr) {
		return base.toLocalTime(inStr);
	}
	String conditionSound() {
		return maneger.conditionSound();
	}
	String readLatestMetar(String inName) {
		return base.readLatestMetar(inName);
	}
	boolean isLatestMetar(String inStr) {
		return base.isLatestMetar(inStr);
	}

	boolean firstAccess() {
		return maneger.firstAccess();
	}

	String recordFolder(){
		return maneger.recordFolder();
	}
	double dispInterval() {
		return maneger.dispInterval();
	}
	double dispReturn() {
		return maneger.dispReturn();
	}
	boolean isObserveStationChanged(int inStNum) {
		return maneger.isStationChanged(inStNum);
	}
	boolean isRecordFolderChanged() {
		return maneger.isRecordFolderChanged();
	}
	int  observedDatas(int inObs) {
		return observer.observedDatas(inObs);
	}
	float alphaValue() {
		return maneger.alphaValue();
	}
	String animaSound() {
		return maneger.animaSound();
	}
	boolean hideWindow() {
		return maneger.hideWindow();
	}
	HiObserver observer() {
		return observer;
	}
	boolean downDate() {
		return maneger.downDate();
	}
	boolean useSecondary() {
		return maneger.useSecondary();
	}

	/**
	 * A station counts as observed only when its stored observe-max, held as a Double, is nonzero
	 * and its name is not empty.
	 */
	boolean isObservedStation(int inStation) {
		NSArray array = stations()[inStation];
		int max = ((Double)array.objectAtIndex(DEFINE.ID_OBSERVEMAX)).intValue();
		if((max == 0) || ((String)array.objectAtIndex(DEFINE.ID_STATIONNAME)).equals("")) return false; 
		return true;
	}

	boolean isReporting(int inStation) {
		return reporter.isReporting(inStation);
	}
	boolean doReload(int inObserve) {
		return observer.doReload(inObserve);
	}
	boolean doReloadMetar(int inObserve){
		return observer.doReloadMetar(inObserve);
	}
	void changeAlpha(float inAlpha) {
		reporter.changeAlpha(inAlpha);
	}

	void changePanelAlpha(float inAlpha) {
		monitorPanel.setAlphaValue(inAlpha);
	}
	/**
	 * Builds the thumbnail for one monitor button. A white background is laid first. An unobserved
	 * slot is then filled gray over the whole rectangle, since the aspect fit below is skipped. An
	 * observed slot gets the weather image drawn into an aspect-fitted rectangle. If that
	 * station's reporter is the key window, its new-item count is zeroed and no badge is drawn.
	 * Otherwise a nonzero count draws a badge.
	 */
	NSImage thmbnailImage(NSImage inImage, NSSize inSize, boolean observeFlag, int newstock, int id) {
		NSImage image = new NSImage(inSize);
		NSRect toRect = new NSRect(new NSPoint(0.0f,0.0f), inSize);
		NSRect fromRect = new NSRect(new NSPoint(0.0f,0.0f), inImage.size());
		drawBackground(toRect, image); // background clean 
		if(observeFlag) toRect = proportionRect(toRect, fromRect); // プロポーション設定
		if(observeFlag == false) drawUnusedScreen(toRect, image); // Draw unused Monitor gray
		else {
			drawThmbnail(toRect, fromRect, inImage, image); // Draw scale thumbnail
			if(reporter.isKeyReporter(id) == true) observer.setStockZero(id);
			else if(newstock != 0) drawNewStock(newstock, image); // Draw new stock 
		}
		return image;	
	}
	void drawBackground(NSRect inRect, NSImage image) {
		image.lockFocus();
		NSRect[] rects = new NSRect[]{inRect};
		NSColor[] colors = new NSColor[]{NSColor.whiteColor()};
		NSGraphics.fillRectListWithColors(rects, colors);
		image.unlockFocus();
	}
	void drawUnusedScreen(NSRect inRect, NSImage image) {
		image.lockFocus();
		NSRect[] rects = new NSRect[]{inRect};
		NSColor[] colors = new NSColor[]{NSColor.grayColor()};
		NSGraphics.fillRectListWithColors(rects, colors);
		image.unlockFocus();
	}
	void drawThmbnail(NSRect toRect, NSRect fromRect, 
					  NSImage inImage, NSImage image) {
		image.lockFocus();
		// The image is scaled from its full size into toRect at full opacity.
		inImage.drawInRect(toRect, fromRect, 1, 1.0f);
		image.unlockFocus();
	}
	void drawNewStock(int newstock, NSImage image) {
		NSMutableDictionary dic = new NSMutableDictionary();
		NSFont font = NSFont.fontWithNameAndSize("Osaka", 9.0f);
		dic.setObjectForKey(font, "NSFont");
		dic.setObjectForKey(NSColor.whiteColor(), "NSColor");
		NSAttributedString astr = new NSAttributedString(Integer.toString(newstock), dic);
		NSSize stringSize = NSGraphics.sizeOfAttributedString(astr);
		NSImage stockimage = NSImage.imageNamed("newstock.png");
		NSRect rect = new NSRect(new NSPoint(0.0f,0.0f), stockimage.size());
		// Cocoa's origin is bottom-left, so subtracting the badge size and 4 points places it in
		// the top-right corner. For a 64x48 image and a 16x16 badge the point is (44, 28).
		float x =image.size().width()-stockimage.size().width()-4.0f;
		float y =image.size().height()-stockimage.size().height()-4.0f;
		NSPoint point = new NSPoint(x,y);
		// Centres the count text inside the badge by splitting the leftover width and height in
		// half.
		float originX = (stockimage.size().width()-stringSize.width())*0.5f + point.x();
		float originY = (stockimage.size().height()-stringSize.height())*0.5f + point.y();
		image.lockFocus();
		stockimage.drawAtPoint(point, rect, 5, 1.0f);
		NSGraphics.drawAttributedString(astr, new NSPoint(originX,originY));
		image.unlockFocus();
	}
	/**
	 * Shrinks the screen rectangle to the image's aspect ratio and centres it. Screen 100x80 has
	 * ratio 0.8. An image of 200x100 has ratio 0.5, which is smaller, so the top and bottom are
	 * each inset by (80-50)*0.5=15, leaving 100x50. An image of 100x200 has ratio 2, so the left
	 * and right are each inset by (100-40)*0.5=30, leaving 40x80.
	 */
	NSRect proportionRect(NSRect scrRect, NSRect imgRect) {
		float screenWidth	= scrRect.size().width();
		float screenHeight	= scrRect.size().height();
		float screenRatio	= screenHeight / screenWidth;
		float imageRatio	= imgRect.size().height() / imgRect.size().width();
		if(imageRatio < screenRatio)
			scrRect=scrRect.rectByInsettingRect(0.0f, (screenHeight-(screenWidth*imageRatio))*0.5f);
		else
			scrRect=scrRect.rectByInsettingRect((screenWidth-(screenHeight/imageRatio))*0.5f, 0.0f);
		return scrRect;
	}
	void setMonitorImage(int	id) {
		NSImage image = observer.latestWeather(id);
		// With no latest image the button keeps whatever it shows, which for an unobserved station
		// is nothing, since resetMonitor cleared it.
		if(image == null) return;
		NSSize size = monitor[id].frame().size();
		// The enabled state set by resetMonitor decides whether the thumbnail is drawn or grayed
		// out.
		boolean flag = monitor[id].isEnabled();
		int newstock = observer.newStock(id);
		monitor[id].setImage(thmbnailImage(image, size, flag, newstock, id));
	}
 }
