package com.telbemex.base.utilities;

/**
 * Static helpers that build HTML fragments as strings. Tag names are upper-cased; text, parameters
 * and attribute values go in exactly as given, with no escaping.
 */
public abstract class HTML {

	/**
	 * Builds a HTML tag.  
	 * <BR>ex. &lt;br&gt; 
	 * @param tagIn tag to create
	 * @return String containing tag
	 */
	public static String tag(String tagIn){
		// Example: tag("br") gives "<BR>".
		return (new StringBuffer("<").append(tagIn.toUpperCase()).append(">")).toString();
	}
	
	/**
	 * Builds a HTML tag with parameters.<BR>
	 * ex.  &lt;FONT SIZE=+1&gt;
	 * @param tagIn tag to create
	 * @param parms parameters placed inside the tag
	 * @return String containing tag
	 */
	public static String tag(String tagIn, String parms){
		// One space separates the name from parms, e.g. tag("font", "SIZE=+1") gives "<FONT
		// SIZE=+1>". A null parms is written as the text "null".
		return (new StringBuffer("<").append(tagIn.toUpperCase()).append(" ").append(parms).append(">")).toString();
	}
	
	/**
	 * Creates a HTML end tag.  ex. &lt;/FONT&gt;
	 * @param tagIn tag to use
	 * @return String containing ending tag
	 */
	public static String tagEnd(String tagIn){
		return (new StringBuffer("</").append(tagIn.toUpperCase()).append(">")).toString();
	}
	
	/**
	 * Creates an HTML tag, works with &lt;/TAG&gt;<BR>
	 * @param txt text to tag
	 * @param tagIn tag to use
	 * @return String containing tag, text to tage, and close tag.  
	 */
	public static String tagIt(String txt, String tagIn){
		// Example: tagIt("hi", "b") gives "<B>hi</B>". A null txt is written as "null".
		return 	(new StringBuffer("<").append(tagIn.toUpperCase()).append(">")).append(txt).append("</").append(tagIn.toUpperCase()).append(">").toString();
	}
	
	/**
	 * Creates an HTML tag, works with the tag and the parameters &lt;/TAG&gt;<BR>
	 * ex. &lt;font bold&gt;&lt;/font&gt;
	 * @param txt text to tag
	 * @param tagIn tag to use
	 * @param parms parameters
	 * @return String containing tag, text to tage, and close tag with parms.  
	 */	public static String tagIt(String txt, String tagIn, String parms){
			return (new StringBuffer("<").append(tagIn.toUpperCase()).append(" ").append(parms).append(">")).append(txt).append("</").append(tagIn.toUpperCase()).append(">").toString();
		}
	
	
	/**
	 * Wraps the text(txt) string in a &lt;CENTER&gt; tag
	 * @param txt input string to wrap
	 * @return String filled with text to wrap
	 */
	public static String center(String txt){
		return tagIt(txt, "CENTER");
	}
	
	/**
	 * Wraps the text in a &lt;&#47B&gt tag
	 * @param txt input string to wrap
	 * @return String filled with text to wrap
	 */
	public static String bold(String txt){
		return tagIt(txt, "B");
	}
	
	/**
	 * Wraps the text in H1 &lt;&#47H1&gt tag
	 * @param txt input string to wrap
	 * @return String filled with text to wrap
	 */
	public static String header(String txt){
		return tagIt(txt, "H1");
	}
	
	/**
	 * Wraps the text in based on the header size requested&lt;&#47Hx&gt tag
	 * @param txt input string to wrap
	 * @return String filled with text to wrap
	 */
	public static String header(String txt, int size){
		// Sizes outside 1..6 are clamped, so 0 gives H1 and 9 gives H6, and the tag is always a
		// heading tag.
		if (size < 1) size = 1;
		if (size > 6) size = 6;
		return tagIt(txt, (new StringBuffer("H").append(size).toString()));
	}
	
	
	/**
	 * Creates an HTML link around the text.
	 * @param location is the href location
	 * @param txt is the text ot be used as the link
	 * @return String containing tag with loction parameters, text to tage, and close tag.  
	 */
	public static String link(String location, String txt){
		// The href value is quoted and followed by a space. For example, link("a.htm", "Go") gives
		// "<A HREF="a.htm" >Go</A>".
		return tagIt(txt, "A", (new StringBuffer("HREF=\"").append(location).append("\" ")).toString());
	}
	
