/*
 * Builds a fixed table of airports split into nine groups and answers lookups by group and
 * position, by a flat position across the selected group, or by airport name. The constructor runs
 * initList, which fills groupList and airportList in step: each initListN appends one group name
 * and builds that group's list in templist through addAirport. Each airport is a three-element
 * array read back through the NAME, CODE and TAF positions. selectGroup decides what count,
 * name(int), code(int) and taf(int) read. The value groupCount (9) selects the tenth groupList
 * entry and makes those methods treat all groups as one list joined in group order.
 */
import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSMutableArray;
import com.apple.cocoa.foundation.NSObject;

public class AirportList extends NSObject {
	/**
	 * airportList has one slot per real group (0..groupCount-1), while groupList has those names
	 * plus one more at index groupCount.
	 */
	NSMutableArray[]airportList;
	NSMutableArray groupList;

	/**
	 * Number of real groups, set to 9 by initList; the same value in selectGroup means all groups.
	 */
	int groupCount;
	int selectGroup =0;

	AirportList(){
		initList();
	}

	/**
	 * Writes a "GROUP:name" line for each real group, then one "name,code,YES" or "name,code,NO"
	 * line per airport, walking groups 0..groupCount-1 only.
	 */
	String allAirport(){

		StringBuffer buffer = new StringBuffer();

		for(int group=0;group<groupCount;group++){
			buffer.append("GROUP:"+groupName(group)+"\n");
			for(int airport=0;airport<airportCount(group);airport++){
				buffer.append(airportName(group,airport)+",");
				buffer.append(airportCode(group,airport)+",");
				if(airportTAF(group,airport)) {
					buffer.append("YES");
				} else {
					buffer.append("NO");
				}
				buffer.append("\n");
			}
		}
		return buffer.toString();
	}

	int selectGroup(){return selectGroup;} 
	/**
	 * Any out-of-range value, including negatives, selects all groups instead of being rejected:
	 * setSelectGroup(-1) or setSelectGroup(12) both leave selectGroup at 9.
	 */
	void setSelectGroup(int inSelect){
		if(inSelect <0 || inSelect >= groupCount){
			selectGroup=groupCount;
		} else {
			this.selectGroup = inSelect;
		}
	} 

        /* group method */
	NSArray groupList(){ return groupList;}
	/**
	 * Counts the extra all-groups entry, so it equals the size of groupList (10) and the number of
	 * values selectGroup can take (0..9).
	 */
	int groupCount(){return (groupCount + 1);}
	String groupName(int inGroup){return  (String)groupList.objectAtIndex(inGroup);}
	/**
	 * Accepts only real groups 0..groupCount-1, because airportList has no slot for the all-groups
	 * index.
	 */
	int airportCount(int inGroup){return airportList[inGroup].count();}

	String airportName(int inGroup,int inAirport){
		NSArray airport = (NSArray)airportList[inGroup].objectAtIndex(inAirport);
		return (String)airport.objectAtIndex(NAME);
	}

	String airportCode(int inGroup,int inAirport){
		NSArray airport = (NSArray)airportList[inGroup].objectAtIndex(inAirport);
		return (String)airport.objectAtIndex(CODE);
	}

	boolean airportTAF(int inGroup,int inAirport){
		NSArray airport = (NSArray)airportList[inGroup].objectAtIndex(inAirport);
		return ((Boolean)airport.objectAtIndex(TAF)).booleanValue();
	}

	/**
	 * Returns the first group, in group order, holding an airport with exactly this name, or -1
	 * when none does; inName must not be null because equals is called on it.
	 */
	int groupNumberWithAirportName(String inName){

		for(int i=0;i<groupCount;i++){
			for(int j=0;j<airportList[i].count();j++){
				NSArray array = (NSArray)airportList[i].objectAtIndex(j);
				if(inName.equals(array.objectAtIndex(NAME))){
					return i;
				}
			}
		}

		return -1;
	}

        /* run time method */
	int count(){ 
		// In all-groups mode the count is the sum of every group's size.
		if (selectGroup == groupCount){
			int count = 0;
			for(int i=0;i<groupCount;i++){
				count += airportList[i].count();
			}
			return count;
		} else {
			return airportList[selectGroup].count();
		}
	}

