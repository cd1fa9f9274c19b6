// Stand-in for com.opennetwork.DSUtils.DSmart of the DirectorySmart LDAP library (served by no
// registry): a connection to the LDAP directory that the INI file names, doing its work through
// UnboundID's LDAP SDK; the auth cookie is encrypted with the JDK's Blowfish/CBC.
package com.opennetwork.DSUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.log4j.Logger;

import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.Filter;
import com.unboundid.ldap.sdk.LDAPConnection;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;
import com.unboundid.ldap.sdk.ResultCode;
import com.unboundid.ldap.sdk.SearchResult;
import com.unboundid.ldap.sdk.SearchResultEntry;
import com.unboundid.ldap.sdk.SearchScope;

/**
 * A connection to an LDAP directory, bound as the given user. The INI file names the server:
 * <pre>
 * [Directory]
 * Host=localhost
 * Port=10389
 *
 * [FGA]
 * ObjectClass=ontaccesscontrol
 * UserAttribute=ontuserdn
 * FunctionAttribute=ontfunctioncode
 * ValueAttribute=ontaccessvalue
 * </pre>
 * The system property DSmartPort, when set, takes the place of the INI file's port.
 * <br>
 * Fine grain access values are entries of the [FGA] object class right under the web service
 * entry, one per user and function: the user's DN, the function code and its access values.
 */
public class DSmart {

    private static Logger logger = Logger.getLogger(DSmart.class.getName());

    /** System property that takes the place of the INI file's port. */
    public static final String PORT_PROPERTY = "DSmartPort";

    private static final String CIPHER = "Blowfish/CBC/PKCS5Padding";

    private String host;
    private int port;
    private LDAPConnection connection;

    private String fgaObjectClass;
    private String fgaUserAttribute;
    private String fgaFunctionAttribute;
    private String fgaValueAttribute;

    /**
     * Binds as the user to the directory that the INI file names.
     * @param user bind DN
     * @param password bind password
     * @param iniFilePath path of the INI file
     * @throws DSException if the INI file cannot be read, the server cannot be reached or the
     *         bind fails
     */
    public DSmart(String user, String password, String iniFilePath) throws DSException {
        INIFile ini = new INIFile(new File(iniFilePath));
        try {
            ini.loadAll();
        } catch (IOException e) {
            throw new DSNoConnectionException("Cannot read INI file " + iniFilePath + ": " + e);
        }
        host = ini.getValue("Directory", "Host", "localhost");
        port = Integer.parseInt(System.getProperty(PORT_PROPERTY, ini.getValue("Directory", "Port", "389")).trim());
        logger.debug("Connecting to ldap://" + host + ":" + port + " as [" + user + "].");
        connection = bind(user, password);
    }

    /**
     * Reads an entry.
     * @param dn DN of the entry
     * @return its attributes
     * @throws DSException NO_SUCH_ENTRY if there is no such entry
     */
    public IDSValList readDirEntry(String dn) throws DSException {
        Entry entry;
        try {
            entry = connection.getEntry(dn);
        } catch (LDAPException e) {
            throw toDSException(e);
        }
        if (entry == null) {
            throw new DSGeneralException(DSException.NO_SUCH_ENTRY, "No such entry [" + dn + "]");
        }
        IDSValList list = new IDSValList();
        Attribute[] attributes = entry.getAttributes().toArray(new Attribute[0]);
        for (int i = 0; i < attributes.length; i++) {
            list.addStringArray(attributes[i].getName(), attributes[i].getValues());
        }
        return list;
    }

    /**
     * Searches for entries.
     * @param base search base
     * @param filter LDAP filter
     * @param oneLevel true for the entries right under the base, false for the whole subtree
     * @return the DNs found, an empty array if none
     * @throws DSException NO_SUCH_ENTRY if the base does not exist
     */
    public String[] listDirEntries(String base, String filter, boolean oneLevel) throws DSException {
        try {
            SearchResult result = connection.search(base, oneLevel ? SearchScope.ONE : SearchScope.SUB, filter, "1.1");
            String[] dns = new String[result.getEntryCount()];
            for (int i = 0; i < dns.length; i++) {
                dns[i] = result.getSearchEntries().get(i).getDN();
            }
            return dns;
        } catch (LDAPException e) {
            throw toDSException(e);
        }
    }

