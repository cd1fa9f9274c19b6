package com.telbemex.base.email;

import java.io.File;
import java.io.Serializable;
import java.util.Hashtable;

/**
 * This class contains email envelop data 
 */
public class EmailData implements Serializable  {

	private String fromAddress;  
	private String fromPersonalName;
	private String[] toAddresses;
	private String[] ccAddresses;
	private String[] bccAddresses;  
	private String[] replyToAddresses;
	private String messageBody;  
	private String[] attachedFileNames;
	private String messageSubject;
	private String[] attachedFilesDisplayNames;
	private String bodyContentType;  
	/**
	 * Decides which body field senders read. The two setMessageBody overloads keep only one of
	 * messageBody and messageBodyFile set.
	 */
	private boolean bodyIsFile = false;
	private Hashtable headerData;
	private String[] failedEmailNotificationAddresses;
	private boolean hasFailNotification = false;
	/**
	 * Transient, so a serialized copy loses the body file while bodyIsFile stays true. After
	 * deserializing, getBodyIsFile() can be true while getMessageBodyFile() is null.
	 */
	private transient File messageBodyFile;
	
	private static final long serialVersionUID = -3989260760159011056L;
  
	public EmailData() {
		super();
	}
  
	/**  
	 * Gets the fromAddress  
	 * @return Returns a String  
	 */  
	public String getFromAddress() {
		return fromAddress;
	}

	/**  
	 * Sets the fromAddress  
	 * @param fromAddress The fromAddress to set  
	 */  
	public void setFromAddress(String fromAddress) {
		this.fromAddress = fromAddress;
	}

	/**
	 * Set the FROM address and personal name at the same time
	 * @param fromAddress
	 * @param fromPersonalName
	 */
	public void setFromAddress(String fromAddress,String fromPersonalName) {
		this.fromAddress = fromAddress;
		setFromPersonalName(fromPersonalName);
	}
	
	/**  
	 * Gets the personalName  
	 * @return Returns a String  
	 */  
	public String getFromPersonalName() {
		return fromPersonalName;
	}
	
	/**  
	 * Sets the personalName  
	 * @param fromPersonalName The personalName to set  
	 */  
	public void setFromPersonalName(String fromPersonalName) {
		this.fromPersonalName = fromPersonalName;
	}
	
	/**  
	 * Gets the toAddresses  
	 * @return Returns a String[]  
	 */  
	public String[] getToAddresses() {
		return toAddresses;
	}

	/**  
	 * Sets the toAddresses  
	 * @param toAddresses The toAddresses to set  
	 */  
	public void setToAddresses(String[] toAddresses) {
		this.toAddresses = toAddresses;
	}

	/**  
	 * Gets the ccAddresses  
	 * @return Returns a String[]  
	 */  
	public String[] getCcAddresses() {
		return ccAddresses;
	}

	/**  
	 * Sets the ccAddresses  
	 * @param ccAddresses The ccAddresses to set  
	 */  
	public void setCcAddresses(String[] ccAddresses) {
		this.ccAddresses = ccAddresses;
	}
	
	/**  
	 * Gets the bccAddresses  
	 * @return Returns a String[]  
	 */  
	public String[] getBccAddresses() {
		return bccAddresses;
	}

	/**  
	 * Sets the bccAddresses  
	 * @param bccAddresses The bccAddresses to set  
	 */  
	public void setBccAddresses(String[] bccAddresses) {
		this.bccAddresses = bccAddresses;
	}

	/**  
	 * Gets the replyToAddresses  
	 * @return Returns a String[]  
	 */  
	public String[] getReplyToAddresses() {
		return replyToAddresses;
	}

	/**  
	 * Sets the replyToAddresses  
	 * @param replyToAddresses The replyToAddresses to set  
	 */  
	public void setReplyToAddresses(String[] replyToAddresses) {
		this.replyToAddresses = replyToAddresses;
	}

	/**  
	 * Gets the messageBody  
	 * @return Returns a String  
	 */  
	public String getMessageBody() {
		return messageBody;
	}

	/**
	 * @return the file being used for body of email
	 */
	public File getMessageBodyFile() {
		return messageBodyFile;
	}
	
