package com.fenterix.clerk.persistence.csql.beans.cre;

import com.fenterix.clerk.persistence.csql.beans.ListProperties;
import com.fenterix.clerk.persistence.csql.beans.PropertyVisibilityResourceUnion;
import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

/**
 * This class is the Java representation of the
 * visibilityResource
 * OWL class.
 */
public interface VisibilityResource extends PropertyVisibilityResourceUnion, RdfBean {

   /**
    * Get all the {@link ListPKColumns}s that play
    * the pk-columns
    * role in this visibilityResource.
    * @return the {@link ListPKColumns}s that play the
    * pk-columns
    * role, all the {@link ListPKColumns}s if more than once or an empty list if there's no such {@link ListPKColumns}.
    */
   public Collection<ListPKColumns> getPkColumns();

   /** 
    * Add a {@link ListPKColumns} to this visibilityResource.
    * @param pPkColumns the {@link ListPKColumns} that plays the
    * pk-columns role in this visibilityResource.
    * @see #getPkColumns()
    * @see #removePkColumns(ListPKColumns)
    */
   public void addPkColumns(ListPKColumns pPkColumns);

   /** 
    * Remove a {@link ListPKColumns} from this visibilityResource.
    * @param pPkColumns the {@link ListPKColumns} that no longer plays the
    * pk-columns role in this visibilityResource.
    * @see #getPkColumns()
    * @see #addPkColumns(ListPKColumns)
    */
   public void removePkColumns(ListPKColumns pPkColumns);

   /** 
    * Remove all the {@link ListPKColumns}s from this visibilityResource.
    * @see #getPkColumns()
    */
   public void removePkColumns();
   
   /** 
    * Conveneince method; removes the current values and sets a new one
    * for the pk-columns
    * association in this this visibilityResource from a Collection.
    * @param pPkColumns the {@link ListPKColumns}s to use
    * @see #getPkColumns()
    */
   public void setPkColumns(Collection<ListPKColumns> pPkColumns);
      
	/** 
    * Conveneince method; removes the current values and sets a new one
    * for the pk-columns
    * association in this this visibilityResource.
    * @param pPkColumns the {@link ListPKColumns} to use
    * @see #getPkColumns()
    */
   public void setPkColumns(ListPKColumns pPkColumns);

   /**
    * Shortcut for <code>getPkColumns().iterator().next()</code>, this method
    * will first get a collection with all the {@link ListPKColumns}s that play
    * the pk-columns
    * role in this visibilityResource. If this collection is not empty, one of the {@link ListPKColumns}s contained
    * in this collection is returned.
    * @return One of the {@link ListPKColumns}s that play the
    * pk-columns role, or
    * <code>null</code> if there's no pk-columns
    * defined.
    * @see #getPkColumns()
    */
   public ListPKColumns getOnePkColumns();
   
   /**
    * Check whether there's a pk-columns
    * property in this visibilityResource.
    * @return <code>true</code> if there's a pk-columns
    * property in this visibilityResource.
    */
   public boolean hasPkColumns();

   /**
    * Checks whether all the values of the pk-columns property
    * have the right type and there is at most one of them.
    * @return <code>true</code> if the pk-columns
    * of this visibilityResource is valid.
    */
   public boolean isPkColumnsValid();

   /**
    * Return the reasons that entail that this instance is not
    * valid with respect to the pk-columns
    * property. 
    * @return A collection with the invalidity reasons.
    */
   public Collection<InvalidityReason> getPkColumnsInvalidityReasons();
            
   /**
    * Gets the value for an table-name
    * property of this {@link VisibilityResource}. In case of the
    * table-name does
    * not exists <code>null</code> is returned.
    * @return the {@link String} value
    * @see #setTableName
    * @see #removeTableName
    */
   public String getTableName();
   
   /**
    * Sets a single value for the table-name
    * in this {@link VisibilityResource} removing previous values.
    * @param pTableName the value for the table-name.
    * @see #getTableName
    * @see #removeTableName
    */
   public void setTableName(String pTableName);
   
   /**
    * Removes completly the table-name
    * in this {@link VisibilityResource}.
    * @see #getTableName
    * @see #setTableName
    */
   public void removeTableName();
   
   /**
    * Checks whether there's an table-name
    * in this {@link VisibilityResource}.
    * @return <code>true</code> if there's an table-name
    * in this {@link VisibilityResource}.
    */
   public boolean hasTableName();

