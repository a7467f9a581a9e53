import com.apple.cocoa.application.NSApplication;
import com.apple.cocoa.application.NSButton;
import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSSize;

import java.lang.reflect.Field;

/**
 * The start. Builds what MainMenu.nib held: the five objects joined through their outlets, and a
 * new window, control or menu for every other outlet. Then runs the application with HiStation as
 * its delegate.
 */
public class HiMain {

	public static void main(String[] args) throws Exception {
		NSApplication.sharedApplication().setDelegate(loadMainMenu());
		NSApplication.sharedApplication().run();
	}

	static HiStation loadMainMenu() throws Exception {
		HiStation station = new HiStation();
		HiManeger maneger = new HiManeger();
		HiBaseAirport base = new HiBaseAirport();
		Object[] objects = { station, maneger, new HiObserver(), new HiReporter(), base };
		for (int i = 0; i < objects.length; i++) connect(objects[i], objects);

		// Monitor and METAR buttons are tagged 1-20, as actMonitorButton and actMetarButton read.
		for (int i = 1; i <= 20; i++) {
			NSButton monitor = (NSButton)HiStation.class.getField("monitor" + i).get(station);
			monitor.setTag(i);
			monitor.setFrame(new NSRect(0, 0, 80, 60));
			((NSButton)HiStation.class.getField("metar" + i).get(station)).setTag(i);
			maneger.metarSelectPopup.addItem(Integer.toString(i));
		}
		maneger.methodMatrix.renewRowsAndColumns(2, 1);
		base.basePanel.setMinSize(new NSSize(240, 150));
		base.basePanel.setMaxSize(new NSSize(240, 400));
		base.basePanel.setFrame(new NSRect(0, 0, 240, 400), false);
		return station;
	}

	/**
	 * An outlet of one of the five classes gets that object; any other gets a new one of its type.
	 */
	static void connect(Object owner, Object[] objects) throws Exception {
		Field[] fields = owner.getClass().getFields();
		for (int i = 0; i < fields.length; i++) {
			Object outlet = null;
			for (int j = 0; j < objects.length; j++) {
				if (fields[i].getType() == objects[j].getClass()) outlet = objects[j];
			}
			if (outlet == null) outlet = fields[i].getType().getConstructor().newInstance();
			fields[i].set(owner, outlet);
		}
	}
}
