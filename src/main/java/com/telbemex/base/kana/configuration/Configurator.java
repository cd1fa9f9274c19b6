/*
 * Looks up configuration strings in one of two resource bundles, picked by whether a version
 * string starts with "7" or "8"; a missing key returns the key between exclamation marks instead
 * of throwing.
 */
package com.telbemex.base.kana.configuration;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This is the class responsible for fetching data from the resource bundles
 */

public class Configurator {

	private static String BUNDLE_NAME_7 = "com.telbemex.base.kana.configuration.kanaConfig_7"; //$NON-NLS-1$
	private static String BUNDLE_NAME_8 = "com.telbemex.base.kana.configuration.kanaConfig_8"; //$NON-NLS-1$
	/**
	 * Both bundles load during class initialization, so if either one is missing, the first use of
	 * this class fails.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE_7 = ResourceBundle.getBundle(BUNDLE_NAME_7);
	private static final ResourceBundle RESOURCE_BUNDLE_8 = ResourceBundle.getBundle(BUNDLE_NAME_8);

	
	private Configurator() {}
	
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE_7.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
	
	public static String getString(String key, String l_kanaVersion) {
		String l_return = "";
		try {
			// Only the prefix counts, so "8.1" selects bundle 8, while any other version gets a
			// fixed marker string.
			if( l_kanaVersion.startsWith("8") ) {
				l_return = RESOURCE_BUNDLE_8.getString(key);
			}
			else if( l_kanaVersion.startsWith("7") ) {
				l_return = RESOURCE_BUNDLE_7.getString(key);
			}
			else {
				l_return = "!No Resource Bundle for version";
			}
			return l_return;
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
