package com.telbemex.base.security.coreid.services;

/**
 * Group lookups and membership changes keyed by distinguished names. Each lookup has a
 * one-argument form and a form taking the recursive, includeDirect and includeIndirect flags. The
 * Cns variants return only the cn of each group. Membership changes take arrays, so one call can
 * name several groups. Every operation reports failure as OblixManagerException.
 */
public interface GroupManagerImpl {

	/** 
	 * Return a list of all groups to which userDn belongs.
	 * @param userDn User Distinguished Name
	 * @return Array of groups to which the user belongs
	 * @throws OblixManagerException
	 */
	public abstract String[] getGroupsForDN(String userDn) throws OblixManagerException;

	/** 
	 * Return list of groups to which userDn belongs.
	 * @param userDn User Distinguished Name
	 * @param recursive Any additional groups where the user is a member of a group?
	 * @param includeDirect Include groups where the user is an explicit member of the group
	 * @param includeIndirect Include groups where the user is an indirect member of the group
	 * @return Array of groups to which the user belongs
	 * @throws OblixManagerException
	 */
	public abstract String[] getGroupsForDN(String userDn, boolean recursive, boolean includeDirect, boolean includeIndirect) throws OblixManagerException;

	/**
	 * Returns a list of just the names (cn) of all groups to which userDn 
	 * belongs.
	 * 
	 * @param userDn User Distinguished Name
	 * @return An array of the groups to which the user is a member. These 
	 * groups are returned as Strings of group names 
	 * @throws OblixManagerException
	 */
	public abstract String[] getGroupsCnsForDN(String userDn) throws OblixManagerException;

	/**
	 * Returns a list of just the names (cn) of all groups to which userDn 
	 * belongs.
	 * 
	 * @param userDn User Distinguished Name
	 * @param recursive Any additional groups where the user is a member of a group?
	 * @param includeDirect Include groups where the user is an explicit member of the group
	 * @param includeIndirect Include groups where the user is an indirect member of the group
	 * @return An array of the groups to which the user is a member. These 
	 * groups are returned as Strings of group names 
	 * @throws OblixManagerException
	 */
	public abstract String[] getGroupsCnsForDN(String userDn, boolean recursive, boolean includeDirect, boolean includeIndirect) throws OblixManagerException;

	/**
	 * Adds the specified user to the specified group.
	 * @param userDn User Distinguished Name
	 * @param groups Group to add the user to
	 * @throws OblixManagerException
	 */
	public abstract void addUserToGroup(String userDn, String[] groups) throws OblixManagerException;

	/**
	 * Takes a user DN and an array of group DNs, like addUserToGroup.
	 */
	public void subscribeUserToGroups(String userDn, String[] groups) throws OblixManagerException;

	/**
	 * Takes the same user DN and group array as subscribeUserToGroups.
	 */
	public void unsubscribeUserToGroups(String userDn, String[] groups) throws OblixManagerException;
	
	/**
	 * Removes the specified user from the specified group.
	 * @param userDn User Distinguished Name
	 * @param groups Group to remove the user from
	 * @throws OblixManagerException
	 */
	public abstract void removeUserFromGroup(String userDn, String[] groups) throws OblixManagerException;

	/** 
	 * Return a list of the members of a specified group.
	 * 
	 * @param groupDn Group Distinguished Name
	 * @return Array of members of the specified group as UserAttributesTO
	 * @throws OblixManagerException
	 */
	public abstract UserAttributesTO[] getGroupMembers(String groupDn) throws OblixManagerException;

}