    /**
     * @return a new, empty value list for addDirEntry or modifyDirEntry
     */
    public IDSValList getIDSValList() {
        return new IDSValList();
    }

    /**
     * Adds an entry with the values of the list (items READ and ADD).
     * @param dn DN of the new entry
     * @param list its attributes
     * @param reserved the callers pass false; it changes nothing
     * @throws DSException if the directory refuses the entry
     */
    public void addDirEntry(String dn, IDSValList list, boolean reserved) throws DSException {
        Entry entry = new Entry(dn);
        Vector items = list.items();
        for (int i = 0; i < items.size(); i++) {
            IDSValList.Item item = (IDSValList.Item) items.elementAt(i);
            if (item.op == IDSValList.READ || item.op == IDSValList.ADD) {
                String[] values = new String[item.values.size()];
                item.values.copyInto(values);
                entry.addAttribute(item.name, values);
            }
        }
        try {
            connection.add(entry);
        } catch (LDAPException e) {
            throw toDSException(e);
        }
    }

    /**
     * Sends the ADD, DELETE and REPLACE items of the list as one modification of the entry.
     * @param dn DN of the entry
     * @param list the changes
     * @param reserved the callers pass false; it changes nothing
     * @throws DSException if the directory refuses a change
     */
    public void modifyDirEntry(String dn, IDSValList list, boolean reserved) throws DSException {
        Vector mods = new Vector();
        Vector items = list.items();
        for (int i = 0; i < items.size(); i++) {
            IDSValList.Item item = (IDSValList.Item) items.elementAt(i);
            String[] values = new String[item.values.size()];
            item.values.copyInto(values);
            if (item.op == IDSValList.ADD) {
                mods.addElement(new Modification(ModificationType.ADD, item.name, values));
            } else if (item.op == IDSValList.DELETE) {
                mods.addElement(new Modification(ModificationType.DELETE, item.name, values));
            } else if (item.op == IDSValList.REPLACE) {
                mods.addElement(new Modification(ModificationType.REPLACE, item.name, values));
            }
        }
        if (mods.isEmpty()) {
            logger.debug("Nothing to modify for [" + dn + "].");
            return;
        }
        try {
            connection.modify(dn, (Modification[]) mods.toArray(new Modification[0]));
        } catch (LDAPException e) {
            throw toDSException(e);
        }
    }

    /**
     * Deletes an entry.
     * @param dn DN of the entry
     * @param reserved the callers pass false; it changes nothing
     * @throws DSException NO_SUCH_ENTRY if there is no such entry
     */
    public void deleteDirEntry(String dn, boolean reserved) throws DSException {
        try {
            connection.delete(dn);
        } catch (LDAPException e) {
            throw toDSException(e);
        }
    }

    /**
     * Checks a password with a bind of its own.
     * @param dn DN of the user
     * @param password the password
     * @return 0 when the password is valid
     * @throws DSGeneralException with a detail message starting "Invalid Authentication" when it
     *         is not
     * @throws DSNoConnectionException if the server cannot be reached
     */
    public int validateUser(String dn, String password) throws DSNoConnectionException, DSGeneralException {
        try {
            bind(dn, password).close();
        } catch (DSNoConnectionException e) {
            throw e;
        } catch (DSException e) {
            throw new DSGeneralException(e.getCode(), e.getDetailMessage());
        }
        return 0;
    }

    /**
     * Changes a password once the old one is checked by a bind as the user.
     * @param dn DN of the user
     * @param oldPassword the current password
     * @param newPassword the new password
     * @throws DSGeneralException if the old password is wrong or the change is refused
     * @throws DSNoConnectionException if the server cannot be reached
     */
    public void changePassword(String dn, String oldPassword, String newPassword)
            throws DSNoConnectionException, DSGeneralException {
        validateUser(dn, oldPassword);
        try {
            connection.modify(dn, new Modification(ModificationType.REPLACE, "userPassword", newPassword));
        } catch (LDAPException e) {
            DSException ex = toDSException(e);
            if (ex instanceof DSNoConnectionException) {
                throw (DSNoConnectionException) ex;
            }
            throw (DSGeneralException) ex;
        }
    }

