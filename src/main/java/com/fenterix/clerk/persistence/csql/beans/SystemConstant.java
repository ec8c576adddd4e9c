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
public interface SystemConstant extends SecondArgument, RdfBean {
	
	/**
	 * Returns the ConstantValue property.
	 * @return The value or <code>null</code> if the property does not have one (this is the case if {@link #hasConstantValue() hasConstantValue()} returns <code>false</code>).
	 */
	public com.fenterix.system.beans.SystemConstant getConstantValue();
	
	/**
	 * Associates the specified value with the ConstantValue property.
	 * @param pConstantValue The value to associate.
	 */
	public void setConstantValue(com.fenterix.system.beans.SystemConstant pConstantValue);
	
	/**
	 * Removes the association for the ConstantValue property.
	 */
	public void removeConstantValue();
	
	/**
	 * Tests whether an association for the ConstantValue property exists.
	 * @return <code>true</code> if it exists else <code>false</code>.
	 */
	public boolean hasConstantValue();
	
	/**
	 * Returns <code>true</code> if the values for the ConstantValue property are valid.
	 * @return Validity result.
	 */
	public boolean isConstantValueValid();
	
	/**
	 * Returns the reasons leading to an invalidity if the values for the ConstantValue property are invalid, otherwise an empty <code>Collection</code> is returned.
	 * @return The reasons.
	 */
	public Collection<InvalidityReason> getConstantValueInvalidityReasons();
	
}
