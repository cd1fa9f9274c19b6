package com.telbemex.base.string;

public class PadString{


	public static String left(String inString, int inLength){
		return padFunction("LEFT", inString,inLength,  " ");
	}

	public static String left(String inString, String inChar,int inLength){
		return padFunction("LEFT", inString,inLength,  inChar);
	}
	
	private static String padFunction(String inType, String inString,int inLength, String inChar){

		StringBuffer wkBuffer = new StringBuffer(inString);
		int stringLength = 0;
	
		stringLength = inLength - wkBuffer.length();

		//	insert inChar at the front up to the specified length for "RIGHT" justified values
		if(inType.equalsIgnoreCase("RIGHT")){			
			for(int i = 0; i < stringLength; i++){
				wkBuffer.insert(0,inChar);
			}
		}
		//	append inChar up to the specified length for "LEFT" justified values.
		else if (inType.equalsIgnoreCase("LEFT")){
			for(int i = 0; i < stringLength; i++){
				wkBuffer.append(inChar);				
			}
		}		
		return wkBuffer.toString();
	}

	public static String right(String inString, int inLength){
		return padFunction("RIGHT", inString,inLength,  " ");
	}

	public static String right(String inString, String inChar,int inLength){
		return padFunction("RIGHT", inString,inLength,  inChar);
	}

}
