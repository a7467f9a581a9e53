/*
 * Keeps one airport's METAR history on disk by downloading the latest report on a Cocoa run-loop
 * timer. initObserve must run first to bind the airport and record folder. startObserve then
 * counts the existing history files and schedules downloads, and stopObserve cancels the pending
 * timer. Each download is written to name.metar and compared with the newest history file,
 * name_0.metar. When it differs, the numbered files shift up one slot, it becomes name_0 and any
 * TAF is refreshed. A MetarDataChanged notification follows each stored or unchanged download.
 */
import com.apple.cocoa.foundation.NSNotificationCenter;
import com.apple.cocoa.foundation.NSObject;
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

public class MetarObserve extends NSObject  
{
  Airport   airport;
  /**
   * Firings left in the current cycle; resetTimer counts it down and refills it from everyTimes.
   */
  int       everyCount;
  boolean   everyComplete;
  NSTimer   timer;
  NSSelector    timerSelector;
  Class[]		argTypes = { java.lang.Object.class, };
  
  String    recordFolder;
  int       idNumber;

  /**
   * Number of numbered history files on disk, capped at DEFINE.MAXMETARS and reported by
   * observedDatas.
   */
  int       fileNumber=0;
  boolean   firstAccess;
  
  HiStation   histation;
  
  public void initObserve( int inID, boolean inFirst, HiStation inStation )
  {
    // The selector names timerAction with one Object argument, matching the signature NSTimer
    // calls back with.
    this.timerSelector = new NSSelector("timerAction", argTypes);
    idNumber = inID ;
    firstAccess = inFirst;
    histation = inStation;
    recordFolder = histation.recordFolder();
    airport = (Airport)histation.airports().objectAtIndex(idNumber);
  }
  
  void stopObserve()
  {
	  if (timer != null) {
		  timer.invalidate();
	  }
  }
  
   void startObserve()
  {
	  if (!airport.isValid()) {  // skip invalid stations
		  return;
	  }
   // get filenumber
   String    name=airport.name();
   String   extension = "metar";    
   fileNumber=0;
   // Counts every existing slot from name_0 to name_{MAXMETARS-1}, even when the slots are not
   // contiguous.
   for( int i=0 ; i<DEFINE.MAXMETARS ; i++ )
   {
     File file = new File( recordFolder + "/" + name + "_" + Integer.toString(i) + "." + extension );
     if( file.exists() )
     	 fileNumber = fileNumber + 1;
   }
   everyCount = 0;
   everyComplete = false;
   // With firstAccess, a download also runs at once, and resetTimer, finding everyCount at 0, only
   // refills the count and leaves this timer pending. Otherwise this timer is dropped and
   // resetTimer, counting down from a full count, schedules the next firing itself.
   timer = new NSTimer(afterSecond(), this, timerSelector, "HourAction", false);
   NSRunLoop.currentRunLoop().addTimerForMode(timer, "NSDefaultRunLoopMode");

   if (firstAccess) {
	   timerAction(this);
   } else {
	   everyComplete = false;
	   everyCount = everyTimes();
	   timer.invalidate();
	   resetTimer();
   }
   return;
  }

  /**
   * Each call decrements the count, scheduling an intervalSecond wait while it stays positive and
   * an afterSecond wait with a refilled count when it reaches 0. A full count of N thus gives N-1
   * interval gaps and then one afterSecond gap. A count of 0 only refills and schedules nothing.
   */
  void resetTimer() 
  {
	  if( everyCount == 0 )
	  {
		  everyComplete = false ;
		  everyCount = everyTimes() ;
		  return ;
	  }
	  if( (--everyCount) == 0 )
	  {
		  everyComplete = false ;
		  everyCount = everyTimes() ;
		  timer = new NSTimer(afterSecond(), this, timerSelector, null, false);
		  NSRunLoop.currentRunLoop().addTimerForMode(timer, "NSDefaultRunLoopMode");
	  }
	  else
	  {
		  double interval = intervalSecond() ;
		  timer = new NSTimer(interval, this, timerSelector, null, false) ;
		  NSRunLoop.currentRunLoop().addTimerForMode(timer, "NSDefaultRunLoopMode") ;
	  } 
  }

  boolean timerAction( Object sender ) 
  {
	  boolean result=true;
	  
	  if (!everyComplete) {
		  result = doDownloadMETAR() ;
	  }
	  // Rescheduling runs even after a failed download, so errors never break the cycle; the
	  // result is false for unchanged data as well as for errors.
	  resetTimer() ;
	  return result ;
  }

