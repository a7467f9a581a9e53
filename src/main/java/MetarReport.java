/*
 * Shows the weather reports for one airport in a Cocoa document window as colored text. initReport
 * must run after windowControllerDidLoadNib has set body. It picks the airport from the station's
 * list by index, restores the saved window frame, registers for two notifications and draws the
 * first report. Notifications from HiManeger update the title, record folder, transparency and
 * hide behavior, while METAR notifications for this airport redraw the text. Closing the window
 * saves its frame under a name keyed by the index and stops all observation.
 */
import com.apple.cocoa.application.NSColor;
import com.apple.cocoa.application.NSDocument;
import com.apple.cocoa.application.NSProgressIndicator;
import com.apple.cocoa.application.NSTextView;
import com.apple.cocoa.application.NSWindow;
import com.apple.cocoa.application.NSWindowController;
import com.apple.cocoa.foundation.NSData;
import com.apple.cocoa.foundation.NSMutableDictionary;
import com.apple.cocoa.foundation.NSNotification;
import com.apple.cocoa.foundation.NSNotificationCenter;
import com.apple.cocoa.foundation.NSSelector;

import java.io.FileInputStream;

public class MetarReport extends NSDocument {

	public NSTextView view;
	public NSProgressIndicator reloadIndicator;
	//関連付けられたairportのtag値
	int idNumber;
	NSWindow body;
	HiStation  histation;
	Airport	airport;
	String recordFolder;

    public String windowNibName() {
        return "MetarReport";
    }
    
    public void windowControllerDidLoadNib(NSWindowController aController) {
        super.windowControllerDidLoadNib(aController);
        body = aController.window();
    }
    
    public NSData dataRepresentationOfType(String aType) {
        return null;
    }

    public boolean loadDataRepresentation(NSData data, String aType) {
        return true;
    }
        
        /**
         * The frame is saved before closing, and removeObserver drops both registrations made in
         * initReport so that the closed report gets no more notifications.
         */
        boolean windowShouldClose(Object sender) {
		destruct();
		NSNotificationCenter center=NSNotificationCenter.defaultCenter();
		center.removeObserver(this);
		return true;
	}

	public void windowDidBecomeKey(NSNotification aNotification) {
		//とくにすることなし
	}

	/**
	 * The name must match the one used by setFrameUsingName in initReport; for example, index 3
	 * saves and restores under MetarWindow3.
	 */
	void destruct() {
		//ウィンドウの位置、大きさを記憶
		body.saveFrameUsingName("MetarWindow"+idNumber);
	}

	public void windowDidResize(NSNotification aNotification) {
	}
	
	public MetarReport() {

	}
	
	public MetarReport(String fileName, String fileType) {
		super(fileName,fileType);
	}
	
	void initReport(int inID, HiStation inStation) {
		idNumber=inID;
		histation=inStation;
		// objectAtIndex throws if the index lies outside the station's airport list.
		airport=(Airport)histation.airports().objectAtIndex(idNumber);
		recordFolder=inStation.recordFolder();
		body.setTitle(airport.name());
		body.setFrameUsingName("MetarWindow"+idNumber);
		body.setHidesOnDeactivate(histation.hideWindow());
		body.setAlphaValue(histation.alphaValue());

                NSNotificationCenter center=NSNotificationCenter.defaultCenter();
		Class[] parameterTypes={NSNotification.class};
		// The selector is looked up by name with one NSNotification parameter, so renaming a
		// handler method breaks delivery.
		NSSelector selector=new NSSelector("handleManegerDataChange",parameterTypes);
		center.addObserver(this,selector,"ManegeDataChanged",null);
		selector=new NSSelector("handleMetarDataChange",parameterTypes);
		center.addObserver(this,selector,"MetarDataChanged",null);

		dispWeather();
	}
	
	void handleManegerDataChange(NSNotification note) {
		// Each flag is checked on its own, so one notification can apply several changes.
		if (((HiManeger)note.object()).isAirportNameChanged(idNumber)) {
			airport=
				(Airport)histation.airports().objectAtIndex(idNumber);
			body.setTitle(airport.name());
		}
		if (((HiManeger)note.object()).isRecordFolderChanged()) {		
			recordFolder=((HiManeger)note.object()).recordFolder();
		}
		if (((HiManeger)note.object()).isAlphaChanged()) {		
			body.setAlphaValue(((HiManeger)note.object()).alphaValue());
		}
		if (((HiManeger)note.object()).isHideWindowChanged()) {
			body.setHidesOnDeactivate(((HiManeger)note.object()).hideWindow());		
		}
	}
	
	void handleMetarDataChange(NSNotification note) {
		// Every open report receives MetarDataChanged, and only the one whose index matches
		// redraws.
		if (((MetarObserve)note.object()).idNumber()!=idNumber) return;
		dispWeather();
	}
	
	int tag() {
		return idNumber;
	}
	
	NSWindow body() {
		return body;
	}

	void changeAlpha(float inAlpha) {
		body.setAlphaValue(inAlpha);
	}