	/**  
	 * Sets the messageBody  
	 * @param messageBody The messageBody to set  
	 */  
	public void setMessageBody(String messageBody) {
		this.messageBody = messageBody;
		// Switching to a text body drops any file body, so the flag and the stored body agree.
		bodyIsFile = false;
		messageBodyFile = null;
	}  

	/**  
	 * Sets the messageBodyFile  
	 * @param messageBodyFile The messageBodyFile to set  
	 */  
	public void setMessageBody(File messageBodyFile) {
		// Switching to a file body drops any text body; getMessageBody() then returns null.
		this.messageBodyFile = messageBodyFile;
		bodyIsFile = true;
		messageBody = null;
	}
	
	/**  
	 * Gets the attachedFileNames  
	 * @return Returns a String[]  
	 */  
	public String[] getAttachedFileNames() {
		return attachedFileNames;
	}

	/**  
	 * Sets the attachedFileNames  
	 * @param attachedFileNames The attachedFileNames to set  
	 */  
	public void setAttachedFileNames(String[] attachedFileNames) {
		this.attachedFileNames = attachedFileNames;
	}

	/**  
	 * Check to see if data object has a fromAddress  
	 * @return Returns a boolean  
	 */  
	public boolean hasFromAddress() {
		// An empty string counts as no address. Unlike hasFromPersonalName, this does not trim, so
		// an address of only spaces counts as present.
		if ((fromAddress == null) || (fromAddress.length() == 0)) {
			return false;
		}
		else {
			return true;
		}
	}
	
	/**  
	 * Check to see if data object has a from personal name  
	 * @return Returns a boolean  
	 */  
	public boolean hasFromPersonalName() {
		// Trimmed, so a name of only spaces counts as absent and the plain address form is used.
		if ((fromPersonalName == null) || (fromPersonalName.trim().length() == 0)) {
			return false;
		}
		else {
			return true;
		}
	}
	
	/**  
	 * Check to see if data object has a toAddresses  
	 * @return Returns a boolean  
	 */  
	public boolean hasToAddresses() {
		// Only a null or zero-length array counts as absent. Entries are not checked, so an array
		// holding an empty string still counts as addressed.
		if ((toAddresses == null) || (toAddresses.length == 0)) {
			return false;
		}
		else {
			return true;
		}
	}

	/**  
	 * Check to see if data object has a ccAddresses  
	 * @return Returns a boolean  
	 */  
	public boolean hasCcAddresses() {
		if ((ccAddresses == null) || (ccAddresses.length == 0)) {
			return false;
		}
		else {
			return true;
		}
	}
	
	/**  
	 * Check to see if data object has a bccAddresses  
	 * @return Returns a boolean  
	 */  
	public boolean hasBccAddresses() {
		if ((bccAddresses == null) || (bccAddresses.length == 0)) {
			return false;
		}
		else {
			return true;
		}
	}
	
	/**  
	 * Check to see if data object has a replyToAddresses  
	 * @return Returns a boolean  
	 */  
	public boolean hasReplyToAddresses() {
		if ((replyToAddresses == null) || (replyToAddresses.length == 0)) {
			return false;
		}
		else {
			return true;
		}
	}
	
	/**  
	 * Check to see if data object has a attachedFileNames  
	 * @return Returns a boolean  
	 */  
	public boolean hasAttachments() {
		if ((attachedFileNames == null) || (attachedFileNames.length == 0)) {
			return false;
		}
		else {
			return true;
		}
	}  
	
	/**  
	 * Gets the messageSubject  
	 * @return Returns a String  
	 */  
	public String getMessageSubject() {
		// Never returns null, so callers can take its length or append to it directly.
		if (messageSubject == null) {
			return "";
		}
		else {
			return messageSubject;
		}
	}

	/**  
	 * Sets the messageSubject  
	 * @param messageSubject The messageSubject to set  
	 */  
	public void setMessageSubject(String messageSubject) {
		this.messageSubject = messageSubject;
	}  
  