  boolean doDownloadMETAR() 
  {
	String   name=airport.name();
    String   url = "http://weather.noaa.gov/cgi-bin/mgetmetar.pl?cccc="
    				+ airport.code().toUpperCase();     
    String   extension = "metar";    
    String   newPath = recordFolder + "/" + name + "." + extension;

    // The secondary source is tried only when the primary fails; both write the same name.metar
    // path.
    if (!downloadData(url,newPath,true)) // Primary
    {
      url = "http://dcsky.wni.co.jp/SKY_RC/i/metar/" +
            airport.code().toLowerCase() + ".html";      
      if(!downloadData(url,newPath,false))  // Secondary
      {
    	  System.out.println("METAR:" + airport.code().toUpperCase() + " Download error.");
          return false ;
      }
    }
    String     oldPath = recordFolder + "/" + name + "_0." + extension;
    int result = compareFileContents(newPath, oldPath);
    if ( result == 1 )
    {
      int maxNumber = DEFINE.MAXMETARS ;
      // Grows the history by one up to MAXMETARS; at the cap the last slot is deleted first so the
      // shift has room.
      fileNumber = fileNumber + 1 ;
      if( fileNumber > maxNumber )
      {
        fileNumber = maxNumber ;

        String oldestName = name+"_"+Integer.toString(maxNumber-1)+"."+extension ;
        File oldestFile = new File(recordFolder, oldestName);        
        if( !oldestFile.delete() )
        {
          System.out.println( "WxStation: Oldfile(" + oldestName + ") delete error.") ;
          return false;
        }
      }      
      // The shift must precede the rename to free name_0. With fileNumber 3, name_1 moves to
      // name_2 and name_0 to name_1, then the download becomes name_0.
      if( !increaseFileName( fileNumber, recordFolder, name, extension ) )
      {
        System.out.println( "WxStation: Oldfile rename error.") ;
        return false;
      }
      if (!(new File(newPath)).renameTo(new File(oldPath))) 
      {
        System.out.println("WxStation: Newfile rename2 error.");
        return false;
      }
      if (airport.isTAF()) 
      {
    	  downloadTAF();
      }
      postDataChanged();
    }
    else if ( result == 0 )
    {
      // Identical data is discarded; listeners are still notified, but the method returns false.
      if (!(new File(newPath)).delete() ) 
      {
        System.out.println("WxStation: Newfile delete error.");
      }
      postDataChanged();
      return false;
    }
    else
    {
      System.out.println("WxStation: File compare error.");
      return false;
    }
    return true;
  }

  void    downloadTAF()
  {
    doDownloadTAFLong();
    doDownloadTAFShort();
  }
  boolean doDownloadTAFLong() 
  {
    String   name=airport.name();
    String   url = "http://weather.noaa.gov/cgi-bin/mgettaf.pl?cccc="
    				+ airport.code().toUpperCase();     
    String   extension = "tafl";    
    String   newPath = recordFolder + "/" + name + "." + extension;

    if (!downloadData(url,newPath,true)) // Primary
    {
        System.out.println("TAF-L:" + airport.code().toUpperCase() + " Download error.");
        return false ;
    }
    return downloadTAFSub(name,extension,newPath);
  }
  
  boolean doDownloadTAFShort() 
  {
    String   name=airport.name();
    String   url = "http://weather.noaa.gov/cgi-bin/mgetstaf.pl?cccc="
    				+ airport.code().toUpperCase();     
    String   extension = "tafs";    
    String   newPath = recordFolder + "/" + name + "." + extension;

    if (!downloadData(url,newPath,true)) // Primary
    {
        System.out.println("TAF-S:" + airport.code().toUpperCase() + " Download error.");
        return false ;
    }
    return downloadTAFSub(name,extension,newPath);
  }

  boolean downloadTAFSub(String name, String extension, String newPath)
  {
	  String     oldPath = recordFolder + "/" + name + "_0." + extension;
    // TAF keeps a single copy: the old name_0 is deleted whatever happens next, then the new file
    // takes its place.
    new File(oldPath).delete();    
    if (!(new File(newPath)).renameTo(new File(oldPath))) 
    {
      System.out.println("WxStation: Newfile rename2 error.");
      return false;
    }
    return true;
  }
  
  boolean doReload() 
  {
    return doDownloadMETAR();
  }
  
