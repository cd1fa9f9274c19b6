package com.telbemex.base.string;

public class PaddedString {
	

	private String paddedString;
	private StringBuffer paddedBuffer;

	public PaddedString() {
		setPaddedString("Hello");
	}

	public PaddedString(String inString, int inPaddedLength) {
		setPaddedBuffer(inString);
		StringBuffer wkBuffer = getPaddedBuffer();
		int stringLength = 0;

		//	Determine the number of spaces to insert	
		stringLength = inPaddedLength - getPaddedBuffer().length();
		//	insert spaces up to the specified length
		for(int i = 0; i < stringLength; i++){
			wkBuffer.insert(0," ");
		}
		//	set the padded string to the padded buffer.
		setPaddedString(wkBuffer.toString());
	}
	
	public PaddedString(String inString, String inPad, int inPaddedLength) {
		setPaddedBuffer(inString);
		StringBuffer wkBuffer = getPaddedBuffer();
		int stringLength = 0;

		//	Determine the number of pads to insert			
		stringLength = inPaddedLength - getPaddedBuffer().length();
		//	insert inPad once for each missing position
		for(int i = 0; i < stringLength; i++){
			wkBuffer.insert(0, inPad);
		}
		//	set the padded string to the padded buffer.
		setPaddedString(wkBuffer.toString());
	}	
	
	public StringBuffer getPaddedBuffer(){
		return paddedBuffer;
	}

	public String getPaddedString(){
		return paddedString;
	}

	public void setPaddedBuffer(String newString){
		paddedBuffer = new StringBuffer(newString);
	}

	public void setPaddedBuffer(StringBuffer newPaddedBuffer ){
		paddedBuffer = newPaddedBuffer;
	}

	public void setPaddedString(String newPaddedString){
		paddedString = newPaddedString;
	}

}
