/*
 * Declares a bean contract with four properties: an is-simple flag, a simple column name, a
 * mapping property and an is-MN flag. Each one is exposed through the same group of get, set,
 * remove, has, validity-check and invalidity-reasons methods.
 */
package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

public interface Property extends ModelElement, PropertyVisibilityResourceUnion, RdfBean {

	public Boolean getIsSimple();

	public void setIsSimple(Boolean pIsSimple);

	public void removeIsSimple();

	public boolean hasIsSimple();

	public boolean isIsSimpleValid();

	public Collection<InvalidityReason> getIsSimpleInvalidityReasons();

	public String getSimpleColName();

	public void setSimpleColName(String pSimpleColName);

	public void removeSimpleColName();

	public boolean hasSimpleColName();

	public boolean isSimpleColNameValid();

	public Collection<InvalidityReason> getSimpleColNameInvalidityReasons();

	/**
	 * Fully qualified because this interface already takes the simple name Property; the type here
	 * is the map layer's Property.
	 */
	public com.fenterix.clerk.persistence.map.impl.Property getMapProperty();

	public void setMapProperty(com.fenterix.clerk.persistence.map.impl.Property pMapProperty);

	public void removeMapProperty();

	public boolean hasMapProperty();

	public boolean isMapPropertyValid();

	public Collection<InvalidityReason> getMapPropertyInvalidityReasons();

	public Boolean getIsMN();

	public void setIsMN(Boolean pIsMN);

	public void removeIsMN();

	public boolean hasIsMN();

	public boolean isIsMNValid();

	public Collection<InvalidityReason> getIsMNInvalidityReasons();
}
