/*
 * Serializable holder that keeps the Hashtable passed to its constructor and returns that same
 * table from its getter.
 */
package com.telbemex.base.security.coreid.services;

import java.io.Serializable;
import java.util.Hashtable;

public class UserAttributesTO implements Serializable {
	
    private Hashtable userAttributes = null;

    public UserAttributesTO (Hashtable attributes) {
        this.userAttributes = attributes;
    }

    public Hashtable getUserAttributes() {
        return userAttributes;
    }
}
