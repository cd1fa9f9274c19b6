/*
 * Reads and changes a user's group memberships, and lists group members, by calling group web
 * services. Each public operation builds a new service locator aimed at getIdXMLGroupPortAddress()
 * and fills an Authentication. It then builds a Request carrying the configured version, a params
 * object, a function name and the application name, calls the port, and treats any status other
 * than "0" as failure by throwing OblixManagerException with the first error text. The per-group
 * operations reuse one request and change only its uid for each group, so they stop at the first
 * failing group and leave earlier groups already changed. ServiceException and RemoteException are
 * wrapped in OblixManagerException; login, endpoint and cookie settings come from inherited
 * getters.
 */
package com.telbemex.base.security.coreid.services;

import com.oblix.www.v10g.wsdl.gm.modify.group.AttributeParams;
import com.oblix.www.v10g.wsdl.gm.modify.group.GenericAttribute;
import com.oblix.www.v10g.wsdl.gm.modify.group.OblixIDXML_gm_modifyGroup_BindingStub;
import com.oblix.www.v10g.wsdl.gm.modify.group.OblixIDXML_gm_modifyGroup_ServiceLocator;
import com.oblix.www.v10g.wsdl.gm.subscribe.user.OblixIDXML_gm_subscribeUserToGroup_BindingStub;
import com.oblix.www.v10g.wsdl.gm.subscribe.user.OblixIDXML_gm_subscribeUserToGroup_ServiceLocator;
import com.oblix.www.v10g.wsdl.gm.unsubscribe.user.OblixIDXML_gm_unsubscribeUserFromGroup_BindingStub;
import com.oblix.www.v10g.wsdl.gm.unsubscribe.user.OblixIDXML_gm_unsubscribeUserFromGroup_ServiceLocator;
import com.oblix.www.v10g.wsdl.gm.user.groupprofile.Authentication;
import com.oblix.www.v10g.wsdl.gm.user.groupprofile.Listofgroups;
import com.oblix.www.v10g.wsdl.gm.user.groupprofile.ObGroup;
import com.oblix.www.v10g.wsdl.gm.user.groupprofile.ObMyGroupsProfile;
import com.oblix.www.v10g.wsdl.gm.user.groupprofile.Oblix;
import com.oblix.www.v10g.wsdl.gm.user.groupprofile.OblixIDXMLPortType;
import com.oblix.www.v10g.wsdl.gm.user.groupprofile.OblixIDXML_gm_userGroupsProfile_BindingStub;
import com.oblix.www.v10g.wsdl.gm.user.groupprofile.OblixIDXML_gm_userGroupsProfile_ServiceLocator;
import com.oblix.www.v10g.wsdl.gm.user.groupprofile.Request;
import com.oblix.www.v10g.wsdl.gm.user.groupprofile.RequestParams;
import com.oblix.www.v10g.wsdl.gm.viewGroupMembers.ObAttribute;
import com.oblix.www.v10g.wsdl.gm.viewGroupMembers.ObEntry;
import com.oblix.www.v10g.wsdl.gm.viewGroupMembers.ObGroupMembers;
import com.oblix.www.v10g.wsdl.gm.viewGroupMembers.ObNestedMembers;
import com.oblix.www.v10g.wsdl.gm.viewGroupMembers.ObStaticMembers;
import com.oblix.www.v10g.wsdl.gm.viewGroupMembers.OblixIDXML_gm_viewGroupMembers_BindingStub;
import com.oblix.www.v10g.wsdl.gm.viewGroupMembers.OblixIDXML_gm_viewGroupMembers_ServiceLocator;
import com.oblix.www.v10g.wsdl.gm.viewGroupMembers.SearchParams;

import java.math.BigInteger;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.rpc.ServiceException;

import org.apache.log4j.Logger;

public class GroupManagerII extends OblixManagerII implements GroupManagerImpl
{	
	/**
	 * One-element array holding an empty string. The same instance is placed into results wherever
	 * an attribute has no value, so every such result shares this array.
	 */
	private static String [] emptyString = new String[]{""};
	private static Logger logger = Logger.getLogger(GroupManagerII.class.getName());
	
	/**
	 * Sent as the request function name by the subscribe and unsubscribe operations;
	 * USER_GROUPS_PROFILE_FUNCTION and VIEW_GROUP_MEMBERS play the same role for the lookup
	 * operations.
	 */
	private final static String SUBSCRIBER_USER_TO_GROUP_FUNCTION = "subscribeUserToGroup";
	private final static String UNSUBSCRIBER_USER_FROM_GROUP_FUNCTION = "unsubscribeUserFromGroup";
	
	private final static String USER_GROUPS_PROFILE_FUNCTION = "userGroupsProfile";
	/**
	 * Application name set on the request of every operation in this class, including the
	 * modifyGroup request, which passes the same text as a literal.
	 */
	private final static String APPLICATION = "groupservcenter";

