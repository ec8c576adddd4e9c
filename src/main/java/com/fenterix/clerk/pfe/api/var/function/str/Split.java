package com.fenterix.clerk.pfe.api.var.function.str;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.function.AbstractFunction;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/**
 * Split function implementation. Splits a string into several substrings, separated by a given separator. The result
 * of applying the split method is a list of strings.  
 */
public class Split extends AbstractFunction<Collection> {
	private static final long serialVersionUID = -1004610829659534556L;

	/**
	 * The target on which the split operation will be performed. 
	 */
	private Object _target;
	
	/**
	 * The regular expression that will be used as a separator on which the target string will be split. 
	 */
	private Object _regexp;	
	
	/**
	 * The maximum elements to be returned. 
	 */
	private Object _limit;

	/**
	 * Constructor
	 *  
	 * @param pTarget The target on where the split will be performed. 
	 * @param pRegexp The regular expression to be used as a separator. 
	 * @param pLimit The maximum number of returned elements, if 0 all the elements will be produced. 
	 */
	public Split(Object pTarget, Object pRegexp, Object pLimit) {
		_target = checkNonNull(pTarget);
		_regexp = checkNonNull(pRegexp);
		// The limit may be null, unlike the target and the pattern.
		_limit = pLimit;
		for (Object o: new Object[] { _target, _regexp, _limit }) {
			if (o instanceof Variable) {
				((Variable) o).attach(this);
			}
		}
	}

	/**
	 * Constructor
	 */
	public Split() {}
	
    /**
     * Returns the target on which the split operation will be performed. 
     * 
     * @return The target on which the split operation will be performed. 
     */
	public Object getTarget() {
		return _target;
	}

    /**
     * Sets the target on which the split operation will be performed. 
     * 
     * @param pTarget The new target. 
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
    	setAlwaysReevaluate(pAlways, _target, _regexp, _limit);
    }
    
	@Override
	protected void _reevaluate() {
		String target = toString(_target);
		String regexp = toString(_regexp);
		Number aux = toNumber(_limit);
		// A null limit becomes 0, which drops trailing empty strings. A negative limit keeps them.
		int limit = (aux == null) ? 0 : aux.intValue();
		
		// A null target or pattern yields an empty list. The list from Arrays.asList cannot change
		// size.
		updateValue(target == null || regexp == null ? Collections.emptyList() : Arrays.asList(target.split(regexp, limit)));

	}

	
	@Override
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		super.readExternal(in);
		_target = in.readObject();
		// The read order must match writeExternal: target, regexp, limit.
		_regexp = in.readObject();
		_limit = in.readObject();
	}
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		super.writeExternal(out);
		out.writeObject(_target);
		out.writeObject(_regexp);
		out.writeObject(_limit);
	}

}
