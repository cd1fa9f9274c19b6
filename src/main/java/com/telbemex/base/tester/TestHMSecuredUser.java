/*
 * Hand-run checks of the HMSecuredUser layer, each printing what a user lookup returns. main
 * routes root log4j output at DEBUG to standard out and then runs only testOblixObsso. Most test
 * methods first print the OblixProperties version, then set the DS_LDAP_INSTANCE system property,
 * and five of them also set HMSecuredUserImplType to OBLIX. They then obtain a user, either from
 * HMSecuredUserFactory or by constructing HMDSUser directly, and print its attributes, role lists
 * or a password check. These are JVM-wide system properties, so a value set by one test method is
 * still set for any method called later in the same run. Each test method catches HMUserException
 * and prints its stack trace instead of passing it on.
 */
package com.telbemex.base.tester;

import com.telbemex.base.security.HMDSUser;
import com.telbemex.base.security.HMOblixUser;
import com.telbemex.base.security.HMSecuredUser;
import com.telbemex.base.security.HMSecuredUserFactory;
import com.telbemex.base.security.HMUserAttributes;
import com.telbemex.base.security.HMUserException;
import com.telbemex.base.security.coreid.services.OblixManagerException;
import com.telbemex.base.security.coreid.services.OblixProperties;
import com.telbemex.base.security.coreid.services.ObssoCookie;

import java.util.Arrays;
import java.util.Date;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Layout;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

public class TestHMSecuredUser {

    public static void main(String[] args) {
        
        Logger log = Logger.getRootLogger();
        log.setLevel(Level.DEBUG);
        Layout layout = new PatternLayout("%d{yyyyMMdd-HH:mm:ss} %c- %m%n");
        // The pattern prints a timestamp, the logger category and the message on each line,
        // written to System.out.
        log.addAppender(new ConsoleAppender(layout,"System.out"));
    
        TestHMSecuredUser t = new TestHMSecuredUser();
        // None of the other test methods runs unless this call is changed to name it.
        t.testOblixObsso();

    }

    /**
     * Simple testing of the core api dss layer
     */
    public void test()
    {
        try {
            
            // The version lookup has its own try, so an OblixManagerException is printed and the
            // method still goes on to the user lookup.
            try {
                System.out.println(OblixProperties.create().getVersion());
            } catch (OblixManagerException e1) {
                e1.printStackTrace();
            }
            // Both properties are set before the factory call and remain set for the rest of the
            // JVM run.
            System.setProperty("HMSecuredUserImplType", "OBLIX");
            System.setProperty("DS_LDAP_INSTANCE", "Intranet");
            
            HMSecuredUser user = HMSecuredUserFactory.create("testuser");
            HMUserAttributes userAttributes = user.getUserAttributes();
            
            // Arrays.toString returns "null" for a null array, so a missing attribute prints as
            // null instead of throwing.
            System.out.println("gn: " + Arrays.toString(userAttributes.getGivenName()));
            System.out.println("em: " + Arrays.toString(userAttributes.getMail()));
            System.out.println("uid: " + Arrays.toString(userAttributes.getUid()));
            System.out.println("sn: " + Arrays.toString(userAttributes.getSirName()));
            
            String[] roles = user.getRoles();
            // A null array and an empty array both print "no roles", so the output cannot tell
            // them apart.
            if ( roles == null || roles.length == 0 ){
                System.out.println("no roles");
            } else {
                for ( int i= 0;i < roles.length;i++){
                    System.out.println("role: " + roles[i]);
                }
            }
            
            // roles is reused for the role cn list, which goes through the same null-or-empty
            // check.
            roles = user.getRoleCns();
            System.out.println("===================");
            if ( roles == null || roles.length == 0 ){
                System.out.println("no roles");
            } else {
                for ( int i= 0;i < roles.length;i++){
                    System.out.println("role: " + roles[i]);
                }
            }
            
            String[] grps = new String[1];
            grps[0] = "cn=Base Class Test Group-INT,ou=groups,ou=intranet,dc=corp,dc=example";
            
            System.out.println("=============================");
        } catch (HMUserException e) {
            e.printStackTrace();
        }
        
        

    }

    
    /**
     * Just practicing with the modify (attributes) calls via Hmoblixuser
     */
    public void testModifyUserOblix()
    {
        try {
            
            try {
                System.out.println(OblixProperties.create().getVersion());
            } catch (OblixManagerException e1) {
                e1.printStackTrace();
            }
            System.setProperty("HMSecuredUserImplType", "OBLIX");
            System.setProperty("DS_LDAP_INSTANCE", "Intranet");
            
            HMSecuredUser user = HMSecuredUserFactory.create("testuser");
            HMUserAttributes atts = user.getUserAttributes();
            // mail is passed as a one-element array holding the new address.
            String[] att = new String[1];
            att[0] = "jane.sample@corp.example";
            atts.setAttribute("mail",att);
            
            // The changed attributes are stored on the user, and then update is called on the same
            // field with the first value and HMOblixUser.UPDATE_ACTION_REPLACE.
            user.setUserAttributes(atts);
            user.update("mail", att[0], HMOblixUser.UPDATE_ACTION_REPLACE);
            
            System.out.println("=============================");
        } catch (HMUserException e) {
            e.printStackTrace();
        }
        
        

    }
    
