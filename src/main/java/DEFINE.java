/*
 * Shared constants for the application: capacity limits, field ids, preference keys paired with
 * DEF_ defaults, twenty preset stations, window and change names, METAR and TAF address prefixes
 * and file extensions, weather thresholds and display colors. Being an interface, every field is
 * implicitly public, static and final, and a class that implements it can use the names
 * unqualified. The numbered DEF_ groups line up by suffix, so preset n is DEF_STATIONNAMEn with
 * DEF_STATIONURLn, DEF_OBSERVEMETHODn and DEF_OBSERVEMAXn. Changing one group's length without the
 * others breaks that pairing.
 */
import com.apple.cocoa.application.NSColor;

public interface DEFINE{

	static final String APPLNAME="HiWxStation";
	/**
	 * Computed from APPLNAME at interface initialization rather than written out, so it stays
	 * right if the name changes; for "HiWxStation" it is 11.
	 */
	static final int APNAMELEN=APPLNAME.length();
	/**
	 * Matches the twenty numbered station presets, DEF_STATIONNAME1 to DEF_STATIONNAME20.
	 */
	static final int MAXSTATIONS=20;
	static final int MAXAIRPORTS=20;
	static final int MAXMETARS=10;
	static final String DEFAULTID="DefaultID";
    static final int IDNUMBER=1;

	/**
	 * Observation methods; the numbered DEF_OBSERVEMETHODn defaults take one of these two values.
	 */
	static final int METHOD_HOUR=0;
	static final int METHOD_PERIOD=1;
	/**
	 * Display methods; DEF_DISPMODE is set from DISPMETHOD_STATIC.
	 */
	static final int DISPMETHOD_STATIC=0;
	static final int DISPMETHOD_ANIMA=1;
	/**
	 * Each station field gets a distinct id, running without gaps from 0 to 10.
	 */
	static final int ID_STATIONNAME=0;
	static final int ID_STATIONURL=1;
	static final int ID_OBSERVEMAX=2;
	static final int ID_OBSERVEMETHOD=3;
	static final int ID_EVERYAFTER=4;
	static final int ID_EVERYINTERVAL=5;
	static final int ID_EVERYTIMES=6;
	static final int ID_PERIODINTERVAL=7;
	static final int ID_DISPMETHOD=8;
	static final int ID_DISPINITIAL=9;
	static final int ID_OBSERVESOUND=10;
									
	/**
	 * Each KEY_ constant is the literal text stored as the key, which is not always the constant's
	 * name (KEY_PERIODINTERVAL is "PeriodicInterval"), so renaming a constant leaves the key text
	 * unchanged.
	 */
	static final String KEY_ALLSTATIONS="AllStations";
	static final String KEY_ALLAIRPORTS="AllAirports";
	
	static final String KEY_SELECTOBSERVESTATION="SelectObserveStation";
	static final int DEF_SELECTOBSERVESTATION=0;
	static final String KEY_SELECTREPORTSTATION="SelectReportStation";
	static final int DEF_SELECTREPORTSTATION=0;
	
	/**
	 * The unnumbered DEF_STATIONNAME, like DEF_STATIONURL, is empty; the numbered ones start at 1
	 * and are preset names, while airport presets start at 0.
	 */
	static final String KEY_STATIONNAME="StationName";
	static final String DEF_STATIONNAME="";
	static final String DEF_STATIONNAME1="東部沖縄レーダー";
	static final String DEF_STATIONNAME2="西部沖縄レーダー";
	static final String DEF_STATIONNAME3="南日本レーダーアメダス";
	static final String DEF_STATIONNAME4="衛星画像（可視）";
	static final String DEF_STATIONNAME5="衛星画像（赤外）";
	static final String DEF_STATIONNAME6="衛星画像（水蒸気）";
	static final String DEF_STATIONNAME7="実況天気図";
	static final String DEF_STATIONNAME8="予想天気図";
	static final String DEF_STATIONNAME9="アメダス風";
	static final String DEF_STATIONNAME10="アメダス降水量";
	static final String DEF_STATIONNAME11="アメダス気温";
	static final String DEF_STATIONNAME12="アメダス日照";
	static final String DEF_STATIONNAME13="台風情報(アジア広域)";
	static final String DEF_STATIONNAME14="台風情報(極東域)";
	static final String DEF_STATIONNAME15="九州沖縄今日の天気";
	static final String DEF_STATIONNAME16="九州沖縄明日の天気";
	static final String DEF_STATIONNAME17="全国今日の天気";
	static final String DEF_STATIONNAME18="全国明日の天気";
	static final String DEF_STATIONNAME19="九州沖縄今日の波";
	static final String DEF_STATIONNAME20="九州沖縄明日の波";
	
