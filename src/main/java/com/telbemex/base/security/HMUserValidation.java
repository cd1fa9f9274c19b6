package com.telbemex.base.security;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Supplies validation for the user's attributes.  This class is meant to
 * be extended to provide application specific validation for all or some
 * of the user's attributes.  If an application does not extend this class
 * then the base class will validate only the required fields for the user
 * to self register. i.e. first name, last name, userid, password.  This 
 * class will also provide any additional role processing.
 **/
public class HMUserValidation 
{
    protected ResourceBundle rbAppProperties;       //List of application properties
    protected Hashtable htUserValidationFields;     //UI fields to validate
    protected Hashtable htFieldAttributeMap;        //Mapping of user data store attribute names to 
                                                    //self registration field names
    protected String[] saRequiredFields;            //List of required user attribute field names
    
    /**
     * Public Constructor for HMUserValidation class.
     */
    public HMUserValidation() 
    {
        //build list of required fields            
        saRequiredFields = new String[5];
            // Lookups against this list are case-sensitive, so callers must pass these exact
            // lowercase names.
            saRequiredFields[0] = "firstname";
            saRequiredFields[1] = "lastname";
            saRequiredFields[2] = "userid";
            saRequiredFields[3] = "password";
            saRequiredFields[4] = "confirmpassword";
             
        //Sorting list for binary search use below 'Arrays.binarySearch(saRequiredFields, sField)'.
        java.util.Arrays.sort( saRequiredFields );
        
        //create the hash for all of the user's attributes
        htUserValidationFields = new Hashtable();
        
        //create and load field to attribute map
        htFieldAttributeMap = new Hashtable();
            // Both uid and dnqualifier take the userid field's value.
            htFieldAttributeMap.put("uid", "userid");
            htFieldAttributeMap.put("dnqualifier", "userid");
            htFieldAttributeMap.put("givenname", "firstname");
            htFieldAttributeMap.put("sn", "lastname");
            htFieldAttributeMap.put("userpassword", "password");
            // An empty field name marks an attribute with no registration field, and getAttributes
            // skips it.
            htFieldAttributeMap.put("accessstatus", "");
            htFieldAttributeMap.put("startdate", "");
            htFieldAttributeMap.put("enddate", "");
            htFieldAttributeMap.put("organizationdn", "");
            htFieldAttributeMap.put("roledn", "");
            htFieldAttributeMap.put("telephonenumber", "");
            htFieldAttributeMap.put("passwordstatus", "");
    }
    
    /**
     * Used to retrieve any application specific additional roles the user 
     * should have for the GroupDn attribute.
     */
    public Vector getAdditionalRoles()  
    {
    	return null; 
    }
    
    /**
     * Used to get application specific values for the uid, dnqualifier, or any 
     * other customer defined mapped attributes that the app needs unique (ex., ssn, mrn, etc.)
     */
    public Hashtable getApplUniqueUserIdentifier()
    {
        return null;
    }
    
    /**
     * Builds and returns the hashtable with user attributes.
     */
    public final Hashtable getAttributes()  
    {
        String sAttribName, sFieldName, sCN;
        Hashtable htUserAtributes;
        String[] saValues;
        Enumeration e;

        //get the names and values of any additional attributes 
        //to be added for this application that needs to be
        //added to this user's ldap entry   
  
        htUserAtributes = new Hashtable();
        // Hashtable key order is not defined, so givenname prepends and sn appends. Either order
        // gives "Ann Lee" for Ann and Lee.
        sCN = "";
        
        e = htFieldAttributeMap.keys();
        while (e.hasMoreElements())
        {
            sAttribName = (String)e.nextElement();
            
            sFieldName = (String)htFieldAttributeMap.get(sAttribName);
            if (sFieldName != null && sFieldName.length() > 0)
            {
                saValues = (String[])htUserValidationFields.get(sFieldName);
                // Only fields that have actually been set are copied into the attribute table.
                if (saValues != null && saValues.length > 0)
                {
                    htUserAtributes.put(sAttribName, saValues);
                    if (sAttribName.equals("givenname"))
                        sCN = saValues[0] + " " + sCN.trim();
                    else if (sAttribName.equals("sn"))
                        sCN = sCN.trim() + " " + saValues[0];
                }
            }
        }
        
        //add additional required attributes if necessary
        //  cn
        
        saValues = new String[1];
        saValues[0] = sCN;
        htUserAtributes.put("cn", saValues);
        
        return htUserAtributes;
    }  
    
