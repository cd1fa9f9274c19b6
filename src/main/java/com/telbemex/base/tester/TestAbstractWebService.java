/*
 * Exercises the user-service calls inherited from AbstractSecurityWebService from a command-line
 * main. The constructor sends root log4j output at DEBUG to standard out, then builds the
 * Encryptor from the key that getKey returns. Each test method encrypts the user id or mail
 * address with that Encryptor and passes it, together with the "APP_ID" application id, to one
 * inherited service call, printing what comes back. main calls modifyAtt and then getUser, so the
 * attribute update is sent before the user is read and printed.
 */
package com.telbemex.base.tester;

import com.telbemex.base.security.Encryptor;
import com.telbemex.base.security.EncryptorKeyException;
import com.telbemex.base.security.webservice.AbstractSecurityWebService;
import com.telbemex.base.security.webservice.HMUserAttributeBO;
import com.telbemex.base.security.webservice.HMUserBO;
import com.telbemex.base.security.webservice.HMUserServiceException;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Layout;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

public class TestAbstractWebService extends AbstractSecurityWebService{
	
	/**
	 * Set only by the constructor; if Encryptor creation throws EncryptorKeyException it stays
	 * null, and each test method then throws a NullPointerException at its first encrypt call.
	 */
	private Encryptor en = null;

	public TestAbstractWebService()
	{
		Logger log = Logger.getRootLogger();
		log.setLevel(Level.DEBUG);
		Layout layout = new PatternLayout("%d{yyyyMMdd-HH:mm:ss} %c- %m%n");
		// The appender goes on the root logger, so constructing a second instance in the same JVM
		// adds another appender and prints every log line twice.
		log.addAppender(new ConsoleAppender(layout,"System.out"));
		
		try {
			// getKey is an overridable instance method called from the constructor, so an override
			// in a subclass runs before that subclass's own fields are initialised.
			this.en = new Encryptor(getKey("APP_ID")); 
		} catch (EncryptorKeyException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the same fixed key for any appIdSubAppId value.
	 */
	public String getKey(String appIdSubAppId)
	{
		return "CHANGE_ME_KEY_16";
	}

	public static void main(String[] args) {
		
		
		TestAbstractWebService t = new TestAbstractWebService();
		t.modifyAtt();
		System.out.println("$$$$$$$$$$$$$$$$$$$$");
		System.out.println("$$$$$$$$$$$$$$$$$$$$");
		t.getUser();
		
	}
	
	public void getUser()
	{
		try {
			// The two-argument call resolves to the inherited getUser(String, String) overload,
			// not to this no-argument method.
			HMUserBO bo = this.getUser("APP_ID",this.en.encrypt("testuser"));
			System.out.println("[user]=>"+bo.getUID());
			HMUserAttributeBO[] att = bo.getAttributes();
			for(int x=0; x<att.length; x++)
			{
				System.out.println("[user-att]=>"+att[x].getAttributeName());
				// An attribute can hold several values; each is printed indented under its
				// attribute name.
				for(int y=0; y<att[x].getAttributeValues().length; y++)
					System.out.println("           [user-att-val]=>"+att[x].getAttributeValues()[y]);
			}
			for(int x=0; x<bo.getRolesDN().length; x++)
				System.out.println("[user-role]=>"+bo.getRolesDN()[x]);
		} catch (HMUserServiceException e) {
			e.printStackTrace();
		}
	}
	
	public void modifyAtt()
	{
		
		try {
			// The update request carries the encrypted uid and one attribute, "seealso", with two
			// values.
			HMUserBO bo = new HMUserBO();
			bo.setUID(this.en.encrypt("testuser"));
			HMUserAttributeBO[] att = new HMUserAttributeBO[1];
			att[0] = new HMUserAttributeBO();
			String[] values = new String[]{"Technology Management II", "TAI"};
			
			att[0].setAttributeName("seealso");
			att[0].setAttributeValues(values);
			bo.setAttributes(att);
			
			updateUserAttributes("APP_ID",bo);
		} catch (HMUserServiceException e) {
			e.printStackTrace();
		}
	}
	
	public void deactivateUser()
	{
		try {
			// As in getUser, the two-argument call resolves to the inherited overload rather than
			// recursing into this method.
			deactivateUser("APP_ID",en.encrypt("testuser"));
		} catch (HMUserServiceException e) {
			e.printStackTrace();
		}
	}
	
	public void getUserWithMail()
	{
		try {
			// The mail address is encrypted the same way as a uid before the lookup; the returned
			// uids are printed one per line.
			String[] bo = this.getUIDsForWithMail("APP_ID",this.en.encrypt("jane.sample@corp.example"));
			for(int x=0; x<bo.length; x++)
				System.out.println("=>"+bo[x]);
		} catch (HMUserServiceException e) {
			e.printStackTrace();
		}
	}
	
	public void doesUserExist()
	{
		System.out.println(this.doesUserExist("APP_ID",this.en.encrypt("testuser")));
	}
	
	public void deleteUser()
	{
		try {
			System.out.println(deleteUser("APP_ID",this.en.encrypt("testuser")));
		} catch (HMUserServiceException e) {
			e.printStackTrace();
		}
	}
	
}