	/**
	 * Station image address presets; the suffix n pairs each one with DEF_STATIONNAMEn.
	 */
	static final String KEY_STATIONURL="StationURL";
	static final String DEF_STATIONURL="";
	static final String DEF_STATIONURL1="http://weather.biglobe.ne.jp/image/radarRNAH.jpg";
	static final String DEF_STATIONURL2="http://weather.biglobe.ne.jp/image/radarRISG.jpg";
	static final String DEF_STATIONURL3="http://www.imoc.co.jp/rdam/rd0_sjp.gif";
	static final String DEF_STATIONURL4="http://weather.is.kochi-u.ac.jp/JPN/00Latest.jpg";
	static final String DEF_STATIONURL5="http://weather.is.kochi-u.ac.jp/FE/00Latest.jpg";
	static final String DEF_STATIONURL6="http://weather.is.kochi-u.ac.jp/WV/00Latest.jpg";
	static final String DEF_STATIONURL7="http://ca.c.yimg.jp/weather/1221287520/weather.yahoo.co.jp/weather/jp/images/chart/img/j.jpg";
	static final String DEF_STATIONURL8="http://ca.c.yimg.jp/weather/1221293821/weather.yahoo.co.jp/weather/jp/images/chart/img/24.jpg";
	static final String DEF_STATIONURL9="http://weather.asahi.com/amedas/images/amedas-wind-okinawa.jpg";
	static final String DEF_STATIONURL10="http://weather.asahi.com/amedas/images/amedas-rain-okinawa.jpg";
	static final String DEF_STATIONURL11="http://weather.asahi.com/amedas/images/amedas-temp-okinawa.jpg";
	static final String DEF_STATIONURL12="http://weather.asahi.com/amedas/images/amedas-sun-okinawa.jpg";
	static final String DEF_STATIONURL13="http://www.weather-images.example/tenki/image/typh-A.jpg";
	static final String DEF_STATIONURL14="http://www.weather-images.example/tenki/image/typh-B.jpg";
	static final String DEF_STATIONURL15="http://www.weather-images.example/tenki/image/kyushu_kyo.jpg";
	static final String DEF_STATIONURL16="http://www.weather-images.example/tenki/image/kyushu_asu.jpg";
	static final String DEF_STATIONURL17="http://www.weather-images.example/tenki/image/zenkoku_kyo.jpg";
	static final String DEF_STATIONURL18="http://www.weather-images.example/tenki/image/zenkoku_asu.jpg";
	static final String DEF_STATIONURL19="http://www.weather-images.example/tenki/image/fish_kyushu_kyo.jpg";
	static final String DEF_STATIONURL20="http://www.weather-images.example/tenki/image/fish_kyushu_asu.jpg";

	/**
	 * Presets 1 and 2 use METHOD_PERIOD and all other presets use METHOD_HOUR, which is also the
	 * unnumbered default.
	 */
	static final String KEY_OBSERVEMETHOD="ObserveMethod";
	static final int DEF_OBSERVEMETHOD=METHOD_HOUR;
	static final int DEF_OBSERVEMETHOD1=METHOD_PERIOD;
	static final int DEF_OBSERVEMETHOD2=METHOD_PERIOD;
	static final int DEF_OBSERVEMETHOD3=METHOD_HOUR;
	static final int DEF_OBSERVEMETHOD4=METHOD_HOUR;
	static final int DEF_OBSERVEMETHOD5=METHOD_HOUR;
	static final int DEF_OBSERVEMETHOD6=METHOD_HOUR;
	static final int DEF_OBSERVEMETHOD7=METHOD_HOUR;
	static final int DEF_OBSERVEMETHOD8=METHOD_HOUR;
	static final int DEF_OBSERVEMETHOD9=METHOD_HOUR;
	static final int DEF_OBSERVEMETHOD10=METHOD_HOUR;
	static final int DEF_OBSERVEMETHOD11=METHOD_HOUR;
	static final int DEF_OBSERVEMETHOD12=METHOD_HOUR;
	static final int DEF_OBSERVEMETHOD13=METHOD_HOUR;
	static final int DEF_OBSERVEMETHOD14=METHOD_HOUR;
	static final int DEF_OBSERVEMETHOD15=METHOD_HOUR;
	static final int DEF_OBSERVEMETHOD16=METHOD_HOUR;
	static final int DEF_OBSERVEMETHOD17=METHOD_HOUR;
	static final int DEF_OBSERVEMETHOD18=METHOD_HOUR;
	static final int DEF_OBSERVEMETHOD19=METHOD_HOUR;
	static final int DEF_OBSERVEMETHOD20=METHOD_HOUR;
	
