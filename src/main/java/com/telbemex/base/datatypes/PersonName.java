/*
 * Person name made of first, middle and last name plus optional prefix and suffix, rendered in
 * several display orders. A name counts as set when the first or last name is non-null; until then
 * every formatter and toString return "". setFullName parses "Last, First Middle" text, and
 * compareTo orders names by their "Last, First M." form.
 */
package com.telbemex.base.datatypes;

import java.io.Serializable;
import java.util.StringTokenizer;

public class PersonName implements Serializable, Comparable {

     private String firstName;
     private String lastName;
     private String middleName;
     private String suffix;
     private String prefix;

     public PersonName() {
       firstName = null;
       lastName = null;
       middleName = null;
       prefix = null;
       suffix = null;
     }

     public PersonName(String fn, String ln) {
       firstName = fn;
       lastName = ln;
       middleName = null;
       prefix = null;
       suffix = null;
     }

     public PersonName(String fn, String mn, String ln) {
       firstName = fn;
       lastName = ln;
       middleName = mn;
       prefix = null;
       suffix = null;
     }

     /**
      * Includes the whole middle name, e.g. "John Quincy Public".
      */
     public String getFullName() {
        if(!nameInitialized()) return "";
        return joinNames(this.middleName);
     }

     /**
      * Cuts the middle name to its first character with no period, e.g. "John Q Public"; an empty
      * middle name is left out.
      */
     public String getShortFullName() {
        if(!nameInitialized()) return "";
        if (this.middleName == null || this.middleName.length() == 0) {
          return joinNames(null);
        }
        return joinNames(String.valueOf(this.middleName.charAt(0)));
     }

     /**
      * First name, the given middle part and last name, a blank between each; a null part is
      * left out.
      */
     private String joinNames(String middle) {
        StringBuffer sb = new StringBuffer();
        if (this.firstName != null) {
          sb.append(this.firstName).append(' ');
        }
        if (middle != null) {
          sb.append(middle).append(' ');
        }
        if (this.lastName != null) {
          sb.append(this.lastName);
        } else if (sb.length() > 0) {
          sb.setLength(sb.length() - 1);
        }
        return sb.toString();
     }

     /**
      * Appends the fields as they are, so a null first or last name is written as the text "null".
      */
     public String getLastNameFirstName() {
        if(!nameInitialized()) return "";
        StringBuffer sb = new StringBuffer();
        sb.append(this.lastName).append(", ").append(this.firstName);
        return sb.toString();
     }

     /**
      * Adds the middle initial with a period, e.g. "Public, John Q."; compareTo sorts on this
      * string.
      */
     public String getLastNameFirstNameMidInit() {
        if(!nameInitialized()) return "";
        StringBuffer sb = new StringBuffer();
        sb.append(this.lastName).append(", ").append(this.firstName);
        
        if (this.middleName != null && this.middleName.length() > 0) {
        	sb.append(' ').append(this.middleName.charAt(0)).append('.');
        }

        return sb.toString();
     }


     /**
      * Wraps getFullName with prefix and suffix when set, e.g. "Dr. John Quincy Public Jr.".
      */
     public String getCompleteFullName() {
        if(!nameInitialized()) return "";
        StringBuffer sb = new StringBuffer();
       if (this.prefix != null) {
         sb.append(this.prefix).append(' ');
       }
       sb.append(getFullName());
       if (this.suffix != null) {
         sb.append(' ').append(this.suffix);
       }
       return sb.toString();
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

     public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

     public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    //null values are ok
    public void setFullName(String fullName) {
        // Null or blank input clears the first, middle and last name but keeps the prefix and
        // suffix.
        if(fullName==null || fullName.trim().length()==0) {
            firstName = null;
            lastName = null;
            middleName = null;
            return;
        }
        int idx = fullName.indexOf(",");
        // Without a comma the whole text becomes the last name and the first name becomes "", so
        // the name still counts as set.
        if(idx == -1) {
            setLastName(fullName);
            setFirstName("");
            setMiddleName(null);
            return;
        }
        // A leading comma leaves the current last name unchanged; otherwise everything before the
        // comma, including any trailing blank, becomes the last name.
        if(idx > 0) {
            setLastName(fullName.substring(0, idx));
        }

        setMiddleName(null);
        // Pre-increment skips the comma, and the rest is split on whitespace: "Public, John
        // Quincy" gives first "John" and middle "Quincy", and a third token is ignored. If no
        // token follows, the first name keeps its previous value.
        StringTokenizer firstMiddle = new StringTokenizer(fullName.substring(++idx));
        if(firstMiddle.hasMoreTokens()) {
            setFirstName(firstMiddle.nextToken());
        }
        if(firstMiddle.hasMoreTokens()) {
            setMiddleName(firstMiddle.nextToken());
        }
   }

   public String toString() {
     if(!nameInitialized()) return "";
     return getCompleteFullName();
   }

   /**
    * Casts the argument, so comparing with a non-PersonName throws ClassCastException.
    */
   public int compareTo(Object o) {
     return getLastNameFirstNameMidInit().compareTo( ( (PersonName) o).getLastNameFirstNameMidInit());
   }

   private boolean nameInitialized() {
        return (this.lastName == null && this.firstName == null) ? false : true;
   }

}
