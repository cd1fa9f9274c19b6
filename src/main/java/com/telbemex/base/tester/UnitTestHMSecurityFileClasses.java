/*
 * Runs six manual cases against HMSecurityFile, each reading a properties file by name and
 * printing the logon id, password or secret, their encrypted forms and the encryption flag. Each
 * case sits in its own try block, so a failure prints and the next case still runs. Cases 2, 5 and
 * 6 print the values before and after encryptFile so the two sets can be compared by eye. Cases 4
 * and 5 count an HMSecurityFileException as the expected outcome.
 */
package com.telbemex.base.tester;

import com.telbemex.base.security.HMSecurityFile;
import com.telbemex.base.security.HMSecurityFileException;

public class UnitTestHMSecurityFileClasses{
  //############################ static method ############################
  public static void main (String args[]){
    // test will pass in LogonId and Decrypted Password
    try{ 
      System.out.println("*** Test Case 1 ****");
      HMSecurityFile hmsf = new HMSecurityFile("TestCase1Example.properties");
      System.out.println(" UserId="+hmsf.getLogonId());
      System.out.println(" Password="+hmsf.getPassword());
      System.out.println(" IsEncrypted="+hmsf.isEncrypt());
    } catch (Exception e){
      e.printStackTrace();
    }
  
    // test will pass in LogonId and encrypted password
    try{ 
      System.out.println("*** Test Case 2 ****");
      HMSecurityFile hmsf = new HMSecurityFile("TestCase2Example.properties");
      System.out.println(" UserId="+hmsf.getLogonId());
      System.out.println(" Password="+hmsf.getPassword());
      System.out.println(" EncrpytedPassword="+hmsf.getEncryptedPassword());
      System.out.println(" IsEncrypted="+hmsf.isEncrypt());
      
      // Called between the two print groups so the second group shows the object's state after
      // encryption.
      hmsf.encryptFile();
      System.out.println(" UserId="+hmsf.getLogonId());
      System.out.println(" Password="+hmsf.getPassword());
      System.out.println(" EncrpytedPassword="+hmsf.getEncryptedPassword());
      System.out.println(" IsEncrypted="+hmsf.isEncrypt());
    } catch (Exception e){
      e.printStackTrace();
    }
  
    // test will pass in Either encrypted or decrypted, and encrypted and decrypted
    try{ 
      System.out.println("*** Test Case 3 ****");
      HMSecurityFile hmsf = new HMSecurityFile("TestCase3Example.properties");
      System.out.println(" UserId="+hmsf.getLogonId());
      System.out.println(" Password="+hmsf.getPassword());
      System.out.println(" EncrpytedPassword="+hmsf.getEncryptedPassword());
      System.out.println(" IsEncrypted="+hmsf.isEncrypt());
    } catch (Exception e){
      e.printStackTrace();
    }
  
    // test will not pass in LogonId or Password 
    try{ 
      System.out.println("*** Test Case 4 ****");
      HMSecurityFile hmsf = new HMSecurityFile ("TestCase4Example.properties");
      System.out.println(" UserId="+hmsf.getLogonId());
      System.out.println(" Password="+hmsf.getEncryptedPassword());
      System.out.println(" EncrpytedPassword="+hmsf.getEncryptedPassword());
      System.out.println(" IsEncrypted="+hmsf.isEncrypt());
    } catch (HMSecurityFileException e){
      System.out.println("This test case (4) worked. ");
      System.out.println ("Error message is " + e.getMessage() );
    } catch (Exception e){
      e.printStackTrace();
    }
  
    // Case 5 reads the same file as case 2, which has already had encryptFile called on it earlier
    // in this run, so its output depends on what that call left behind.
    try{ 
      System.out.println("*** Test Case 5 ****");
      HMSecurityFile hmsf = new HMSecurityFile("TestCase2Example.properties");
      System.out.println(" UserId="+hmsf.getLogonId());
      System.out.println(" Password="+hmsf.getPassword());
      System.out.println(" EncrpytedPassword="+hmsf.getEncryptedPassword());
      System.out.println(" IsEncrypted="+hmsf.isEncrypt());
  
      hmsf.encryptFile();
      System.out.println(" UserId="+hmsf.getLogonId());
      System.out.println(" Password="+hmsf.getPassword());
      System.out.println(" EncrpytedPassword="+hmsf.getEncryptedPassword());
      System.out.println(" IsEncrypted="+hmsf.isEncrypt());
    } catch (HMSecurityFileException e){
      System.out.println("This test case (5) worked. ");
      System.out.println ("Error message is " + e.getMessage() );
    } catch (Exception e){
      e.printStackTrace();
    }
  
    try{ 
      System.out.println("*** Test Case 6 ****");
      HMSecurityFile hmsf = new HMSecurityFile ("TestCase6Example.properties");
      // Case 6 checks the secret field instead of the logon id and password pair.
      System.out.println(" Secret="+hmsf.getSecret());
      System.out.println(" EncrpytedSecret="+hmsf.getEncryptedSecret());
      System.out.println(" IsEncrypted="+hmsf.isEncrypt());
      hmsf.encryptFile(); 
      System.out.println(" Secret="+hmsf.getSecret());
      System.out.println(" EncrpytedSecret="+hmsf.getEncryptedSecret());
      System.out.println(" IsEncrypted="+hmsf.isEncrypt());
    } catch (Exception e){
      e.printStackTrace();
    }
  }

}
