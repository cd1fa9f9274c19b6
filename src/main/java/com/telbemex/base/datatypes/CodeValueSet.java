/*
 * Abstract, ordered collection of code/description pairs kept as SimpleCode entries in a
 * synchronized list, with lookups by position or by text in either direction, array snapshots and
 * conversion to LabelValueBean lists. Lookups by text scan in insertion order, ignore case and
 * return "unknown" when nothing matches.
 */
package com.telbemex.base.datatypes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class CodeValueSet implements Serializable {

    /**
     * Raw list that should hold only SimpleCode; every reader casts, so another element type would
     * fail with ClassCastException on read.
     */
    private List codes = Collections.synchronizedList(new ArrayList());

    public void addCode(String value, String description) {
        SimpleCode x = new SimpleCode(value, description);
        codes.add(x);
    }

    public void addCode(SimpleCode simplecode) {
        codes.add(simplecode);
    }

    public String[] getCodes() {
        String x[] = new String[codes.size()];
        for(int y=0; y<codes.size(); y++) {
            x[y] = ((SimpleCode) codes.get(y)).getCode();
        }
        return x;
    }

    public String getCode(int index) {
        return ((SimpleCode) codes.get(index)).getCode();
    }

    public String[] getDescriptions() {
        String x[] = new String[codes.size()];
        for(int y=0; y<codes.size(); y++) {
            x[y] = ((SimpleCode) codes.get(y)).getDescription();
        }
        return x;
    }

    public String getDescription(int index) {
        return ((SimpleCode) codes.get(index)).getDescription();
    }

    /**
     * Returns the description of the first code equal to the argument ignoring case, e.g. "ny"
     * matches code "NY"; a null or unmatched argument gives "unknown".
     */
    public String getDescription(String code) {
        for(int y=0; y<codes.size(); y++) {
            //ignore case on compare
            if( ((SimpleCode) codes.get(y)).getCode().equalsIgnoreCase(code)  ) {
                return ((SimpleCode) codes.get(y)).getDescription();
            }
        }
        return "unknown";
    }

    /**
     * Reverse lookup on the first matching description, with the same case rule and "unknown"
     * fallback.
     */
    public String getCode(String desc) {
        for(int y=0; y<codes.size(); y++) {
            //ignore case on compare
            if( ((SimpleCode) codes.get(y)).getDescription().equalsIgnoreCase(desc)  ) {
                return ((SimpleCode) codes.get(y)).getCode();

            }
        }
        return "unknown";
    }

    /**
     * Replaces the list with a fresh synchronized list.
     */
    public void clear() {
        codes = Collections.synchronizedList(new ArrayList());
    }

    public void addCodes(SimpleCode simpleCodes[]) {
        for(int x=0; x < simpleCodes.length; x++) {
            codes.add(simpleCodes[x]);
        }
    }

    /**
     * Clears first, so the set ends up holding exactly the given codes.
     */
    public void resetAddCodes(SimpleCode simpleCodes[]) {
        clear();
        addCodes(simpleCodes);
    }

    public int getSize() {
        return codes.size();
    }

    public boolean isEmpty() {
        return codes.isEmpty();
    }

    public SimpleCode[] getSimpleCode() {
        SimpleCode sc[] = new SimpleCode[codes.size()];
        for(int y=0; y<codes.size(); y++) {
            sc[y] = (SimpleCode)codes.get(y);
        }
        return sc;
    }

    /**
     * Builds one LabelValueBean per entry with the description as label and the code as value; on
     * any Throwable a message is printed and the beans built so far are returned.
     */
    public ArrayList getValueBeans() {
        ArrayList list = new ArrayList();
            try {
                // getCodes and getDescriptions each rebuild their whole array on every call here.
                for(int x=0; x<getCodes().length; x++) {
                    list.add(new LabelValueBean(getDescriptions()[x], getCodes()[x]));
                }
            } catch (Throwable e) {
                System.out.print("Error create ArrayList");
            }
      return list;
    }

    public void systemPrint() {
        System.out.println(new StringBuffer().append( "Empty: ").append( isEmpty()).toString() );
        for(int y=0; y<codes.size(); y++) {
            System.out.print(new StringBuffer().append( "[").append( y).append( "] ").toString() );
            System.out.print(new StringBuffer().append( " CODE: ").append( ((SimpleCode) codes.get(y)).getCode()).toString() );
            System.out.println(new StringBuffer().append( " DESCRIPTION: ").append( ((SimpleCode) codes.get(y)).getDescription()).toString() );
        }
    }

    /**
     * Entries are joined with ", ", e.g. "[0]  CODE: NY DESCRIPTION: New York"; an empty set gives
     * "Empty".
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        if(isEmpty()) {
            sb.append("Empty");
        } else {
            for(int y=0; y<codes.size(); y++) {
                if(y>0) sb.append(", ");
                sb.append(new StringBuffer().append( "[").append( y).append( "] ").toString() );
                sb.append(" CODE: ").append(((SimpleCode) codes.get(y)).getCode());
                sb.append(" DESCRIPTION: ").append(((SimpleCode) codes.get(y)).getDescription());
            }
        }
        return sb.toString();
    }
}
