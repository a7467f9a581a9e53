import com.apple.cocoa.application.NSAlertPanel;
import com.apple.cocoa.application.NSApplication;
import com.apple.cocoa.application.NSImage;
import com.apple.cocoa.application.NSProgressIndicator;
import com.apple.cocoa.application.NSSound;
import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSDate;
import com.apple.cocoa.foundation.NSGregorianDate;
import com.apple.cocoa.foundation.NSNotificationCenter;
import com.apple.cocoa.foundation.NSObject;
import com.apple.cocoa.foundation.NSPathUtilities;
import com.apple.cocoa.foundation.NSRunLoop;
import com.apple.cocoa.foundation.NSSelector;
import com.apple.cocoa.foundation.NSTimer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

//
//      Observation class on the background.
//
//      (I)  record-folder        : recorded data Folder.
//         station                     : station informations
//         idNumber                    : station ID number
//         firstAccess                 : first access
//
//      (O)  observedDatas         : Number of saved files
//      (O)  latestWeather()            : latest data
//
//
public class Observe extends NSObject{
    /**
     * Station indices used: 0 name, 1 URL, 2 file maximum, 3 mode (0 = hourly), 4 minute past the
     * hour, 5 minutes between hourly attempts, 6 attempts per hour, 7 interval minutes, 10 sound
     * name. Indices 2 to 7 are cast to Double.
     */
    NSArray station;            // station informations
    int everyCount;         // every hour counter
    boolean everyComplete;  // set once new data has been saved in the current hourly cycle
    NSTimer timer;              // Timer for station
    NSSelector timerSelector;   // Selector for the timer
    /**
     * NSSelector finds timerAction by this parameter list, so timerAction must keep exactly one
     * Object parameter or the timers can no longer call it.
     */
    Class selectorArgTypes[] = { Object.class };
    String recordFolder;        // recorded data Folder
    int fileNumber=0;           // saved file number (from 0)
    int idNumber;               // station ID number
    String sound;               // file name of loaded sound
    int newStock=0;             // Number of stock
    NSProgressIndicator progressIndicator;   // progress indicator
    boolean firstAccess;        // first access

    static boolean ignoreError = false;

    // initialize
    public void initObserve(NSArray station, String folder, int idNumber,
                             NSProgressIndicator indicator,
                             boolean i_firstAccess) {
        this.station = station;
        // make selector for timer
        this.timerSelector
            = new NSSelector("timerAction", this.selectorArgTypes);
        // save recorded data Folder
        recordFolder = folder;
        // save station ID number
        this.idNumber = idNumber;

        // save sound name
        sound = (String)station.objectAtIndex(DEFINE.ID_OBSERVESOUND);
	// save progress indicator
	this.progressIndicator = indicator;
	this.firstAccess =  i_firstAccess;
    }

    // stop data collecting
    void stopObserve() {
        if (timer!=null) {
            timer.invalidate();
        }
    }

