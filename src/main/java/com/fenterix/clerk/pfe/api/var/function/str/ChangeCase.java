package com.fenterix.clerk.pfe.api.var.function.str;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.function.AbstractFunction;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Upper/lower string change case function implementation. 
 */
public class ChangeCase extends AbstractFunction<String> {
	private static final long serialVersionUID = 7174467579388376993L;

	/**
	 * The supported change case modes. 
	 */
	public enum Case {
		UPPER, LOWER
	}
	
	/**
	 * The target on which the change case will be performed. 
	 */
	private Object _target;
	
	/**
	 * Defines the change case sense. 
	 */
	private Case _case; 
	
	/**
	 * Constructor
	 */
	public ChangeCase() {}
	
	/**
	 * Factory method. Creates the change case operation. 
	 *  
	 * @param pTarget The target on which the change case will be performed. 
	 * @param pCase Defines if the string must change to be upper or lower. 
	 */
	public ChangeCase(Object pTarget, Case pCase) {
		_target = checkNonNull(pTarget);
		_case = checkNonNull(pCase);
		// Attaching lets the variable notify this function when its value changes.
		if (_target instanceof Variable) {
			((Variable) _target).attach(this);
		}
	}
	
    /**
     * Returns the target on which the change case will be performed. 
     * 
     * @return The target on which the change case will be performed. 
     */
	public Object getTarget() {
		return _target;
	}

    /**
     * Sets the target on which the change case will be performed. 
     * 
     * @param pTarget The target to be changed. 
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
    	// The flag is also passed to the target, so a Variable target follows the same
    	// reevaluation policy.
    	setAlwaysReevaluate(pAlways, _target);
    }
    
    public Variable[] getParams() {
    	// A plain value contributes no parameters, so an empty array is returned.
    	return _target instanceof Variable ? new Variable[] { (Variable)_target } : new Variable[0];
    }
	
	@Override
	protected void _reevaluate() {
		String str = null;
		if (_target instanceof Variable) {
			// The value is read at each reevaluation so that the current value of the variable is
			// used.
			Object aux = ((Variable) _target).toJava();
			if (aux != null) {
				str = String.valueOf(aux);
			}
		} else {
			str = String.valueOf(_target);
		}
		// A Variable with a null value yields a null result, but a plain null target would yield
		// "NULL" or "null" depending on the case.
		updateValue(str == null ? null : (_case == Case.UPPER ? str.toUpperCase() : str.toLowerCase()));
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException,
	ClassNotFoundException {
		super.readExternal(in);
		// The read order must match the write order in writeExternal: case first, then target.
		_case = (Case)in.readObject();
		_target = in.readObject();
	}
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		super.writeExternal(out);
		out.writeObject(_case);
		out.writeObject(_target);
	}
}
