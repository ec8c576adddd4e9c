/*
 * Describes a class that has a table and adds two optional properties: a primary-keys list and a
 * string legacy ID. Each has the usual group of get, set, remove, presence, validity and
 * invalidity-reason methods.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

public interface LegacyClass extends HasTable, Class, RdfBean
{

	ListProperties getPrimaryKeys();

	void setPrimaryKeys(ListProperties pPrimaryKeys);

	void removePrimaryKeys();

	boolean hasPrimaryKeys();

	boolean isPrimaryKeysValid();

	Collection<InvalidityReason> getPrimaryKeysInvalidityReasons();

	String getLegacyID();

	void setLegacyID(String pLegacyID);

	void removeLegacyID();

	boolean hasLegacyID();

	boolean isLegacyIDValid();

	Collection<InvalidityReason> getLegacyIDInvalidityReasons();

}