	/**
	 * Creates an HTML link around the text with additional parameters.
	 * @param location is the href location
	 * @param txt is the text ot be used as the link
	 * @param parms additional parameters to be added in the HREF tag
	 * @return String containing tag with loction parameters, parms text, text to tage, and close tag.  
	 */
	public static String link(String location, String txt, String parms){
		// parms follow right after the space that closes HREF, so they need no leading space of
		// their own.
		return tagIt(txt, "A", (new StringBuffer("HREF=\"").append(location).append("\" ").append(parms).toString()));
	}
	
	/**
	 * Puts an image referenced by location in the page based on the Width and Height
	 * <BR>Note&gt; The location may need the full http://....
	 * @param location location of the image
	 * @param W with to set the image
	 * @param H height to set the image
	 */
	public static String image(String location, int W, int H){
		// SRC is written without quotes. For example, image("a.gif", 10, 20) gives "<IMG SRC=a.gif
		// width=10 height=20>".
		return HTML.tag("IMG", new StringBuffer("SRC=").append(location).append(" ")
			.append("width=").append(W).append(" height=").append(H).toString());
	}
	
	/**
	 * Puts an image referenced by location in the page based on the Width and Height
	 * <BR>Note&gt; The location may need the full http://....
	 * @param location location of the image
	 * @param W with to set the image
	 * @param H height to set the image
	 * @param parms additional parameters
	 */
	public static String image(String location, int W, int H, String parms){
		return HTML.tag("IMG", new StringBuffer("SRC=").append(location).append(" ")
			.append("width=").append(W).append(" height=").append(H).append(" ").append(parms).toString());
	}
	
	/**
	 * Creates a HTML Select a list of options(text for the user to see) and an options(values to be used internal to the program).  The initValue will
	 * be used to set the default pick.
	 * @param options An array of items that should be shown to the user.
	 * @param values An array ot items that should be saved in the list.
	 * @param selectParms additional options to be used with the pick list ex.  *multiple, 
	 * @param initValue the initial value to be shown as the default selection, must be in the values field
	 * @return a string of html that would show all the above parameters in a select
	 */
	public static String buildPickList(String[] options, String[] values, String selectParms, String initValue){
		StringBuffer htmlOut = new StringBuffer();
		String tmpParm;
		if(selectParms == null)
			tmpParm = " ";
		else
			tmpParm = selectParms;
		
		// A null selectParms becomes a blank, giving "<SELECT  >". Each option at index x takes
		// values[x], so values needs at least as many entries as options. Extra values are not
		// used.
		htmlOut.append(HTML.tag("select",tmpParm));
		for(int x=0; x < options.length; x++){
			htmlOut.append(HTML.tag("option", new StringBuffer("value=\"").append(values[x]).append("\" ")
			.append(getSelected(values[x], initValue)).toString()));
			htmlOut.append(options[x]);
			htmlOut.append(HTML.tagEnd("option"));
		}
		htmlOut.append(HTML.tagEnd("select"));
		return htmlOut.toString();	
	}
	
	/**
	 * Goes through the vlues to see if the value selected equals the value of the desired pick.  If so return the selected string.
	 * @param value predefined value for the selection.
	 * @param initValue user's selection
	 * @return " selected " when the values match, otherwise a blank
	 */
	private static String getSelected(String value, String initValue){
		// The match is exact and case-sensitive, and a null on either side selects nothing. If
		// several values equal initValue, each one is marked selected.
		if(initValue == null)
			return " ";
		if(value == null)
			return " ";
		if(value.equals(initValue))
			return " selected ";
		else
			return " ";
	}
	
	/**
	 * Gives a value to be put in field when a field is null. Used for table cell entries.
	 * @param inString string to test includes a null test
	 * @return &nbsp if inString is null	
	 */
	public static String nbspIfNull(String inString){
		// Null, blank, whitespace-only and the text "null" in any case all count as empty. Any
		// other input is returned untrimmed.
		if(inString == null)
			return "&nbsp";
		else if (inString.trim().length() == 0)
			return "&nbsp";
		else if (inString.trim().toLowerCase().equals("null"))
			return "&nbsp";
		else
			return inString;
	}
	
	public static String anchor(String name){
		// The name is used both as the anchor name and as its visible text.
		return tagIt(name, "A", (new StringBuffer("Name=\"").append(name).append("\"")).toString());		
	}
	
	public static String anchor(String name, String txt){
		return tagIt(txt, "A", (new StringBuffer("Name=\"").append(name).append("\"")).toString());		
	}

}