    // start data collecting
    void startObserve() {
        // if MAX is 0, No acquisition. And  Preferences are not set yet.
        if (observeMax() == 0
            || ((String)station.objectAtIndex(DEFINE.ID_STATIONNAME)).equals("")) {
            return;
        }
        // read the number of saved files
        String name = (String)station.objectAtIndex(DEFINE.ID_STATIONNAME);
        String url = (String)station.objectAtIndex(DEFINE.ID_STATIONURL);
        // The extension comes from the unconverted URL. It matches the names doDownloadMain writes
        // only while no placeholder sits in the extension.
        String extension = NSPathUtilities.pathExtension(url);
        File oldfile;
        int numberOfFiles = observeMax();
        fileNumber = 0;
        // repeat as many file num
        for (int count=0; count < numberOfFiles; count++) {
            // Counts which of name_0 to name_(max-1) exist. The rotation in doDownloadMain takes
            // this count as files numbered contiguously from _0.
            oldfile = new File(recordFolder+"/"+name+"_"+Integer.toString(count)+"."
                               +extension);
            if (oldfile.exists()) {
                fileNumber++;
            }
        }
        // hour for starting observation
        if(((Double)station.objectAtIndex(DEFINE.ID_OBSERVEMETHOD)).intValue() == DEFINE.METHOD_HOUR) {
            // hour
            everyCount = 0;
            everyComplete = false;
            // Set timer for appointed hour
            timer = new NSTimer(afterSecond(), this, timerSelector,
                                "HourAction", false);
            // Register the timer to run loop.
            NSRunLoop.currentRunLoop().addTimerForMode(timer,
                                                       "NSDefaultRunLoopMode");
        } else {
            // Regular interval
            double seconds = 60 * (Double)station.objectAtIndex(DEFINE.ID_PERIODINTERVAL);
            // Interval mode repeats by itself, so timerAction need not reschedule. For example,
            // index 7 = 10 gives a 600 s period.
            timer = new NSTimer(seconds, this, timerSelector,
                                "IntervalAction", true);
            // Register the timer to run loop.
            NSRunLoop.currentRunLoop().addTimerForMode(timer,
                                 "NSDefaultRunLoopMode");
        }
        // If it is first access, perform access immediately.
        if(firstAccess) {
            // Downloads synchronously before returning. In hourly mode the resetTimer that follows
            // finds everyCount at 0.
            timerAction(this);
        } else if (((Double)station.objectAtIndex(DEFINE.ID_OBSERVEMETHOD)).intValue() == DEFINE.METHOD_HOUR) {
	    // Reset timer
	    everyComplete = false; // Forcibly begin non-complete
	    everyCount = ((Double)station.objectAtIndex(DEFINE.ID_EVERYTIMES)).intValue();
	    timer.invalidate();
	    resetTimer();
	}
    }

    // Reset Timer
    void resetTimer() {
        // A counter of 0 is reached on the first-access path of startObserve. This branch only
        // reloads the attempt count and schedules nothing, since the hour timer created there is
        // still pending.
        if (everyCount == 0) {
            everyComplete = false;
            everyCount = ((Double)station.objectAtIndex(DEFINE.ID_EVERYTIMES)).intValue();
        } else if (--everyCount==0) {
            everyComplete = false;
            everyCount = ((Double)station.objectAtIndex(DEFINE.ID_EVERYTIMES)).intValue();
            timer = new NSTimer(afterSecond(), this, timerSelector, null, false);
            NSRunLoop.currentRunLoop().addTimerForMode(timer, "NSDefaultRunLoopMode");
        } else {
            double seconds = 60 * (Double)station.objectAtIndex(DEFINE.ID_EVERYINTERVAL);
            timer = new NSTimer(seconds, this, timerSelector, null, false);
            NSRunLoop.currentRunLoop().addTimerForMode(timer, "NSDefaultRunLoopMode");
        }
    }

    // user timer call-back
    boolean timerAction(Object inObject) {
        boolean result = true;
        if(((Double)station.objectAtIndex(DEFINE.ID_OBSERVEMETHOD)).intValue() == DEFINE.METHOD_HOUR) {
            // Hour case 
            if (!everyComplete) {
                result = doDownload();
            }
            resetTimer();
        } else {
            // Interval case
            result = doDownload();
        }
        return result;
    }

    // Download and sound announcement and animation
    boolean doDownload() {
        boolean result;
	// The indicator is shown only while downloading and is hidden whatever the result.
	progressIndicator.setHidden(false);
        progressIndicator.startAnimation(this);
        result = doDownloadMain();
	progressIndicator.stopAnimation(this);
	progressIndicator.setHidden(true);
        if (result) {
            // sound
            downloadSound();
            // Animation
            downloadAnimation();
            // Stock increment
            incNewStock();
        }
        return result;
    }

    // Download and sound announcement and animation
    boolean doReload() {
        // Like doDownload, but without the progress indicator, and a success clears the stock
        // instead of incrementing it.
        boolean result;
        result = doDownloadMain();
        if (result) {
            // sound
            downloadSound();
            // Animation
            downloadAnimation();
	    // Reset stock
            resetNewStock();
        }
        return result;
    }

