/*
 * Holds a mutable, serializable postal address and renders it as HTML or as plain text. State and
 * province share one field, and so do zip and postal code. Setting a postal code also tries to
 * parse it into a ZipCode; when parsing succeeds, the stored postal code string is replaced by the
 * ZipCode's own form.
 */
package com.telbemex.base.datatypes;

import java.io.Serializable;

public class SimpleAddress implements Serializable{
	private static final long serialVersionUID = 5400188867985525223L;

	private String addressee;
    private String line1;
    private String line2;
    private String city;
    private String postalCode;
    /**
     * Backs both the state and province accessors; values set through setState are stored in
     * uppercase.
     */
    private String stateProvence;
    private String country;
    private String county;
    /**
     * Stays null while the last postal code given to setPostalCode could not be parsed.
     */
    private ZipCode zipCode;



    public String getCity()
    {
        return city;
    }

    public String getLine1()
    {
        return line1;
    }

    public String getLine2()
    {
        return line2;
    }

    public String getState()
    {
        return stateProvence;
    }

    public String getProvence()
    {
        return stateProvence;
    }

    public String getZip()
    {
        return postalCode;
    }

    public String getPostalCode()
    {
        return postalCode;
    }

    public void setCity(String newCity)
    {
        city = newCity;
    }

    public void setLine1(String newLine1)
    {
        line1 = newLine1;
    }

    public void setLine2(String newLine2)
    {
        line2 = newLine2;
    }

    public void setState(String newState)
    {
        // Null is stored as is, because calling toUpperCase on it would throw.
        if (newState==null) stateProvence = newState;
        else stateProvence = newState.toUpperCase();
    }

    public void setProvence(String newProvence)
    {
        setState(newProvence);
    }

    public void setZip(String newZip)
    {
        setPostalCode(newZip);
    }

    public void setPostalCode(String newPostalCode)
    {
        // The raw value is stored first so that it remains if parsing fails; on success,
        // setZipCode overwrites it with the ZipCode's string.
        postalCode = newPostalCode;
        
        // set the object version of zip if valid zip
        try
        {
        	ZipCode zc = new ZipCode(newPostalCode);
        	setZipCode(zc);
        }
        catch (InvalidZipCode e)
        {
        	// Clears any ZipCode left from an earlier valid value so that it cannot disagree with
        	// the new postal code.
        	zipCode = null;
        }
    }
    public String getHtmlFormated()
    {
        // Without line1, the method returns a non-breaking space entity even if the other fields
        // are set.
        if(line1 == null)
            return "&nbsp;";
        
        StringBuffer sb = new StringBuffer(escapeHtml(line1));
        sb.append("<BR>");
        if(line2 != null && line2.length() > 0)
            sb.append(escapeHtml(line2)).append("<BR>");
        // Example: "Austin", "TX", "78701" gives "Austin, TX 78701"; null fields appear as the
        // text "null".
        sb.append(escapeHtml(city)).append(", ").append(escapeHtml(stateProvence)).append(" ").append(escapeHtml(postalCode));
        
        if(country != null && country.length() > 0)
            sb.append(" ").append(escapeHtml(country));

	    return sb.toString();
    }

    private static String escapeHtml(String value)
    {
        // String.valueOf turns null into "null" instead of throwing.
        String s = String.valueOf(value);
        StringBuffer out = new StringBuffer(s.length());
        for(int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch(c)
            {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }
    
	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}
	
	public String getAddressee()
	{
		return addressee;
	}
	public void setAddressee(String addressee)
	{
		this.addressee = addressee;
	}
    public String toString()
    {
        if(line1 == null)
            return "";
        // Unlike getHtmlFormated, this output is not escaped and uses spaces instead of line
        // breaks.
        StringBuffer sb = new StringBuffer(line1);
        
        sb.append(" ");
        if(line2 != null && line2.length() > 0)
            sb.append(line2).append(" ");
        sb.append(city).append(", ").append(stateProvence).append(" ").append(postalCode);
        
        if(country != null && country.length() > 0)
            sb.append(" ").append(country);

	    return sb.toString();
    }
	public ZipCode getZipCode()
	{
		return zipCode;
	}
	public void setZipCode(ZipCode zipCode)
	{
		this.zipCode = zipCode;
		// Precondition: zipCode must be non-null, or getZipCode throws a NullPointerException.
		postalCode = this.zipCode.getZipCode();
	}
	public String getCounty() {
		return county;
	}
	public void setCounty(String county) {
		this.county = county;
	}
}