	String name(int inNum){ 
		// n is the number of airports in the groups before group i. With 18 in group 0 and 14 in
		// group 1, inNum 20 skips group 0 (18 is not greater than 20), sets n to 18, then stops at
		// group 1 because 32 is greater than 20, and reads entry 2 there.
		if (selectGroup == groupCount){
			int n = 0;
			for(int i=0;i<groupCount;i++){
				if((n + airportList[i].count()) > inNum){
					NSArray array = (NSArray)airportList[i].objectAtIndex(inNum - n);
					return (String)array.objectAtIndex(NAME);
				}
				n += airportList[i].count();
			}
		} else {
			// In single-group mode inNum indexes the selected group directly, with no range check
			// before objectAtIndex.
			NSArray array = (NSArray)airportList[selectGroup].objectAtIndex(inNum);
			return (String)array.objectAtIndex(NAME);
		}

		// Reached only when inNum is at or past the total number of airports in all groups.
		return "";
	}
	/**
	 * Maps inNum to a group and position exactly as name(int) does, and returns "" past the end.
	 */
	String code(int inNum){

		if (selectGroup == groupCount){
			int n = 0;
			for(int i=0;i<groupCount;i++){
				if((n + airportList[i].count()) > inNum){
					NSArray array = (NSArray)airportList[i].objectAtIndex(inNum - n);
					return (String)array.objectAtIndex(CODE);
				}
				n += airportList[i].count();
			}
		} else {
			NSArray array = (NSArray)airportList[selectGroup].objectAtIndex(inNum);
			return (String)array.objectAtIndex(CODE);
		}

		return "";
	}

	/**
	 * Uses the same position mapping as name(int), and returns false when inNum is past the end.
	 */
	boolean taf(int inNum){ 
		
		if (selectGroup == groupCount){
			int n = 0;
			for(int i=0;i<groupCount;i++){
				if((n + airportList[i].count()) > inNum){
					NSArray array = (NSArray)airportList[i].objectAtIndex(inNum - n);
					return (Boolean)array.objectAtIndex(TAF);
				}
				n += airportList[i].count();
			}
		} else {
			NSArray array = (NSArray)airportList[selectGroup].objectAtIndex(inNum);
			return ((Boolean)array.objectAtIndex(TAF)).booleanValue();
		}

		return false;

	}

	/**
	 * Linear search in group order; the first airport with this name wins, and an unknown name
	 * gives "".
	 */
	String code(String inName){
		for(int i=0;i<groupCount;i++){
			for(int index=0;index<airportList[i].count();index++){
				NSArray array = (NSArray)airportList[i].objectAtIndex(index);
				String apname = (String)array.objectAtIndex(NAME);
				if(apname.equals(inName)){
					return (String)array.objectAtIndex(CODE);
				}
			}
		}

		return "";

	}

        /**
         * An unknown name returns false, the same as an airport without TAF, so callers cannot
         * tell the two apart.
         */
        boolean taf(String inName){ 
		for(int i=0;i<groupCount;i++){
			for(int index=0;index<airportList[i].count();index++){
				NSArray array = (NSArray)airportList[i].objectAtIndex(index);
				String apname = (String)array.objectAtIndex(NAME);
				if(apname.equals(inName)){
					return ((Boolean)array.objectAtIndex(TAF)).booleanValue();
				}
			}
		}
		
		return false;

        }

	/**
	 * Positions inside each airport array, matching the order in which addAirport appends name,
	 * code and flag.
	 */
	final int NAME = 0;
	final int CODE = 1;
	final int TAF  = 2;

	/**
	 * Scratch list shared by the initListN methods and addAirport. Each initListN replaces it
	 * before adding airports, then stores it in its own airportList slot.
	 */
	NSMutableArray templist;

	/**
	 * The call order keeps groupList index i naming airportList[i]. initListX must run last so
	 * that its name lands at index groupCount, the all-groups value of selectGroup.
	 */
	void initList(){
		groupCount = 9;
		groupList   = new NSMutableArray();
		// The array is sized before any initListN stores into slots 0..8.
		airportList = new NSMutableArray[groupCount];
		initList0(); 
		initList1(); 
		initList2(); 
		initList3(); 
		initList4(); 
		initList5(); 
		initList6(); 
		initList7(); 
		initList8(); 
		initListX(); 
	}

