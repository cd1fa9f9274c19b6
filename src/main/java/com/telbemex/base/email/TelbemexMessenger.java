package com.telbemex.base.email;

/**
 * This interface describes the methods used to send an Email message
 */
public interface TelbemexMessenger {

	/**
	 * This method sends the given email data in the appropriate manner
	 * @param emailData  data object used to send email
	 * @throws TelbemexMessengerException is thrown if problems occur with sending email message
	 */
	public void send(EmailData emailData) throws TelbemexMessengerException;

}
