package com.telbemex.base.datatypes;

import java.io.Serializable;

/**
 * Encapsulates a ZipCode object and has string parsing operations.
 */
public class ZipCode implements Serializable, Comparable{

    private static final long serialVersionUID = -2139322277335005819L;

    private String zipBase;
    private String zipExtention;

  /**
   * Creates a ZipCode object.
   */
    public ZipCode(){
		resetZipCode();
    }

  /**
   * Creates a ZipCode object and set the ZipCode from the zipCode paramater.
   * @param zipCode The zipcode.  PreCondition: Valid Zip Code String format.
   * @exception InvalidZipCode If the zip code is not valid.
   */
    public ZipCode(String zipCode) throws InvalidZipCode {
		setZipCode(zipCode);
    }

  /**
   * Sets the Zip Code.
   * @param zipCode The Zip Code.
   * @throws InvalidZipCode if the Zip Code is invalid.
   */
    public void setZipCode(String zipCode) throws InvalidZipCode {
		this.resetZipCode();
		if ((zipCode == null) || (zipCode.length() < 5) || (zipCode.length() > 10)){
			throw new InvalidZipCode("Zip code not valid");
		}//endif

		StringBuffer work = new StringBuffer();

		//get the base
		for(int x=0; x<5; x++){
			if (Character.isDigit(zipCode.charAt(x))) work.append(zipCode.charAt(x));
		}//endfor
		zipBase = work.toString();

		if(zipBase == null || zipBase.length() != 5){
			resetZipCode();
			throw new InvalidZipCode("Base Zip Code not valid");
		}//endif

		//get the extension
		if(zipCode.length() > 5){
			work = new StringBuffer();
			for(int x=5; x<zipCode.length(); x++){
				if (Character.isDigit(zipCode.charAt(x))) work.append(zipCode.charAt(x));
			}//endfor
			zipExtention = work.toString();
		}//endif

		if (zipExtention != null && zipExtention.length() > 0 && zipExtention.length() != 4){
			resetZipCode();
		    	throw new InvalidZipCode("Zip Code Extension not valid");
		}//endif

		if(zipExtention == null) zipExtention = "";
    }//end setZipCode

    private void resetZipCode(){
    	zipBase = "";
    	zipExtention = "";
    }//end resetZipCode

  /**
   * Gets the base part of the zipCode.
   * @return String The base part of the zip code.
   */
    public String getZipBase(){
		return zipBase;
    }//end getZipBase

  /**
   * Sets the base part of the zip code.
   * @param zipBase The base part of the zip code.
   * @throws InvalidZipCode if the zip zipCode is not valid.
   */
    public void setZipBase(String zipBase) throws InvalidZipCode{
		this.zipBase = "";
		if (zipBase.length() != 5) throw new InvalidZipCode("Zip Code Base not valid");
		for(int x=0; x<5; x++) {
			if (!Character.isDigit(zipBase.charAt(x))) throw new InvalidZipCode("Zip Code Base not valid");
		}//end forloop
		this.zipBase = zipBase;
    }//end setZipBase

  /**
   * Gets the Extended part of the zip code.
   * @return String The extended part of the zip code.
   */
    public String getZipExtention(){
		return zipExtention;
    }//end getZipExtention

  /**
   * Sets the Extended part of the zip code.
   * @param zipExtention The Extended part of the zip code.
   * @exception InvalidZipCode if the zip zipCode is not valid.
   */
    public void setZipExtention(String zipExtention) throws InvalidZipCode{
		this.zipExtention = "";
		if (zipExtention != null && zipExtention.length() > 0 && zipExtention.length() != 4){
		    	throw new InvalidZipCode("Zip Code Extension not valid");			
		}//endif
		if (zipExtention == null || zipExtention.length() == 0){
			this.zipExtention = "";
			return;
		}//endif
		for(int x=0; x<4; x++) if (!Character.isDigit(zipExtention.charAt(x))) throw new InvalidZipCode("Zip Code Extension not valid");
		this.zipExtention = zipExtention;
    }//end setZipExtention

  /**
   * Gets the compound (both base and Extended part) zip zipCode.
   * @return String The compound (both base and Extended part) zip zipCode.
   */
    public String getZipCode(){
		StringBuffer sb = new StringBuffer(zipBase);
		if (zipExtention.length() > 0) sb.append(zipExtention);
		return sb.toString();
	}//end getZipCode

  /**
   * Gets the compound (both base and Extended part) zip zipCode with a hyphen (-).
   * @return String The compound (both base and Extended part) zip zipCode with a hypen (-).
   */
    public String getZipCodeFormated() {
		StringBuffer sb = new StringBuffer(zipBase);
		if (zipExtention.length() > 0) sb.append('-').append(zipExtention);
		return sb.toString();
	}

  /**
   * Return true if the zip code is valid.
   * @return boolean Return true if the zip code is valid.
   */
    public boolean valid(){
		if( zipBase.length() != 5) return false;
		return true;
	}//end valid

  /**
   * Return true if the zip codes are equal.
   * @return boolean Return true if the zip codes are equal.
   */
    public boolean equals( Object obj){
		if ( obj == null ) return false;
		if ( obj instanceof ZipCode == false ) return false;
		if ( this.getZipCode().equals(((ZipCode)obj).getZipCode()) ) return true;
		return false;
	}

  /**
   * Returns the hash code.
   * @return int The hash code.
   */
    public int hashCode(){
		int b = 0;
		int ex = 0;
		try{
			b = new Integer(zipBase).intValue();
		}catch(Exception e){
			b = 0;
		}//endtry
        try{
			ex = new Integer(zipExtention).intValue();
		}catch(Exception e){
			ex = 0;
		}//endtry
		int hc = b+ex;

		return hc;
	}

    public int compareTo(Object o) {
		return getZipCode().compareTo(((ZipCode)o).getZipCode());
    }

    public String toString(){
		return getZipCode();
    }
}
