package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

/**
 * Java interface for RDF resources of class <code>pm:HasProperties</code>.
 * <p>
 * Comment:
 * <br>This class characterizes any Column that is also supposed to structure
 * additional information in addition to its column type (<code>pm:hasType</code>).
 * This additional information can be structured via links to a
 * {@link ListProperties}-object.
 * 
 */
public interface HasProperties extends RdfBean{

  /**
   * Returns the value of the pm:properties property, or <code>null</code> if none is set.
   */
  public ListProperties getProperties();

  /**
   * Replaces all values of the pm:properties property with the given value.
   */
  public void setProperties(ListProperties pProperties);

  /**
   * Removes all values of the pm:properties property.
   */
  public void removeProperties();

  /**
   * Returns <code>true</code> if the values of the pm:properties property are
   * valid. Returns <code>false</code> otherwise.
   */
  public boolean isPropertiesValid();

  /**
   * Checks the values of the pm:properties property on validity. For each
   * invalidity the check identifies, it adds a new {@link InvalidityReason} to the
   * returned Collection of {@link InvalidityReason}s.
   */
  public Collection<InvalidityReason> getPropertiesInvalidityReasons();

  /**
   * Returns <code>true</code> if the pm:properties property has a value.
   */
  public boolean hasProperties();

}