    // download the data and store it if it differs from the latest saved file
    boolean doDownloadMain() {
        // make name of Weather data
        String name = (String)station.objectAtIndex(DEFINE.ID_STATIONNAME);
        String orgurl = (String)station.objectAtIndex(DEFINE.ID_STATIONURL);
        // Convert URL
        String url = convertURL(orgurl);
        String extension = NSPathUtilities.pathExtension(url);
        // name of data to load
        String newPath = recordFolder+"/"+name+"."+extension;
        // acquire All weather data
        if (!downloadData(url, newPath)) {
            System.out.println("downloadError\n" + url);
            downloadError(url, this);
            return false;
        }
        // Error cancelation mode set
        ignoreError = true;
        // name of latest weather data
        String oldPath = recordFolder+"/"+name+"_0."+extension;
        // compare the new file with the latest saved one
        // 0: The same
        // 1: Different
        // -1: Error
        int result = compareFileContents(newPath, oldPath);
        if (result == 1) {
            // Something, there is difference. It saves.
            int num_max = observeMax();
            // Files run from name_0 (newest) to name_(max-1) (oldest), and fileNumber counts them.
            // Example with max 3 and three files: fileNumber becomes 4 and is held at 3, name_2 is
            // deleted, name_1 and name_0 move to name_2 and name_1, and the new file becomes
            // name_0. With no files yet, nothing is renamed and the new file becomes name_0.
            if (++fileNumber > num_max) {
                // already at the maximum: drop the oldest file
                fileNumber = num_max;
                // name of oldest file
                String oldpath
                    = name+"_"
                    + Integer.toString(num_max-1)+"."+extension;
                File oldfile = new File(recordFolder,oldpath);
                // Attempt deleting
                if (!oldfile.delete()) {
                    System.out.println("WxStation: Oldfile("+oldpath+") delete error.");
                    return false;
                }
            }
            // shift each saved file to the next number, freeing _0
            if (!increaseFileName(fileNumber, recordFolder, name, extension)) {
                System.out.println("WxStation: Oldfile rename error.");
                return false;
            }
            // rename the newest file to_0
            if (!new File(newPath).renameTo(new File(oldPath))){
                System.out.println("WxStation: Newfile rename2 error.");
                return false;
            }
            // Done
            everyComplete = true;
            return true;
        } else if (result == 0) {
            // Same, delete file. But
            if (!new File(newPath).delete()){
                System.out.println("WxStation: Newfile delete error.");
            }
            return false;
        }
        // Error
        System.out.println("WxStation: File compare error.");
        // On a compare error the downloaded name.ext stays on disk. The next download overwrites
        // it, as FileOutputStream truncates.
        return false;
    }

    // Convert URL
    String convertURL(String orgURL) {
        int index=0;
        StringBuffer strBuf = new StringBuffer(orgURL);
        // indexOf treats the -1 left by the previous loop as 0, so each placeholder is searched
        // from the start of the string. The returned index points past the inserted digits. The
        // delete lengths 7, 6 and 8 equal the placeholder lengths, so a new placeholder needs its
        // own length here.
        while((index=strBuf.toString().indexOf("[ZDATE]",index))!=-1) {
            strBuf.delete(index, index+7);
            index = zDateString(strBuf, index);
        }
        while((index=strBuf.toString().indexOf("[DATE]",index))!=-1) {
            strBuf.delete(index, index+6);
            index = dateString(strBuf, index);
        }
        while((index=strBuf.toString().indexOf("[ZMDAY]",index))!=-1) {
            strBuf.delete(index, index+7);
            index = zMdayString(strBuf, index);
        }
        while((index=strBuf.toString().indexOf("[MDAY]",index))!=-1) {
            strBuf.delete(index, index+6);
            index = mdayString(strBuf, index);
        }
        while((index=strBuf.toString().indexOf("[ZHOUR]",index))!=-1) {
            strBuf.delete(index, index+7);
            index = zHourString(strBuf, index);
        }
        while((index=strBuf.toString().indexOf("[HOUR3]",index))!=-1) {
            strBuf.delete(index, index+7);
            index = hour3String(strBuf, index);
        }
        while((index=strBuf.toString().indexOf("[HOUR]",index))!=-1) {
            strBuf.delete(index, index+6);
            index = hourString(strBuf, index);
        }
        while((index=strBuf.toString().indexOf("[MINUTE]",index))!=-1) {
            strBuf.delete(index, index+8);
            index = minuteString(strBuf, index);
        }
        return strBuf.toString();
    }

