package com.telbemex.base.string;

import java.util.StringTokenizer;

/**
 * Provides general String manipulation and formatting routines.
 */
public final class StringUtility {
	/**
	 * toDelimitedString - converts a String array to a string with the elements separated by the given delimiter.
	 * @param	inStringArray	The String array to convert
	 * @param	delimiter	the delimiting character to use
	 * @return	java.lang.String
	 */
	public static String toDelimitedString(String[] inStringArray, String delimiter)
	{
		if (inStringArray == null)
			return null;

		if (inStringArray.length == 0)
			return "";

		StringBuffer result = new StringBuffer();
		
		int	 lastRecord=inStringArray.length-1;

		for (int i = 0; i < inStringArray.length; i++)
		{
			result.append(inStringArray[i]);
			if (i < lastRecord)
				result.append(delimiter);
		}

		return result.toString();
	}

	/**
	 * Ensures a given non-null String object by returning an empty String if the parameter value is null.
	 * Otherwise, this method will return a trimmed copy of the value that was passed in.
	 * @param aString The parameter to check.
	 * @return String an trimmed String version of the parameter's value.
	 */
	public static String toString(String aString) {
		if (aString == null) {
			return "";
		}

		return aString.trim();
	}

	/**
	 * Ensures a given non-null String object by returning an empty String if the parameter value is null.
	 * In addition, the trim parameter indicates whether the value should be trimmed of leading and trailing spaces.
	 * @param aString The parameter to check
	 * @param trim true if the String should be trimmed
	 * @return String the String version of the parameter's value, trimmed if requested.
	 */
	public static String toString(String aString, boolean trim) {
		if (aString == null) {
			return "";
		} else if (trim) {
			return aString.trim();
		} else {
			return aString;
		}
	}

	/**
	 * Returns a string of digits in the supplied <I>aString</I> parameter.  The <I>aString</I> parameter may include
	 * any mix of alphanumerics.
	 * @param aString The parameter to check
	 * @return Returns a String of digits in the supplied <I>aString</I> parameter.
	 */
	public static String parseDigits(String aString) {
		if (aString == null) {
			return "";
		}
		String s = "";
		for (int i = 0; i < aString.length(); i++) {
			if (Character.isDigit(aString.charAt(i))) {
				s = s + aString.charAt(i);
			}
		}
		return s;
	}

	/**
	 * Pads a String to the right with a pad String up to the maximum width of the final string
	 * @param aString String to pad
	 * @param aPadString String to pad with
	 * @param aLength maximum width of the final string
	 */
	public static String padRight(String aString, String aPadString, int aLength) {
		if (aString == null) {
			aString = "";
		}
		StringBuffer newString = new StringBuffer(aString);
		while (newString.length() < aLength) {
			newString.append(aPadString);
		}
		if (newString.length() > aString.length()) {
			return newString.toString().substring(0, aLength);
		} else {
			return newString.toString();
		}
	}

	/**
	 * Pads a String to the right with a pad character up to the maximum width of the final string.
	 * @param aString The String to pad
	 * @param aPadChar The char used to pad the string
	 * @param aLength The maximum length of the string
	 */
	public static String padRight(String aString, char aPadChar, int aLength) {
		if (aString == null) {
			aString = "";
		}
		StringBuffer newString = new StringBuffer(aString);
		while (newString.length() < aLength) {
			newString.append(aPadChar);
		}
		return newString.toString();
	}

	/**
	 * Pads a string to the right to the specified length, using a space as the pad character
	 * @param aString String to pad
	 * @param aLength maximum length of the String
	 * @return String padded to the specified length
	 */
	public static String padRight(String aString, int aLength) {
		return padRight(aString, ' ', aLength);
	}