    /**
     * Retrieves the specified field from the Hashtable.
     */
    public final String getField(String sFieldName)  
    {
        String sReturnValue;
        String[] saFieldValues;
        
        sReturnValue = null;
        
        //get the specified field from the field hash
        if (sFieldName != null && sFieldName.length() > 0)
        {
            // Only the first value is returned, although values are stored as arrays.
            saFieldValues = (String[])htUserValidationFields.get(sFieldName);
            if (saFieldValues != null && saFieldValues.length > 0)
                sReturnValue = saFieldValues[0];
        }
        
        return sReturnValue;
    }
    
    /**
     * Returns the Hashtable containing all the self registration fields.
     */
    public final Hashtable getFields()  
    { 
        // This returns the live table, so changes made by callers affect later getAttributes and
        // validation.
        return htUserValidationFields; 
    }
    
    /**
     * Stores the value of the specified field in the Hashtable of user data fields.
     */
    public final void setField(String sFieldName, String sValue)  
    {
        String[] sFieldValues;

        // Null or blank values are ignored, which leaves any earlier value for the field in place.
        // Stored values are trimmed.
        if (sFieldName != null && sFieldName.length() > 0 && sValue != null && sValue.trim().length() > 0)
        {
            sFieldValues = new String[1];
            sFieldValues[0] = sValue.trim();
            htUserValidationFields.put(sFieldName, sFieldValues);
        }
    }
    
    /**
     * Open the application specific properties for the given properties file.
     */
    public void setProperties(String sPropertyFileName)  
    {
        try
        {
            // If the bundle is missing, rbAppProperties keeps its previous value, which is null if
            // it was never set.
            rbAppProperties = ResourceBundle.getBundle(sPropertyFileName);
        }
        catch (MissingResourceException mrEx)
        {
            //ok to handle the missing resource this way as it is only one key 
            //and is processed only once
        }
    }
    
    /**
     * Derived classes will want to validate all of the fields 
     * as a whole based on some business logic.
     */
    public String validate()  { return null; }
    
    /**
     * Derived classes will want to validate only an individual field
     * based on some business logic.
     */
    public String validateField(String sFieldName, String sValue) 
    {
        String sReturnValue = null;

        if (sFieldName != null && sFieldName.length() > 0)
        {
            // Only a null or empty value counts as missing here. A value of just spaces passes.
            if (sValue == null || sValue.length() == 0)
            {
                //for now only validating the required fields
                if (java.util.Arrays.binarySearch(saRequiredFields, sFieldName) >= 0)
                {
                    sReturnValue = "Required Field";
                }
            }
            else
            {
                //return null for now.  Will want to validate 
                //fields for appropriate values based on business
                //rules.
                if (sFieldName.equalsIgnoreCase("firstname") ||
                    sFieldName.equalsIgnoreCase("lastname") ||
                    sFieldName.equalsIgnoreCase("ssn") ||
                    sFieldName.equalsIgnoreCase("groupnumber") ||
                    sFieldName.equalsIgnoreCase("dob") ||
                    sFieldName.equalsIgnoreCase("userid") ||
                    sFieldName.equalsIgnoreCase("password") ||
                    sFieldName.equalsIgnoreCase("confirmpassword"))
                {
                }             
            }
        }

        // A null result means the field passed. Otherwise the text describes the problem.
        return sReturnValue;
    } 
    
    /**
     * Derived classes will want to revalidate all of the fields 
     * as a whole based on some business logic.
     */
    public String revalidate() { return validate(); }
}
