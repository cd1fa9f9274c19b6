// Stand-in for com.opennetwork.DSUtils.DSGeneralException of the DirectorySmart LDAP library (served
// by no registry): a directory operation the server refused (no such entry, invalid credentials, ...).
package com.opennetwork.DSUtils;

/**
 * A directory operation failed on the server side. A wrong password on a bind has a detail
 * message starting with "Invalid Authentication".
 */
public class DSGeneralException extends DSException {

    /**
     * @param code error code
     * @param detailMessage text of the error
     */
    public DSGeneralException(int code, String detailMessage) {
        super(code, detailMessage);
    }
}