  /**
   * Renames from the highest slot down so no file is overwritten: max 3 moves _1 to _2, then _0 to
   * _1. A max of 1 or less renames nothing, and a failed rename stops midway with false.
   */
  static boolean increaseFileName(int max, String path, String name, String extension) {
    for (int i = max-1; i > 0; i--) {
      File curFile = new File(path + "/" + name + "_" + Integer.toString(i-1) + "."+ extension);
      File newFile = new File(path + "/" + name + "_" + Integer.toString(i) + "." + extension);
      if (!curFile.renameTo(newFile)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Returns 1 when file2 is missing, has another length, or differs within file1's length.
   * Returns 0 when every byte of both files matches, and -1 on any I/O error.
   */
  static int compareFileContents(String file1, String file2) {
    File file = new File(file2);
    if ( !file.exists() )
    {
      return 1 ;
    }
    FileInputStream   reader1 = null ;
    FileInputStream   reader2 = null ;

    int result = 0 ;		//Default Not Changed
    try {
      reader1 = new FileInputStream(file1) ;
      reader2 = new FileInputStream(file2) ;

      int data1;
      int data2;
      while ((data1 = reader1.read()) != -1) 
      {
        data2 = reader2.read() ;
        if( (data2 == -1) || (data1 != data2) )
        {
          result = 1;
          break ;
        }
      }
      // file1 ended without a mismatch, so any byte left in file2 means file2 is longer.
      if( (result == 0) && (reader2.read() != -1) )
        result = 1;
      reader1.close();
      reader2.close();
    }
    catch (Exception e)
    {
      try {
        reader1.close();
        reader2.close();
      } catch (Exception e2) {
      }
      return -1;
    }

    return result;
  }

  /**
   * Each received byte is stored as a char and later written back with write(int), which keeps the
   * low 8 bits, so the kept slice is saved byte for byte.
   */
  boolean downloadData( String inUrl, String inFileName, boolean primary ) 
  {
    BufferedInputStream     reader = null ;
    StringBuffer       buffer = new StringBuffer();
    
    try {
      URL            url = new URL(inUrl);
      URLConnection  uconnect = url.openConnection();
      InputStream    instream = uconnect.getInputStream();

      reader = new BufferedInputStream(instream);
    }
    catch (Exception e)
    {
      return false;
    }

    int rdata ;
    try {
      while ((rdata = reader.read()) != -1) 
      {
        buffer.append((char)rdata);
      }
      reader.close();      
    }
    catch (Exception e)
    {
      try {
        reader.close();
      } catch (Exception e2) {
      }
      return false;
    }

    int index ;
    if( primary )
    {
      // Keeps from the last occurrence of the airport code up to, but not including, the next
      // newline.
      if ((index = buffer.toString().lastIndexOf(airport.code())) == -1)
      {
        return false;
      }
      buffer.delete(0,index);
      index = buffer.toString().indexOf("\n") ;
      if( index != -1 )
        buffer.delete(index,buffer.length());
      // Index 4 is the character after a four-character code, and anything but a space there means
      // no report. Without a secondary source, the rest of the line is replaced by a notice that
      // is saved anyway; with one, returning false makes the caller try the secondary.
      if( histation.useSecondary() == false )
      {
        if( !buffer.toString().startsWith(" ",4) )
        {
          buffer.replace(4,buffer.length()," is not available in this system.");
        }
      }
      else
      {
        if( !buffer.toString().startsWith(" ",4) )
        {
          return false;
        }
      }
    }
    else  // Secondary
    {
      // Keeps from the first occurrence of the code followed by a space up to, not including, the
      // first '='; no '=' means failure.
      if( (index=buffer.toString().indexOf(airport.code() + " ")) == -1 )
      {
        System.out.println( "MetarObserve:downloadData Found no data") ;
        return false;
      }
      buffer.delete(0,index);
      
      index = buffer.toString().indexOf("=") ;
      if( index == -1 )
        return false;
      buffer.delete(index,buffer.length());
    }

    FileOutputStream   writer = null ;
    try {
      writer = new FileOutputStream(inFileName) ;
      
      for( int i = 0; i < buffer.length() ; i++ )
      {
        rdata = buffer.charAt(i) ;
        writer.write(rdata);
      }
      writer.close();      
    }
    catch (Exception e)
    {
      try {
        writer.close();
      } catch (Exception e2) {
      }
      return false;
    }
    return true;
  }
  
    double afterSecond() 
    {
      return DEFINE.DEF_METARAFTER;
    }

    int everyTimes()
    {
      return DEFINE.DEF_METARTIMES;
    }
  
    double intervalSecond() 
    {
      return DEFINE.DEF_METARINTERVAL;
    }
    void postDataChanged()
    {
      NSNotificationCenter  center = NSNotificationCenter.defaultCenter() ;
      // Posting with this object lets listeners call idNumber or airport to see which station
      // changed.
      center.postNotification("MetarDataChanged",this);
    }
    int observedDatas() 
    {
        return fileNumber ;
    }
    int idNumber() 
    {
        return idNumber ;
    }
    Airport	airport()
    {
    	return airport;
    }
}
