// Stand-in for com.opennetwork.DSUtils.DSNoConnectionException of the DirectorySmart LDAP library
// (served by no registry): the directory server could not be reached.
package com.opennetwork.DSUtils;

/**
 * The directory server named by the INI file could not be reached.
 */
public class DSNoConnectionException extends DSException {

    /**
     * @param detailMessage text of the error
     */
    public DSNoConnectionException(String detailMessage) {
        super(NO_CONNECTION, detailMessage);
    }
}
