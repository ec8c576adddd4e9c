package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

/**
 * Java interface for RDF resources of class <code>pm:HasUnique</code>.
 * <p>
 * Comment:
 * <br>This class characterizes those Columns that can be extended with the
 * information, that it is unique and referencing a tuple not elswhere in the
 * table, meaning it is an other identifier of the tuple that should be
 * accessable via an index. Its value-combination has to be
 * <code>distinct</code>.
 * 
 */
public interface HasUnique extends RdfBean{

  /**
   * Returns the value of the pm:unique property, or <code>null</code> if none is set.
   */
  public Boolean getUnique();

  /**
   * Replaces all values of the pm:unique property with the given value.
   */
  public void setUnique(Boolean pUnique);

  /**
   * Removes all values of the pm:unique property.
   */
  public void removeUnique();

  /**
   * Returns <code>true</code> if the values of the pm:unique property are
   * valid. Returns <code>false</code> otherwise.
   */
  public boolean isUniqueValid();

  /**
   * Checks the values of the pm:unique property on validity. For each
   * invalidity the check identifies, it adds a new {@link InvalidityReason} to the
   * returned Collection of {@link InvalidityReason}s.
   */
  public Collection<InvalidityReason> getUniqueInvalidityReasons();

  /**
   * Returns <code>true</code> if the pm:unique property has a value.
   */
  public boolean hasUnique();

}
