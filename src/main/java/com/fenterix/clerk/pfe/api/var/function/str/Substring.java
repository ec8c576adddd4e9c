package com.fenterix.clerk.pfe.api.var.function.str;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.function.AbstractFunction;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Substring function implementation. 
 */
public class Substring extends AbstractFunction<String> {
	private static final long serialVersionUID = 1174189019696254087L;

	
	/**
	 * The target on which the substring will be performed. 
	 */
	private Object _target;
	
	/**
	 * The starting element of the substring (inclusive).
	 */
	private Object _lower;
	
	/**
	 * The ending element of the substring (exclusive). 
	 */
	private Object _upper;
	
	
	/**
	 * Constructor
	 */
	public Substring() {}

	/**
	 * Factory method. Creates a substring function.  
	 *  
	 * @param pTarget The target. 
	 * @param pLower The beginning character of the substring (inclusive).
	 * @param pUpper The ending character of the string (exclusive). If null, ends with the last char. 
	 */
	public Substring(Object pTarget, Object pLower, Object pUpper) {
		_target = checkNonNull(pTarget);
		_lower = checkNonNull(pLower);
		// The upper bound may be null.
		_upper = pUpper;
		for (Object o: new Object[] { _target, _lower, _upper }) {
			if (o instanceof Variable) {
				((Variable) o).attach(this);
			}
		}
	}

    /**
     * Returns the target on which substring will be performed. 
     * 
     * @return The target on which substring will be performed. 
     */
	public Object getTarget() {
		return _target;
	}

    /**
     * Sets the target. 
     * 
     * @param pTarget The target on which substring will be performed. 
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
    	setAlwaysReevaluate(pAlways, _target, _lower, _upper);
    }
    
	@Override
	protected void _reevaluate() {
		String target = toString(_target);
		// If the target or the lower bound is null, the previous value is kept and no update is
		// made.
		if (target == null) {
			return;
		}
		Number lower = toNumber(_lower);
		if (lower == null) {
			return;
		}
		Number upper = toNumber(_upper);
		if (upper == null) {
			// A null upper bound means the substring runs to the end of the target.
			upper = Integer.valueOf(target.length());
		}
		int l = lower.intValue();
		int u = upper.intValue();
		// The upper bound is clamped to the length and the lower bound to 0. For "hello" with 1
		// and 99 the result is "ello".
		if (u >= target.length()) {
			u = target.length();
		}
		if (l < 0) {
			l = 0;
		}
		// An empty or inverted range gives null rather than "". A lower bound past the end also
		// gives null.
		updateValue(l < u ? target.substring(l, u) : null);
	}

	
	@Override
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		super.readExternal(in);
		_target = in.readObject();
		_lower = in.readObject();
		_upper = in.readObject();
	}
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		super.writeExternal(out);
		out.writeObject(_target);
		out.writeObject(_lower);
		out.writeObject(_upper);
	}
}
