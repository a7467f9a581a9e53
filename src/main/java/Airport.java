/*
 * Holds one airport's name, code, TAF flag and validity flag; the two-argument constructor is the
 * only path that marks an airport valid, while the no-argument one leaves empty strings and false.
 */
import com.apple.cocoa.foundation.NSObject;

public class Airport extends NSObject {
	String name = "";
	String code = "";
	boolean  valid = false;
	boolean  taf = false;

	Airport(){
	}

	Airport(String inName, String inCode){
		setName(inName);
		setCode(inCode);
		valid = true;
	
	}
	String name(){ return name;}
	void setName(String inName){ name = inName;}

	String code(){ return code;}
	void setCode(String inCode){ code = inCode;}
	
	boolean isTAF(){ return taf;}
	void setTAF(boolean inBool){ taf = inBool;}

	boolean  isValid(){ return valid;}
	void setValid(boolean inBool){ valid = inBool;}

}