    // Date (Convert to date before 9 hours)
    int zDateString(StringBuffer strBuf, int index) {
        NSGregorianDate now = new NSGregorianDate();
        // Shifted back 9 hours, so before 09:00 this gives the previous day's date.
        now = now.dateByAddingGregorianUnits(0, 0, 0, -9, 0, 0);
        String year = Integer.toString(now.yearOfCommonEra());
        StringBuffer month = new StringBuffer(Integer.toString(now.monthOfYear()));
        if(now.monthOfYear()<10) {
            month.insert(0,"0");
        }
        StringBuffer day = new StringBuffer(Integer.toString(now.dayOfMonth()));
        if(now.dayOfMonth()<10) { 
            day.insert(0,"0");
        }
        strBuf.insert(index, 
                year + month.toString() + day.toString());
        // 8 is a four-digit year plus a two-digit month and day.
        return (index + 8);
    }

    // Date
    int dateString(StringBuffer strBuf, int index) {
        NSGregorianDate now = new NSGregorianDate();
        String year = Integer.toString(now.yearOfCommonEra());
        StringBuffer month = new StringBuffer(Integer.toString(now.monthOfYear()));
        if(now.monthOfYear()<10) {
            month.insert(0,"0");
        }
        StringBuffer day = new StringBuffer(Integer.toString(now.dayOfMonth()));
        if(now.dayOfMonth()<10) { 
            day.insert(0,"0");
        }
        strBuf.insert(index, 
                year + month.toString() + day.toString());
        return (index + 8);
    }

    // Month day (Before 9 hours)
    int zMdayString(StringBuffer strBuf, int index) {
        NSGregorianDate now = new NSGregorianDate();
        now = now.dateByAddingGregorianUnits(0, 0, 0, -9, 0, 0);
        StringBuffer month = new StringBuffer(Integer.toString(now.monthOfYear()));
        if(now.monthOfYear()<10) {
            month.insert(0,"0");
        }
        StringBuffer day = new StringBuffer(Integer.toString(now.dayOfMonth()));
        if(now.dayOfMonth()<10) { 
            day.insert(0,"0");
        }
        strBuf.insert(index, month.toString() + day.toString());
        return (index + 4);
    }

    // Month day
    int mdayString(StringBuffer strBuf, int index) {
        NSGregorianDate now = new NSGregorianDate();
        StringBuffer month = new StringBuffer(Integer.toString(now.monthOfYear()));
        if(now.monthOfYear()<10) {
            month.insert(0,"0");
        }
        StringBuffer day = new StringBuffer(Integer.toString(now.dayOfMonth()));
        if(now.dayOfMonth()<10) { 
            day.insert(0,"0");
        }
        strBuf.insert(index, month.toString() + day.toString());
        return (index + 4);
    }

    // Hours (Before 9 hours)
    int zHourString(StringBuffer strBuf, int index) {
        NSGregorianDate now = new NSGregorianDate();
        // Shifted back 9 hours, so at 03:xx this gives "18".
        now = now.dateByAddingGregorianUnits(0, 0, 0, -9, 0, 0);
        StringBuffer hour = new StringBuffer(Integer.toString(now.hourOfDay()));
        if(now.hourOfDay()<10) {
            hour.insert(0,"0");
        }
        strBuf.insert(index, hour.toString());
        return (index + 2);
    }

    // 3 hours
    int hour3String(StringBuffer strBuf, int index) {
        NSGregorianDate now = new NSGregorianDate();
        // Rounds down to a multiple of 3: hour 14 gives "12", hour 2 gives "00".
        int hour3 = now.hourOfDay() / 3 * 3;
        StringBuffer hour = new StringBuffer(Integer.toString(hour3));
        if(hour3<10) {
            hour.insert(0,"0");
        }
        strBuf.insert(index, hour.toString());
        return (index + 2);
    }

