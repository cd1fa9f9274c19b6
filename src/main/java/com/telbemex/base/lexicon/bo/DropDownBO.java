/*
 * Builds drop-down options and looks up option text from the drop-down cache, whose keys have the
 * form group.value and whose values are display text.
 */
package com.telbemex.base.lexicon.bo;

import com.telbemex.base.datatypes.LabelValueBean;
import com.telbemex.base.lexicon.cache.LexiconDropDownCache;

import java.util.ArrayList;
import java.util.Enumeration;

public class DropDownBO {

	public DropDownBO() {
	}

	public
	java.util.ArrayList
	getDropDown(String dropDownName) {

		java.util.Hashtable lexicons =  LexiconDropDownCache.getInstance().getLexicons();
		Enumeration ddLookups = lexicons.keys();

		String nextElement = null  ;
		int sep = 0;
		String selValue = null;
		String selText = null;

		ArrayList dropDownArray = new ArrayList();

		// Each key is split at its first dot and the group is compared ignoring case; a key
		// without a dot makes substring throw. Example: key "country.MX" mapped to "Mexico" gives,
		// for "COUNTRY", a bean built from "MX" and "Mexico". Order follows the Hashtable
		// enumeration.
		while (ddLookups.hasMoreElements()) {
			nextElement = (String)ddLookups.nextElement();
			sep = nextElement.indexOf(".");
			if (nextElement.substring(0,sep).equalsIgnoreCase(dropDownName)) {
				selValue = nextElement.substring(sep+1);
				selText = (String)lexicons.get(nextElement);
				dropDownArray.add(new LabelValueBean(selValue,selText));
			}
		}

		return dropDownArray;

	}

	public
	String
	getDropDownText(String dropDownName,String strValue) {

		java.util.Hashtable lexicons =  LexiconDropDownCache.getInstance().getLexicons();
		Enumeration ddLookups = lexicons.keys();

		String nextElement = null  ;
		int sep = 0;

		// Returned as is, an empty string, when no key matches both group and value.
		String selText = new String();

		while (ddLookups.hasMoreElements()) {
			nextElement = (String)ddLookups.nextElement();
			sep = nextElement.indexOf(".");
			if ((nextElement.substring(0,sep).equalsIgnoreCase(dropDownName))&&(nextElement.substring(sep+1).equalsIgnoreCase(strValue))) {
				selText = (String)lexicons.get(nextElement);
				break;
			}
		}

		return selText;

	}
}
