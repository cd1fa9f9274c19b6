// Stand-in for com.opennetwork.DSUtils.IDSValList of the DirectorySmart LDAP library (served by no
// registry): a list of attribute names with their values, each with the operation DSmart applies.
package com.opennetwork.DSUtils;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Attribute names with their values. Each item carries an operation code: READ for the values of
 * an entry as read (and for the values of a new entry), or ADD, DELETE and REPLACE for the changes
 * that DSmart.modifyDirEntry sends. Names are matched ignoring case.
 */
public class IDSValList {

    /** Values as read from the directory, or values of an entry to add. */
    public static final int READ = 0;
    /** Add the values to the attribute. */
    public static final int ADD = 2;
    /** Delete the values from the attribute (the whole attribute when there are none). */
    public static final int DELETE = 4;
    /** Replace the values of the attribute. */
    public static final int REPLACE = 5;

    /** One name with its values and operation. */
    static class Item {
        String name;
        Vector values = new Vector();
        int op;

        Item(String name, int op) {
            this.name = name;
            this.op = op;
        }
    }

    private Vector items = new Vector();

    /**
     * @return true if the list holds no attribute
     */
    public boolean isEmpty() {
        return items.isEmpty();
    }

    /**
     * @return the distinct attribute names, in the order they were added
     */
    public Enumeration names() {
        Vector names = new Vector();
        for (int i = 0; i < items.size(); i++) {
            String name = ((Item) items.elementAt(i)).name;
            boolean found = false;
            for (int j = 0; j < names.size() && !found; j++) {
                found = ((String) names.elementAt(j)).equalsIgnoreCase(name);
            }
            if (!found) {
                names.addElement(name);
            }
        }
        return names.elements();
    }

    /**
     * @param name attribute name
     * @return the values of the first item of that name; an empty array when the list does not
     *         hold the name (so a caller's DELETE of an attribute it has not read is still sent)
     */
    public String[] getValueStringArray(String name) {
        for (int i = 0; i < items.size(); i++) {
            Item item = (Item) items.elementAt(i);
            if (item.name.equalsIgnoreCase(name)) {
                String[] values = new String[item.values.size()];
                item.values.copyInto(values);
                return values;
            }
        }
        return new String[0];
    }

    /**
     * Adds a value with an operation; a value of an item with the same name and operation joins it.
     * @param name attribute name
     * @param value the value, or null for none (DELETE of the whole attribute)
     * @param op READ, ADD, DELETE or REPLACE
     */
    public void addString(String name, String value, int op) {
        Item item = null;
        for (int i = 0; i < items.size() && item == null; i++) {
            Item candidate = (Item) items.elementAt(i);
            if (candidate.op == op && candidate.name.equalsIgnoreCase(name)) {
                item = candidate;
            }
        }
        if (item == null) {
            item = new Item(name, op);
            items.addElement(item);
        }
        if (value != null) {
            item.values.addElement(value);
        }
    }

    /**
     * Adds the values of an attribute of an entry (operation READ).
     * @param name attribute name
     * @param values the values
     */
    public void addStringArray(String name, String[] values) {
        for (int i = 0; i < values.length; i++) {
            addString(name, values[i], READ);
        }
    }

    /**
     * @return the items, for DSmart
     */
    Vector items() {
        return items;
    }
}
