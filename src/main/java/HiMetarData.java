/**
 * Holds one piece of METAR text with an integer state and number; constructors default missing
 * text to empty and state and number to zero.
 */
public class HiMetarData{

	String text;
	int state;
	int number;
	
	HiMetarData(){
		text="";
		state=0;
		number=0;
	}
	HiMetarData(String inData){
		text=inData;
		state=0;
		number=0;
	}
	HiMetarData(String inData,int inState){
		text=inData;
		state=inState;
		number=0;
	}
	HiMetarData(String inData,int inState,int inNumber){
		text=inData;
		state=inState;
		number=inNumber;
	}
	
	String text(){return text;}
	
	int state(){return state;}
	int number(){return number;}
}
