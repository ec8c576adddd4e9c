package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

/**
 * <p>
 * R2B Model Interface.
 * </p>
 *
 * <p>
 * Model "CSQL".
 * </p>
 *
 */
public interface WSConfiguration extends RdfBean {
	
	/**
	 * Returns the SelectOperation property.
	 * @return The value or <code>null</code> if the property does not have one (this is the case if {@link #hasSelectOperation() hasSelectOperation()} returns <code>false</code>).
	 */
	public Boolean getSelectOperation();
	
	/**
	 * Associates the specified value with the SelectOperation property.
	 * @param pSelectOperation The value to associate.
	 */
	public void setSelectOperation(Boolean pSelectOperation);
	
	/**
	 * Removes the association for the SelectOperation property.
	 */
	public void removeSelectOperation();
	
	/**
	 * Tests whether an association for the SelectOperation property exists.
	 * @return <code>true</code> if it exists else <code>false</code>.
	 */
	public boolean hasSelectOperation();
	
	/**
	 * Returns <code>true</code> if the values for the SelectOperation property are valid.
	 * @return Validity result.
	 */
	public boolean isSelectOperationValid();
	
	/**
	 * Returns the reasons leading to an invalidity if the values for the SelectOperation property are invalid, otherwise an empty <code>Collection</code> is returned.
	 * @return The reasons.
	 */
	public Collection<InvalidityReason> getSelectOperationInvalidityReasons();
	
	/**
	 * Returns the InsertOperation property.
	 * @return The value or <code>null</code> if the property does not have one (this is the case if {@link #hasInsertOperation() hasInsertOperation()} returns <code>false</code>).
	 */
	public Boolean getInsertOperation();
	
	/**
	 * Associates the specified value with the InsertOperation property.
	 * @param pInsertOperation The value to associate.
	 */
	public void setInsertOperation(Boolean pInsertOperation);
	
	/**
	 * Removes the association for the InsertOperation property.
	 */
	public void removeInsertOperation();
	
	/**
	 * Tests whether an association for the InsertOperation property exists.
	 * @return <code>true</code> if it exists else <code>false</code>.
	 */
	public boolean hasInsertOperation();
	
	/**
	 * Returns <code>true</code> if the values for the InsertOperation property are valid.
	 * @return Validity result.
	 */
	public boolean isInsertOperationValid();
	
	/**
	 * Returns the reasons leading to an invalidity if the values for the InsertOperation property are invalid, otherwise an empty <code>Collection</code> is returned.
	 * @return The reasons.
	 */
	public Collection<InvalidityReason> getInsertOperationInvalidityReasons();
	
	/**
	 * Returns the UpdateOperation property.
	 * @return The value or <code>null</code> if the property does not have one (this is the case if {@link #hasUpdateOperation() hasUpdateOperation()} returns <code>false</code>).
	 */
	public Boolean getUpdateOperation();
	
	/**
	 * Associates the specified value with the UpdateOperation property.
	 * @param pUpdateOperation The value to associate.
	 */
	public void setUpdateOperation(Boolean pUpdateOperation);
	
	/**
	 * Removes the association for the UpdateOperation property.
	 */
	public void removeUpdateOperation();
	
	/**
	 * Tests whether an association for the UpdateOperation property exists.
	 * @return <code>true</code> if it exists else <code>false</code>.
	 */
	public boolean hasUpdateOperation();
	
	/**
	 * Returns <code>true</code> if the values for the UpdateOperation property are valid.
	 * @return Validity result.
	 */
	public boolean isUpdateOperationValid();
	
	/**
	 * Returns the reasons leading to an invalidity if the values for the UpdateOperation property are invalid, otherwise an empty <code>Collection</code> is returned.
	 * @return The reasons.
	 */
	public Collection<InvalidityReason> getUpdateOperationInvalidityReasons();
	
	/**
	 * Returns the DeleteOperation property.
	 * @return The value or <code>null</code> if the property does not have one (this is the case if {@link #hasDeleteOperation() hasDeleteOperation()} returns <code>false</code>).
	 */
	public Boolean getDeleteOperation();
	
	/**
	 * Associates the specified value with the DeleteOperation property.
	 * @param pDeleteOperation The value to associate.
	 */
	public void setDeleteOperation(Boolean pDeleteOperation);
	
	/**
	 * Removes the association for the DeleteOperation property.
	 */
	public void removeDeleteOperation();
	
	/**
	 * Tests whether an association for the DeleteOperation property exists.
	 * @return <code>true</code> if it exists else <code>false</code>.
	 */
	public boolean hasDeleteOperation();
	
	/**
	 * Returns <code>true</code> if the values for the DeleteOperation property are valid.
	 * @return Validity result.
	 */
	public boolean isDeleteOperationValid();
	
	/**
	 * Returns the reasons leading to an invalidity if the values for the DeleteOperation property are invalid, otherwise an empty <code>Collection</code> is returned.
	 * @return The reasons.
	 */
	public Collection<InvalidityReason> getDeleteOperationInvalidityReasons();
	
}