    /**
     * Makes the value of the auth cookie: the auth data encrypted with Blowfish/CBC under the key
     * and IV, as hex digits.
     * @param dn DN of the user
     * @param uid user id
     * @param ip address of the client
     * @param domain cookie domain
     * @param extraData more auth data to carry, or null (values on one line each)
     * @param realm realm of the sign-on, may be empty
     * @param authType authentication type, e.g. BASIC
     * @param key Blowfish key as hex digits (4 to 56 bytes)
     * @param iv IV as 16 hex digits
     * @return the cookie value
     * @throws DSException INVALID_AUTH_DATA if the key or IV is unusable
     */
    public String genAuthCookie(String dn, String uid, String ip, String domain, IDSValList extraData,
            String realm, String authType, char[] key, char[] iv) throws DSException {
        StringBuffer data = new StringBuffer();
        data.append("dn=").append(dn).append('\n');
        data.append("uid=").append(uid).append('\n');
        data.append("ip=").append(ip).append('\n');
        data.append("domain=").append(domain).append('\n');
        data.append("realm=").append(realm == null ? "" : realm).append('\n');
        data.append("authtype=").append(authType).append('\n');
        data.append("authtime=").append(System.currentTimeMillis()).append('\n');
        if (extraData != null) {
            Vector items = extraData.items();
            for (int i = 0; i < items.size(); i++) {
                IDSValList.Item item = (IDSValList.Item) items.elementAt(i);
                for (int j = 0; j < item.values.size(); j++) {
                    data.append(item.name).append('=').append(item.values.elementAt(j)).append('\n');
                }
            }
        }
        byte[] encrypted = crypt(Cipher.ENCRYPT_MODE, data.toString().getBytes(StandardCharsets.UTF_8), key, iv);
        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < encrypted.length; i++) {
            hex.append(Character.forDigit((encrypted[i] >> 4) & 0xf, 16)).append(Character.forDigit(encrypted[i] & 0xf, 16));
        }
        return hex.toString();
    }

    /**
     * Reads the auth data of a cookie made by genAuthCookie.
     * @param cookie the cookie value
     * @param key Blowfish key as hex digits
     * @param iv IV as hex digits
     * @return dn, uid, ip, domain, realm, authtype, authtime and any extra data
     * @throws DSException INVALID_AUTH_DATA if the key and IV do not decrypt the cookie
     */
    public IDSValList getAllAuthData(String cookie, char[] key, char[] iv) throws DSException {
        byte[] data = crypt(Cipher.DECRYPT_MODE, fromHex(cookie.toCharArray()), key, iv);
        String[] lines = new String(data, StandardCharsets.UTF_8).split("\n");
        IDSValList list = new IDSValList();
        for (int i = 0; i < lines.length; i++) {
            int eq = lines[i].indexOf('=');
            if (eq <= 0) {
                throw new DSGeneralException(DSException.INVALID_AUTH_DATA, "Auth cookie holds no auth data.");
            }
            list.addString(lines[i].substring(0, eq), lines[i].substring(eq + 1), IDSValList.READ);
        }
        return list;
    }

    /**
     * Reads the fine grain access settings of the [FGA] section.
     * @param ini the loaded INI file
     */
    public void initializeFGA(INIFile ini) {
        fgaObjectClass = ini.getValue("FGA", "ObjectClass", "ontaccesscontrol");
        fgaUserAttribute = ini.getValue("FGA", "UserAttribute", "ontuserdn");
        fgaFunctionAttribute = ini.getValue("FGA", "FunctionAttribute", "ontfunctioncode");
        fgaValueAttribute = ini.getValue("FGA", "ValueAttribute", "ontaccessvalue");
    }

    /**
     * @param dn DN of the user
     * @param webService DN of the web service
     * @return each function code of the user in the web service, with its access values
     * @throws DSException NO_SUCH_ENTRY if the web service does not exist
     */
    public IDSValList getAllAccessControls(String dn, String webService) throws DSException {
        return accessControls(dn, webService, null);
    }

    /**
     * @param dn DN of the user
     * @param webService DN of the web service
     * @param function function code
     * @return the function code with its access values, an empty list if the user has none
     * @throws DSException NO_SUCH_ENTRY if the web service does not exist
     */
    public IDSValList getAccessControls(String dn, String webService, String function) throws DSException {
        return accessControls(dn, webService, function);
    }

    private IDSValList accessControls(String dn, String webService, String function) throws DSException {
        if (fgaObjectClass == null) {
            throw new DSGeneralException(DSException.FGA_NOT_INITIALIZED, "initializeFGA was not called.");
        }
        Filter filter = Filter.createANDFilter(
                Filter.createEqualityFilter("objectClass", fgaObjectClass),
                Filter.createEqualityFilter(fgaUserAttribute, dn));
        if (function != null) {
            filter = Filter.createANDFilter(filter, Filter.createEqualityFilter(fgaFunctionAttribute, function));
        }
        IDSValList list = new IDSValList();
        try {
            SearchResult result = connection.search(webService, SearchScope.ONE, filter,
                    fgaFunctionAttribute, fgaValueAttribute);
            for (int i = 0; i < result.getEntryCount(); i++) {
                SearchResultEntry entry = result.getSearchEntries().get(i);
                String code = entry.getAttributeValue(fgaFunctionAttribute);
                String[] values = entry.getAttributeValues(fgaValueAttribute);
                for (int j = 0; code != null && values != null && j < values.length; j++) {
                    list.addString(code, values[j], IDSValList.READ);
                }
            }
        } catch (LDAPException e) {
            throw toDSException(e);
        }
        return list;
    }

    private LDAPConnection bind(String dn, String password) throws DSException {
        LDAPConnection conn = null;
        try {
            conn = new LDAPConnection(host, port);
            conn.bind(dn, password);
            return conn;
        } catch (LDAPException e) {
            if (conn != null) {
                conn.close();
            }
            if (e.getResultCode() == ResultCode.INVALID_CREDENTIALS || e.getResultCode() == ResultCode.PARAM_ERROR) {
                throw new DSGeneralException(e.getResultCode().intValue(),
                        "Invalid Authentication for [" + dn + "]: " + e.getMessage());
            }
            throw toDSException(e);
        }
    }

    private DSException toDSException(LDAPException e) {
        if (e.getResultCode() == ResultCode.NO_SUCH_OBJECT) {
            return new DSGeneralException(DSException.NO_SUCH_ENTRY, e.getMessage());
        }
        if (!e.getResultCode().isConnectionUsable()) {
            return new DSNoConnectionException("ldap://" + host + ":" + port + " " + e.getMessage());
        }
        return new DSGeneralException(e.getResultCode().intValue(), e.getMessage());
    }

    private static byte[] crypt(int mode, byte[] data, char[] key, char[] iv) throws DSException {
        try {
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(mode, new SecretKeySpec(fromHex(key), "Blowfish"), new IvParameterSpec(fromHex(iv)));
            return cipher.doFinal(data);
        } catch (DSException e) {
            throw e;
        } catch (Exception e) {
            throw new DSGeneralException(DSException.INVALID_AUTH_DATA, "Invalid key, IV or auth cookie: " + e);
        }
    }

    private static byte[] fromHex(char[] hex) throws DSException {
        if (hex == null || hex.length % 2 != 0) {
            throw new DSGeneralException(DSException.INVALID_AUTH_DATA, "Not an even number of hex digits.");
        }
        byte[] bytes = new byte[hex.length / 2];
        for (int i = 0; i < bytes.length; i++) {
            int hi = Character.digit(hex[2 * i], 16);
            int lo = Character.digit(hex[2 * i + 1], 16);
            if (hi < 0 || lo < 0) {
                throw new DSGeneralException(DSException.INVALID_AUTH_DATA, "Not a hex digit.");
            }
            bytes[i] = (byte) ((hi << 4) | lo);
        }
        return bytes;
    }
}