	/**
	 * Pads a String to the left with a pad String, up to the maximum width of the final string
	 * @param aString String to pad
	 * @param aPadString String to pad with
	 * @param aLength Maximum length of the final string
	 */
	public static String padLeft(String aString, String aPadString, int aLength) {
		if (aString == null) {
			aString = "";
		}
		StringBuffer newString = new StringBuffer(aString);
		while (newString.length() < aLength) {
			newString.insert(0, aPadString);
		}
		if (newString.length() > aString.length()) {
			return newString.toString().substring(newString.length() - aLength);
		} else {
			return newString.toString();
		}
	}

	/**
	 * Pads a string to the left with a pad character up to the maximum width of the final string.
	 * @param aString The String to pad
	 * @param aPadChar The char used to pad the string
	 * @param aLength The maximum width of the final string
	 */
	public static String padLeft(String aString, char aPadChar, int aLength) {
		if (aString == null) {
			aString = "";
		}
		StringBuffer newString = new StringBuffer(aString);
		while (newString.length() < aLength) {
			newString.insert(0, aPadChar);
		}
		return newString.toString();
	}

	/**
	 * Pads a string to the left to the specified length, using a space as the pad character
	 * @param aString String to pad
	 * @param aLength length of the String
	 * @return String padded to the specified length
	 */
	public static String padLeft(String aString, int aLength) {
		return padLeft(aString, ' ', aLength);
	}

