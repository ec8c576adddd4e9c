package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

/**
 * Java interface for RDF resources of class <code>pm:HasTable</code>.
 * <p>
 * Comment:
 * <br>This class is used to identify all Concepts that are from type Table.
 * <br>The pm:table property can link to the {@link Table} concept.
 * 
 */
public interface HasTable extends RdfBean{

  /**
   * Returns the value of the pm:table property, or <code>null</code> if none is set.
   */
  public Table getTable();

  /**
   * Replaces all values of the pm:table property with the given value.
   */
  public void setTable(Table pTable);

  /**
   * Removes all values of the pm:table property.
   */
  public void removeTable();

  /**
   * Returns <code>true</code> if the values of the pm:table property are
   * valid. Returns <code>false</code> otherwise.
   */
  public boolean isTableValid();

  /**
   * Checks the values of the pm:table property on validity. For each
   * invalidity the check identifies, it adds a new {@link InvalidityReason} to the
   * returned Collection of {@link InvalidityReason}s.
   */
  public Collection<InvalidityReason> getTableInvalidityReasons();

  /**
   * Returns <code>true</code> if the pm:table property has a value.
   */
  public boolean hasTable();

}
