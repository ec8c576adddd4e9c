package com.fenterix.clerk.pfe.api.var;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.events.VarListener;

import java.util.Collections;
import java.util.List;

/**
 * Convenient class that acts as an <b>inmutable</b> {@link Variable}.
 * This class acts as a wrapping class so arbitrary objects can be
 * passed through the streamlined variable chain.
 * <br/>
 * <b>Very important note:</b> note that this class is intrinsically
 * and irreversibly read-only (its underlying value is immutable);
 * <font color="red">attempts to invoke any method that should alter
 * the internal state of the instance will have no effect</font> (such
 * methods are no-op).
 * 
 */
public class PseudoVar
	implements Variable
{

	private static final long serialVersionUID = 6500845669815843902L;

	private String _name;
	/**
	 * Any object may be held, including null, and it is returned as is.
	 */
	private Object _value;

	/**
	 * No-arg constructor leaves the name and value null.
	 */
	public PseudoVar()
	{
	}

	public PseudoVar(Object pValue)
	{
		this(null,pValue);
	}
	
	/**
	 * No-op implementation (does nothing).
	 * <br/>
	 * This variable implementation is intrinsically read-only (its value
	 * can only be obtain at its instantiation time and is not dependent
	 * on any other variable thus, it cannot change)
	 * 
	 * @see #isReadOnly()
	 */
	@Override public void setAlwaysReevaluate(boolean pAlways)
	{
		// intrinsically read-only: does nothing
	}
	
	public PseudoVar(String pName,Object pValue)
	{
		_name = pName;
		_value = pValue;
	}

	public boolean isMute()
	{
		return false;
	}

	public Constraint getConstraint()
	{
		return null;
	}

	/**
	 * Unlike the other mutators, which do nothing, this one throws.
	 */
	public void setConstraint(Constraint pConstraint)
	{
		throw new UnsupportedOperationException();
	}

	public void setMute(boolean pOn)
	{
	}

	public void attach(VarListener varListener)
	{
	}

	public void detach(VarListener varListener)
	{
	}

	public void detach()
	{
	}

	public void rejectListeners()
	{
	}

	public List<VarListener> getListeners()
	{
		return Collections.emptyList();
	}

	public String getName()
	{
		return _name;
	}

	public VarType getType()
	{
		return VarType.JAVA;
	}

	public Object getValue()
	{
		return _value;
	}

	public boolean isReadOnly()
	{
		return true;
	}

	public boolean isStandalone()
	{
		return true;
	}

	public boolean setValue(Object object)
	{
		return false;
	}

	public Object toJava()
	{
		return _value;
	}

	public Object evaluate()
	{
		return toJava();
	}

	
	public Variable clone()
	{
		try
		{
			PseudoVar clone;

			// Object.clone is shallow, so the value reference is copied whatever its type. Only a
			// non-null value that does not implement Cloneable takes the detach-and-restore
			// branch. Both branches end up sharing the same value with the clone.
			if (_value != null && !(_value instanceof Cloneable))
			{
				// detach the non-cloneable value while cloning, then share it with the clone
				Object aux = _value;
				// The field is restored right after super.clone, so the original keeps its value.
				_value = null;
				clone = (PseudoVar)super.clone();
				_value = aux;
				clone._value = aux;
			}
			else
			{
				clone = (PseudoVar)super.clone();
			}

			return clone;
		}
		catch(CloneNotSupportedException e)
		{
			throw new RuntimeException(e);
		}
	}
	
	
}
