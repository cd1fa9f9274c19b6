/*
 * Reads, searches, changes, registers and authenticates directory users by filling request objects
 * for generated SOAP stubs of an identity server, then turning the replies into HMUserAttributes
 * maps or DN arrays. Most remote calls follow one order: point a service locator at
 * getIdXMLUMPortAddress, get the port, fill Authentication and Request (version, params, function
 * name, APPLICATION), attach the session cookie when isObssoCookieSecurityEnabled holds, make the
 * call, and treat any status other than "0" as failure. modifyByDN first calls viewByDN so it can
 * compare old and new values and send only the changes. Connection settings, credentials and the
 * cookie come from inherited OblixManagerII getters.
 */
package com.telbemex.base.security.coreid.services;

import com.telbemex.base.security.HMUserAttributes;
import com.oblix.www.v10g.wsdl.common.search.ObAttribute;
import com.oblix.www.v10g.wsdl.common.search.ObEntry;
import com.oblix.www.v10g.wsdl.common.search.ObSearch;
import com.oblix.www.v10g.wsdl.common.search.OblixIDXML_common_search_BindingStub;
import com.oblix.www.v10g.wsdl.common.search.OblixIDXML_common_search_ServiceLocator;
import com.oblix.www.v10g.wsdl.common.search.SearchParams;
import com.oblix.www.v10g.wsdl.common.search.SearchParamsCondition;
import com.oblix.www.v10g.wsdl.um.caniview.OblixIDXML_um_canIViewUserProfile_ServiceLocator;
import com.oblix.www.v10g.wsdl.um.modify.user.OblixIDXML_um_modifyUser_BindingStub;
import com.oblix.www.v10g.wsdl.um.modify.user.OblixIDXML_um_modifyUser_ServiceLocator;
import com.oblix.www.v10g.wsdl.um.register.OblixIDXML_um_workflowSelfRegistrationSave_BindingStub;
import com.oblix.www.v10g.wsdl.um.register.OblixIDXML_um_workflowSelfRegistrationSave_ServiceLocator;
import com.oblix.www.v10g.wsdl.um.register.PasswordAttribute;
import com.oblix.www.v10g.wsdl.um.view.Authentication;
import com.oblix.www.v10g.wsdl.um.view.ObDisplay;
import com.oblix.www.v10g.wsdl.um.view.ObEmail;
import com.oblix.www.v10g.wsdl.um.view.ObGenericSelector;
import com.oblix.www.v10g.wsdl.um.view.ObLink;
import com.oblix.www.v10g.wsdl.um.view.ObPanel;
import com.oblix.www.v10g.wsdl.um.view.ObProfile;
import com.oblix.www.v10g.wsdl.um.view.ObTextS;
import com.oblix.www.v10g.wsdl.um.view.Oblix;
import com.oblix.www.v10g.wsdl.um.view.OblixIDXMLPortType;
import com.oblix.www.v10g.wsdl.um.view.OblixIDXML_um_view_BindingStub;
import com.oblix.www.v10g.wsdl.um.view.OblixIDXML_um_view_ServiceLocator;
import com.oblix.www.v10g.wsdl.um.view.Request;
import com.oblix.www.v10g.wsdl.um.view.RequestParams;

import java.math.BigInteger;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.regex.Matcher;

import javax.xml.rpc.ServiceException;

import org.apache.log4j.Logger;

/**
 * Implementation to UserManager Interface, this class is the concrete class that can handle user calls and communication 
 * with COREid.  COREid's identity server is called via web services (WSDL files provided by COREid).  This will place
 * the calls, parse responses, and construct the appropriate objects that correspond with the UserManager interface/contract.
 */