    // Hours
    int hourString(StringBuffer strBuf, int index) {
        NSGregorianDate now = new NSGregorianDate();
        StringBuffer hour = new StringBuffer(Integer.toString(now.hourOfDay()));
        if(now.hourOfDay()<10) {
            hour.insert(0,"0");
        }
        strBuf.insert(index, hour.toString());
        return (index + 2);
    }

    // minute (10 minutes part)
    int minuteString(StringBuffer strBuf, int index) {
        NSGregorianDate now = new NSGregorianDate();
        // Rounds down to whole tens of minutes: 47 gives "40", 5 gives "00".
        int num = now.minuteOfHour() / 10 * 10;
        StringBuffer minute = new StringBuffer(Integer.toString(num));
        if(num<10) {
            minute.insert(0,"0");
        }
        strBuf.insert(index, minute.toString());
        return (index + 2);
    }

    // Shift each file name up by one number, freeing _0.
    static boolean increaseFileName(int number, String inFolder, String inFile, String inExt) {
        File curfile;
        File newfile;
        // Renames from the highest number down, so each target name is already free. number
        // already includes the new file, so number 3 moves _1 to _2 and then _0 to _1, and number
        // 1 moves nothing.
        for (int count=number-1; count>0; count--) {
            String curname =
                inFolder+"/"+inFile+"_"+Integer.toString(count-1)
                                            +"."+inExt;
            String newname =
                inFolder+"/"+inFile+"_"+Integer.toString(count)
                                         +"."+inExt;
            // rename the changing old file to new name.
            curfile = new File(curname);
            newfile = new File(newname);
            if(!curfile.renameTo(newfile)) {
                return false;
            }
        }
        return true;
    }

    // compare two files.
    // 0: same, 1: different, -1: error
    static int compareFileContents(String path1, String path2) {
        FileInputStream reader1 = null;
        FileInputStream reader2 = null;
        int data1;
        int data2;
        int result = 0;
        // if there is no old file, treat as different
        File f = new File(path2);
        // A missing older file counts as different, so the first download is always saved.
        if (!f.exists()) {
            return 1;
        }
        // read 2 files sequentially.
        try {
            reader1 = new FileInputStream(path1);
            reader2 = new FileInputStream(path2);
            while ((data1 = reader1.read()) != -1) {
                if ((data2 = reader2.read()) == -1) {
                    result = 1;
                    break;
                }
                if (data1 != data2) {
                    result = 1;
                    break;
                }
            }
            if (result == 0 && reader2.read() != -1) {
                result = 1;
            }
            reader1.close();
            reader2.close();
        } catch (Exception e) {
            try {
                reader1.close();
                reader2.close();
            } catch (Exception e2) {
            }
            return -1;
        }
        return result;
    }

    // download raw data to the file
    // error: false
    static boolean downloadData(String url, String path) {
        InputStream instream;
        FileOutputStream writer = null;
        BufferedInputStream reader = null;
        int rdata;

        // Writing file open
        try {
            // Creates or truncates the target file before the connection is tried, so a failed
            // download can leave an empty file at path.
            writer = new FileOutputStream(path);
        } catch (Exception e) {
            return false;
        }
        // Reading stream open
        try {
            URL convertURL = new URL(url);
            URLConnection uconnect = convertURL.openConnection();
            instream = uconnect.getInputStream();
            reader = new BufferedInputStream(instream);
        } catch (Exception e) {
            try {
                writer.close();
            } catch (Exception e2) {
            }
            return false;
        }
        // Data copy
        try {
            while ((rdata = reader.read()) != -1) {
                writer.write(rdata);
            }
            // Stream closing    
            reader.close();
            writer.close();
        } catch (Exception e) {
            try {
                reader.close();
                writer.close();
            } catch (Exception e2) {
            }
            return false;
        }
        return true;
    }