	/**
	 * Per-preset limits: 30 for presets 1 and 2, 10 for presets 3 to 13, 5 for presets 14 to 20,
	 * and 0 for the unnumbered default.
	 */
	static final String KEY_OBSERVEMAX="ObserveMax";
	static final int DEF_OBSERVEMAX=0;
	static final int DEF_OBSERVEMAX1=30;
	static final int DEF_OBSERVEMAX2=30;
	static final int DEF_OBSERVEMAX3=10;
	static final int DEF_OBSERVEMAX4=10;
	static final int DEF_OBSERVEMAX5=10;
	static final int DEF_OBSERVEMAX6=10;
	static final int DEF_OBSERVEMAX7=10;
	static final int DEF_OBSERVEMAX8=10;
	static final int DEF_OBSERVEMAX9=10;
	static final int DEF_OBSERVEMAX10=10;
	static final int DEF_OBSERVEMAX11=10;
	static final int DEF_OBSERVEMAX12=10;
	static final int DEF_OBSERVEMAX13=10;
	static final int DEF_OBSERVEMAX14=5;
	static final int DEF_OBSERVEMAX15=5;
	static final int DEF_OBSERVEMAX16=5;
	static final int DEF_OBSERVEMAX17=5;
	static final int DEF_OBSERVEMAX18=5;
	static final int DEF_OBSERVEMAX19=5;
	static final int DEF_OBSERVEMAX20=5;
	
	static final String KEY_EVERYAFTER="EveryAfter";
	/**
	 * Doubles, unlike DEF_EVERYTIMES, which is a whole count of 12.
	 */
	static final double DEF_EVERYAFTER=5.0;
	static final String KEY_EVERYINTERVAL="EveryInterval";
	static final double DEF_EVERYINTERVAL=5.0;
	static final String KEY_EVERYTIMES="EveryTimes";
	static final int DEF_EVERYTIMES=12;
	static final String KEY_PERIODINTERVAL="PeriodicInterval";
	static final double DEF_PERIODINTERVAL=5.0;
	static final String KEY_OBSERVESOUND="ObserveSound";
	/**
	 * The sound defaults here and at DEF_ANIMASOUND and DEF_CONDITIONSOUND are given by sound
	 * name.
	 */
	static final String DEF_OBSERVESOUND="Submarine";

	static final String KEY_RECORDFOLDER="RecordFolder";
	/**
	 * Holds a literal tilde; it refers to the home folder only if it is expanded before being used
	 * as a file path.
	 */
	static final String DEF_RECORDFOLDER="~/Library/Preferences/";

    static final String KEY_DISPMODE="DispMode";
	static final int DEF_DISPMODE=DISPMETHOD_STATIC;
	static final String KEY_DISPINTERVAL="DispInterval";
	static final double DEF_DISPINTERVAL=0.5;
    static final String KEY_DISPRETURN="DispReturn";
	static final double DEF_DISPRETURN=3.0;
    
	static final String KEY_ANIMASOUND="AnimationSound";
	static final String DEF_ANIMASOUND="Basso";
	static final String KEY_CONDITIONSOUND="ChangeConditionSound";
	static final String DEF_CONDITIONSOUND="Sosumi";
	