    /**
     * Just practicing with the oblix calls via Hmoblixuser
     */
    public void testOblix()
    {
        try {
            
            try {
                System.out.println(OblixProperties.create().getVersion());
            } catch (OblixManagerException e1) {
                e1.printStackTrace();
            }
            System.setProperty("HMSecuredUserImplType", "OBLIX");
            System.setProperty("DS_LDAP_INSTANCE", "Intranet");
            
            HMSecuredUser user = HMSecuredUserFactory.create("testuser");
            

            String[] roles = user.getRoles();
            if ( roles == null || roles.length == 0 ){
                System.out.println("no roles");
            } else {
                for ( int i= 0;i < roles.length;i++){
                    System.out.println("role: " + roles[i]);
                }
            }
            
            // Unlike getRoles above, these lines are prefixed "roleCns:" so the two lists can be
            // told apart in the output.
            roles = user.getRoleCns();
            if ( roles == null || roles.length == 0 ){
                System.out.println("no roles");
            } else {
                for ( int i= 0;i < roles.length;i++){
                    System.out.println("roleCns: " + roles[i]);
                }
            }
            // The boolean result of the password check is printed as it is.
            System.out.println("user.isPasswordAuthentic " + user.isPasswordAuthentic("XX"));
            System.out.println("=============================");
            
        } catch (HMUserException e) {
            e.printStackTrace();
        }
        
        

    }
    
    /**
     * Just trying to authenticate via oblix/obsso sdk
     */
    public void testOblixObsso()
    {
        String token=null;
        int status = 0;
        boolean doit = true;
        String secureURL = "http://coreadmt.corp.example/access/oblix/";
        secureURL="http://appstenv2.corp.example/oscmaj/";

        // This call is outside any try block; the returned token is printed and then passed to
        // ObssoCookie.getUserDn.
        token = ObssoCookie.authenticate("testuser", "PASSWORD");
        System.out.println("RESULT = " + token);
        
        try {
            // The two-argument create takes the "dn" selector and the DN taken from the token,
            // unlike the uid-only create in the other methods.
            HMSecuredUser user = HMSecuredUserFactory.create("dn", ObssoCookie.getUserDn(token));
            // Index 0 assumes at least one common name; a null or empty array throws a runtime
            // exception, which the HMUserException catch does not handle.
            System.out.println("RESULT = " + user.getUserAttributes().getCommonName()[0]);
        } catch (HMUserException e) {
            e.printStackTrace();
        }

        
    
    }
    
