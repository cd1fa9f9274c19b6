// Stand-in for com.opennetwork.DSUtils.DSException of the DirectorySmart LDAP library (served by no
// registry): the base of the errors DSmart throws, with a numeric code and a detail message.
package com.opennetwork.DSUtils;

/**
 * Error of a directory operation. The code is NO_SUCH_ENTRY (-7) when the entry or search base
 * does not exist, NO_CONNECTION (-1) when the directory cannot be reached, INVALID_AUTH_DATA (-2)
 * or FGA_NOT_INITIALIZED (-3), otherwise the LDAP result code of the failed operation.
 */
public class DSException extends Exception {

    /** The entry (or search base) does not exist. */
    public static final int NO_SUCH_ENTRY = -7;

    /** The directory server cannot be reached. */
    public static final int NO_CONNECTION = -1;

    /** An auth cookie that the key and IV do not decrypt, or a key or IV that is not hex. */
    public static final int INVALID_AUTH_DATA = -2;

    /** Fine grain access is used before initializeFGA. */
    public static final int FGA_NOT_INITIALIZED = -3;

    private int code;
    private String detailMessage;

    /**
     * @param code error code
     * @param detailMessage text of the error
     */
    public DSException(int code, String detailMessage) {
        super("DSException code " + code + ": " + detailMessage);
        this.code = code;
        this.detailMessage = detailMessage;
    }

    /**
     * @return the error code
     */
    public int getCode() {
        return code;
    }

    /**
     * @return the text of the error, without the code
     */
    public String getDetailMessage() {
        return detailMessage;
    }
}
