package com.telbemex.base.security;

/**
 * This command line class allows a user to read an encrypted properties file
 * and output its contents to system.out in a format determined by the format
 * mask provided on the command line.
 * <p>
 * The format mask must contain #id# and/or #pw# to indicate the location of the
 * id and/or password fields in the output.
 * <p>
 * Valid file properties:
 * <PRE><CODE>
 * LOGON_ID=your-userid
 * PASSWORD=encrypted-password 
 * ENCRYPT= when true - file has encrypted values. (Recommend and Default=false)
 * </CODE></PRE>
 * <p>
 * System.out and return code:
 * <p>
 * for errors: System.out = "error: <message text>" and return code= 1
 * for success: System.out = <format mask with id and pw substituted> and return code= 0 
 * 
       example call 1: HMSecurityFileReader #id#/#pw#@P10A APP_DB_PRIV.properties
                       output: appxyz/passWord@P10A
       example call 2: HMSecurityFileReader "#id# #pw#" APP_DB_PRIV.properties
                       output: appxyz passWord
       example call 2: HMSecurityFileReader #id#\n#pw# APP_DB_PRIV.properties
                       output: appxyz
                               passWord
 *
 */

public class HMSecurityFileReader {

    /**
     * Main class for the HMSecurityFileReader
     * 
     * @param args
     *            contains the required format mask and filename
     */
	public static void main(String[] args) {
        if (args.length == 1 || (args.length > 0 && args[0].equals("?"))) {
            usage();
            // return code 0 for Help
            System.exit(0);
        }
		if (args.length == 0 || args.length > 2) {
             usage();
            // return code 1 for syntax errors
            System.exit(1);
        }
        String mask = args[0];
        String fileName = args[1];
        if (mask.indexOf("#pw#")<0) {
            System.out.println("error: Format mask must contain #pw# (case sensitive).");
            usage();
            // return code 1 for syntax errors
            System.exit(1);
        }
        
        int result = new HMSecurityFileReader().systemOutput(mask,fileName);
           System.exit(result);
    }
    
	/**
	 * This method loads the params in the file argument to the System.out
	 * meaning they get written to the logfile if there is one when from a
	 * UNIX shell script. If there is a null or no value, System.out will get a
	 * message indicating the nature of the condition.
	 * <p>
	 * <b>Note:<b> This method accepts the HMSecurityFile.properties filename
	 * with or without the .properties portion of of the filename.
	 * <p>
	 * Output Example:
	 * sqlplus $ID/$PW@$ORACLE_SID
	 * 
	 * @param input
	 *            object with the output to be substituted
	 * @param fileName
	 *            complete filename or filename
	 */
	public int systemOutput(String input, String fileName) {

		// Call the HMSecurityFile class and get result set.
        String execUser = System.getProperty("user.name");
        if (execUser==null) {
            System.out.println("error: unable to determine the execution id.");
            return 1;
        }
        String fileUser;
        String filePw;
		try {
			// Go get secure file info, save to local variable
			HMSecurityFile secFile = new HMSecurityFile(fileName);
			fileUser = secFile.getLogonId();
			filePw = secFile.getPassword();
		    if (execUser.toLowerCase().startsWith("lid") && execUser.length()>6  
		            && !execUser.equalsIgnoreCase(fileUser)) {
		        System.out.println("error: " + execUser + " is not authorized to access this file.");
		        filePw=null;
		        return 1;
		    }
		} catch (HMSecurityFileException e) {
			System.out.println("error: " + e.getMessage());
			filePw=null;
			return 1;
		}

		if (filePw==null || fileUser==null) {
	        System.out.println("error: unable to read id and/or pw from secutity file.");
	        filePw=null;
	        return 1;
		    
		}
        // Literal replacement so that '$' or '\' in the values are kept as they are
        String output = input.replace("#pw#",filePw);
        output = output.replace("#id#", fileUser);
		System.out.println(output);
		filePw=null;
		return 0;

	}

    private static void usage() {
        System.out.println("Usage: HMSecurityFileReader output-format-mask Security-File-Name");
        System.out.println("       Where format-mask must contain #pw# and/or #id#");
        System.out.println("       example 1: HMSecurityFileReader #id#/#pw#@P10A APP_DB_PRIV.properties");
        System.out.println("                  output: appxyz/passWord@P10A");
        System.out.println("       example 2: HMSecurityFileReader \"#id# #pw#\" APP_DB_PRIV.properties");
        System.out.println("                  output: appxyz passWord");
        System.out.println("       example 2: HMSecurityFileReader #id#\\n#pw# APP_DB_PRIV.properties");
        System.out.println("                  output: appxyz");
        System.out.println("                          passWord");
    }
}