	/**
	 * Determine is the string is a valid integer.
	 * @param aString String to test
	 * @return true if the string can be converted to an Integer.
	 */
	public static boolean isInteger(String aString) {
		try {
			new Integer(aString);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Converts a string to an integer.
	 * @param aString The String to convert
	 * @return int the integer representation of the given String object.
	 * @see Integer#valueOf
	 */
	public static int toInteger(String aString) {
		try {
			return Integer.valueOf(aString).intValue();
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * Converts a string to an integer.
	 * @param aString String containing the value to convert.
	 * @param aBoolean true if the exception should be rethrown, false to return 0 instead.
	 */
	public static int toInteger(String aString, boolean aBoolean) {
		try {
			return Integer.valueOf(aString.trim()).intValue();
		} catch (NumberFormatException e) {
			if (aBoolean) {
				throw e;
			} else {
				return 0;
			}
		}
	}

	/**
	 * removeCharFromString - removes all instances of a given character from a string.
	 * @param inString String to search
	 * @param removeChar char to remove
	 */
	public static String removeCharFromString(String inString, char removeChar) {
		String outString = new String("");

		for (int i = 0; i < inString.length(); i++) {
			if (inString.charAt(i) != removeChar) {
				outString = outString + inString.charAt(i);
			}
		}

		return outString;
	}

	/**
	 * removeNonNumericCharsFromString - removes all non-numeric characters from the supplied string.
	 * @param inString String to search
	 */
	public static String removeNonNumericCharsFromString(String inString) {
		String outString = new String("");

		for (int i = 0; i < inString.length(); i++) {
			if (Character.isDigit(inString.charAt(i))) {
				outString = outString + inString.charAt(i);
			}
		}

		return outString;
	}

	/**
	 * Converts the string, including spaces, for display in an HTML page
	 * @param aString The String that should be converted
	 * @return String the HTML formatted version of the String passed
	 */
	public static String toHTMLString(String aString) {
		if (aString == null) {
			return "";
		}
		StringBuffer newString = new StringBuffer(aString);
		int stringLength = aString.length();
		int strpos = -1;
		for (int i = 0; i < stringLength; i++) {
			strpos++;
			if (aString.charAt(i) == ' ') {
				newString.setCharAt(strpos, '&');
				newString.insert(strpos + 1, "nbsp;");
				strpos = strpos + 5;
			}
		}
		return newString.toString();
	}

	/**
	 * formatStringFromDate - Eliminates all delimiters from a string formatted as a date.
	 * @param inString String to format
	 * @param inDelim String to use as the delimiter
	 */
	public static String formatStringFromDate(String inString, String inDelim) {
		// check for right length
		if (inString.length() != 10) {
			return inString;
		}
		StringTokenizer st = new StringTokenizer(inString, inDelim);
		// make sure there are three tokens
		if (st.countTokens() != 3) {
			return inString;
		}
		StringBuffer str = new StringBuffer(st.nextToken());
		str.append(st.nextToken());
		str.append(st.nextToken());

		return str.toString();
	}

	/**
	 * Parses a string based on the character position specified.
	 * @param	inString The String to parse
	 * @param	start The starting character position.
	 * @param	length The length of the substring to return
	 * @return String a substring of <inString> that starts with the character at position <i>start</i> and is of length <i>length</i>.
	 * @exception StringIndexOutOfBoundsException if either the start or length values are out of bounds for the <i>inString</i> parameter.
	 * @see String#substring
	 */
	public static String splitString(String inString, int start, int length) throws StringIndexOutOfBoundsException {
		try {
			return inString.substring(start, start + length);
		} catch (StringIndexOutOfBoundsException sox) {
			try {
				return inString.substring(start);
			} catch (Exception ex) {
				throw new StringIndexOutOfBoundsException("Unable to split the string " + sox.getMessage());
			}
		}
	}

	/**
	 * Parses a string based on the character position specified.
	 * @param	inString The String to parse
	 * @param	start The starting character position.
	 * @return String a substring of <inString> that starts with the character at position <i>start</i> and is of to the
	 * end of the inString parameter.
	 * @exception StringIndexOutOfBoundsException if either the start or length values are out of bounds for the <i>inString</i> parameter.
	 * @see String#substring
	 */
	public static String splitString(String inString, int start) throws StringIndexOutOfBoundsException {
		try {
			return inString.substring(start);
		} catch (StringIndexOutOfBoundsException sox) {
			throw new StringIndexOutOfBoundsException("The string index does not exist");
		}
	}

	/**
	 * Reverses the characters in the given String.
	 * @param	aString The String to reverse.
	 * @return String containing <i>aString</i>'s characters in reverse order.
	 */
	public static String reverseIt(String aString) {
		StringBuffer returnString = new StringBuffer();
		for (int i = aString.length() - 1; i >= 0; i--) {
			returnString.append(aString.charAt(i));
		}
		return returnString.toString();
	}

	/**
	 * Replaces a token in a String with a new string.
	 * @param inString Value to parse
	 * @param findString Token to find
	 * @param replaceString Token to substitute
	 * @return String containing the parsed string
	 */
	public static String replace(String inString, String findString, String replaceString) {
		int s = 0;
		int e = 0;
		int l = findString.length();
		StringBuffer result = new StringBuffer();

		while ((e = inString.indexOf(findString, s)) >= 0) {
			result.append(inString.substring(s, e));
			result.append(replaceString);
			s = e + l;
		}

		result.append(inString.substring(s));
		return result.toString();
	}

	/**
	 * replaceLineFeedCharsWithHTMLBreak - replaces each line feed character with an HTML break tag.
	 * @param aString java.lang.String
	 */
	public static String replaceLineFeedCharsWithHTMLBreak(String aString) {
		String outString = "";

		for (int i = 0; i < aString.length(); i++) {
			if (aString.charAt(i) == '\n') {
				outString = outString + "<BR>";
			} else {
				outString = outString + aString.charAt(i);
			}
		}

		return outString;
	}

	/**
	 * replaceISOControlCharsWithSpaces - replaces each ISO control character with a space.
	 * @param aString java.lang.String
	 */
	public static String replaceISOControlCharsWithSpaces(String aString) {
		String outString = "";

		for (int i = 0; i < aString.length(); i++) {
			if (Character.isISOControl(aString.charAt(i))) {
				outString = outString + " ";
			} else {
				outString = outString + aString.charAt(i);
			}
		}

		return outString;
	}
	
	/**
	 * Pads a string to the right with a pad character up to the maximum width of the final string
	 * If the aString length is greater than len, the string will be truncated on the right.
	 * @param aString String to pad
	 * @param aChar to pad with
	 * @param len maximum length of the final string
	 * @return String padded to len, or truncated if the string length is greater than len.
	 */
	
	public static String padAndTruncateRight(String aString,char aChar, int len)
	{
		if(aString.length() > len)
		{
			aString = aString.substring(0,len);
		}
		
		return padRight(aString,aChar,len);
	}	
	
	/**
	 * Pads a string to the left with a pad character up to the maximum width of the final string
	 * If the aString length is greater than len, the string will be truncated on the left.
	 * @param aString String to pad
	 * @param aChar to pad with
	 * @param len maximum length of the final string
	 * @return String padded to len, or truncated if the string length is greater than len.
	 */
	
	public static String padAndTruncateLeft(String aString, char aChar,int len)
	{
		if(aString.length() > len)
		{
			aString = aString.substring(aString.length() - len);
		}
		
		return padLeft(aString,aChar,len);
	}
	
	
	
	/**
	 * Pads a string to the right to the specified length with a space up to the maximum width of the final string
	 * If the aString length is greater than len, the string will be truncated on the right.
	 * @param aString String to pad
	 * @param len maximum length of the final string
	 * @return String padded to len, or truncated if the string length is greater than len.
	 */
	
	public static String padAndTruncateRight(String aString, int len)
	{
		return padAndTruncateRight(aString,' ',len);
	}
	
	
	/**
	 * Pads a string to the left to the specified length with a space up to the maximum width of the final string
	 * If the aString length is greater than len, the string will be truncated on the left.
	 * @param aString String to pad
	 * @param len maximum length of the final string
	 * @return String padded to len, or truncated if the string length is greater than len.
	 */
	
	public static String padAndTruncateLeft(String aString, int len)
	{
		return padAndTruncateLeft(aString,' ',len);
	}

	/**
	 * The first letter of each word in the string is capitalized, the remaining letters
	 * within that word are lower cased.  Words are delimited by spaces, apostrophes, commas,
	 * semicolons and periods.
	 * @param	inValue The string to be upper cased
	 * @return String containing the modified string value
	 */
	public static String titleCase(String inValue) {

		if (inValue == null)
			return null;

		boolean  capNext = true;
		StringBuffer sb = new StringBuffer();

		for (int x = 0; x < inValue.length(); x++) {
			char ch;

			if (capNext)
				ch = Character.toUpperCase(inValue.charAt(x));
			else
				ch = Character.toLowerCase(inValue.charAt(x));

			if (ch == '\'' || ch == ',' || ch == ';' || ch == '.' || ch == ' ')
				capNext = true;
			else
				capNext = false;

			sb.append(ch);
		}
		String s2 = sb.toString();

		s2 = s2.replaceAll(" Iii\\b", " III");
		String s = s2.replaceAll(" Ii\\b", " II");

		s2 = s.replaceAll(" Iv\\b", " IV");
		return s2;
	}

	/**
	 * Returns a list of strings from the provided string delimited by the given string
	 * @param deleimtedString the string to split
	 * @param delimiter the string to use to split the delimited string
	 * @return String[] of delimited strings
	 */
	public static String[] delimitedToArray(String deleimtedString, String delimiter) {
		if (deleimtedString == null) {
			return new String[0];
		}
		if (deleimtedString.length() == 0) {
			return new String[0];
		}

		StringTokenizer st = new StringTokenizer(deleimtedString, delimiter);
		StringBuffer     str = new StringBuffer();
		String           strArray[] = new String[st.countTokens()];

		for (int x = -1; st.hasMoreTokens();) {
			x++;
			strArray[x] = st.nextToken().trim();
		}

		return strArray;
	}

	/**
	 * commaToArray - splits a comma delimited string into an array of trimmed strings.
	 * @param deleimtedString java.lang.String
	 */
	public static String[] commaToArray(String deleimtedString) {
		return delimitedToArray(deleimtedString, ",");
	}
}
