/*
 * Runs three fine-grained access lookups, each in its own try, so a failure in one case is printed
 * and the next case still runs. The DS_LDAP_INSTANCE system property is set to Intranet before
 * cases 1 and 2 and switched to Internet before case 3. It must be set before each
 * HMDSFineGrainAccess is constructed. Each case builds an access object from a user DN and a
 * product DN, fetches a value list, and asks that list for one function's values.
 */
package com.telbemex.base.tester;

import com.telbemex.base.security.HMDSFineGrainAccess;
import com.telbemex.base.security.HMDSFineGrainAccessValueList;
import com.telbemex.base.security.HMDSFineGrainAccessValueNotFoundException;
import com.telbemex.base.security.HMDSUser;
import com.telbemex.base.security.HMDSUserException;

public class UnitTestHMDSFineGrainAccess {
    public static void main(String[] args) {

        HMDSUser user = null;

        System.setProperty("DS_LDAP_INSTANCE", "Intranet");


        try {

            System.out.println(" *** test case 1 started *** ");

            HMDSUser du = new HMDSUser();

             // getRoleDns() is null for a user with no roles, as this new one is.
             String[]  rl =  du.getRoleDns();
              for (int x=0;rl != null && x<rl.length;x++){
                  System.out.println("Role:" + rl[x]);
              }



            String UserDn = "uid=TESTUSR1,ou=people,o=telbemex.com";
            String WebService = "productuid=CRCI-1,ou=products,o=telbemex.com";


            String dsFunctions[] = {"HMCS", "UCCICOM"};

            System.out.println("creating fgac object...");
            HMDSFineGrainAccess fgac = new HMDSFineGrainAccess(UserDn, WebService);


            System.out.println("getting fgac for just a subset of functions...");
            // Case 1 asks only for the two named functions, while cases 2 and 3 call the
            // no-argument form. The HMCS lookup below is one of the two requested.
            HMDSFineGrainAccessValueList avl = fgac.getAccessValueList(dsFunctions);

            try {
                // The returned values are not kept. The case only tests whether the lookup throws,
                // and a not-found exception is printed here without marking case 1 as failed.
                avl.getAccessValuesByFunction("HMCS");
            }
            catch (HMDSFineGrainAccessValueNotFoundException e) {
                e.printStackTrace();
            }
            System.out.println("     \r\ntest case 1 was successful. ");


        }
        catch (HMDSUserException dsue1) {
            dsue1.printStackTrace();
            System.out.println(" !!! test case 1 failed !!! ");
        }



        try {

            System.out.println(" *** test case 2 started *** ");
            String UserDn = "uid=TESTUSR1,ou=people,o=telbemex.com";
            String WebService = "productuid=H-2,ou=products,o=telbemex.com";

            System.out.println("creating fgac object...");
            HMDSFineGrainAccess fgac = new HMDSFineGrainAccess(UserDn, WebService);


            System.out.println("getting fgac ...");
            HMDSFineGrainAccessValueList avl = fgac.getAccessValueList();

            try {
                avl.getAccessValuesByFunction("HBAR_DEL_UA_GP_PR_LVL");
            }
            catch (HMDSFineGrainAccessValueNotFoundException e) {
                e.printStackTrace();
            }


            System.out.println("     \r\ntest case 2 was successful. ");


        }
        catch (HMDSUserException dsue1) {
            dsue1.printStackTrace();
            System.out.println(" !!! test case 2 failed !!! ");
        }




        // Switched before case 3's constructor. The new value stays set for the rest of the run.
        System.setProperty("DS_LDAP_INSTANCE", "Internet");

        try {

            System.out.println(" *** test case 3 started *** ");

            String UserDn = "uid=hmtestuser,ou=people,o=telbemex.com";
            String WebService = "productuid=CD-1,ou=products,o=telbemex.com";

            System.out.println("creating fgac object...");
            HMDSFineGrainAccess fgac = new HMDSFineGrainAccess(UserDn, WebService);


            System.out.println("getting fgac for all functions ...");
            HMDSFineGrainAccessValueList avl = fgac.getAccessValueList();

            try {
                // In case 3, a missing function value is reported with a FAILED line. Cases 1 and
                // 2 only print the stack trace.
                avl.getAccessValuesByFunction("UPMC-Unrestricted");
            }
            catch (HMDSFineGrainAccessValueNotFoundException e) {
                System.out.println("     \r\n!!!!Test case 3 FAILED !!!!. ");
                e.printStackTrace();
            }

            System.out.println("     \r\nTest case 3 was successful. ");


        }
        catch (HMDSUserException dsue1) {
            dsue1.printStackTrace();
            System.out.println("     \r\n!!!!Test case 3 FAILED !!!!. ");
        }







    }



}
