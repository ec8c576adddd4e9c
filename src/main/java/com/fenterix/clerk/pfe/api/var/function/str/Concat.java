package com.fenterix.clerk.pfe.api.var.function.str;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.function.AbstractFunction;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;

/**
 * Concatenation function. The arguments to this function may be real objects or variables. The result of this 
 * function is the concatenation of all the given arguments. 
 */
public class Concat extends AbstractFunction<String> {
	private static final long serialVersionUID = 7888104886626286879L;

	/**
	 * The arguments which will be concatenated. 
	 */
	private Object[] _args;
	
	/**
	 * Constructor
	 */
	public Concat() {}

	/**
	 * Factory method. 
	 * @param pParams An array containing all the values to concatenate.
	 */
	public Concat(Object ... pParams) {
		_args = checkNonNull(pParams);
		// Every Variable argument is attached, including repeats, so the same variable may be
		// attached more than once.
		for (Object arg: _args) {
			if (arg instanceof Variable) {
				((Variable) arg).attach(this);
			}
		}
	}
	
    /**
     * Returns the ordered list of arguments to be concatenated. This array, as well as any variable contained in it, 
     * must not be modified. 
     *  
     * @return The list of arguments.
     */
	public Object[] getArgs() {
		return _args;
	}
	
	/**
	 * Sets the arguments of the concatenation. 
	 * @param pArgs An array containing all the values to concatenate.
	 */
	public void setArgs(Object[] pArgs) {
		// The new arguments are not attached and are not checked for null. A null array makes
		// getParams and _reevaluate throw.
		_args = pArgs;
	}

    /**
     * Sets if this function must reevaluate its value always it is asked or not. 
     *  
     * @param pAlways True to reevaluate the function's value every time it is asked.
     */
    public void setAlwaysReevaluate(boolean pAlways) {
    	super.setAlwaysReevaluate(pAlways);
    	setAlwaysReevaluate(pAlways, _args);
    }

    public Variable[] getParams() {
    	List<Variable> params = new ArrayList<Variable>(3);
    	for (Object arg: _args) {
    		// A Variable repeated in the arguments is listed only once, and order of first
    		// appearance is kept.
    		if ((arg instanceof Variable) && !params.contains(arg)) {
    			params.add((Variable)arg);
    		}
    	}
    	return params.toArray(new Variable[params.size()]);
    }
	
	@Override
	protected void _reevaluate() {
		StringBuilder sb = new StringBuilder();
		for (Object o: _args) {
			if (o instanceof Variable) {
				// A Variable holding null is appended as "null", because StringBuilder does this
				// for null references.
				sb.append(((Variable)o).toJava());
			} else {
				sb.append(o);
			}
		}
		updateValue(sb.toString());
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException,
	ClassNotFoundException {
		super.readExternal(in);
		// The array is read back as a whole, in the same argument order as it was written.
		_args = (Object[])in.readObject();
	}
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		super.writeExternal(out);
		out.writeObject(_args);
	}
}