	private final static String VIEW_GROUP_MEMBERS = "viewGroupMembers";
	private final static String MODIFY_GROUP = "modifyGroup";

	/**
	 * Default constructor.
	 * @throws OblixManagerException 
	 */
	public GroupManagerII() throws OblixManagerException
	{
		super();
	}

	/**
	 * Asks only for static groups (flags true, false, false) and returns the group DNs found by
	 * parseOutput, or an empty array when the user has none.
	 */
	public String[] getGroupsForDN(String dn) throws OblixManagerException
	{
		if (logger.isDebugEnabled())
			logger.debug("Making a getGroupsForDN request for dn [" + dn + "]");
		return parseOutput(getGroupOblix(dn, true, false, false));
	}
	
	/**
	 * Same as the one-argument form, except each flag is forwarded as "true" or "false" to the
	 * service. parseOutput still reads only the direct member-of list from the reply.
	 */
	public String[] getGroupsForDN(String dn, boolean staticGroup, boolean nestedGroup, boolean dynamicGroup) throws OblixManagerException
	{
		if (logger.isDebugEnabled())
			logger.debug("Making a getGroupsForDN request for dn [" + dn + "]");
		return parseOutput(getGroupOblix(dn, staticGroup, nestedGroup, dynamicGroup));
	}

	/**
	 * Like getGroupsForDN(dn) with static groups only, but each group DN is passed through getCN,
	 * so the array holds the values getCN returns instead of full DNs.
	 */
	public String[] getGroupsCnsForDN(String dn) throws OblixManagerException
	{
		if (logger.isDebugEnabled())
			logger.debug("Making a getGroupsCnsForDN request for dn [" + dn + "]");
		return parseCnsOutput(getGroupOblix(dn, true, false, false));
	}
	
	public String[] getGroupsCnsForDN(String dn, boolean staticGroup, boolean nestedGroup, boolean dynamicGroup) throws OblixManagerException
	{
		if (logger.isDebugEnabled())
			logger.debug("Making a getGroupsCnsForDN request for dn [" + dn + "]");
		return parseCnsOutput(getGroupOblix(dn, staticGroup, nestedGroup, dynamicGroup));
	}

	/**
	 * Returns the raw reply only when its status is "0"; any other status, ServiceException or
	 * RemoteException reaches the caller as OblixManagerException. Both parse methods depend on
	 * this, because they do not check the status themselves.
	 */
	private Oblix getGroupOblix(String dn, boolean staticGroup, boolean nestedGroup, boolean dynamicGroup) throws OblixManagerException
	{
		if (logger.isDebugEnabled())
			logger.debug("Making a getGroupsOblix request for dn [" + dn + "]");

		Oblix output = null;

		try
		{
			OblixIDXML_gm_userGroupsProfile_ServiceLocator loc =
				new OblixIDXML_gm_userGroupsProfile_ServiceLocator();

			loc.setOblixIDXML_gm_userGroupsProfile_PortEndpointAddress(getIdXMLGroupPortAddress());

			OblixIDXMLPortType port = loc.getOblixIDXML_gm_userGroupsProfile_Port();

			logger.debug("PortAddress: " + loc.getOblixIDXML_gm_userGroupsProfile_PortAddress());

			Authentication myauth = new Authentication();
			// With cookie security on, the fixed values "dummy" are sent as login, password and
			// domain, and the cookie set further down goes with the request. Otherwise the
			// configured login, password and domain are used.
			if( isObssoCookieSecurityEnabled() )
			{
				myauth.setLogin("dummy");
				myauth.setPassword("dummy");
				myauth.setDomain("dummy");
			}
			else
			{
				myauth.setLogin(getIdXMLLogin());
				myauth.setPassword(getIdXMLPassword());
				myauth.setDomain(getIdXMLDomain());
			}
			
			Request myrequest = new Request();

			RequestParams myparams = new RequestParams();
			// The dn goes in proxysourceuid and names the user whose groups are read.
			// showMemberOfGroups is always "true", whatever flags are passed.
			myparams.setProxysourceuid(dn);
			myparams.setShowMemberOfGroups("true");

			// Each boolean becomes the string "true" or "false", because the params object takes
			// strings. For example, (true, false, true) sends static "true", nested "false",
			// dynamic "true".
			if (staticGroup)
			{
				myparams.setShowStaticGroups("true");
			}
			else
			{
				myparams.setShowStaticGroups("false");
			}

			if (nestedGroup)
			{
				myparams.setShowNestedGroups("true");
			}
			else
			{
				myparams.setShowNestedGroups("false");
			}

			if (dynamicGroup)
			{
				myparams.setShowDynamicGroups("true");
			}
			else 
			{
				myparams.setShowDynamicGroups("false");
			}
		
			myrequest.setVersion(getIdXMLVersion());
			myrequest.setParams(myparams);
			myrequest.setFunction(USER_GROUPS_PROFILE_FUNCTION);
			myrequest.setApplication(APPLICATION);

			logger.debug("request " + myrequest.toString());

			// The casts require the port to be the generated binding stub. Session upkeep is
			// switched on, and the Cookie property is set on the stub before the call; the log
			// line masks the cookie value.
			if( isObssoCookieSecurityEnabled() )
			{
				((OblixIDXML_gm_userGroupsProfile_BindingStub)port).setMaintainSession(true);
				logger.debug("]COOKIE = ****");
				((OblixIDXML_gm_userGroupsProfile_BindingStub)port)._setProperty("Cookie", getObssoCookie());
	        }

			logger.debug("ready to make call...");
			output = port.oblixIDXML_gm_userGroupsProfile(myauth, myrequest);
			logger.debug("call completed...");


			logger.debug("result of the request");
			logger.debug("status is " + output.getObStatus());

			// "0" is the only status treated as success. Any other value raises
			// OblixManagerException whose message is the first text message of the reply's error
			// block.
			if (!output.getObStatus().equals("0"))
			{
				logger.debug("status text message: " + output.getObError().getObTextMessage(0));

				throw new OblixManagerException(output.getObError().getObTextMessage(0));
			}			
			
		}
		catch (ServiceException e)
		{
			logger.fatal("ServiceException - while invoking GroupManager");
			// Unlike the other methods, which pass the exception to logger.fatal, this one prints
			// the stack trace to standard error. The original exception is kept as the cause of
			// the rethrown one.
			e.printStackTrace();
			
			throw new OblixManagerException("ServiceException - while invoking GroupManager",e);
		}
		catch (RemoteException e)
		{
			logger.fatal("RemoteException - while invoking GroupManager");
			e.printStackTrace();
			
			throw new OblixManagerException("RemoteException - while invoking GroupManager",e);
		}
		
		return output;
	}