	void dispWeather() {
		StringBuffer buffer=new StringBuffer();
		int		i;

		// insertText needs an editable view, and the view is set read-only again at the end.
		view.setEditable(true);
		setTypingColor(0, view);
		if (airport.isTAF()) {
			buffer.append("TAF-L\n\t");
			try {
				FileInputStream reader=new FileInputStream(taflPath());
				int rdata;
				while ((rdata=reader.read())!=-1) buffer.append(((char)rdata));
				reader.close();
			}
			catch (Exception e) {
			}
			buffer.append("\n\nTAF-S\n\t");
			try {
				FileInputStream reader=new FileInputStream(tafsPath());
				int rdata;
				while ((rdata=reader.read())!=-1) buffer.append(((char)rdata));
				reader.close();
			}
			catch (Exception e) {
			}
			buffer.append("\n\n");
		}
		buffer.append("METAR\n");
		// setString replaces the whole content, and the buffer is then reused for each METAR file.
		view.setString(buffer.toString());
		buffer.setLength(0);
		// Files _0 upward are read in order, and the first missing or empty file ends the list, so
		// any later files are never shown.
		for (i=0; i<DEFINE.MAXMETARS; i++) {
			try {
				FileInputStream reader=new FileInputStream(metarPath(i));
				int rdata;
				while ((rdata=reader.read())!=-1) buffer.append(((char)rdata));
				reader.close();
			}
			catch (Exception e) {
			}
			if (buffer.length()==0) break;
			view.insertText("\t");
			typeOneMetar(buffer.toString(), view);
			view.insertText("\n");
			buffer.setLength(0);
		}
		view.setEditable(false);
	}
	
	/**
	 * The fields are read from index 0 to 13. An empty field 0 means the text could not be parsed,
	 * so it is shown raw. An empty wind field ends the line with NIL after the time. Each field's
	 * state selects its color through setTypingColor.
	 */
	void typeOneMetar(String metarstr, NSTextView view) {
		HiMetarData[]	metar;
		
		metar=histation.toMetarData(metarstr);
		if (metar[0].text().equals("")) {
			//エラーの場合、そのまま表示
			view.insertText(metarstr);
			return;
		}
		view.insertText(metar[0].text()+" ");
		//時刻
		String time;
		time=metar[1].text();
		if (histation.localTime()) {
			time=histation.toLocalTime(time);
		}
		view.insertText(time+" ");
		//風向き
		if (metar[2].text().equals("")) {
			view.insertText("NIL");
			return;
		}
		setTypingColor(metar[2].state(), view);
		view.insertText(metar[2].text()+" "); //風向き
		setTypingColor(0, view);
		//Courveあったら
		if (!metar[3].text().equals("")) {
			view.insertText(metar[3].text()+" "); //Courve
		}
		setTypingColor(metar[4].state(), view);
		view.insertText(metar[4].text()+" ");
		setTypingColor(0, view);
		//視程あったら
		if (!metar[5].text().equals("")) {
			// Visibility is always shown in the caution color, but weather phenomena only when
			// their state is nonzero.
			setTypingColor(1, view);
			view.insertText(metar[5].text()+" "); //視程
			setTypingColor(0, view);
		}
		//気象現象あったら
		if (!metar[6].text().equals("")) {
			if (metar[6].state()!=0) setTypingColor(1, view);
			view.insertText(metar[6].text()+" "); //気象現象
			setTypingColor(0, view);
		}
		//雲あったら
		if (!metar[7].text().equals("")) {
			setTypingColor(metar[7].state(), view);
			view.insertText(metar[7].text()+" "); //雲
			setTypingColor(0, view);
		}
		//雲あったら
		if (!metar[8].text().equals("")) {
			setTypingColor(metar[8].state(), view);
			view.insertText(metar[8].text()+" "); //雲
			setTypingColor(0, view);
		}
		//雲あったら
		if (!metar[9].text().equals("")) {
			setTypingColor(metar[9].state(), view);
			view.insertText(metar[9].text()+" "); //雲
			setTypingColor(0, view);
		}
		view.insertText(metar[10].text()+" "); //温度
		view.insertText(metar[11].text()+" "); //圧力
		view.insertText(metar[12].text()+" "); //滑走路情報
		view.insertText(metar[13].text()); //コメント
	}
	
	/**
	 * State 1 gives the caution color and state 2 the warning color, and any other value gives
	 * normal. Only the NSColor key of the copied typing attributes changes, so the other
	 * attributes are kept.
	 */
	void setTypingColor(int inState,NSTextView view) {
		NSMutableDictionary		dict;
		NSColor				color;
		
		dict=new NSMutableDictionary(view.typingAttributes());
		if (inState==1) {
			color=DEFINE.COLOR_CAUTION;
		} else if (inState==2) {
			color=DEFINE.COLOR_WARNING;
		} else {
			color=DEFINE.COLOR_NORMAL;
		}
		dict.setObjectForKey(color,"NSColor");
		view.setTypingAttributes(dict);
	}

	/**
	 * For example, recordFolder /rec, airport name ABC and inNum 2 give /rec/ABC_2.metar.
	 */
	String metarPath(int inNum) {
		return (recordFolder+"/"+airport.name()+"_"+
			Integer.toString(inNum)+"."+"metar");
	}
	
	/**
	 * TAF files always use the _0 suffix, unlike the numbered METAR files.
	 */
	String taflPath() {
		return (recordFolder+"/"+airport.name()+"_0."+
			"tafl");
	}

	String tafsPath() {
		return (recordFolder+"/"+airport.name()+"_0."+
			"tafs");
	}

	/**
	 * The indicator is visible and animated only while doReloadMetar runs, then hidden again.
	 */
	public void actReload(Object sender) {
		reloadIndicator.setHidden(false);
		reloadIndicator.startAnimation(this);
		histation.doReloadMetar(idNumber);
		reloadIndicator.stopAnimation(this);
		reloadIndicator.setHidden(true);
	}

}
