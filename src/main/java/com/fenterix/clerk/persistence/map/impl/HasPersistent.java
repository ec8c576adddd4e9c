package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

/**
 * Java interface for RDF resources of class <code>pm:HasPersistent</code>.
 *
 *
 */
public interface HasPersistent extends RdfBean{

  /**
   * Returns the value of the pm:persistent property, or <code>null</code> if none is set.
   */
  public Boolean getPersistent();

  /**
   * Replaces all values of the pm:persistent property with the given value.
   */
  public void setPersistent(Boolean pPersistent);

  /**
   * Removes all values of the pm:persistent property.
   */
  public void removePersistent();

  /**
   * Returns <code>true</code> if the values of the pm:persistent property are
   * valid. Returns <code>false</code> otherwise.
   */
  public boolean isPersistentValid();

  /**
   * Checks the values of the pm:persistent property on validity. For each
   * invalidity the check identifies, it adds a new {@link InvalidityReason} to the
   * returned Collection of {@link InvalidityReason}s.
   */
  public Collection<InvalidityReason> getPersistentInvalidityReasons();

  /**
   * Returns <code>true</code> if the pm:persistent property has a value.
   */
  public boolean hasPersistent();

}