    /**
     * Just practicing with the oblix calls via Hmoblixuser
     */
    public void testCreateUser()
    {
        try {
            
            try {
                System.out.println(OblixProperties.create().getVersion());
            } catch (OblixManagerException e1) {
                e1.printStackTrace();
            }
            System.setProperty("HMSecuredUserImplType", "OBLIX");
            System.setProperty("DS_LDAP_INSTANCE", "Intranet");
            
            // Looks up testuser2 and then checks an empty password against it.
            HMSecuredUser user = HMSecuredUserFactory.create("testuser2");

            System.out.println("user.isPasswordAuthentic " + user.isPasswordAuthentic(""));
            System.out.println("=============================");
        } catch (HMUserException e) {
            e.printStackTrace();
        }
        
        

    }
    
    /**
     * Just practicing with the oblix calls via Hmoblixuser
     */
    public void testOblixAuth()
    {
        try {
            
            try {
                System.out.println(OblixProperties.create().getVersion());
            } catch (OblixManagerException e1) {
                e1.printStackTrace();
            }
            System.setProperty("HMSecuredUserImplType", "OBLIX");
            System.setProperty("DS_LDAP_INSTANCE", "Intranet");
            
            HMSecuredUser user = HMSecuredUserFactory.create("testuser");

            // An empty string is passed as the password, and the printed result shows how that
            // case is answered.
            System.out.println("user.isPasswordAuthentic " + user.isPasswordAuthentic(""));
            System.out.println("=============================");
        } catch (HMUserException e) {
            e.printStackTrace();
        }
        
        

    }

    
    /**
     * Just practicing with the getting all group members oblix calls via Hmoblixgroupuser
     * 
     */
    public void testOblixGmGetMemInGroup()
    {
        
        try {
            
            try {
                System.out.println(OblixProperties.create().getVersion());
            } catch (OblixManagerException e1) {
                e1.printStackTrace();
            }
            // Only DS_LDAP_INSTANCE is set here, so HMSecuredUserImplType keeps whatever an
            // earlier call in this JVM set, or stays unset.
            System.setProperty("DS_LDAP_INSTANCE", "Intranet");
            
            // start and stop enclose only the group lookup, and both are printed at the end so the
            // elapsed time can be read off.
            Date start = new Date();
            System.out.println("START === " + start);
            
            
            String grp = "base class test group-ext";
            // The second assignment replaces the first, so only "base class test groupii-ext" is
            // looked up.
            grp = "base class test groupii-ext";

            HMSecuredUser[] user = HMSecuredUserFactory.createUsersWithinGroupCn(grp,2,"telbemex");
            Date stop = new Date();
            // The returned array is used without a null check, so a null result throws here.
            System.out.println("Number of users found: " + user.length);
            for ( int j=0; j<user.length;j++)
            {
                HMUserAttributes userAttributes = user[j].getUserAttributes();
                // The whole given-name array is printed first, so a null or multi-valued attribute
                // shows before the [0] reads below.
                System.out.println("there this number users attr: " + Arrays.toString(userAttributes.getGivenName()));

                // Each [0] read assumes the attribute has at least one value; a null or empty
                // array throws a runtime exception that escapes the HMUserException catch and ends
                // the loop.
                System.out.println("gn: " + userAttributes.getGivenName()[0]);
                System.out.println("em: " + userAttributes.getMail()[0]);
                System.out.println("uid: " + userAttributes.getUid()[0]);
                System.out.println("sn: " + userAttributes.getSirName()[0]);
                System.out.println("cn: " + userAttributes.getCommonName()[0]);
                System.out.println("=============================== ");

            }
            System.out.println("START=== " + start);
            System.out.println("STOP === " + stop);            
        } catch (HMUserException e) {
            e.printStackTrace();
        }


    }


