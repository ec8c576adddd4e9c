package com.fenterix.clerk.pfe.api.var.function.str;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.function.AbstractFunction;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * String replace function implementation. This function replaces all occurrences of the given string or a given 
 * string representation with the given replacement string.
 *   
 */
public class Replace extends AbstractFunction<String> {
	private static final long serialVersionUID = -1526107460827935710L;
	
	
	/**
	 * This is the target on which we will perform the replacement. 
	 */
	private Object _target;
	
	/**
	 * This is the replacement string. 
	 */
	private Object _replacement;
	
	/**
	 * This is the string that will be replaced. 
	 */
	private Object _regexp;
	
	/**
	 * If it is set to true, the string to be replaced is handled as a regular expression. If it is set to false, 
	 * all the literal occurrences of the given string are replaced. 
	 */
	private Object _replaceAll;
	
	
	/**
	 * Gets the target on which the replace will be performed. 
	 * 
	 * @return The target on which the replace will be performed. 
	 */
	public Object getTarget() {
		return _target;
	}

	/**
	 * Sets the new target of the replace operation. 
	 * 
	 * @param pTarget The target on which the replace will be performed. 
	 */
	public void setTarget(Object pTarget) {
		_target = pTarget;
	}

	/**
	 * Constructor
	 */
	public Replace() {}
	
	/**
	 * Creates an instance of this function. 
	 *  
	 * @param pTarget The target. 
	 * @param pReplacement The replacement. 
	 * @param pRegexp The instruction that is going to be replaced.
	 * @param pReplaceAll Replace all or not the occurrences. 
	 */
	public Replace(Object pTarget, Object pReplacement, Object pRegexp, boolean pReplaceAll) {
		this(pTarget, pReplacement, pRegexp, Boolean.valueOf(pReplaceAll));
	}

	/**
	 * Creates an instance of this function. 
	 *  
	 * @param pTarget The target. 
	 * @param pReplacement The replacement. 
	 * @param pRegexp The instruction that is going to be replaced.
	 * @param pReplaceAll Replace all or not the occurrences. 
	 */
	public Replace(Object pTarget, Object pReplacement, Object pRegexp, Object pReplaceAll) {
		_target = checkNonNull(pTarget);
		_replacement = checkNonNull(pReplacement);
		_regexp = checkNonNull(pRegexp);
		_replaceAll = checkNonNull(pReplaceAll);
		
		// Each operand that is a Variable is attached, so a change to any of them triggers
		// reevaluation.
		for (Object o: new Object[] { _target, _replacement, _regexp, _replaceAll }) {
			if (o instanceof Variable) {
				((Variable) o).attach(this);
			}
		}
	}
	
    /**
     * Sets if this function must reevaluate its value always it is asked or not. 
     *  
     * @param pAlways True to reevaluate the function's value every time it is asked.
     */
    public void setAlwaysReevaluate(boolean pAlways) {
    	super.setAlwaysReevaluate(pAlways);
    	setAlwaysReevaluate(pAlways, _target, _replacement, _regexp, _replaceAll);
    }
    
	@Override
	protected void _reevaluate() {
		String target = toString(_target);
		String regexp = toString(_regexp);
		// If the target or the pattern is null, the previous value is kept and no update is made.
		if (target == null || regexp == null) {
			return;
		}
		String replacement = toString(_replacement);
		if (replacement == null) {
			// A null replacement removes the matched text.
			replacement = "";
		}
		// replaceAll treats the pattern as a regular expression and treats $ and \ in the
		// replacement as special. replace matches the literal text only.
		updateValue(toBoolean(_replaceAll) ? target.replaceAll(regexp, replacement) : target.replace(regexp, replacement));
	}

	
	@Override
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		super.readExternal(in);
		// The fields are read in the order target, regexp, replacement, replaceAll, which differs
		// from the constructor's parameter order. This order must match writeExternal.
		_target = in.readObject();
		_regexp = in.readObject();
		_replacement = in.readObject();
		_replaceAll = in.readObject();
	}
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		super.writeExternal(out);
		out.writeObject(_target);
		out.writeObject(_regexp);
		out.writeObject(_replacement);
		out.writeObject(_replaceAll);
	}

}