	/**  
	 * Gets the attachedFilesDisplayNames  
	 * @return Returns a String[]  
	 */  
	public String[] getAttachedFilesDisplayNames() {
		return attachedFilesDisplayNames;
	}

	/**  
	 * Sets the attachedFilesDisplayNames  
	 * @param attachedFilesDisplayNames The attachedFilesDisplayNames to set  
	 */  
	public void setAttachedFilesDisplayNames(String[] attachedFilesDisplayNames) {
		this.attachedFilesDisplayNames = attachedFilesDisplayNames;
	}

	/**
	 * This method returns the appropriate display name for the corresponding position in the array of file names.
	 * @param pos
	 * @return the corresponding display name
	 */
	public String getAttachedFileDisplayName(int pos){
		// Returns the display name at pos if it is in range and non-empty, otherwise the file name
		// at pos. With display names {"a.txt"} and file names {"/x/r1", "/x/r2"}, pos 0 gives
		// "a.txt" and pos 1 gives "/x/r2".
		String dN = "";
		if(attachedFilesDisplayNames != null && pos > -1 && pos < attachedFilesDisplayNames.length){
			dN = attachedFilesDisplayNames[pos];	
		}
		//use the file name by default (try to)
		if((dN == null || dN.length() == 0) && (pos > -1 && pos < attachedFileNames.length)){
			dN = attachedFileNames[pos];
		}
		return dN;
	}
	
	/**
	 * Used to set the content type of the message. Example: text/plain"
	 * Defaulted to null which (hopefully) gets the default type. 
	 * @param bodyContentType
	 */
	public void setBodyContentType(String bodyContentType) {
		this.bodyContentType = bodyContentType;
	}

	/**
	 * @return the content type of the body
	 */
	public String getBodyContentType(){
		return this.bodyContentType;
	}
	
	/**
	 * @return true if the body is a file
	 */
	public boolean getBodyIsFile(){
		return bodyIsFile;
	}
	
	/**
	 * Add a header to the email message. A later value for the same
	 * field name replaces the earlier one.
	 * 
	 * @param fieldName
	 * @param value
	 */
	public void addHeaderLine(String fieldName,String value){
		// Created on first use. Hashtable rejects null keys and values, so a null fieldName or
		// value throws NullPointerException.
		if(headerData == null)
			headerData = new Hashtable();
		headerData.put(fieldName,value);
	}
	
	/**
	 * This method clears any Headers added to the 'addHeaderLine' method.
	 */
	public void clearHeaders(){
		if(headerData != null)
			headerData.clear();
	}
	
	/**
	 * @return the headers added to the emailData.
	 */
	public Hashtable getHeaders(){
		// Never returns null. The table returned is this instance's own, so changes made by
		// callers affect the headers sent.
		if(headerData == null)
			headerData = new Hashtable();
		return headerData;
	}
	
	/**
	 * @return true if this isntance has headers
	 */
	public boolean hasHeaders(){
		// Unlike getHeaders, this does not create the table.
		if(headerData != null && !headerData.isEmpty())
			return true;
		else
			return false;
	}
	
	/**
	 * This array of email addresses is used only if an invalid email address is obtained. The failure
	 * notice is sent to these addresses with the reason for failure and the original message as its body.
	 * 
	 * @return the failedEmailNotificationAddresses
	 */
	public String[] getFailedEmailNotificationAddresses() {
		return failedEmailNotificationAddresses;
	}
	/**
	 * This array of email addresses is used only if an invalid email address is obtained. The failure
	 * notice is sent to these addresses with the reason for failure and the original message as its body.
	 * 
	 * @param emailAddresses is a list of address to be used for failure notice
	 */
	public void setFailedEmailNotificationAddresses(String[] emailAddresses) {
		this.failedEmailNotificationAddresses = emailAddresses;
		// The flag is recomputed on every set and is true only for a non-null array with at least
		// one entry.
		if(failedEmailNotificationAddresses != null && failedEmailNotificationAddresses.length > 0)
			hasFailNotification = true;
		else
			hasFailNotification = false;
	}
	
	/**
	 * @return true if list of failed addresses have been set.
	 */
	public boolean hasFailNotificationAddresses(){
		return hasFailNotification;
	}
}