    /**
     * just simple test to see if we can create HMSecureUser as direstorysmart  
     */
    public void testDSasSecuredUser()
    {
        try {
            
            try {
                System.out.println(OblixProperties.create().getVersion());
            } catch (OblixManagerException e1) {
                e1.printStackTrace();
            }
            System.setProperty("DS_LDAP_INSTANCE", "Intranet");

            // The realm is switched through the factory before create, instead of through the
            // HMSecuredUserImplType property the OBLIX tests set.
            HMSecuredUserFactory.setRealmToDirectorySmart();
            HMSecuredUser user = HMSecuredUserFactory.create("testuser");
            
            String[] roles = user.getRoles();
            if ( roles == null || roles.length == 0 ){
                System.out.println("no roles");
            } else {
                for ( int i= 0;i < roles.length;i++){
                    System.out.println("getRoles: " + roles[i]);
                }
            }
            
            roles = user.getRoleCns();
            if ( roles == null || roles.length == 0 ){
                System.out.println("no roles");
            } else {
                for ( int i= 0;i < roles.length;i++){
                    System.out.println("getRoleCns: " + roles[i]);
                }
            }
            
            
            System.out.println("=============================");
        } catch (HMUserException e) {
            e.printStackTrace();
        }
        
        
        
    }
    

    
    /**
     * just simple test to see if we can create and gather the user and group stuff
     *  
     */    
    public void testDS()
    {

        try {
            
            try {
                System.out.println(OblixProperties.create().getVersion());
            } catch (OblixManagerException e1) {
                e1.printStackTrace();
            }
            System.setProperty("DS_LDAP_INSTANCE", "Intranet");

            // HMDSUser is constructed directly instead of through HMSecuredUserFactory.
            HMDSUser user = new HMDSUser("testuser");
            String[] roles = user.getRoles();
            if ( roles == null || roles.length == 0 ){
                System.out.println("no roles");
            } else {
                for ( int i= 0;i < roles.length;i++){
                    System.out.println("getRoles: " + roles[i]);
                }
            }
            
            roles = user.getRoleCns();
            if ( roles == null || roles.length == 0 ){
                System.out.println("no roles");
            } else {
                for ( int i= 0;i < roles.length;i++){
                    System.out.println("getRoleCns: " + roles[i]);
                }
            }
            
            // A third list, the role DNs, is printed with the same null-or-empty check as the
            // other two.
            roles = user.getRoleDns();
            if ( roles == null || roles.length == 0 ){
                System.out.println("no roles");
            } else {
                for ( int i= 0;i < roles.length;i++){
                    System.out.println("getRoleDns: " + roles[i]);
                }
            }

            
            System.out.println("=============================");
        } catch (HMUserException e) {
            e.printStackTrace();
        }
        
        
        
   
    }
    
    
    /**
     * just simple test to see if we can create and gather the user and group stuff
     * and check a password
     *  
     */    
    public void testDSpw()
    {

        try {
            
            try {
                System.out.println(OblixProperties.create().getVersion());
            } catch (OblixManagerException e1) {
                e1.printStackTrace();
            }
            System.setProperty("DS_LDAP_INSTANCE", "Intranet");

            // Repeats testDS's three role listings and then adds a password check at the end.
            HMDSUser user = new HMDSUser("testuser");
            String[] roles = user.getRoles();
            if ( roles == null || roles.length == 0 ){
                System.out.println("no roles");
            } else {
                for ( int i= 0;i < roles.length;i++){
                    System.out.println("getRoles: " + roles[i]);
                }
            }
            
            roles = user.getRoleCns();
            if ( roles == null || roles.length == 0 ){
                System.out.println("no roles");
            } else {
                for ( int i= 0;i < roles.length;i++){
                    System.out.println("getRoleCns: " + roles[i]);
                }
            }
            
            roles = user.getRoleDns();
            if ( roles == null || roles.length == 0 ){
                System.out.println("no roles");
            } else {
                for ( int i= 0;i < roles.length;i++){
                    System.out.println("getRoleDns: " + roles[i]);
                }
            }

            // A literal symbol string is checked as the password, and only the boolean result is
            // printed.
            System.out.println("user.isPasswordAuthentic " + user.isPasswordAuthentic("%^%#^%#"));
            System.out.println("=============================");
        } catch (HMUserException e) {
            e.printStackTrace();
        }
        
        
        
   
    }
    
}
