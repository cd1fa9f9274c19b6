// Stand-in for com.opennetwork.DSUtils.INIFile of the DirectorySmart LDAP library (served by no
// registry): reads the INI file that names the directory server and the fine grain access settings.
package com.opennetwork.DSUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;

/**
 * An INI file: [Section] lines, then key=value lines; lines starting with ';' or '#' are comments.
 * Section and key names are matched ignoring case.
 */
public class INIFile {

    private File file;
    private Hashtable values = new Hashtable();

    /**
     * @param file the INI file; nothing is read until loadAll
     */
    public INIFile(File file) {
        this.file = file;
    }

    /**
     * Reads every section of the file.
     * @throws IOException if the file cannot be read
     */
    public void loadAll() throws IOException {
        BufferedReader in = new BufferedReader(new FileReader(file));
        try {
            String section = "";
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.length() == 0 || line.startsWith(";") || line.startsWith("#")) {
                    continue;
                }
                if (line.startsWith("[") && line.endsWith("]")) {
                    section = line.substring(1, line.length() - 1).trim();
                } else if (line.indexOf('=') > 0) {
                    String key = line.substring(0, line.indexOf('=')).trim();
                    values.put((section + "/" + key).toLowerCase(), line.substring(line.indexOf('=') + 1).trim());
                }
            }
        } finally {
            in.close();
        }
    }

    /**
     * @param section section name
     * @param key key name
     * @param defaultValue returned when the file does not hold the key
     * @return the value of the key in the section
     */
    public String getValue(String section, String key, String defaultValue) {
        String value = (String) values.get((section + "/" + key).toLowerCase());
        return (value == null) ? defaultValue : value;
    }
}