public class UserManagerII extends OblixManagerII implements
		UserManagerImpl {

	/**
	 * Attribute Panel in COREid that holds the user's properties/attributes
	 */
	private static final String USER_ATTRIBUTE_PANEL = "Base Class Attributes";
	
//Search operation match types passed to COREid
	public static final String EXACT_MATCH = "OEM";
	public static final String SUBSTRING_MATCH = "OSM";
	public static final String ENDSWITH_MATCH = "OEW";
	public static final String BEGINSWITH_MATCH = "OBW";
	public static final String GREATER_EQUAL_MATCH = "OGE";
	public static final String LESSER_EQUAL_MATCH = "OLE";
	public static final String SOUNDSLIKE_MATCH = "OSL";

	private static Logger logger = Logger.getLogger(OblixManagerII.class
			.getName());

	/**
	 * HTTP header field that carries the user's COREid DN.
	 */
	public static final String HTTP_USER_DN_HEADER_FIELD = "CoreIDUserDn";

	/**
	 * Constants used for WSDL calls.  These are defaulted to COREid values and are "generally" site independent.
	 */
	private static final String APPLICATION = "userservcenter";
	/**
	 * Each function name goes into Request.setFunction together with APPLICATION, and the code
	 * pairs each one with the stub of the matching operation, e.g. SEARCH_FUNCTION only with the
	 * common search port and VIEW_FUNCTION only with the view port.
	 */
	private static final String SEARCH_FUNCTION = "search";
	private static final String VIEW_FUNCTION = "view";
	private static final String MODIFY_USER_FUNCTION = "modifyUser";
	private static final String CAN_I_VIEW_USER_PROFILE = "canIViewUserProfile";
	private static final String WORKFLOW_SAVE_CREATE_PROFILE_FUNCTION = "workflowSaveCreateProfile";
	private static final String WORKFLOW_SELF_REGISTRATION_SAVE_FUNCTION = "workflowSelfRegistrationSave";
	// Sorted: names are looked up by a case-insensitive binary search, as the directory compares them.
	public static final String[] LDAP_ATTRIBUTES_PASSWORD_TYPE = new String[] { "userPassword" };
	public static final String[] LDAP_ATTRIBUTES_POSTAL_ADDRESS_TYPE = new String[] { "homePostalAddress", "postalAddress", "registeredAddress" };
	
	/**
	 * Operation code for attributes the entry does not have yet: modifyByDN uses it when the old
	 * profile had no such attribute, and registerNewUser uses it for every attribute it sends.
	 */
	private static final String ATTRIBUTE_OPERATION_ADD = "ADD";
	
	/**
	 * Has no setup of its own; the settings read later through this.getIdXML... getters and
	 * isObssoCookieSecurityEnabled are inherited from OblixManagerII.
	 */
	public UserManagerII() throws OblixManagerException {
	}

	/**
	 * Get User Attributes by DN
	 * 
	 * @param dn
	 *            The COREid DN
	 * 
	 */
	public HMUserAttributes viewByDN(String dn) throws OblixManagerException {

		// Fetches one profile by DN through the view service and passes the reply to parseOutput.
		// The DN goes in RequestParams.setUid. Transport errors, service errors and non-"0"
		// statuses all surface as OblixManagerException, so a returned map always comes from a
		// successful reply.
		if (logger.isDebugEnabled()) {
			logger.debug("Making a viewByDN request for dn [" + dn + "]");
		}

		Oblix output = null;

		//indicate establishment of stubs
		try {
			OblixIDXML_um_view_ServiceLocator loc = new OblixIDXML_um_view_ServiceLocator();

			// The endpoint is set before getOblixIDXML_um_view_Port is called, so the port that is
			// created uses the configured address.
			loc.setOblixIDXML_um_view_PortEndpointAddress(this
					.getIdXMLUMPortAddress());

			OblixIDXMLPortType port;
			port = loc.getOblixIDXML_um_view_Port();

			logger.debug("PortAddress: " + loc.getOblixIDXML_um_view_PortAddress());


			Authentication myauth = new Authentication();
			
			// With cookie security on, fixed placeholder credentials are sent and the caller is
			// identified by the Cookie header added further down; otherwise the configured service
			// login, password and domain authenticate the request.
			if (isObssoCookieSecurityEnabled()) {
				myauth.setLogin("dummy");
				myauth.setPassword("dummy");
				myauth.setDomain("dummy");	
			} else {
				myauth.setLogin(this.getIdXMLLogin());
				myauth.setPassword(this.getIdXMLPassword());
				myauth.setDomain(this.getIdXMLDomain());
			}

			Request myrequest = new Request();

			RequestParams myparams = new RequestParams();

			myparams.setUid(dn);

			myrequest.setVersion(this.getIdXMLVersion());
			myrequest.setParams(myparams);
			myrequest.setFunction(VIEW_FUNCTION);
			myrequest.setApplication(APPLICATION);

			// setMaintainSession and _setProperty belong to the generated binding stub, so the
			// port is cast to reach them. The cookie string from getObssoCookie becomes the HTTP
			// Cookie header of the call.
			if (isObssoCookieSecurityEnabled()) {
				((OblixIDXML_um_view_BindingStub) port)
						.setMaintainSession(true);
				logger.debug("COOKIE = [hidden]");
				((OblixIDXML_um_view_BindingStub) port)._setProperty("Cookie", this.getObssoCookie());
			}			
			//Taking a look at calls completion
            logger.debug("ready to make call...");

			output = port.oblixIDXML_um_view(myauth, myrequest);

			logger.debug("call completed...");

			logger.debug("result of the request");

			logger.debug("status is " + output.getObStatus());

			// "0" means success. For any other status, the first text message of the error block
			// becomes the exception message, so callers see the server's own reason.
			if (!output.getObStatus().equals("0")) {
				logger.debug("status text message: "
						+ output.getObError().getObTextMessage(0));
				throw new OblixManagerException(output.getObError()
						.getObTextMessage(0));
			}

		} catch (ServiceException e) {
			// Checked SOAP exceptions are wrapped with their cause kept, so callers only have to
			// handle OblixManagerException.
			logger.fatal("ServiceException - while invoking UserManager");
			e.printStackTrace();
			throw new OblixManagerException(
					"ServiceException - while invoking UserManager", e);
		} catch (RemoteException e) {
			logger.fatal("RemoteException - while invoking UserManager");
			e.printStackTrace();
			throw new OblixManagerException(
					"RemoteException - while invoking UserManager", e);
		}
		// Only reached after a "0" reply. parseOutput builds the map from that reply's profile,
		// with attribute names lowercased.
		return parseOutput(output);
	}

	/**
	 * Checks for duplicate entries with an exact match search on the given attributes.
	 * 
	 * @param userAttrs
	 *            list of attributes whose values are searched for
	 */
	public String[] searchForDuplicateEntry(HMUserAttributes userAttrs)
			throws OblixManagerException {
			// Runs the same query as searchByAttributes with EXACT_MATCH. A non-null result holds
			// the DNs of entries that matched the given values; null means no match.
			return searchByAttributes(userAttrs, EXACT_MATCH);
	}

	/**
	 * Searches for values against attribute values with an exact match.
	 * The user may have 1 or more values for 1 or more attributes.
	 * 
	 * @param userAttrs
	 *            list of attributes that have certain values that will have an exact match search to determine
	 */
	public String[] searchByAttributes(HMUserAttributes userAttrs)
			throws OblixManagerException {
		// Fixes the match type to EXACT_MATCH and delegates to the two-argument form.
		return searchByAttributes(userAttrs, EXACT_MATCH);
	}

	/**
	 * Searches for values against attribute values with a certain type of match.
	 * The user may have 1 or more values for 1 or more attributes.
	 *
	 * @param userAttrs
	 *            list of attributes that have certain values that will have a match the matchType value searched against to determine
	 * @param matchType - Type of match to perform, such as exact match, sub string (*foo*), begins with, etc.  
	 */
	public String[] searchByAttributes(HMUserAttributes userAttrs, String matchType)
			throws OblixManagerException {

		if (logger.isDebugEnabled()) {
			StringBuffer sb = new StringBuffer();
			sb
					.append("Making a searchByAttributes request for attributes... ");			
			logger.debug(sb.toString());
		}

		// Counts the conditions actually built, one per value. It is both the NoOfFields sent and
		// the length of the final condition array.
		int fieldCount = 0;
		// Stays null when the reply holds no entries, so callers must test for null rather than
		// for an empty array.
		String[] dn = null;
		com.oblix.www.v10g.wsdl.common.search.Oblix output = null;

		//Establishing stub
		try {
			OblixIDXML_common_search_ServiceLocator loc = new OblixIDXML_common_search_ServiceLocator();

				loc
						.setOblixIDXML_common_search_PortEndpointAddress(this
								.getIdXMLUMPortAddress());

			com.oblix.www.v10g.wsdl.common.search.OblixIDXMLPortType port;
			port = loc.getOblixIDXML_common_search_Port();

			logger.debug("PortAddress: " + loc.getOblixIDXML_common_search_PortAddress());

			com.oblix.www.v10g.wsdl.common.search.Authentication myauth = new com.oblix.www.v10g.wsdl.common.search.Authentication();

			if (isObssoCookieSecurityEnabled()) {
					myauth.setLogin("dummy");
					myauth.setPassword("dummy");
					myauth.setDomain("dummy");			
			} else {
					myauth.setLogin(this.getIdXMLLogin());
					myauth.setPassword(this.getIdXMLPassword());
					myauth.setDomain(this.getIdXMLDomain());
			}

			com.oblix.www.v10g.wsdl.common.search.Request myrequest = new com.oblix.www.v10g.wsdl.common.search.Request();

			com.oblix.www.v10g.wsdl.common.search.RequestParams myparams = new com.oblix.www.v10g.wsdl.common.search.RequestParams();

			// Results are sorted by sn and the request asks for one record; the match conditions
			// are attached below, once they have been counted.
			myparams.setSortBy("sn");
			myparams.setNoOfRecords(new java.math.BigInteger("1"));

			// Each value of each attribute becomes its own condition using the same matchType.
			// E.g. {mail=[a@x], sn=[Lee]} yields two conditions and fieldCount 2. Condition order
			// follows Hashtable enumeration order, not insertion order.
			Enumeration eUserAttrs = userAttrs.getUserAttributes().keys();
			// The scratch array has one slot per attribute name.
			SearchParamsCondition[] tempSearchParamsCondition = new SearchParamsCondition[userAttrs
					.getUserAttributes().size()];

			while (eUserAttrs.hasMoreElements()) {
				String attrName = (String) eUserAttrs.nextElement();
				// The cast to String[] below requires the values to have been stored as a String
				// array.
				Object[] oAttrValues = userAttrs.getAttribute(attrName);
				String[] attrValues = null;

				if (oAttrValues != null) {
					attrValues = (String[]) oAttrValues;
					for (int i = 0; i < attrValues.length; i++) {
						SearchParamsCondition searchCond = new SearchParamsCondition();
						searchCond.setSearchAttr(attrName);
							searchCond
									.setSearchOperation(matchType);
						searchCond.setSearchString(attrValues[i]);
						tempSearchParamsCondition[fieldCount] = searchCond;
						fieldCount++;

						if (logger.isDebugEnabled()) {
							logger.debug("Search for Attribute Name ["
									+ attrName + "] with value ["
									+ attrValues[i] + "]");
						}
					}
				} else {
					logger.debug("Attribute named [" + attrName
							+ "] has no values.");
				}
			}

			// NoOfFields and the condition array sent are both sized by fieldCount, so they agree.
			myparams.setNoOfFields(new java.math.BigInteger(String
					.valueOf(fieldCount)));

			// Copies only the filled slots, so no trailing null slots are sent when an attribute
			// had no values.
			SearchParamsCondition[] myconditionarray = new SearchParamsCondition[fieldCount];

			for (int i = 0; i < myconditionarray.length; i++) {
				myconditionarray[i] = tempSearchParamsCondition[i];
			}

			SearchParams mysearchParams = new SearchParams();

			mysearchParams.setCondition(myconditionarray);

			myparams.setSearchParams(mysearchParams);

			myrequest.setVersion(this.getIdXMLVersion());
			myrequest.setParams(myparams);
			myrequest.setFunction(SEARCH_FUNCTION);
			myrequest.setApplication(APPLICATION);

			if (isObssoCookieSecurityEnabled()) {

				((OblixIDXML_common_search_BindingStub) port)
						.setMaintainSession(true);
				logger.debug("COOKIE = [hidden]");
				((OblixIDXML_common_search_BindingStub) port)
						._setProperty("Cookie", this.getObssoCookie());

			}

			//Tracking call completion 
			logger.debug("ready to make call...");

			// The Cookie header, if any, was set on the stub just above, so it travels with this
			// call.
			output = port.oblixIDXML_common_search(myauth, myrequest);

			logger.debug("call completed...");

			logger.debug("result of the request");

			logger.debug("status is " + output.getObStatus());

			if (!output.getObStatus().equals("0")) {
				logger.debug("status text message: "
						+ output.getObError().getObTextMessage(0));
				throw new OblixManagerException(output.getObError().getObTextMessage(0));
			}

			
			// Each entry's first attribute is read as carrying the DN, through its first display,
			// DN element and link value. The code depends on the server listing that attribute
			// first.
			ObSearch search = output.getObSearch();

			ObEntry[] entries = search.getObEntry();
			int NbrOfEntries;

			// A null entry array means no match and leaves dn null. Otherwise dn holds one DN per
			// entry, in reply order.
			if (entries != null) {
				NbrOfEntries = entries.length;

				dn = new String[NbrOfEntries];

				for (int i = 0; i < NbrOfEntries; i++) {
					ObEntry entry = entries[i];
					ObAttribute[] attrs = entry.getObAttribute();
					ObAttribute cn = attrs[0];
					dn[i] = cn.getObDisplay(0).getObDn().getObLink(0)
							.getObValue(0);

					if (logger.isDebugEnabled()) {
						logger.debug("DN [" + dn[i] + "] is found for search.");
					}
				}
			} else {
				logger.debug("No DN's found for search.");
			}

		} catch (ServiceException e) {
			logger.fatal("ServiceException - while invoking UserManager");
			e.printStackTrace();
			throw new OblixManagerException(
					"ServiceException - while invoking UserManager", e);
		} catch (RemoteException e) {
			logger.fatal("RemoteException - while invoking UserManager");
			e.printStackTrace();
			throw new OblixManagerException(
					"RemoteException - while invoking UserManager", e);
		}

		return dn;
	}

	/**
	 * Searches for values against attribute values with an exact match.
	 * The user may have 1 or more values for 1 or more attributes.
	 *
	 * @param attr - Attribute to be searched.
	 * @param value - Value to be looked for in the attribute
	 * 
	 */
	public String[] searchByAttribute(String attr, String value)
			throws OblixManagerException {
		// Delegates to the three-argument form with EXACT_MATCH.
		return searchByAttribute(attr, value, EXACT_MATCH);
	}

	/** 
	* Searches for values against attribute values with a certain type of match.
	* The user may have 1 or more values for 1 or more attributes.
	*
	* @param attr - Attribute to be searched.
	* @param value - Value to be looked for in the attribute
	* @param matchType - The type of match ("OEM" is an exact match, "OSM" is substring - *foo*, OBW is begins with, etc
	* 
	*/
	public String[] searchByAttribute(String attr, String value,
			String matchType) throws OblixManagerException {

		if (logger.isDebugEnabled()) {
			StringBuffer sb = new StringBuffer();
			sb.append("Making a searchByAttribute request for attribute [");
			sb.append(attr).append("] ");
			sb.append("value [").append(value);
			sb.append("]. ");
			logger.debug(sb.toString());
		}

		// Wraps the single value in a one-element array inside a new HMUserAttributes and reuses
		// the multi-attribute search. E.g. ("uid", "u1", EXACT_MATCH) becomes exactly one
		// condition.
		HMUserAttributes userAttrs = new HMUserAttributes();
		String[] attrValues = new String[1];
		attrValues[0] = value;
		userAttrs.setAttribute(attr, attrValues);

		return searchByAttributes(userAttrs, matchType);
	}

	///////////////////////////////////////////
	//                                       //
	// modifyByDN()								 //
	//                                       //
	///////////////////////////////////////////
	public void modifyByDN(String dn, HMUserAttributes newUserAttrs)
			throws OblixManagerException {

		// attr is reused across iterations, but each branch that stores a change creates a new
		// GenericAttribute first, so no two stored entries share one object.
		com.oblix.www.v10g.wsdl.um.modify.user.GenericAttribute attr = null;
		boolean attributeBeingDeleted = false;
		boolean oldAttributeExist = false;

		if (logger.isDebugEnabled()) {
			logger.debug("Making a modifyByDN request for dn [" + dn + "]");
		}

		com.oblix.www.v10g.wsdl.um.modify.user.Oblix output = null;
		// The current values are fetched first so that only differences are sent. If this view
		// fails, the modification fails before any change request is built.
		HMUserAttributes oldUserAttrs = viewByDN(dn);

		// userdn is removed through getUserAttributes() before comparing, so it is never compared
		// or sent as an attribute to change.
		newUserAttrs.getUserAttributes().remove("userdn"); 

		try {

			OblixIDXML_um_modifyUser_ServiceLocator loc = new OblixIDXML_um_modifyUser_ServiceLocator();

			loc.setOblixIDXML_um_modifyUser_PortEndpointAddress(this
					.getIdXMLUMPortAddress());

			com.oblix.www.v10g.wsdl.um.modify.user.OblixIDXMLPortType port;
			port = loc.getOblixIDXML_um_modifyUser_Port();

			logger.debug("PortAddress: " + loc.getOblixIDXML_um_modifyUser_PortAddress());

			com.oblix.www.v10g.wsdl.um.modify.user.Authentication myauth = new com.oblix.www.v10g.wsdl.um.modify.user.Authentication();

			if (isObssoCookieSecurityEnabled()) {
					myauth.setLogin("dummy");
					myauth.setPassword("dummy");
					myauth.setDomain("dummy");			
			} else {
					myauth.setLogin(this.getIdXMLLogin());
					myauth.setPassword(this.getIdXMLPassword());
					myauth.setDomain(this.getIdXMLDomain());
			}


			com.oblix.www.v10g.wsdl.um.modify.user.Request myrequest = new com.oblix.www.v10g.wsdl.um.modify.user.Request();

			com.oblix.www.v10g.wsdl.um.modify.user.RequestParams myparams = new com.oblix.www.v10g.wsdl.um.modify.user.RequestParams();

			myparams.setUid(dn);

			myrequest.setVersion(this.getIdXMLVersion());
			myrequest.setParams(myparams);
			myrequest.setFunction(MODIFY_USER_FUNCTION);
			myrequest.setApplication(APPLICATION);

			myrequest.setMode("dataonly");


			// Starts at -1 because each branch increments before storing, which keeps it equal to
			// the index of the last filled slot; after the loop it is turned into a count.
			int fieldCount = -1;

			com.oblix.www.v10g.wsdl.um.modify.user.AttributeParams attrParams = new com.oblix.www.v10g.wsdl.um.modify.user.AttributeParams();

			Enumeration eNewAttrs = newUserAttrs.getUserAttributes().keys();
			com.oblix.www.v10g.wsdl.um.modify.user.GenericAttribute[] tempGenericAttributes = new com.oblix.www.v10g.wsdl.um.modify.user.GenericAttribute[newUserAttrs
					.getUserAttributes().size()];

			// Each new attribute is compared with the same name in the old profile. Blankness is
			// judged from the first value only, so [" ", "x"] counts as blank. There are four
			// outcomes: both blank, nothing is sent; only new, ADD (or REPLACE_ALL if the name
			// existed but was blank); only old, REPLACE_ALL to a single null; both set but
			// different, REPLACE_ALL from old to new.
			while (eNewAttrs.hasMoreElements()) {

				attributeBeingDeleted = false;
				oldAttributeExist = false;

				String newAttrName = (String) eNewAttrs.nextElement();
				Object[] nAttrValues = newUserAttrs.getAttribute(newAttrName);
				Object[] oAttrValues = oldUserAttrs.getAttribute(newAttrName);

				// Records that the name exists at all, even with a blank value; this decides
				// between ADD and REPLACE_ALL below.
				if (oAttrValues != null) {
					oldAttributeExist = true;
				}

				logger.debug("COMPARING attribute name ["
						+ newAttrName + "] of " + newUserAttrs.getUserAttributes().size());

				String[] newAttrValues = null;
				String[] oldAttrValues = null;

				// Convert new stuff if not blank
				if (nAttrValues != null && nAttrValues.length > 0
						&& ((String) nAttrValues[0]).trim().length() > 0) {
					newAttrValues = (String[]) nAttrValues;
				}

				// Convert old stuff if not blank
				if (oAttrValues != null && oAttrValues.length > 0
						&& ((String) oAttrValues[0]).trim().length() > 0) {
					oldAttrValues = (String[]) oAttrValues;
				}

				if (newAttrValues == null && oldAttrValues == null) {

					// Both are null
					logger
							.debug("Attributes equal (no Values) for attribute name ["
									+ newAttrName + "]");

				} else if (newAttrValues != null && oldAttrValues == null) {

					attr = new com.oblix.www.v10g.wsdl.um.modify.user.GenericAttribute();
					attr.setAttrName(newAttrName);

					// Present but blank in the old profile: the attribute is replaced, with an
					// empty old-value list, rather than added.
					if (oldAttributeExist) {
						attr
								.setAttrOperation("REPLACE_ALL");
						attr.setAttrOldValue(new String[0]);
						logger.debug("Attribute to be Repacles for att"
								+ "ribute name [" + newAttrName + "] "
								+ newAttrValues[0]);
					} else {
						attr
								.setAttrOperation(ATTRIBUTE_OPERATION_ADD);
						logger.debug("Attribute to be Added for attr"
								+ "ibute name [" + newAttrName + "] "
								+ newAttrValues[0]);
					}

					attr.setAttrNewValue(newAttrValues);
					fieldCount++;
					tempGenericAttributes[fieldCount] = attr;

				} else if (newAttrValues == null && oldAttrValues != null) {

					// No new value: replace all old values with null
					logger
							.debug("Attribute to be Removed (value set null) for attribute name ["
									+ newAttrName + "] ");

					attr = new com.oblix.www.v10g.wsdl.um.modify.user.GenericAttribute();
					attr.setAttrName(newAttrName);

					attr
							.setAttrOperation("REPLACE_ALL");
					attr.setAttrOldValue(oldAttrValues);

					// Clearing is sent as REPLACE_ALL of the old values with a one-element array
					// holding null.
					newAttrValues = new String[1];
					newAttrValues[0] = null;

					attr.setAttrNewValue(newAttrValues);
					fieldCount++;
					tempGenericAttributes[fieldCount] = attr;

				} else if (java.util.Arrays.equals(newAttrValues, oldAttrValues)) {

					// Both are not null but equal
					logger.debug("Attributes equal for attribute name ["
							+ newAttrName + "]");

				} else {

					// not equal, not null, not other stuff
					logger.debug("Attribute to be REPLACED for attribute name ["
							+ newAttrName + "]");

					attr = new com.oblix.www.v10g.wsdl.um.modify.user.GenericAttribute();
					attr.setAttrName(newAttrName);
					attr
							.setAttrOperation("REPLACE_ALL");
					attr.setAttrOldValue(oldAttrValues);
					attr.setAttrNewValue(newAttrValues);

					fieldCount++;
					tempGenericAttributes[fieldCount] = attr;

				}
			}

			// -1 means no branch stored a change, so no request is sent. Otherwise the last index
			// becomes a count; e.g. two changes leave fieldCount at 1, which becomes 2.
			if (fieldCount == -1) {
				logger
						.debug("No updates detected - just returning to caller");
				return;
			} else {
				fieldCount++;
			}

			// Copies exactly the filled slots, so NoOfFields matches the length of the array sent.
			com.oblix.www.v10g.wsdl.um.modify.user.GenericAttribute[] genericParams = new com.oblix.www.v10g.wsdl.um.modify.user.GenericAttribute[fieldCount];

			myparams.setNoOfFields(new java.math.BigInteger(String
					.valueOf(fieldCount)));

			for (int i = 0; i < genericParams.length; i++) {
				genericParams[i] = tempGenericAttributes[i];
			}

			attrParams.setGenericAttribute(genericParams);

			myparams.setAttributeParams(attrParams);

			myrequest.setParams(myparams);

			if (isObssoCookieSecurityEnabled()) {
					((OblixIDXML_um_modifyUser_BindingStub) port)
							.setMaintainSession(true);
					logger.debug("COOKIE = [hidden]");
					((OblixIDXML_um_modifyUser_BindingStub) port)
							._setProperty("Cookie", this.getObssoCookie());
			}			
			//This tracks the calls completion
			logger.debug("ready to make call...");

			// Only reached when at least one change was found. The request carries only the
			// changed attributes, with old values taken from the viewByDN result.
			output = port.oblixIDXML_um_modifyUser(myauth, myrequest);

			logger.debug("call completed...");

			logger.debug("result of the request");

			logger.debug("status is " + output.getObStatus());

			// Same status rule as viewByDN: a non-"0" reply throws with the server's first
			// message, so a normal return means the service reported success.
			if (!output.getObStatus().equals("0")) {
				logger.debug("status text message: "
						+ output.getObError().getObTextMessage(0));
				throw new OblixManagerException(output.getObError()
						.getObTextMessage(0));
			}

		} catch (ServiceException e) {
			logger.fatal("ServiceException - while invoking UserManager");
			e.printStackTrace();
			throw new OblixManagerException(
					"ServiceException - while invoking UserManager", e);
		} catch (RemoteException e) {
			logger.fatal("RemoteException - while invoking UserManager");
			e.printStackTrace();
			throw new OblixManagerException(
					"RemoteException - while invoking UserManager", e);
		}
	}
	///////////////////////////////////////////
	//                                   //
	//     parseOutput()         //
	//                                   //
	///////////////////////////////////////////
	private HMUserAttributes parseOutput(Oblix output) {

		// Maps each lowercased attribute name to a String[] of values; this table becomes the
		// backing map of the returned HMUserAttributes.
		Hashtable userAttributes = new Hashtable();
		ObProfile profile = output.getObProfile();

		//The profile from CER contains multiple panels; look for the base class attributes panel
		ObPanel panel = null;
		// Panel names are compared case-sensitively, and the first matching panel wins.
		for (int i = 0; i < profile.getObPanel().length; i++) {
			if ( profile.getObPanel(i).getObname().equals( USER_ATTRIBUTE_PANEL ) ) {
				panel = profile.getObPanel(i);
				break;
			}
		}

		//In case the user is part of a workflow, we only need to bring back base class attributes.  If there 
		//are workflow attributes present, then we only need the last one (it contains the revised information per
		//the latest workflow update)
		if ( panel == null ) {
			// When no panel carries USER_ATTRIBUTE_PANEL, the last panel of the profile is used
			// instead.
			int lastPanel = profile.getObPanel().length-1;
			panel = profile.getObPanel( lastPanel );
		}
		
		com.oblix.www.v10g.wsdl.um.view.ObAttribute[] attrs = panel.getObAttribute();

		String attrName = null;
		String[] attrValues = null;

		//Let's run through each of the attributes...
		for (int i = 0; i < attrs.length; i++) {
			com.oblix.www.v10g.wsdl.um.view.ObAttribute attr = attrs[i];
			// Keys are lowercased, so callers must look values up by lowercase names. Two
			// attributes that differ only in case share one key, and the later one replaces the
			// earlier.
			attrName = attr.getObattrName().toLowerCase();

			logger.debug("ATTRIBUTE " + i + " or " + attrs.length + " is "
					+ attrName);

			//Let's see if we have the value...
			attrValues = null;

			if (attrName != null) {

				if (attr.getObDisplay() != null) {

					ObDisplay[] obDisplays = attr.getObDisplay();

					// When an attribute has several displays, each recognised display type
					// overwrites attrValues, so the last recognised display decides the stored
					// value.
					for (int z = 0; z < obDisplays.length; z++) {

						ObDisplay display = (ObDisplay) obDisplays[z];

						//Text field
						if (display.getObdisplayType().startsWith("textS")) {
							ObTextS textS = display.getObTextS();
							attrValues = new String[1];
							// A text display without a value array yields a single empty string
							// instead of null.
							if (textS.getObValue() != null) {
								attrValues[0] = textS.getObValue(0);
							} else {

  								attrValues[0] = "";
							}
						} else if (display.getObdisplayType().startsWith(
								"password")) {
							display.getObPassword();
							attrValues = new String[1];
							// A password display yields this fixed mask, not the stored password.
							attrValues[0] = "*******";
						} else if (display.getObdisplayType().toLowerCase()
								.startsWith( "email" )) {
							ObEmail email = display.getObEmail();
							if ( email != null ) {
								// An email display may hold several values; all of them are kept,
								// in the order given.
								attrValues = email.getObValue();
							} else {
  								attrValues = new String[1];
								attrValues[0] = "";
							}
						} else if (display.getObdisplayType().toLowerCase()
								.startsWith("postaladdress")) {
							display
									.getObPostalAddress();
						} else if (display.getObdisplayType().toLowerCase()
								.startsWith("genericselector")) {
							ObGenericSelector sel = display
									.getObGenericSelector();
							// A generic selector gives one value per link, with an empty string
							// for a link that has no value. A selector with no links leaves
							// attrValues unchanged.
							if (sel.getObLink() != null) {
								ObLink[] linkArray = sel.getObLink();
								int lnkArrMax = linkArray.length;
								attrValues = new String[lnkArrMax];
								for (int j = 0; j < lnkArrMax; j++) {
									ObLink link = linkArray[j];

									if (link.getObValue() != null) {
										attrValues[j] = link.getObValue(0);
									} else {
  										attrValues[j] = "";
									}
								}
							}

						}

					}
				}

				if (attrName != null) {
					// Attributes whose displays produced nothing are still stored, as a single
					// empty string, so each attribute on the panel gets an entry in the map.
					if (attrValues == null) {
						attrValues = new String[1];
						attrValues[0] = "";
					}

					userAttributes.put(attrName, attrValues);

					if (logger.isDebugEnabled()) {
						if (attrValues[0] == null) {
							logger.debug("Attr Name of ["
								+ attrName
								+ "] is null.");
						} else {
							for (int j = 0; j < attrValues.length; j++) {
								logger.debug("Attr Name of ["
									+ attrName
									+ "] with value of ["
									+ attrValues[j].toString()
									+ "] place into Hashtable.");
							}
						}
					}
				}
			}

		}
		
		// The returned attributes wrap the table built above, keyed by lowercase names.
		return new HMUserAttributes(userAttributes);
		
	}

	/**
	 * Chooses the check using the same isObssoCookieSecurityEnabled switch that decides how the
	 * other requests authenticate: a cookie-based sign-in, or a profile call made with the user's
	 * own credentials.
	 */
	public boolean isPasswordAuthentic(String userID, String PW) throws OblixManagerException {
		
		if (isObssoCookieSecurityEnabled()) {
			return isPasswordAuthenticObSSOCookies( userID, PW );
		} else {
			return isPasswordAuthenticNonObSSOCookies( userID, PW );
		}
		
	}
	
	private boolean isPasswordAuthenticObSSOCookies(String userID, String PW) throws OblixManagerException {
		
		boolean result = false;

		// This path never contacts the profile web service; only the ObssoCookie calls below are
		// made.
		logger.debug("Checking user password using Access SDK ["
				+ userID + "]");

		// Null or empty user ID or password is never authentic
		if (userID == null || userID.trim().length() == 0) {
			 return result;
		}

		if (PW == null || PW.trim().length() == 0) {
			return result;
		}

		// Attempt to authenticate...
		String obssoCookie = null;
		// Returns false without a network call if either argument was blank. Otherwise a null
		// return from ObssoCookie.authenticate is read as failure, and any non-null value as
		// success.
		obssoCookie = ObssoCookie.authenticate(
															userID, PW);

		// Check result from authenticating, the obssoCookie should
		// be populated if the user was authentic.  It should
		// not be populated if it wasn't.
		//
		// Ending session if we get a good obssocookie
		if (obssoCookie == null) {
			logger.debug("Authentication failed for User "
		            + userID);
			return false;
		} else {
			// The session opened by the check is logged out at once and its cookie is dropped, so
			// a successful check leaves no session open.
			ObssoCookie.sessionLogout( obssoCookie );
			logger.debug("User Authenticated: " + userID);
			return true;
		}

		
	}
	
	/**
	 * Authenticates by calling canIViewUserProfile as the user: the user's ID and password go into
	 * Authentication in place of the service login, and no Cookie header is attached.
	 */
	private boolean isPasswordAuthenticNonObSSOCookies(String userID, String PW) throws OblixManagerException {
		
		boolean result = false;

		if (logger.isDebugEnabled()) {
			logger.debug("Checking user password by call WS ["
					+ userID + "]");
		}

		com.oblix.www.v10g.wsdl.um.caniview.Oblix output = null;

		// Blank IDs and passwords return false before any network call; an ID made only of
		// whitespace counts as blank.
		if (userID == null || userID.trim().length() == 0) {
			 return result;
		}

		if (PW == null || PW.trim().length() == 0) {
			return result;
		}

		try {

			OblixIDXML_um_canIViewUserProfile_ServiceLocator loc = new OblixIDXML_um_canIViewUserProfile_ServiceLocator();

			// The first occurrence of "appcid" in the configured address is replaced with the user
			// ID. quoteReplacement keeps characters such as $ or \ in the ID literal instead of
			// treating them as group references.
			loc
					.setOblixIDXML_um_canIViewUserProfile_PortEndpointAddress(this
							.getIdXMLUMPortAddress().replaceFirst("appcid",
									Matcher.quoteReplacement(userID)));

			com.oblix.www.v10g.wsdl.um.caniview.OblixIDXMLPortType port;
			port = loc.getOblixIDXML_um_canIViewUserProfile_Port();

			logger.debug("PortAddress: "
					+ loc.getOblixIDXML_um_canIViewUserProfile_PortAddress()
							.replaceFirst(this.getIdXMLLogin(), Matcher.quoteReplacement(userID)));

			com.oblix.www.v10g.wsdl.um.caniview.Authentication myauth = new com.oblix.www.v10g.wsdl.um.caniview.Authentication();

			myauth.setLogin(userID);
			myauth.setPassword(PW);
			myauth.setDomain(this.getIdXMLDomain());

			com.oblix.www.v10g.wsdl.um.caniview.Request myrequest = new com.oblix.www.v10g.wsdl.um.caniview.Request();

			com.oblix.www.v10g.wsdl.um.caniview.RequestParams myparams = new com.oblix.www.v10g.wsdl.um.caniview.RequestParams();

			myparams.setUid(userID);

			myrequest.setVersion(this.getIdXMLVersion());
			myrequest.setParams(myparams);
			myrequest.setFunction(CAN_I_VIEW_USER_PROFILE);
			myrequest.setApplication(APPLICATION);

			//Tracking calls completion
			logger.debug("ready to make call...");

			output = port.oblixIDXML_um_canIViewUserProfile(myauth, myrequest);

			logger.debug("call completed...");

			logger.debug("result of the request");

			logger.debug("status is " + output.getObStatus());

			// Only a failure message containing "invalid credential", in any case, gives false.
			// Any other non-"0" status still returns true, as does status "0".
			if (!output.getObStatus().equals("0")) {
				result = false;
				logger.debug("status text message: "
						+ output.getObError().getObTextMessage(0));
				if (output.getObError().getObTextMessage(0).toLowerCase()
						.indexOf("invalid credential") > -1) {
					result = false;
				} else {
					result = true;
				}
			} else {
				result = true;
			}

			return result;

		} catch (ServiceException e) {
			// Unlike the other methods, these wrappers do not print the stack trace; the cause is
			// kept in the thrown exception.
			logger.fatal("ServiceException - while invoking UserManager");
			throw new OblixManagerException(
					"ServiceException - while invoking UserManager", e);
		} catch (RemoteException e) {
			logger.fatal("RemoteException - while invoking UserManager");
			throw new OblixManagerException(
					"RemoteException - while invoking UserManager", e);
		}
		
	}
	
	  /**
	   * Converts each DN with the inherited static getUID and keeps positions, so newArray[x]
	   * always matches values[x]. An empty input gives an empty array.
	   */
	  public static String[] userDNsToUIDs( String[] values )
	  {
	    String[] newArray = new String[values.length];

	    for( int x=0; x<values.length; x++ )
	    {
	      newArray[x] = getUID( values[x] );
	    }

	    return newArray;
	  }   
  
	  /**
	   * Creates a user through the self-registration workflow save call, using the domain and
	   * workflow names from configuration. Attributes whose first value is blank are skipped;
	   * password attributes go into the PasswordAttribute list and all others into the
	   * GenericAttribute list, each with operation ADD. Nothing is compared against existing
	   * entries; searchForDuplicateEntry is the separate check for that.
	   */
	  public void registerNewUser(HMUserAttributes newUserAttrs) throws OblixManagerException {

	    if ( logger.isDebugEnabled() ){
	      // userdn is only logged here. Unlike in modifyByDN, it is not removed, so a non-blank
	      // userdn is sent like any other attribute.
	      logger.debug("Registering a new user for userdn [" + newUserAttrs.getUserAttributes().get("userdn") + "]");
	    }   

	    com.oblix.www.v10g.wsdl.um.register.Oblix output = null;

	    try {

	    	//Establishing WSDL call 	
	    	OblixIDXML_um_workflowSelfRegistrationSave_ServiceLocator loc = new OblixIDXML_um_workflowSelfRegistrationSave_ServiceLocator();

	    	loc.setOblixIDXML_um_workflowSelfRegistrationSave_PortEndpointAddress(this
	          .getIdXMLUMPortAddress());

	    	com.oblix.www.v10g.wsdl.um.register.OblixIDXMLPortType port;
	    	port = loc.getOblixIDXML_um_workflowSelfRegistrationSave_Port();

	    	logger.debug("PortAddress: " 
	                   + loc.getOblixIDXML_um_workflowSelfRegistrationSave_PortAddress());

	    	
	    	//HMCoreID Site acts as CER admin...
	    	com.oblix.www.v10g.wsdl.um.register.Authentication myauth = new com.oblix.www.v10g.wsdl.um.register.Authentication();

	    	if (isObssoCookieSecurityEnabled()) {
	    		myauth.setLogin("dummy");
	    		myauth.setPassword("dummy");
	    		myauth.setDomain("dummy");       
	    	} else {
	    		myauth.setLogin(this.getIdXMLLogin());
	    		myauth.setPassword(this.getIdXMLPassword());
	    		myauth.setDomain(this.getIdXMLDomain());
	    	}

	    	com.oblix.www.v10g.wsdl.um.register.Request myrequest = new com.oblix.www.v10g.wsdl.um.register.Request();

	    	com.oblix.www.v10g.wsdl.um.register.RequestParams myparams = new com.oblix.www.v10g.wsdl.um.register.RequestParams();

	    	myparams.setObDomainName( this.getIdXMLRegistrationDomainName() );
	    	logger.debug("IdXMLRegistrationDomainName: " + this.getIdXMLRegistrationDomainName());

	    	myparams.setObWorkflowName( this.getIdXMLRegistrationWorkflowName() );
	    	logger.debug("IdXMLRegistrationWorkflowName: " + this.getIdXMLRegistrationWorkflowName());

	    	int fieldCount = 0;

	    	com.oblix.www.v10g.wsdl.um.register.AttributeParams attrParams = new com.oblix.www.v10g.wsdl.um.register.AttributeParams();

	    	Enumeration eNewAttrs = newUserAttrs.getUserAttributes().keys();

		    ArrayList passwordAttributes = new ArrayList();
		    ArrayList postalAddressAttributes = new ArrayList();
	    	ArrayList genericAttributes = new ArrayList();  
	    	com.oblix.www.v10g.wsdl.um.register.GenericAttribute[] tempGenericAttributes = new com.oblix.www.v10g.wsdl.um.register.GenericAttribute[newUserAttrs.getUserAttributes().size()];

	    	while (eNewAttrs.hasMoreElements()) {

	    		String newAttrName = (String) eNewAttrs.nextElement();
			    Object[] nAttrValues = newUserAttrs.getAttribute( newAttrName );								
		        String[] newAttrValues = null;

	     		// Convert new stuff if not blank
		    	if (nAttrValues != null && 
			        nAttrValues.length > 0 &&  
		            ((String) nAttrValues[0]).trim().length() > 0) {
			    	
		    		newAttrValues = (String[]) nAttrValues;
			    } 
			            
			    // Create the attribute			            
			    if ( newAttrName != null && newAttrValues != null ) {				
				    	// A result of 0 or more means the name is a password attribute, in any
				    	// case; e.g. "UserPassword" is found at index 0.
				    	if ( Arrays.binarySearch( LDAP_ATTRIBUTES_PASSWORD_TYPE, newAttrName, String.CASE_INSENSITIVE_ORDER ) >= 0 ) {	
					    	// Only the first value is used. It is sent as both the new value and
					    	// the confirmation, so the two always match.
					    	String password = newAttrValues[0];
	
					    	PasswordAttribute pAttr = new PasswordAttribute();
					    	pAttr.setAttrName( newAttrName );
					    	pAttr.setAttrOperation( ATTRIBUTE_OPERATION_ADD );
					    	pAttr.setAttrNewValue(password);
					    	pAttr.setAttrConfirmValue(password);
					    	passwordAttributes.add(pAttr);
					    	fieldCount++;
			    	
							logger.debug(	"PasswordAttribute to be Added for attribute name [" + newAttrName + "]");
			    	
				    	} else {	
				    		String value = (String) nAttrValues[0];
				    		
				    		com.oblix.www.v10g.wsdl.um.register.GenericAttribute attr = new com.oblix.www.v10g.wsdl.um.register.GenericAttribute();
						    attr.setAttrName( newAttrName );
						    attr.setAttrOperation( ATTRIBUTE_OPERATION_ADD );
						    attr.setAttrNewValue( newAttrValues );
						    genericAttributes.add( attr );
						    // fieldCount counts password and generic attributes together.
						    fieldCount++;

							logger.debug(	"GenericAttribute to be Added for attribute name ["
										+ newAttrName + "] " + newAttrValues[0]);
				    	}

			    }

	    	}

	    	// When no attribute is usable, no request is sent and the method returns without
	    	// creating anything.
	    	if (fieldCount == 0) {
	    		logger.debug("No attributes detected - just returning to caller");
	    		return;
	    	}

	    	// toArray is given a one-slot array. A list of one fills it, a longer list gets a new
	    	// array, and an empty list leaves the single slot null, so an empty group is sent as a
	    	// one-element array holding null.
	    	com.oblix.www.v10g.wsdl.um.register.GenericAttribute[] genericParams = (com.oblix.www.v10g.wsdl.um.register.GenericAttribute[]) genericAttributes.toArray(new com.oblix.www.v10g.wsdl.um.register.GenericAttribute[1]);
	    	PasswordAttribute[] passwordParams = (PasswordAttribute[]) passwordAttributes.toArray(new PasswordAttribute[1]);
			
	    	// NoOfFields is the combined count; e.g. one password plus three generic attributes
	    	// gives 4.
	    	myparams.setNoOfFields(new java.math.BigInteger(String
					.valueOf(fieldCount)));

	    	logger.debug("Number of fields: " +  fieldCount);
	    	
	    	attrParams.setGenericAttribute( genericParams );
	    	attrParams.setPasswordAttribute( passwordParams );

	    	myparams.setAttributeParams(attrParams);

	    	myrequest.setParams(myparams);

	    	myrequest.setVersion( getIdXMLVersion() );
	    	myrequest.setParams( myparams );
	    	myrequest.setFunction(WORKFLOW_SELF_REGISTRATION_SAVE_FUNCTION);
	    	myrequest.setApplication(APPLICATION);

	    	if (isObssoCookieSecurityEnabled()) {
	    		((OblixIDXML_um_workflowSelfRegistrationSave_BindingStub) port).setMaintainSession(true);
	    		logger.debug("COOKIE = [hidden]");
	    		((OblixIDXML_um_workflowSelfRegistrationSave_BindingStub) port)._setProperty("Cookie", this.getObssoCookie());
	    	}			
	        //Tracking calls completion
		    logger.debug("ready to make call...");

		    // The request carries the domain, the workflow name and both attribute lists; the
		    // Cookie header, if any, was set on the stub just above.
		    output = port.oblixIDXML_um_workflowSelfRegistrationSave( myauth, myrequest );

		    logger.debug("call completed...");

		    logger.debug("result of the request");

		    logger.debug("status is " + output.getObStatus());

		    // A non-"0" status throws with the server's first message, so a normal return means
		    // the workflow save was reported as successful.
		    if (!output.getObStatus().equals("0")) {
		    	logger.debug("status text message: " + output.getObError().getObTextMessage(0));
		    	throw new OblixManagerException(output.getObError().getObTextMessage(0));
		    }


	    } catch (ServiceException e) {
	        logger.fatal("ServiceException - while invoking UserManager");
	        e.printStackTrace();
	        throw new OblixManagerException("ServiceException - while invoking UserManager", e);
	    } catch (RemoteException e) {
	        logger.fatal("RemoteException - while invoking UserManager");
	        e.printStackTrace();
	        throw new OblixManagerException("RemoteException - while invoking UserManager", e);
	    }

  }

}