    // animation
    static void downloadAnimation() {
        NSApplication.sharedApplication().setApplicationIconImage(NSImage.imageNamed("radar1"));    waitAmoment();
        NSApplication.sharedApplication().setApplicationIconImage(NSImage.imageNamed("radar2"));    waitAmoment();
        NSApplication.sharedApplication().setApplicationIconImage(NSImage.imageNamed("radar3"));    waitAmoment();
        NSApplication.sharedApplication().setApplicationIconImage(NSImage.imageNamed("radar4"));    waitAmoment();
        NSApplication.sharedApplication().setApplicationIconImage(NSImage.imageNamed("radar5"));    waitAmoment();
        NSApplication.sharedApplication().setApplicationIconImage(NSImage.imageNamed("radar6"));    waitAmoment();
        NSApplication.sharedApplication().setApplicationIconImage(NSImage.imageNamed("radar7"));    waitAmoment();
        NSApplication.sharedApplication().setApplicationIconImage(NSImage.imageNamed("radar0"));
    }

    // waiting for a moment
    static void waitAmoment() {
        NSDate now = new NSDate();
        // Busy-waits until 0.125 s have passed. The seven waits in downloadAnimation hold the
        // calling thread for about 0.875 s.
        do {
            now.timeIntervalSinceNow();
	}
        while(!(now.timeIntervalSinceNow()<-0.125));
    }

    // if you load data, sound
    void downloadSound() {
        NSSound d_sound;
        // if there is a sound
        if(!sound.equals("")) {
            d_sound = NSSound.soundNamed(sound);
            if(d_sound != null) d_sound.play();
        }
    }

    // It increments new stock
    void incNewStock() {
        // Capped at observeMax, as no more new items can exist than files kept. The notification
        // is posted even when capped.
        if(++newStock > observeMax()) {
            newStock = observeMax();
        }
        // call-back for the Notification Center
        postDataChanged();
    }

    // Maximum number of files
    int observeMax() {
        return ((Double)station.objectAtIndex(DEFINE.ID_OBSERVEMAX)).intValue();
    }

    // Seconds from now to an hour minute
    double afterSecond() {
        NSGregorianDate d_nowTime = new NSGregorianDate();
        double after;
        // minutes
        double minute = (Double)station.objectAtIndex(DEFINE.ID_EVERYAFTER);
        // Until the next hour minute
        after = 3600 - d_nowTime.minuteOfHour() * 60 - d_nowTime.secondOfMinute()
               + minute * 60;
        return after;
    }

    // call-back
    void postDataChanged() {
        NSNotificationCenter d_nc = NSNotificationCenter.defaultCenter();
        d_nc.postNotification("ObserveDataChanged", this);
    }

    // Returns the number of saved files
    int observedDatas() {
        return fileNumber;
    }

    // Returns ID number of this class
    int idNumber() {
        return idNumber;
    }

    // Returns the latest weather image, or null if it has no size.
    NSImage latestWeather() {
        // make name of latest Weather file name
        String name = (String)station.objectAtIndex(DEFINE.ID_STATIONNAME);
        String url = (String)station.objectAtIndex(DEFINE.ID_STATIONURL);
        String extension = NSPathUtilities.pathExtension(url);
        String path = recordFolder + "/" + name + "_0"
                             + "." + extension;
        NSImage d_image = new NSImage(path, true);
        // Callers get null instead of an image with no size.
        if (d_image.size().width() == 0 || d_image.size().height() == 0) {
            d_image = null;
        }
        return d_image;
    }

    void resetNewStock() {
        newStock = 0;
        postDataChanged(); //Drawing with reset stock
    }

    // Zero new stock
    void setStockZero() {
        // Unlike resetNewStock, this posts no ObserveDataChanged notification.
        newStock = 0;
    }

    // returns new stock
    int newStock() {
        return newStock;
    }

    // it gives some kind of error
    static void downloadError(String url, Object ob) {
        int result;
        if (ignoreError) {
            return;
        }
        String message = url + "\n\n"
            + "HiWxStationを実行するにはインターネットに接続されている必要があります。";
        result = NSAlertPanel.runAlert("ダウンロードエラー",
                message, "エラーを無視して継続", "HiWxStationの終了", null);
        switch (result) {
            case 0 :    // alternate button: quit
                NSApplication.sharedApplication().terminate(ob);
                break;
            case 1 :    // default button: ignore errors and continue
                // ignoreError is static, so choosing to ignore silences the alert for every
                // station.
                ignoreError = true;
                break;
            default :
                System.out.println("WxStation: Alert error.");
        }
    }
}
