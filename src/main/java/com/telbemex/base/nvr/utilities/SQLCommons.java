package com.telbemex.base.nvr.utilities;

import com.telbemex.base.kana.utilities.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class SQLCommons {

	/**
	 * Returns a resizable ArrayList copy, not the fixed-size view Arrays.asList gives. Each part
	 * is stripped of surrounding blanks, so " EMP " from "INTO EMP (" is the table name EMP.
	 */
	public static ArrayList splitParts(String portion, String delim) {
		String[] parts = StringUtils.stripAll(StringUtils.split(portion, delim));
		return transformArray(parts);
	}

	public static ArrayList transformArray(String[] array) {
		return new ArrayList(Arrays.asList(array));
	}

}