	/**
	 * Every initListN follows this pattern: append the group name, start a fresh templist, add
	 * airports in display order, then store the list at the group's index.
	 */
	void initList0(){ 
		groupList.addObject("北海道地方");
		templist = new NSMutableArray();
		addAirport("旭　川","RJEC",false);
		addAirport("旭川（自衛隊）","RJCA",false);
		addAirport("千　歳","RJCJ",false);
		addAirport("新千歳","RJCC",true);
		addAirport("札幌[丘珠]","RJCO",false);
		addAirport("函　館","RJCH",true);
		addAirport("釧　路","RJCK",false);
		addAirport("釧路[計根別]","RJCS",false);
		addAirport("女満別","RJCM",false);
		addAirport("室蘭[八雲]","RJCY",false);
		addAirport("中標津","RJCN",false);
		addAirport("紋　別","RJEB",false);
		addAirport("帯　広","RJCB",false);
		addAirport("奥　尻","RJEO",false);
		addAirport("礼　文","RJCR",false);
		addAirport("利　尻","RJER",false);
		addAirport("十　勝","RJCT",false);
		addAirport("稚　内","RJCW",false);
		airportList[0] = templist; 
	}

	void initList1(){ 
		groupList.addObject("東北地方");
		templist = new NSMutableArray();
		addAirport("秋　田","RJSK",false);
		addAirport("青　森","RJSA",true);
		addAirport("福　島","RJSF",true);
		addAirport("八　戸","RJSH",false);
		addAirport("花　巻","RJSI",false);
		addAirport("霞の目","RJSU",false);
		addAirport("松　島","RJST",false);
		addAirport("三　沢","RJSM",false);
		addAirport("新　潟","RJSN",true);
		addAirport("大館能代","RJSR",false);
		addAirport("大　湊","RJSO",false);
		addAirport("山　形","RJSC",false);
		addAirport("仙　台","RJSS",true);
		addAirport("庄　内","RJSY",false);
		airportList[1] = templist; 
	}

	void initList2(){ 
		groupList.addObject("東部地方");
		templist = new NSMutableArray();
		addAirport("新東京国際","RJAA",true);
		addAirport("東京国際","RJTT",true);
		addAirport("厚　木","RJTA",false);
		addAirport("調　布","RJTF",false);
		addAirport("府　中","RJTZ",false);
		addAirport("百　里","RJAH",false);
		addAirport("入　間","RJTJ",false);
		addAirport("霞ヶ浦","RJAK",false);
		addAirport("木更津","RJTK",false);
		addAirport("松　本","RJAF",false);
		addAirport("下　総","RJTL",false);
		addAirport("立　川","RJTC",false);
		addAirport("館　山","RJTE",false);
		addAirport("宇都宮","RJTU",false);
		addAirport("横　田","RJTY",false);
		addAirport("滝ヶ原","RJAT",false);
		addAirport("焼津[静浜]","RJNY",false);
		addAirport("東京ヘリポート","RJTI",false);
		addAirport("市ケ谷","RJAI",false);
		airportList[2] = templist; 
	}

	void initList3(){ 
		groupList.addObject("東部離島");
		templist = new NSMutableArray();
		addAirport("佐　渡","RJSD",false);
		addAirport("大　島","RJTO",false);
		addAirport("新　島","RJAN",false);
		addAirport("三宅島","RJTQ",false);
		addAirport("神津島","RJAZ",false);
		addAirport("八丈島","RJTH",false);
		addAirport("父　島","RJAO",false);
		addAirport("南鳥島","RJAM",false);
		addAirport("硫黄島","RJAW",false);
		airportList[3] = templist; 
	}

	void initList4(){ 
		groupList.addObject("中部地方");
		templist = new NSMutableArray();
		addAirport("中部国際","RJGG",true);
		addAirport("名古屋","RJNA",false);
		addAirport("明　野","RJOE",false);
		addAirport("福　井","RJNF",false);
		addAirport("岐　阜","RJNG",false);
		addAirport("浜　松","RJNH",false);
		addAirport("小　松","RJNK",true);
		addAirport("隠　岐","RJNO",false);
		addAirport("静　岡","RJNS",false);
		addAirport("富　山","RJNT",true);
		addAirport("能　登","RJNW",false);
		addAirport("関西国際","RJBB",true);
		addAirport("大阪国際","RJOO",true);
		addAirport("南紀白浜","RJBD",false);
		addAirport("八尾","RJOY",false);
		addAirport("但　馬","RJBT",false);
		airportList[4] = templist; 
	}

