package com.fenterix.clerk.bodo;

/**
 * 
 * BodoManager provides checks on a user's roles and organisational membership.
 *
 */
public interface BodoManager
{
	/**
	 * Check if the user has the given internal role.
	 * 
	 * @param userCid user CID
	 * @param roleCid role CID
	 * @return If the user has the role
	 */
	public boolean hasInternalRole(String userCid, String roleCid);
	
	/**
	 * Check if the user has the given external role.
	 * 
	 * @param userCid user CID
	 * @param roleCid role identification
	 * @return If the user has the role
	 */
	public boolean hasExternalRole(String userCid, String roleCid);
	
	/**
	 * Check whether a user is in the given organisation.
	 * 
	 * @param userCid user CID
	 * @param organisationId organisation identification
	 * @return If the organisation is in user's path
	 */
	public boolean hasOrganisation(String userCid, String organisationId);
	
	/**
	 * Check whether a user is in the given organisational unit.
	 * 
	 * @param userCid user CID
	 * @param organisationalUnitId organisational unit identification
	 * @return If the organisational unit is in user's path
	 */
	public boolean hasOrganisationalUnit(String userCid, String organisationalUnitId);
}
