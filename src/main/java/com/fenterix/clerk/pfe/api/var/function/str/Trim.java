package com.fenterix.clerk.pfe.api.var.function.str;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.function.AbstractFunction;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Trim string function implementation. 
 */
public class Trim extends AbstractFunction<String> {
	private static final long serialVersionUID = -1167095842202948620L;

	private Object _target;
	
	/** 
	 * Factory method. Use this method for the creation of a Trim function. 
	 * 
	 * @param pTarget The target string to remove spaces from. 
	 */
	public Trim(Object pTarget) {
		_target = checkNonNull(pTarget);
		// Attaching lets the variable notify this function when its value changes.
		if (_target instanceof Variable) {
			((Variable) _target).attach(this);
		}
	}
	
	public Trim() {}
	
    /**
     * Returns the target on which the trim will be performed. 
     * 
     * @return The target on which the trim operation will be performed. 
     */
	public Object getTarget() {
		return _target;
	}
	

    /**
     * Sets the target of the trim operation. 
     * 
     * @param pTarget The target which spaces will be removed. 
     */
	public void setTarget(Object pTarget) {
		_target = pTarget;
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
    
	@Override
	protected void _reevaluate() {
		String str;
		if (_target instanceof Variable) {
			// A Variable holding null gives "null", so the result is never null.
			str = String.valueOf(((Variable) _target).toJava());
		} else {
			str = String.valueOf(_target);
		}
		
		// trim removes every leading and trailing char at or below U+0020, including control
		// characters.
		updateValue(str.trim());
	}

	
	@Override
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		super.readExternal(in);
		// The target is the only field written after the superclass state, so it is the only one
		// read here.
		_target = in.readObject();
	}
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		super.writeExternal(out);
		out.writeObject(_target);
	}

}
