package com.fenterix.clerk.pfe.api.var.function.str;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.function.AbstractFunction;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Length string function implementation. 
 */
public class Length extends AbstractFunction<Integer> {
	private static final long serialVersionUID = 8331529309145805102L;
	
	/**
	 * The target on which the length operation will be performed. 
	 */
	private Object _target;

	/**
	 * Constructor
	 */
	public Length() {}

	
    /**
     * Returns the target on which the lenght operation will be performed. 
     * 
     * @return The target on which the lenght operation will be performed. 
     */
	public Object getTarget() {
		return _target;
	}
	

    /**
     * Sets the target on which the length will be performed. 
     * 
     * @param pTarget The target which length will be calculated. 
     */
	public void setTarget(Object pTarget) {
		_target = pTarget;
	}

	
	/** 
	 * Factory method. Use this method for the creation of this function. 
	 * 
	 * @param pTarget The target on which the length will be calculated.  
	 */
	public Length(Object pTarget) {
		_target = checkNonNull(pTarget);
		// Attaching lets this function be notified when the target value changes.
		if (_target instanceof Variable) {
			((Variable) _target).attach(this);
		}
	}

    /**
     * Sets if this function must reevaluate its value always it is asked or not. 
     *  
     * @param pAlways True to reevaluate the function's value every time it is asked.
     */
    public void setAlwaysReevaluate(boolean pAlways) {
    	super.setAlwaysReevaluate(pAlways);
    	setAlwaysReevaluate(pAlways, _target);
    }
    
    public Variable[] getParams() {
    	// A plain value contributes no parameters, so an empty array is returned.
    	return _target instanceof Variable ? new Variable[] { (Variable)_target } : new Variable[0];
    }
    
	@Override
	protected void _reevaluate() {
		String aux = "";
		if (_target instanceof Variable) {
			// A Variable holding null is measured as "null", giving 4, not 0.
			aux = String.valueOf(((Variable) _target).toJava());
		} else {
			aux = String.valueOf(_target);
		}
		// This is the count of UTF-16 char units, so a character outside the BMP counts as 2.
		updateValue(aux.length());
	}

	
	@Override
	public void readExternal(ObjectInput in) throws IOException,
	ClassNotFoundException {
		super.readExternal(in);
		_target = in.readObject();
	}
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		super.writeExternal(out);
		out.writeObject(_target);
	}
}