	static final String KEY_HIDEWINDOW="HideWindowDeactivate";
	/**
	 * Boolean defaults for the flags below are true here and for DEF_DOWNDATE and
	 * DEF_USESECONDARY, false for DEF_HIDEMONITOR.
	 */
	static final boolean DEF_HIDEWINDOW=true;
	static final String KEY_ALPHA="ScreenAlpha";
	/**
	 * Both alpha defaults are 1.0.
	 */
	static final double DEF_ALPHA=1.0;
	static final String KEY_PANELALPHA="MonitorPanelAlpha";
	static final double DEF_PANELALPHA=1.0;
	static final String KEY_DISPINITIAL="DispInitial";
	static final int DEF_DISPINITIAL=0;
	
	static final String KEY_HIDEMONITOR="HideMonitorFlag";
	static final boolean DEF_HIDEMONITOR=false;

	static final String KEY_DOWNDATE="DownloadDateFlag";
	static final boolean DEF_DOWNDATE=true;

	static final String KEY_USESECONDARY="UseSecondarySiteFlag";
	static final boolean DEF_USESECONDARY=true;
	
	/**
	 * String names for the windows and the panel, kept together so every user refers to the same
	 * text.
	 */
	static final String MANEGEWINDOW="ManegerWindow";
	static final String REPORTWINDOW="ReportWindow";
	static final String STARTUPWINDOW="StartupWindow";
	static final String METARWINDOW="MetarWindow";
	static final String BASEWINDOW="BaseWindow";
	static final String MONITORPANEL="MonitorPanel";

	/**
	 * Names for the three kinds of change, managed data, observed data and METAR data.
	 */
	static final String NAME_MANEGEDATA="ManegeDataChanged";
	static final String NAME_OBSERVEDATA="ObserveDataChanged";
    static final String NAME_METARDATA="MetarDataChanged";
	
	/**
	 * The three modes take distinct values 0 to 2.
	 */
	static final int MODE_LATEST=0;
	static final int MODE_ANIMATION=1;
	static final int MODE_PAUSE=2;
	
	/**
	 * File extensions are stored without a leading dot.
	 */
	static final String OBSXTENSION="hiwx";
	static final String AVNXTENSION="avwx";
	static final String KEY_SELECTAIRPORT="SelectAirport";
	static final String KEY_BASEAIRPORT="BaseAirport";
	static final String KEY_AVNWX="AviationWeather";
	static final String KEY_FIRSTACCESS="FirstAccess";
	static final String KEY_BASEPANELSIZE="BasePanelSize";

	static final int DEF_SELECTAIRPORT=0;
	/**
	 * The METAR, TAF long and TAF short prefixes end in "cccc=" or a slash, so an airport code
	 * such as DEF_AIRPORTCODE0 can be appended to form a full address.
	 */
	static final String DEF_METARURL="http://weather.noaa.gov/cgi-bin/mgetmetar.pl?cccc=";
	static final String DEF_METARURL2="http://dcsky.wni.co.jp/SKY_RC/i/metar/";
	static final String DEF_TAFLURL="http://weather.noaa.gov/cgi-bin/mgettaf.pl?cccc=";
	static final String DEF_TAFSURL="http://weather.noaa.gov/cgi-bin/mgetstaf.pl?cccc=";
	static final String METARXTENSION="metar";
	static final String TAFLXTENSION="tafl";
	static final String TAFSXTENSION="tafs";
	/**
	 * 5*60 is computed in int arithmetic as 300 and then widened to 300.0, as is
	 * DEF_METARINTERVAL; DEF_METARTIMES is a count of 12.
	 */
	static final double DEF_METARAFTER=5*60;
	static final double DEF_METARINTERVAL=5*60;
	static final int DEF_METARTIMES=12;

	/**
	 * Three airport presets, numbered 0 to 2, each name paired with the code of the same suffix,
	 * while MAXAIRPORTS allows 20.
	 */
	static final String DEF_AIRPORTNAME="";
	static final String DEF_AIRPORTNAME0="那　覇";
	static final String DEF_AIRPORTNAME1="嘉手納";
	static final String DEF_AIRPORTNAME2="普天間";
	static final String DEF_AIRPORTCODE="";
	static final String DEF_AIRPORTCODE0="ROAH";
	static final String DEF_AIRPORTCODE1="RODN";
	static final String DEF_AIRPORTCODE2="ROTM";
	
