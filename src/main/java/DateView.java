/*
 * A view that draws a date string centered in white over a half-faded black backing. drawRect
 * paints both layers through two offscreen images each time it runs. setDateString and setDispDate
 * change the text or the visibility flag and then call display so the view repaints at once.
 */
import com.apple.cocoa.application.NSColor;
import com.apple.cocoa.application.NSFont;
import com.apple.cocoa.application.NSGraphics;
import com.apple.cocoa.application.NSImage;
import com.apple.cocoa.application.NSView;
import com.apple.cocoa.foundation.NSAttributedString;
import com.apple.cocoa.foundation.NSMutableDictionary;
import com.apple.cocoa.foundation.NSPoint;
import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSSize;

public class DateView extends NSView{
	
	NSImage image;
	NSRect[] rects;
	NSColor[] colors;
	NSSize size;
	String date;
	NSMutableDictionary dic;
	/**
	 * When false, drawRect returns at once and draws nothing.
	 */
	boolean disp=true;
	
	public DateView(NSRect inRect){
		super(inRect);
		image=null;
		
		size=inRect.size();
		
		// One rectangle covering the whole view with one matching color, black, is the backing
		// fill.
		rects=new NSRect[1];
		rects[0]=new NSRect(new NSPoint(0,0),size);
		colors=new NSColor[1];
		colors[0]=NSColor.blackColor();
		
		date="";
		dic=new NSMutableDictionary();
		NSFont font=NSFont.fontWithNameAndSize("Osaka",12);
		dic.setObjectForKey(font,"NSFont");
		dic.setObjectForKey(NSColor.whiteColor(),"NSColor");
	}
	
	public void drawRect(NSRect inRect){
	
		if(disp==false)return;
			
		// The black fill is drawn into an offscreen image and dissolved in at 0.5, so the backing
		// is half opaque.
		image=new NSImage(size);
		image.lockFocus();
		NSGraphics.fillRectListWithColors(rects,colors);
		image.unlockFocus();
		lockFocus();
		image.dissolveToPoint(new NSPoint(0,0),0.5f);
		unlockFocus();
		
		image=new NSImage(size);
		image.lockFocus();
		NSAttributedString astr=new NSAttributedString(date,dic);
		NSSize stringSize=NSGraphics.sizeOfAttributedString(astr);
		// Centers the text: a 100-wide view holding a 60-wide string gives originX (100-60)*0.5 =
		// 20.
		float originX=(size.width()-stringSize.width())*0.5f;
		float originY=(size.height()-stringSize.height())*0.5f;
		NSGraphics.drawAttributedString(astr,new NSPoint(originX,originY));
		image.unlockFocus();
		lockFocus();
		image.compositeToPoint(new NSPoint(0,0),5);
		unlockFocus();
	}
	
	public void setDateString(String inDate){
		date=inDate;
		display();
	}
	
	public void setDispDate(boolean inFlag){
		disp=inFlag;
		display();
	}
}