   /**
    * Checks whether the table-name
    * of this {@link VisibilityResource} is valid with respect to the cardinality restrictions
    * and what it should look like.
    * The <code>true</code> value returned from this method does not guarantee that a {@link ClassCastException}
    * will not be thrown by {@link #getTableName} while getting the table-name
    * in case a conversion method was used. The validity of all the conversion methods must
    * be checked manually (<code>try...catch</code>), although an exception will not be the effect
    * of an invalid value, but of a wrong conversion.
    * @return <code>true</code> if the table-name
    * of this {@link VisibilityResource} is valid.
    */
   public boolean isTableNameValid();

   /**
    * Return the reasons that entail that this instance is not
    * valid with respect to the table-name
    * property. 
    * @return A collection with the invalidity reasons.
    */
   public Collection<InvalidityReason> getTableNameInvalidityReasons();
            
   /**
    * Gets the value for an vr-properties
    * property of this {@link VisibilityResource}. In case of the
    * vr-properties does
    * not exists <code>null</code> is returned.
    * @return the {@link ListProperties} value
    * @see #setVrProperties
    * @see #removeVrProperties
    */
   public ListProperties getVrProperties();
   
   /**
    * Sets a single value for the vr-properties
    * in this {@link VisibilityResource} removing previous values.
    * @param pVrProperties the value for the vr-properties.
    * @see #getVrProperties
    * @see #removeVrProperties
    */
   public void setVrProperties(ListProperties pVrProperties);
   
   /**
    * Removes completly the vr-properties
    * in this {@link VisibilityResource}.
    * @see #getVrProperties
    * @see #setVrProperties
    */
   public void removeVrProperties();
   
   /**
    * Checks whether there's an vr-properties
    * in this {@link VisibilityResource}.
    * @return <code>true</code> if there's an vr-properties
    * in this {@link VisibilityResource}.
    */
   public boolean hasVrProperties();

   /**
    * Checks whether the vr-properties
    * of this {@link VisibilityResource} is valid with respect to the cardinality restrictions
    * and what it should look like.
    * The <code>true</code> value returned from this method does not guarantee that a {@link ClassCastException}
    * will not be thrown by {@link #getVrProperties} while getting the vr-properties
    * in case a conversion method was used. The validity of all the conversion methods must
    * be checked manually (<code>try...catch</code>), although an exception will not be the effect
    * of an invalid value, but of a wrong conversion.
    * @return <code>true</code> if the vr-properties
    * of this {@link VisibilityResource} is valid.
    */
   public boolean isVrPropertiesValid();

   /**
    * Return the reasons that entail that this instance is not
    * valid with respect to the vr-properties
    * property. 
    * @return A collection with the invalidity reasons.
    */
   public Collection<InvalidityReason> getVrPropertiesInvalidityReasons();
         
   /**
    * Gets the value for an visibility
    * property of this {@link VisibilityResource}. In case of the
    * visibility does
    * not exists <code>null</code> is returned.
    * @return the {@link VisibilityEnum} value
    * @see #setVisibility
    * @see #removeVisibility
    */
   public VisibilityEnum getVisibility();
   
   /**
    * Sets a single value for the visibility
    * in this {@link VisibilityResource} removing previous values.
    * @param pVisibility the value for the visibility.
    * @see #getVisibility
    * @see #removeVisibility
    */
   public void setVisibility(VisibilityEnum pVisibility);
   
   /**
    * Removes completly the visibility
    * in this {@link VisibilityResource}.
    * @see #getVisibility
    * @see #setVisibility
    */
   public void removeVisibility();
   
   /**
    * Checks whether there's an visibility
    * in this {@link VisibilityResource}.
    * @return <code>true</code> if there's an visibility
    * in this {@link VisibilityResource}.
    */
   public boolean hasVisibility();

   /**
    * Checks whether the visibility
    * of this {@link VisibilityResource} is valid with respect to the cardinality restrictions
    * and what it should look like.
    * The <code>true</code> value returned from this method does not guarantee that a {@link ClassCastException}
    * will not be thrown by {@link #getVisibility} while getting the visibility
    * in case a conversion method was used. The validity of all the conversion methods must
    * be checked manually (<code>try...catch</code>), although an exception will not be the effect
    * of an invalid value, but of a wrong conversion.
    * @return <code>true</code> if the visibility
    * of this {@link VisibilityResource} is valid.
    */
   public boolean isVisibilityValid();

   /**
    * Return the reasons that entail that this instance is not
    * valid with respect to the visibility
    * property. 
    * @return A collection with the invalidity reasons.
    */
   public Collection<InvalidityReason> getVisibilityInvalidityReasons();
            
}
