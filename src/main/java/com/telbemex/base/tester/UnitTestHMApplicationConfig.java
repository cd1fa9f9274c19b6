/*
 * Runs the application-config factory through a fixed series of checks from main and prints
 * progress to the console. It first loads a single-application file and prints its default config.
 * It then resets the factory, points it at a second file and runs thirteen numbered
 * multi-application cases against it. The config file and environment name reach the factory
 * through JVM system properties, which are set before each create call that depends on them. Every
 * failed check throws, and the one outer catch ends the run at the first failure, so any later
 * cases are not run.
 */
package com.telbemex.base.tester;

import com.telbemex.base.app.config.HMApplicationConfig;
import com.telbemex.base.app.config.HMApplicationConfigException;
import com.telbemex.base.app.config.HMApplicationConfigFactory;
import com.telbemex.base.app.config.HMMultiAppConfig;
import com.telbemex.base.app.config.HMMultiAppEnvironment;

public class UnitTestHMApplicationConfig  {

    /**
     * Any exception escaping the checks below lands in the catch at the end, including the
     * Exceptions the checks throw themselves. That catch prints the failure and a stack trace, so
     * main still returns normally.
     */
    public static void main(String[] args) {
        try {

            System.out.println("\r\n  Starting Unit Test \r\n");
            // Both inputs can be overridden with -D options, otherwise the defaults shown apply.
            // For example, running with no options loads MyApp.xml under environment tenv1.
            String myAppConfigFile1 = System.getProperty("HMApplicationConfigFile1", "/p01/app/base/classes40/MyApp.xml");
            String myAppEnvironmentName = System.getProperty("HMEnvironment", "tenv1");

            System.out.println("Simple file test case: "+ myAppConfigFile1);
            System.setProperty(HMApplicationConfigFactory.HMApplication_Config_File, myAppConfigFile1);
            // The environment name is written back under HMEnvironment, so a defaulted value is
            // set as a real system property and is not held only in the local variable. The error
            // texts checked in tests 4 and 5 name this property.
            System.setProperty("HMEnvironment", myAppEnvironmentName);

            // The no-argument create is called only after both properties above are set. Nothing
            // inspects the result beyond printing it, so this phase passes unless create or
            // toString throws.
            HMApplicationConfig hmac = HMApplicationConfigFactory.create();

            System.out.println("\r\n  Default Application Config: " + hmac.toString() + "\r\n");


            System.out.println("\r\n  Unit Test Completed Successful!!  \r\n");



            // Between the two phases, reset is called before the file property is switched to the
            // second file and create is called again.
            HMApplicationConfigFactory.reset();

            // Uses the same override scheme as the first file: -DHMApplicationConfigFile2 replaces
            // the AllMyApps.xml default, and the environment name from the first phase is reused.
            String myAppConfigFile2 = System.getProperty("HMApplicationConfigFile2", "/p01/app/base/classes40/AllMyApps.xml");

            System.out.println("Complex file test case: "+ myAppConfigFile2);
            System.setProperty(HMApplicationConfigFactory.HMApplication_Config_File, myAppConfigFile2);
            System.setProperty("HMEnvironment", myAppEnvironmentName);

            hmac = HMApplicationConfigFactory.create();

            String strMyApp_SecurityFileName = hmac.getHMEnvironment().getProperty("SecurityFileName");

            String[] strSomeOtherName = hmac.getHMEnvironment().getPropertyAsArray("SomeOtherName");


            System.out.println("\r\n  Default Application Config: " + hmac.toString() + "\r\n");




            // create with a single application id is only printed. The string concatenation calls
            // toString on whatever it returns.
            System.out.println("\r\n  Application Config for AppId [def]: " + HMApplicationConfigFactory.create("def") + "\r\n");


            System.out.println("\r\n  Unit Test Completed Successful!!  \r\n");


            // The inner try catches only HMApplicationConfigException. If create unexpectedly
            // succeeds, the plain Exception thrown next is not caught here, reaches the outer
            // catch and ends the run as a failure.
            try {

                // negative test case
                // specifying an unknown appid and subappid
                System.out.println("HMMultiAppConfig test 1: "+ myAppConfigFile2);

                HMApplicationConfigFactory.create("123", "456");

                throw new Exception("Expecting HMApplicationConfigException to be thrown");

            }
            catch (HMApplicationConfigException exc) {
                // The match is on the full message text. The combined key in that text is the two
                // ids joined with no separator: "123" + "456" gives "123456". Any other message is
                // rethrown, so a differently worded error counts as a failure.
                if (exc.getMessage().equals("No configuration for applicationId: 123, and no configuration for applicationId/subApplicationId: 123456")) {
                    System.out.println("\r\n  HMApplicationConfigException thrown as expected");
                }
                else {
                    throw exc;
                }
            }

            System.out.println("\r\n  Unit Test Completed Successful!!  \r\n");




            System.out.println("HMMultiAppConfig test 2: "+ myAppConfigFile2);


            // positive test case
            // specifying an  appid and unknown subappid
            HMMultiAppConfig multiConfig = HMApplicationConfigFactory.create("abc", "456");

            // appSubAppId is checked for null before appId is compared. A wrong non-null value
            // therefore shows up in the message rather than passing silently.
            if (multiConfig.getAppSubAppId() != null) {
                throw new Exception("Expecting appSubAppId to be null, instead appSubAppId equals " + "\"" + multiConfig.getAppSubAppId() + "\"");
            }

            if (!multiConfig.getAppId().equals("abc")) {
                throw new Exception("Expecting appId to equal \"abc\", intead appId equals: " + multiConfig.getAppId());
            }

            System.out.println("\r\n  applicationId: " + multiConfig.getAppId());


            System.out.println("\r\n  Unit Test Completed Successful!!  \r\n");



            System.out.println("HMMultiAppConfig test 3: "+ myAppConfigFile2);

            // positive test case
            // specifying an unknown appid with a known appid/subappid combination
            multiConfig = HMApplicationConfigFactory.create("ghi", "jkl");

            if (multiConfig.getAppId() != null) {
                throw new Exception("Excpecting appId to be null, instead appId equals: " + multiConfig.getAppId());
            }

            // If appSubAppId came back null, equals would throw a NullPointerException. Being an
            // Exception, it still reaches the outer catch and fails the run, only with a less
            // specific message.
            if (!multiConfig.getAppSubAppId().equals("ghijkl")) {

                throw new Exception("Expecting appSubAppId to equal \"ghijkl\", instead appSubAppId equals " + "\"" + multiConfig.getAppSubAppId() + "\"");

            }

            System.out.println("\r\n  application/subApplicationId: " + multiConfig.getAppSubAppId());


            System.out.println("\r\n  Unit Test Completed Successful!!  \r\n");


            try {

                // negative test case
                // specifying an known appid and subappid, but the environment is not defined.
                System.out.println("HMMultiAppConfig test 4: "+ myAppConfigFile2);

                // Tests 4 and 5 pass the environment name explicitly instead of using the
                // no-argument form. Test 4 asks for tenv2, while test 5 asks for tenv1, the
                // default from the top, and still expects an error for this id pair.
                multiConfig = HMApplicationConfigFactory.create("mno", "pqr");

                multiConfig.getHMEnvironment("tenv2");

                throw new Exception("Expecting HMApplicationConfigException to be thrown");

            }
            catch (HMApplicationConfigException exc) {
                // The expected text embeds the requested name in brackets. This string and the one
                // in test 5 differ only in tenv2 versus tenv1.
                if (exc.getMessage().equals("No environment configuration data found for environment value [tenv2]. Ensure HMEnvironment System Property is set and it is correct.")) {
                    System.out.println("\r\n  HMApplicationConfigException thrown as expected");
                }
                else {
                    throw exc;
                }
            }

            System.out.println("\r\n  Unit Test Completed Successful!!  \r\n");





            try {

                // negative test case
                // specifying an known appid and subappid, but the environment has no configuration data.
                System.out.println("HMMultiAppConfig test 5: "+ myAppConfigFile2);

                multiConfig = HMApplicationConfigFactory.create("mno", "pqr");

                multiConfig.getHMEnvironment("tenv1");

                throw new Exception("Expecting HMApplicationConfigException to be thrown");

            }
            catch (HMApplicationConfigException exc) {
                if (exc.getMessage().equals("No environment configuration data found for environment value [tenv1]. Ensure HMEnvironment System Property is set and it is correct.")) {
                    System.out.println("\r\n  HMApplicationConfigException thrown as expected");
                }
                else {
                    throw exc;
                }
            }

            System.out.println("\r\n  Unit Test Completed Successful!!  \r\n");


            System.out.println("HMMultiAppConfig test 6: "+ myAppConfigFile2);

            // positive test case
            // specifying an known appid and subappid
            multiConfig = HMApplicationConfigFactory.create("stu", "vwx");

            // Tests 6 through 13 all use the no-argument getHMEnvironment on the same stu/vwx
            // pair. Each test repeats create before its own lookup rather than reusing the
            // previous object.
            HMMultiAppEnvironment multiEnvironment = multiConfig.getHMEnvironment();

            String propertyA = multiEnvironment.getProperty("propertyA");

            // The expected values differ in prefix. propertyA should be "stuPropertyA", while
            // propertyB and propertyC in tests 7 and 8 carry "stuvwx". Together they check that
            // one environment returns both values tied to the appId alone and values tied to the
            // combined id.
            if (!propertyA.equals("stuPropertyA")) {
                throw new Exception("Expecting propertyA to equal \"stuPropertyA\", instead propertyA equals \"" + propertyA + "\"");
            }

            System.out.println("\r\n  propertyA: " + propertyA);


            System.out.println("\r\n  Unit Test Completed Successful!!  \r\n");




            System.out.println("HMMultiAppConfig test 7: "+ myAppConfigFile2);

            // positive test case
            // specifying an known appid and subappid
            multiConfig = HMApplicationConfigFactory.create("stu", "vwx");

            multiEnvironment = multiConfig.getHMEnvironment();

            String propertyB = multiEnvironment.getProperty("propertyB");

            // The same lookup is expected to yield the combined-id value here. A result of
            // "stuPropertyB" would fail this case.
            if (!propertyB.equals("stuvwxPropertyB")) {
                throw new Exception("Expecting propertyB to equal \"stuvwxPropertyB\", instead propertyB equals \"" + propertyB + "\"");
            }

            System.out.println("\r\n  propertyB: " + propertyB);

            System.out.println("\r\n  Unit Test Completed Successful!!  \r\n");


            System.out.println("HMMultiAppConfig test 8: "+ myAppConfigFile2);

            // positive test case
            // specifying an known appid and subappid
            multiConfig = HMApplicationConfigFactory.create("stu", "vwx");

            multiEnvironment = multiConfig.getHMEnvironment();

            String propertyC = multiEnvironment.getProperty("propertyC");

            if (!propertyC.equals("stuvwxPropertyC")) {
                throw new Exception("Expecting propertyC to equal \"stuvwxPropertyC\", instead propertyC equals \"" + propertyC + "\"");
            }

            System.out.println("\r\n  propertyC: " + propertyC);


            System.out.println("\r\n  Unit Test Completed Successful!!  \r\n");




            System.out.println("HMMultiAppConfig test 9: "+ myAppConfigFile2);

            // positive test case
            // specifying an known appid and subappid
            multiConfig = HMApplicationConfigFactory.create("stu", "vwx");

            // propertyD is undefined, therefore it must return a null
            multiEnvironment = multiConfig.getHMEnvironment();

            // A property with no definition is expected to come back as null rather than throw.
            String propertyD = multiEnvironment.getProperty("propertyD");

            // The null test is the whole check here. Calling equals on the result, as the earlier
            // cases do, would throw a NullPointerException on exactly the expected outcome.
            if (propertyD != null) {
                throw new Exception("Expecting propertyD to be null, instead propertyD equals \"" + propertyD + "\"");
            }

            System.out.println("\r\n  propertyD null, as expected");


            System.out.println("\r\n  Unit Test Completed Successful!!  \r\n");




            System.out.println("HMMultiAppConfig test 10: "+ myAppConfigFile2);

            // positive test case
            // specifying an known appid and subappid
            multiConfig = HMApplicationConfigFactory.create("stu", "vwx");

            multiEnvironment = multiConfig.getHMEnvironment();

            String[] arrayPropertyA = multiEnvironment.getPropertyAsArray("arrayPropertyA");

            // The null check runs first because reading length on a null array would throw a
            // NullPointerException instead of producing this message.
            if (arrayPropertyA == null) {
                throw new Exception("Expecting arrayPropertyA to be returned, instead it is null");
            }

            // Any array whose length is not exactly three is rejected here, before the index
            // reads below.
            if (arrayPropertyA.length != 3) {
                throw new Exception("Expecting arrayPropertyA.length to equal 3, instead it equals " + arrayPropertyA.length);
            }

            String test0 = "stuArrayPropertyA.0";
            // Elements are expected in index order with the index as a suffix, so
            // "stuArrayPropertyA.0" must be at position 0. Reordered values fail even when all
            // three are present.
            if (!arrayPropertyA[0].equals(test0)) {
                throw new Exception("Expecting arrayPropertyA[0] to equal \"" + test0 + "\", instead arrayPropertyA[0] equals \"" + arrayPropertyA[0] + "\"");
            }

            String test1 = "stuArrayPropertyA.1";
            if (!arrayPropertyA[1].equals(test1)) {
                throw new Exception("Expecting arrayPropertyA[1] to equal \"" + test1 + "\", instead arrayPropertyA[1] equals \"" + arrayPropertyA[1] + "\"");
            }


            String test2 = "stuArrayPropertyA.2";
            if (!arrayPropertyA[2].equals(test2)) {
                throw new Exception("Expecting arrayPropertyA[2] to equal \"" + test2 + "\", instead arrayPropertyA[2] equals \"" + arrayPropertyA[2] + "\"");
            }

            System.out.println("\r\n  arrayPropertyA[0]: " + arrayPropertyA[0]);
            System.out.println("\r\n  arrayPropertyA[1]: " + arrayPropertyA[1]);
            System.out.println("\r\n  arrayPropertyA[2]: " + arrayPropertyA[2]);


            System.out.println("\r\n  Unit Test Completed Successful!!  \r\n");



            System.out.println("HMMultiAppConfig test 11: "+ myAppConfigFile2);

            // positive test case
            // specifying an known appid and subappid
            multiConfig = HMApplicationConfigFactory.create("stu", "vwx");

            multiEnvironment = multiConfig.getHMEnvironment();

            // Tests 11 and 12 repeat the pattern of test 10 but expect every element prefixed
            // "stuvwx" rather than "stu". This is the same split as propertyA versus propertyB.
            String[] arrayPropertyB = multiEnvironment.getPropertyAsArray("arrayPropertyB");

            if (arrayPropertyB == null) {
                throw new Exception("Expecting arrayPropertyB to be returned, instead it is null");
            }

            if (arrayPropertyB.length != 3) {
                throw new Exception("Expecting arrayPropertyB.length to equal 3, instead it equals " + arrayPropertyB.length);
            }

            test0 = "stuvwxArrayPropertyB.0";
            if (!arrayPropertyB[0].equals(test0)) {
                throw new Exception("Expecting arrayPropertyB[0] to equal \"" + test0 + "\", instead arrayPropertyB[0] equals \"" + arrayPropertyB[0] + "\"");
            }

            test1 = "stuvwxArrayPropertyB.1";
            if (!arrayPropertyB[1].equals(test1)) {
                throw new Exception("Expecting arrayPropertyB[1] to equal \"" + test1 + "\", instead arrayPropertyB[1] equals \"" + arrayPropertyB[1] + "\"");
            }


            test2 = "stuvwxArrayPropertyB.2";
            if (!arrayPropertyB[2].equals(test2)) {
                throw new Exception("Expecting arrayPropertyB[2] to equal \"" + test2 + "\", instead arrayPropertyB[2] equals \"" + arrayPropertyB[2] + "\"");
            }

            System.out.println("\r\n  arrayPropertyB[0]: " + arrayPropertyB[0]);
            System.out.println("\r\n  arrayPropertyB[1]: " + arrayPropertyB[1]);
            System.out.println("\r\n  arrayPropertyB[2]: " + arrayPropertyB[2]);


            System.out.println("\r\n  Unit Test Completed Successful!!  \r\n");



            System.out.println("HMMultiAppConfig test 12: "+ myAppConfigFile2);

            // positive test case
            // specifying an known appid and subappid
            multiConfig = HMApplicationConfigFactory.create("stu", "vwx");

            multiEnvironment = multiConfig.getHMEnvironment();

            String[] arrayPropertyC = multiEnvironment.getPropertyAsArray("arrayPropertyC");

            if (arrayPropertyC == null) {
                throw new Exception("Expecting arrayPropertyC to be returned, instead it is null");
            }

            if (arrayPropertyC.length != 3) {
                throw new Exception("Expecting arrayPropertyC.length to equal 3, instead it equals " + arrayPropertyC.length);
            }

            test0 = "stuvwxArrayPropertyC.0";
            if (!arrayPropertyC[0].equals(test0)) {
                throw new Exception("Expecting arrayPropertyC[0] to equal \"" + test0 + "\", instead arrayPropertyC[0] equals \"" + arrayPropertyC[0] + "\"");
            }

            test1 = "stuvwxArrayPropertyC.1";
            if (!arrayPropertyC[1].equals(test1)) {
                throw new Exception("Expecting arrayPropertyC[1] to equal \"" + test1 + "\", instead arrayPropertyC[1] equals \"" + arrayPropertyC[1] + "\"");
            }


            test2 = "stuvwxArrayPropertyC.2";
            if (!arrayPropertyC[2].equals(test2)) {
                throw new Exception("Expecting arrayPropertyC[2] to equal \"" + test2 + "\", instead arrayPropertyC[2] equals \"" + arrayPropertyC[2] + "\"");
            }

            System.out.println("\r\n  arrayPropertyC[0]: " + arrayPropertyC[0]);
            System.out.println("\r\n  arrayPropertyC[1]: " + arrayPropertyC[1]);
            System.out.println("\r\n  arrayPropertyC[2]: " + arrayPropertyC[2]);


            System.out.println("\r\n  Unit Test Completed Successful!!  \r\n");





            System.out.println("HMMultiAppConfig test 13: "+ myAppConfigFile2);

            // positive test case
            // specifying an known appid and subappid
            multiConfig = HMApplicationConfigFactory.create("stu", "vwx");

            multiEnvironment = multiConfig.getHMEnvironment();

            // Unlike the other array cases, both null and an empty array are accepted here. The &&
            // stops length from being read when the result is null.
            String[] arrayPropertyD = multiEnvironment.getPropertyAsArray("arrayPropertyD");
            test0 = "stuArrayPropertyD.1";
            if (arrayPropertyD != null && arrayPropertyD.length > 0) {
                throw new Exception("Expecting arrayPropertyD to be null or zero length, instead arrayPropertyD.length is " + arrayPropertyD.length);
            }

            System.out.println("\r\n  arrayPropertyD null or zero length, as expected");


            System.out.println("\r\n  Unit Test Completed Successful!!  \r\n");

        }
        catch (Exception exc) {
            // Reached on the first failed check or on any exception the factory throws. Output
            // stops at that case, and the printed message is the one the failing check built.
            System.out.println("\r\n *** Unit Test Failed ***  \r\n");

            System.out.println(" error " + exc.getMessage() );

            exc.printStackTrace();
        }

    }

}