	/**
	 * Condition levels rise with severity from 0 to 2.
	 */
	static final int CONDITION_NORMAL=0;
	static final int CONDITION_CAUTION=1;
	static final int CONDITION_WARNING=2;
	/**
	 * Weather intensities run from 1 to 3; no constant here is defined for 0.
	 */
	static final int WXSTATE_LIGHT=1;
	static final int WXSTATE_MIDEUM=2;
	static final int WXSTATE_HEAVY=3;
	
	/**
	 * Wind is worse as it rises, so WIND_WARNING (35) is above WIND_CAUTION (20); visibility and
	 * cloud are worse as they fall, so their warning values (5000, 1000) are below their caution
	 * values (9999, 2000).
	 */
	static final int WIND_CAUTION=20;
	static final int WIND_WARNING=35;
	static final int VISI_CAUTION=9999;
	static final int VISI_WARNING=5000;
	static final int CLOUD_CAUTION=2000;
	static final int CLOUD_WARNING=1000;
	/**
	 * VISI_9999 is 10000, one above VISI_CAUTION, and equals CLOUD_HIGHALTITUDE.
	 */
	static final int VISI_9999=10000;
	static final int CLOUD_HIGHALTITUDE=10000;
	
	/**
	 * Index thresholds rise in steps of 25: 25, 50, 75.
	 */
	static final int INDEX_WARNING=25;
	static final int INDEX_CAUTION=50;
	static final int INDEX_NORMAL=75;

	/**
	 * These NSColor objects are created when the interface is first initialized, so the Cocoa
	 * classes must be loadable at that point. Several names share a color, for example
	 * COLOR_INDEXNOR and COLOR_INDEXAOK are both green, and the three COLOR_CONDITION values are
	 * all black.
	 */
	static final NSColor COLOR_INDEXWAR=NSColor.redColor();
	static final NSColor COLOR_INDEXCAU=NSColor.yellowColor();
	static final NSColor COLOR_INDEXNOR=NSColor.greenColor();
	static final NSColor COLOR_INDEXAOK=NSColor.greenColor();
	static final NSColor COLOR_NORMAL=NSColor.blackColor();
	static final NSColor COLOR_CAUTION=NSColor.blueColor();
	static final NSColor COLOR_WARNING=NSColor.redColor();
	static final NSColor COLOR_VMC=NSColor.greenColor();
	static final NSColor COLOR_IMC=NSColor.redColor();
	static final NSColor COLOR_UNK=NSColor.grayColor();
	static final NSColor COLOR_CONDITIONUNK=NSColor.blackColor();
	static final NSColor COLOR_CONDITIONVMC=NSColor.blackColor();
	static final NSColor COLOR_CONDITIONIMC=NSColor.blackColor();
	static final NSColor COLOR_NODATA=NSColor.grayColor();
	static final NSColor COLOR_OLDDATA=NSColor.brownColor();
	
	static final String KEY_LOCALTIME="LocalTime";
	static final boolean DEF_LOCALTIME=false;
	
	/**
	 * 3*60*60 evaluates to 10800.
	 */
	static final double LATESTSEC=3*60*60;
	
	/**
	 * Field positions of a METAR entry, 0 to 13 with no gaps; MAXMETARDATA is the count, 14, so a
	 * new field needs the next free index and a larger MAXMETARDATA.
	 */
	static final int METAR_CODE=0;
	static final int METAR_TIME=1;
	static final int METAR_WIND=2;
	static final int METAR_VARI=3;
	static final int METAR_VISI=4;
	static final int METAR_RWV=5;
	static final int METAR_WX=6;
	static final int METAR_CLD1=7;
	static final int METAR_CLD2=8;
	static final int METAR_CLD3=9;
	static final int METAR_TEMP=10;
	static final int METAR_PRES=11;
	static final int METAR_TRND=12;
	static final int METAR_RMKS=13;
	static final int MAXMETARDATA=14;
	
	/**
	 * Cloud amounts as fractions of cover in quarter steps, from FEW at 0.25 to OVC at 1.0.
	 */
	static final float VOLUME_FEW=0.25f;
	static final float VOLUME_SCT=0.5f;
	static final float VOLUME_BKN=0.75f;
	static final float VOLUME_OVC=1.0f;
	}