	public void addUserToGroup(String dn, String[] groupDns) throws OblixManagerException
	{
		// Adds the user through group subscription rather than modifyGroup.
		subscribeUserToGroups(dn, groupDns);
	}

	/**
	 * Sends one subscribeUserToGroup request per group DN, with dn as proxysourceuid and the group
	 * as uid. groupDns must not be null. A null element fails in the debug loop only when debug
	 * logging is on; otherwise it is sent as the uid.
	 */
	public void subscribeUserToGroups(String dn, String[] groupDns) throws OblixManagerException
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("Making a addUserToGroup request for dn [" + dn + "]");

			for (int i = 0; i < groupDns.length; i++)
			{
				logger.debug("Group dn [" + groupDns[i].toString() + "]");
			}
		}

		com.oblix.www.v10g.wsdl.gm.subscribe.user.Oblix output = null;

		try 
		{
			OblixIDXML_gm_subscribeUserToGroup_ServiceLocator loc =
				new OblixIDXML_gm_subscribeUserToGroup_ServiceLocator();

			loc.setOblixIDXML_gm_subscribeUserToGroup_PortEndpointAddress(getIdXMLGroupPortAddress());

			com.oblix.www.v10g.wsdl.gm.subscribe.user.OblixIDXMLPortType port = loc.getOblixIDXML_gm_subscribeUserToGroup_Port();

			logger.debug("PortAddress: " + loc.getOblixIDXML_gm_subscribeUserToGroup_PortAddress());

			com.oblix.www.v10g.wsdl.gm.subscribe.user.Authentication myauth = new com.oblix.www.v10g.wsdl.gm.subscribe.user.Authentication();
			
			if( isObssoCookieSecurityEnabled() )
			{
				myauth.setLogin("dummy");
				myauth.setPassword("dummy");
				myauth.setDomain("dummy");
			}
			else
			{
				myauth.setLogin(getIdXMLLogin());
				myauth.setPassword(getIdXMLPassword());
				myauth.setDomain(getIdXMLDomain());
			}
			
			com.oblix.www.v10g.wsdl.gm.subscribe.user.Request myrequest = new com.oblix.www.v10g.wsdl.gm.subscribe.user.Request();

			com.oblix.www.v10g.wsdl.gm.subscribe.user.RequestParams myparams = new com.oblix.www.v10g.wsdl.gm.subscribe.user.RequestParams();
						
			// The user stays fixed for the whole loop below; only the uid changes from one call to
			// the next.
			myparams.setProxysourceuid(dn);
		
			myrequest.setVersion(getIdXMLVersion());
			myrequest.setParams(myparams);
			myrequest.setFunction(SUBSCRIBER_USER_TO_GROUP_FUNCTION);
			myrequest.setApplication(APPLICATION);

			if( isObssoCookieSecurityEnabled() )
			{
				((OblixIDXML_gm_subscribeUserToGroup_BindingStub)port).setMaintainSession(true);
				logger.debug("COOKIE = ****");
				((OblixIDXML_gm_subscribeUserToGroup_BindingStub)port)._setProperty("Cookie", getObssoCookie());
	        }

			// All calls share the same myrequest and myparams objects, so setUid replaces the
			// group before each call. An empty array makes no call at all. A failure on the third
			// of five groups throws after the first two are already subscribed, and the last two
			// are never tried.
			for (int i = 0; i < groupDns.length; i++)
			{
				myparams.setUid(groupDns[i]);

				logger.debug("ready to make call...");
				output = port.oblixIDXML_gm_subscribeUserToGroup(myauth, myrequest);
				logger.debug("call completed...");


				logger.debug("result of the request");
				logger.debug("status is " + output.getObStatus());

				if (!output.getObStatus().equals("0"))
				{
					logger.debug("status text message: " + output.getObError().getObTextMessage(0));

					throw new OblixManagerException(output.getObError().getObTextMessage(0));
				}
			}
			
		}
		catch (ServiceException e)
		{
			logger.fatal("ServiceException - while invoking GroupManager");
			// logger.fatal receives the exception object itself, so what gets logged depends on
			// the log4j renderer and layout, and a stack trace is not always included.
			logger.fatal(e);
			
			throw new OblixManagerException("ServiceException - while invoking GroupManager",e);
		}
		catch (RemoteException e)
		{
			logger.fatal("RemoteException - while invoking GroupManager");
			logger.fatal(e);
			
			throw new OblixManagerException("RemoteException - while invoking GroupManager",e);
		}
		
	}
	
	/**
	 * Adds the user as a uniquemember of each group through modifyGroup.
	 */
	public void addUserToGroups(String dn, String[] groupDns) throws OblixManagerException
	{
		// "ADD" becomes the attribute operation on uniquemember in addRemoveUserFromGroups.
		addRemoveUserFromGroups("ADD", dn, groupDns);
	}
	
	public void removeUserFromGroups(String dn, String[] groupDns) throws OblixManagerException
	{
		// "DELETE" is sent as the operation on uniquemember, so dn is taken out of each listed
		// group's member values.
		addRemoveUserFromGroups("DELETE", dn, groupDns);
	}
	
	/**
	 * Builds one modifyGroup request that changes a single attribute, uniquemember, with operation
	 * function and new value [dn]. It then sends that request once per group, setting the group DN
	 * as uid each time. Failure handling matches subscribeUserToGroups: it stops at the first
	 * status other than "0", and earlier groups keep the change.
	 */
	private void addRemoveUserFromGroups(String function, String dn, String[] groupDns) throws OblixManagerException
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("Making a " + function + " UserFromGroups request for dn [" + dn + "]");

			for (int i = 0; i < groupDns.length; i++)
			{
				logger.debug("Group dn [" + groupDns[i].toString() + "]");
			}
		}

		com.oblix.www.v10g.wsdl.gm.modify.group.Oblix output = null;

		try 
		{
			
			OblixIDXML_gm_modifyGroup_ServiceLocator loc =
				new OblixIDXML_gm_modifyGroup_ServiceLocator();

			loc.setOblixIDXML_gm_modifyGroup_PortEndpointAddress(getIdXMLGroupPortAddress());

			com.oblix.www.v10g.wsdl.gm.modify.group.OblixIDXMLPortType port = loc.getOblixIDXML_gm_modifyGroup_Port();

			logger.debug("PortAddress: " + loc.getOblixIDXML_gm_modifyGroup_PortAddress());

			com.oblix.www.v10g.wsdl.gm.modify.group.Authentication myauth = new com.oblix.www.v10g.wsdl.gm.modify.group.Authentication();
			
			if( isObssoCookieSecurityEnabled() )
			{
				myauth.setLogin("dummy");
				myauth.setPassword("dummy");
				myauth.setDomain("dummy");
			}
			else
			{
				myauth.setLogin(getIdXMLLogin());
				myauth.setPassword(getIdXMLPassword());
				myauth.setDomain(getIdXMLDomain());
			}
			
			// The service takes the new value as an array; here it always holds exactly the one
			// user DN.
			String[]userID = new String[1];			
			userID[0] = dn;
			
			com.oblix.www.v10g.wsdl.gm.modify.group.Request myrequest = new com.oblix.www.v10g.wsdl.gm.modify.group.Request();

			com.oblix.www.v10g.wsdl.gm.modify.group.RequestParams myparams = new com.oblix.www.v10g.wsdl.gm.modify.group.RequestParams();
			
			AttributeParams myattrparams = new AttributeParams();
			
			GenericAttribute [] genericattrs = new GenericAttribute[1]; 
			GenericAttribute mygenericattr = new GenericAttribute();
			
			mygenericattr.setAttrName("uniquemember");
			mygenericattr.setAttrOperation(function);
			mygenericattr.setAttrNewValue(userID);

			genericattrs[0] = mygenericattr;
			myattrparams.setGenericAttribute(genericattrs);
			
			// The field count 1 matches the single GenericAttribute in genericattrs. If more
			// attributes are added to that array, this count has to change with it.
			java.math.BigInteger myint = new BigInteger("1");
			myparams.setNoOfFields(myint);
			myparams.setAttributeParams(myattrparams);
		
			myrequest.setVersion(getIdXMLVersion());
			myrequest.setParams(myparams);
			// These literals have the same text as MODIFY_GROUP and APPLICATION.
			myrequest.setFunction("modifyGroup");
			myrequest.setApplication("groupservcenter");

			if( isObssoCookieSecurityEnabled() )
			{
				((OblixIDXML_gm_modifyGroup_BindingStub)port).setMaintainSession(true);
				logger.debug("COOKIE = ****");
				((OblixIDXML_gm_modifyGroup_BindingStub)port)._setProperty("Cookie", getObssoCookie());
	        }

			// Only uid changes between iterations. The attribute block with the user DN and the
			// operation is built once and sent with every call.
			for (int i = 0; i < groupDns.length; i++)
			{
				myparams.setUid(groupDns[i]);
				
				logger.debug("ready to make call...");
				output = port.oblixIDXML_gm_modifyGroup(myauth,myrequest);
				logger.debug("call completed...");


				logger.debug("result of the request");
				logger.debug("status is " + output.getObStatus());

				if (!output.getObStatus().equals("0"))
				{
					logger.debug("status text message: " + output.getObError().getObTextMessage(0));

					throw new OblixManagerException(output.getObError().getObTextMessage(0));
				}
			}
			
		}
		catch (ServiceException e)
		{
			logger.fatal("ServiceException - while invoking GroupManager");
			logger.fatal(e);
			
			throw new OblixManagerException("ServiceException - while invoking GroupManager",e);
		}
		catch (RemoteException e)
		{
			logger.fatal("RemoteException - while invoking GroupManager");
			logger.fatal(e);
			
			throw new OblixManagerException("RemoteException - while invoking GroupManager",e);
		}
	}

	/**
	 * Method getGroupMembers.
	 * @param dn
	 * @return UserAttributesTO[]
	 * @throws OblixManagerException
	 */	
	public UserAttributesTO[] getGroupMembers(String dn) throws OblixManagerException
	{
		// Makes one viewGroupMembers call for group dn, asking for both static and nested user
		// members, and turns each returned user entry into a UserAttributesTO.
		if (logger.isDebugEnabled())
		{
			logger.debug("Invoking a getGroupMembers request for dn [" + dn + "]");
		}
		com.oblix.www.v10g.wsdl.gm.viewGroupMembers.Oblix output = null;

		try 
		{

			OblixIDXML_gm_viewGroupMembers_ServiceLocator loc =
				new OblixIDXML_gm_viewGroupMembers_ServiceLocator();

			loc.setOblixIDXML_gm_viewGroupMembers_PortEndpointAddress(getIdXMLGroupPortAddress());

			com.oblix.www.v10g.wsdl.gm.viewGroupMembers.OblixIDXMLPortType port= loc.getOblixIDXML_gm_viewGroupMembers_Port();

			logger.debug("PortAddress: " + loc.getOblixIDXML_gm_viewGroupMembers_PortAddress());

			com.oblix.www.v10g.wsdl.gm.viewGroupMembers.Authentication myauth = new com.oblix.www.v10g.wsdl.gm.viewGroupMembers.Authentication();
			if( isObssoCookieSecurityEnabled() )
			{
				myauth.setLogin("dummy");
				myauth.setPassword("dummy");
				myauth.setDomain("dummy");
			}
			else
			{
				myauth.setLogin(getIdXMLLogin());
				myauth.setPassword(getIdXMLPassword());
				myauth.setDomain(getIdXMLDomain());
			}
			
			
			com.oblix.www.v10g.wsdl.gm.viewGroupMembers.Request myrequest = new com.oblix.www.v10g.wsdl.gm.viewGroupMembers.Request();
			com.oblix.www.v10g.wsdl.gm.viewGroupMembers.RequestParams myparams = new com.oblix.www.v10g.wsdl.gm.viewGroupMembers.RequestParams();
			
			// An empty SearchParams is attached, so the request carries no extra search filter
			// from this side.
			SearchParams sp = new SearchParams();
			
			myparams.setUid(dn);
			
			// These six attribute names are the ones requested for each member.
			// getHMUserAttributes keeps only those whose display type is dn, email or textS.
			String [] att = new String[]{"uid", "cn", "givenname", "sn", "mail", "memberOf"};
			
			myparams.setAttrName(att);
			
			// Unlike the lookup request's "true", these flags are sent in upper case.
			myparams.setShowStaticUserMembers("TRUE");
			myparams.setShowNestedUserMembers("TRUE");
			
			myparams.setSearchParams(sp);	
			
			myrequest.setVersion(getIdXMLVersion());
			myrequest.setParams(myparams);
			
			myrequest.setFunction(VIEW_GROUP_MEMBERS);
			myrequest.setApplication(APPLICATION);


			if( isObssoCookieSecurityEnabled() )
			{
				((OblixIDXML_gm_viewGroupMembers_BindingStub)port).setMaintainSession(true);
				logger.debug("COOKIE = ****");				
				((OblixIDXML_gm_viewGroupMembers_BindingStub)port)._setProperty("Cookie", getObssoCookie());
	        }

			logger.debug("ready to make call...");
			output = port.oblixIDXML_gm_viewGroupMembers(myauth,myrequest);

			logger.debug("back from call - status is " + output.getObStatus());
						
			if (!output.getObStatus().equals("0"))
			{
				logger.debug("status text message: " + output.getObError().getObTextMessage(0));

				throw new OblixManagerException(output.getObError().getObTextMessage(0));
			}

			// Both member blocks and their search results are used without null checks. A missing
			// node raises a runtime exception, which the catch for Exception below wraps.
			ObGroupMembers mem = output.getObGroupMembers();
			
			ObStaticMembers smem = mem.getObStaticMembers();
			ObNestedMembers nmem = mem.getObNestedMembers();

			ObAttribute[]attributes = null;
			
			Vector v = new Vector();
			
			UserAttributesTO resultAttributes = null;
			
			// A null entry array means no static members and is skipped. An empty array just runs
			// the loop zero times.
			ObEntry[] entries = smem.getObSearch().getObEntry();
			
			if(entries != null) {
				logger.debug("The group search found " + entries.length + " Static users.");
			
				for (int i = 0; i < entries.length; i++)
				{
					attributes = entries[i].getObAttribute(); 
					// Only entries whose DN begins with "uid=" become results. An entry with DN
					// "uid=u1,ou=people" is kept, while one with DN "cn=g2,ou=groups" is skipped.
					if(entries[i].getObEntryDn().startsWith("uid="))
					{								
						resultAttributes = new UserAttributesTO(getHMUserAttributes(attributes));
						v.add(resultAttributes);
					}
				}
			} 
			
			// Nested members are appended after the static ones, and duplicates are not removed. A
			// user returned in both blocks appears twice in the result.
			entries = nmem.getObSearch().getObEntry();
			
			if(entries != null) {
				logger.debug("The group search found " + entries.length + " Nested users.");
			
				for (int i = 0; i < entries.length; i++)
				{
					attributes = entries[i].getObAttribute(); 
					if(entries[i].getObEntryDn().startsWith("uid="))
					{				
						resultAttributes = new UserAttributesTO(getHMUserAttributes(attributes));
						v.add(resultAttributes);				
					}				
				}
			} 
					
			// Returns an empty array when neither block held a "uid=" entry.
			return (UserAttributesTO[])v.toArray(new UserAttributesTO[0]);
			
		}
		catch (ServiceException e)
		{
			logger.fatal("ServiceException - while invoking GroupManager");
			logger.fatal(e);
			
			throw new OblixManagerException("ServiceException - while invoking GroupManager",e);
		}
		catch (RemoteException e)
		{
			logger.fatal("RemoteException - while invoking GroupManager");
			logger.fatal(e);
			
			throw new OblixManagerException("RemoteException - while invoking GroupManager",e);
		}
		catch (OblixManagerException e)
		{
			// Rethrown as it is, so a status failure raised above is not wrapped again by the
			// catch for Exception that follows.
			throw e;
		}
		catch (Exception e)
		{
			// Catches runtime errors such as a NullPointerException from a missing reply node and
			// wraps them like the service errors.
			logger.fatal("Exception - while invoking GroupManager");
			logger.fatal(e);
			
			throw new OblixManagerException("Exception - while invoking GroupManager",e);
		}
	}
	
	/**
	 * Method getHMUserAttributes.
	 * @param attributes
	 * @return Hashtable
	 */
	private Hashtable getHMUserAttributes(ObAttribute[] attributes)
	{
		// Maps attribute names to String arrays, choosing the key and the value source by the
		// first display's type. Types other than dn, email and textS are ignored, and a later
		// attribute with the same key replaces an earlier one in the Hashtable.
		Hashtable userAttributes = new Hashtable();			
		String attrName = null;
		String [] attrValues = null;		
				
		for ( int k = 0; k < attributes.length; k++)
		{
			// A dn display is stored under the fixed keys "dn" and "userdn", which share one
			// array. "uid" is filled from getUID applied to the same DN. The attribute's own name
			// is not used for these keys.
			if (attributes[k].getObDisplay(0).getObdisplayType().equals("dn"))
			{
				attrName = "dn";

				// The DN is the first value of the first link; the single-String overload wraps it
				// in a new one-element array.
				attrValues = getStringArrayValues(attributes[k].getObDisplay(0).getObDn().getObLink(0).getObValue(0));
				userAttributes.put(attrName, attrValues);

				logger.debug(" =====>  " + attrName + " = " + attrValues[0]);

				attrName = "userdn";
				userAttributes.put(attrName, attrValues);

				logger.debug(" =====>  " + attrName + " = " + attrValues[0]);


				attrName = "uid";
				

				attrValues = getStringArrayValues(getUID(attributes[k].getObDisplay(0).getObDn().getObLink(0).getObValue(0)));

				userAttributes.put(attrName, attrValues);

				logger.debug(" =====:>  " + attrName + " = " + attrValues[0]);

			}
			else if (attributes[k].getObDisplay(0).getObdisplayType().equals("email"))
			{
				attrName = attributes[k].getObattrName().toLowerCase();
				
				// A missing email node, or a RuntimeException while reading its first value, such
				// as an empty value list, stores the shared emptyString rather than failing the
				// whole member list.
				if(attributes[k].getObDisplay(0).getObEmail() == null)
				{
					attrValues = emptyString;
				}
				else
				{
					try
					{
						attrValues = getStringArrayValues(attributes[k].getObDisplay(0).getObEmail().getObValue(0));
					}
					catch(RuntimeException e)
					{
						//Absorb the exception
						attrValues = emptyString;
					}
				}

				userAttributes.put(attrName, attrValues);
				
				logger.debug(" =====:>  " + attrName + " = " + attrValues[0]);
			}
			else if	(attributes[k].getObDisplay(0).getObdisplayType().equals("textS"))
			{
				
				attrName = attributes[k].getObattrName().toLowerCase();
								
				// A missing textS node stores emptyString. Unlike the email branch, an error while
				// reading the value is not caught here and reaches the catch for Exception in
				// getGroupMembers.
				if(attributes[k].getObDisplay(0).getObTextS() == null)
				{
					attrValues = emptyString;
				}
				else
					attrValues = getStringArrayValues(attributes[k].getObDisplay(0).getObTextS().getObValue(0));
				
				userAttributes.put(attrName, attrValues);
				logger.debug(" =====:>  " + attrName + " = " + attrValues[0]);
			}
		}		

		return userAttributes;
	}
	
	/**
	 * Wraps a single value in a new one-element array. A null value gives [null], not emptyString.
	 */
	private static String [] getStringArrayValues(String value)
	{
		String [] oneValue = new String[1];						
		oneValue[0] = value;
			
		return oneValue;
	}
	
	/**
	 * Replaces a null array with the shared emptyString and returns any other array as given,
	 * including an empty one.
	 */
	private static String [] getStringArrayValues(String [] values)
	{
		if(values == null)
		{
			return emptyString;
		}
			
		return values;
	}
		
	public void removeUserFromGroup(String dn, String[] groupDns) throws OblixManagerException
	{
		// Removes the user through group unsubscription rather than modifyGroup.
		unsubscribeUserToGroups(dn, groupDns);
	}

	/**
	 * Mirrors subscribeUserToGroups with the unsubscribeUserFromGroup service. The same request is
	 * sent once per group DN, with dn as proxysourceuid.
	 */
	public void unsubscribeUserToGroups(String dn, String[] groupDns) throws OblixManagerException
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("Making a removeUserFromGroup request for dn [" + dn + "]");

			for (int i = 0; i < groupDns.length; i++)
			{
				logger.debug("Group dn [" + groupDns[i].toString() + "]");
			}
		}

		com.oblix.www.v10g.wsdl.gm.unsubscribe.user.Oblix output = null;

		try
		{
			
			OblixIDXML_gm_unsubscribeUserFromGroup_ServiceLocator loc =
				new OblixIDXML_gm_unsubscribeUserFromGroup_ServiceLocator();

			loc.setOblixIDXML_gm_unsubscribeUserFromGroup_PortEndpointAddress(getIdXMLGroupPortAddress());

			com.oblix.www.v10g.wsdl.gm.unsubscribe.user.OblixIDXMLPortType port = loc.getOblixIDXML_gm_unsubscribeUserFromGroup_Port();

			logger.debug("PortAddress: " + loc.getOblixIDXML_gm_unsubscribeUserFromGroup_PortAddress());

			com.oblix.www.v10g.wsdl.gm.unsubscribe.user.Authentication myauth = new com.oblix.www.v10g.wsdl.gm.unsubscribe.user.Authentication();
			
			if( isObssoCookieSecurityEnabled() )
			{
				myauth.setLogin("dummy");
				myauth.setPassword("dummy");
				myauth.setDomain("dummy");
			}
			else
			{
				myauth.setLogin(getIdXMLLogin());
				myauth.setPassword(getIdXMLPassword());
				myauth.setDomain(getIdXMLDomain());
			}
			
			
			com.oblix.www.v10g.wsdl.gm.unsubscribe.user.Request myrequest = new com.oblix.www.v10g.wsdl.gm.unsubscribe.user.Request();

			com.oblix.www.v10g.wsdl.gm.unsubscribe.user.RequestParams myparams = new com.oblix.www.v10g.wsdl.gm.unsubscribe.user.RequestParams();
			
			myparams.setProxysourceuid(dn);
		
			myrequest.setVersion(getIdXMLVersion());
			myrequest.setParams(myparams);
			myrequest.setFunction(UNSUBSCRIBER_USER_FROM_GROUP_FUNCTION);
			myrequest.setApplication(APPLICATION);

			if( isObssoCookieSecurityEnabled() )
			{
				((OblixIDXML_gm_unsubscribeUserFromGroup_BindingStub)port).setMaintainSession(true);
				logger.debug("COOKIE = ****");
				((OblixIDXML_gm_unsubscribeUserFromGroup_BindingStub)port)._setProperty("Cookie", getObssoCookie());
	        }
			
			// Stops at the first status other than "0". Groups handled earlier in the array remain
			// unsubscribed, and the later ones are not tried.
			for (int i = 0; i < groupDns.length; i++)
			{
				myparams.setUid(groupDns[i]);
				
				logger.debug("ready to make call...");
				output = port.oblixIDXML_gm_unsubscribeUserFromGroup(myauth,myrequest);
				logger.debug("call completed...");


				logger.debug("result of the request");
				logger.debug("status is " + output.getObStatus());

				if (!output.getObStatus().equals("0"))
				{
					logger.debug("status text message: " + output.getObError().getObTextMessage(0));

					throw new OblixManagerException(output.getObError().getObTextMessage(0));
				}
			}
			
		}
		catch (ServiceException e)
		{
			logger.fatal("ServiceException - while invoking GroupManager");
			logger.fatal(e);
			
			throw new OblixManagerException("ServiceException - while invoking GroupManager",e);
		}
		catch (RemoteException e)
		{
			logger.fatal("RemoteException - while invoking GroupManager");
			logger.fatal(e);
			
			throw new OblixManagerException("RemoteException - while invoking GroupManager",e);
		}
	}
		
	/**
	 * Reads only the first entry of the direct member-of list and takes each group's DN from the
	 * first link value of the first display of its first attribute. For a reply listing three
	 * groups, it returns three DNs in reply order. A warning is logged only when the list itself
	 * is missing or empty; a list holding no groups returns an empty array silently.
	 */
	private String [] parseOutput(Oblix output)
	{
		String [] groupDN = new String[0];
		
		// Parse the output.
		ObMyGroupsProfile profile = output.getObMyGroupsProfile();

		Listofgroups [] list = profile.getObDirectMemberOfGroups();

		if( list != null && list.length > 0 )
		{
			ObGroup [] groups = list[0].getObGroup();

			if( groups != null && groups.length > 0 )
			{
				groupDN = new String[groups.length];
				for( int y = 0; y < groups.length; y++ )
				{
					groupDN[y] = groups[y].getObAttribute(0).
						getObDisplay(0).getObDn().getObLink(0).getObValue(0);
				}
			}
		} 
		else
		{	
			logger.warn("No groups found for user.");
		}
		return groupDN;
	}

	/**
	 * Walks the reply exactly as parseOutput does, but passes each group DN through getCN before
	 * storing it. The array length still equals the number of groups in the first list.
	 */
	private String [] parseCnsOutput(Oblix output)
	{
		String [] groupDN = new String[0];
		
		// Parse the output.
		ObMyGroupsProfile profile = output.getObMyGroupsProfile();

		Listofgroups [] list = profile.getObDirectMemberOfGroups();

		if( list != null && list.length > 0 )
		{
			ObGroup [] groups = list[0].getObGroup();

			if( groups != null && groups.length > 0 )
			{
				groupDN = new String[groups.length];
				for( int y = 0; y < groups.length; y++ )
				{
					groupDN[y] = getCN(groups[y].getObAttribute(0).
						getObDisplay(0).getObDn().getObLink(0).getObValue(0));
				}
			}
		} 
		else
		{	
			logger.warn("No groups found for user.");
		}
		return groupDN;
	}
}
