package com.telbemex.base.kana.utilities;

import com.telbemex.base.nvr.utilities.SQLCommons;

import java.util.ArrayList;

/**
 * The commons-lang StringUtils plus the replacements the SQL runner uses on statement text.
 */
public class StringUtils extends org.apache.commons.lang.StringUtils {

	/**
	 * Replaces each entry of a comma list with the entry at the same position of a second comma
	 * list, e.g. "where,group by" with "WHERE,GROUP BY".
	 * @param text the text to change
	 * @param csvFind comma separated strings to find
	 * @param csvReplace comma separated replacements, one for each string to find
	 * @return String the changed text
	 */
	public static String replaceMulti(String text, String csvFind, String csvReplace) {
		String[] find = split(csvFind, ",");
		String[] replacement = split(csvReplace, ",");
		return replaceEach(text, find, replacement);
	}

	/**
	 * Turns the first occurrence of a bind variable (":NAME") into "?". A longer name that starts
	 * with the same letters (":NAME2") is not taken for it.
	 * @param statement the statement text
	 * @param bind the bind variable, colon included
	 * @return String the statement with that bind replaced
	 */
	public static String replaceBind(String statement, String bind) {
		int start = indexOf(statement, bind);
		while (start >= 0) {
			int end = start + bind.length();
			if (end >= statement.length()
				|| !(Character.isLetterOrDigit(statement.charAt(end)) || statement.charAt(end) == '_')) {
				return statement.substring(0, start) + "?" + statement.substring(end);
			}
			start = statement.indexOf(bind, start + 1);
		}
		return statement;
	}

	/**
	 * Splits the text on any of the delimiter characters into a resizable list.
	 * @return ArrayList of the parts
	 */
	public static ArrayList splitParts(String text, String delimiters) {
		return SQLCommons.splitParts(text, delimiters);
	}
}