	void initList5(){ 
		groupList.addObject("中国四国地方");
		templist = new NSMutableArray();
		addAirport("美保[米子]","RJOH",false);
		addAirport("出　雲","RJOC",false);
		addAirport("芦　屋","RJFA",false);
		addAirport("広　島","RJOA",true);
		addAirport("広島西","RJBH",false);
		addAirport("防　府","RJOF",false);
		addAirport("岩　国","RJOI",false);
		addAirport("石　見","RJOW",false);
		addAirport("岡　南","RJBK",false);
		addAirport("岡　山","RJOB",true);
		addAirport("山口宇部","RJDC",false);
		addAirport("鳥　取","RJOR",false);
		addAirport("小　月","RJOZ",false);
		addAirport("高　知","RJOK",true);
		addAirport("小松島","RJOP",false);
		addAirport("松　山","RJOM",true);
		addAirport("高　松","RJOT",true);
		addAirport("徳　島","RJOS",false);
		airportList[5] = templist; 
	}

	void initList6(){ 
		groupList.addObject("九州地方");
		templist = new NSMutableArray();
		addAirport("福　岡","RJFF",true);
		addAirport("北九州","RJFR",false);
		addAirport("目達原","RJDM",false);
		addAirport("築　城","RJFZ",false);
		addAirport("佐　賀","RJFS",false);
		addAirport("長　崎","RJFU",true);
		addAirport("熊　本","RJFT",true);
		addAirport("大　分","RJFO",true);
		addAirport("宮　崎","RJFM",true);
		addAirport("新田原","RJFN",false);
		addAirport("鹿児島","RJFK",true);
		addAirport("鹿　屋","RJFY",false);
		airportList[6] = templist; 
	}

	void initList7(){ 
		groupList.addObject("九州離島");
		templist = new NSMutableArray();
		addAirport("天　草","RJDA",false);
		addAirport("対　馬","RJDT",false);
		addAirport("小値賀","RJDO",false);
		addAirport("壱　岐","RJDB",false);
		addAirport("上五島","RJDK",false);
		addAirport("福　江","RJFE",false);
		addAirport("種子島","RJFG",false);
		addAirport("屋久島","RJFC",false);
		addAirport("奄　美","RJKA",false);
		addAirport("喜　界","RJKI",false);
		addAirport("徳之島","RJKN",false);
		addAirport("沖永良部","RJKB",false);
		addAirport("与　論","RORY",false);
		airportList[7] = templist; 
	}

	void initList8(){ 
		groupList.addObject("沖縄地方");
		templist = new NSMutableArray();
		addAirport("伊江島","RORE",false);
		addAirport("嘉手納","RODN",true);
		addAirport("普天間","ROTM",true);
		addAirport("那　覇","ROAH",true);
		addAirport("粟　国","RORA",false);
		addAirport("久米島","ROKJ",false);
		addAirport("慶良間","ROKR",false);
		addAirport("北大東","RORK",false);
		addAirport("南大東","ROMD",false);
		addAirport("宮　古","ROMY",false);
		addAirport("下地島","RORS",false);
		addAirport("多良間","RORT",false);
		addAirport("石　垣","ROIG",false);
		addAirport("与那国島","ROYN",false);
		addAirport("波照間","RORH",false);
		airportList[8] = templist; 
	}
	
	/**
	 * Adds only a name and no airport list, so groupList index 9 has no matching airportList slot.
	 */
	void initListX(){ 
		groupList.addObject("日本全国");
	}

	/**
	 * Each airport is stored as name, code and TAF flag at positions NAME, CODE and TAF, where the
	 * accessors read them.
	 */
	void addAirport(String inName,String inCode,boolean inTaf){
		// The flag is boxed as a Boolean because the array holds objects; the accessors cast it
		// back and unbox it.
		NSMutableArray airport = new NSMutableArray();
		airport.addObject(inName);
		airport.addObject(inCode);
		airport.addObject(new Boolean(inTaf));
		templist.addObject(airport);
	}
}
