/*
 * Wraps a fixed, non-null Literal as a LiteralVar whose value never changes. setValue always
 * returns false, the listener and mute methods do nothing, there are no dependencies, and it
 * reports itself read-only and standalone. capture checks or converts the incoming object against
 * the literal's datatype but passes the result to setValue, so the stored value stays the one
 * given at construction. clone shares the same Literal and name.
 */
package com.fenterix.clerk.pfe.api.var;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.sw.dt.DatatypeMappings;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class PseudoLiteralVar
	implements LiteralVar, Serializable
{
	private static final DatatypeMappings DTM = DatatypeMappings.getInstance();

	private Literal _value;
	private String _name;

	public PseudoLiteralVar(Literal pValue)
	{
		this("anon", pValue);
	}
	
	public PseudoLiteralVar(String pName, Literal pValue)
	{
		// Null is rejected with IllegalArgumentException because getDatatype and hasDatatype
		// dereference _value without a check. A null name falls back to "anon".
		_value =  checkNonNull(pValue);
		_name = (pName==null) ? "anon" : pName;  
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
	
	public Object toJava()
	{
		return LiteralUtils.toJava(getValue());
	}
	
	public List<VarListener> getListeners()
	{
		return Collections.emptyList();
	}

	public void rejectListeners()
	{
	}

	public ClerzkFormat getFormat()
	{
		return null;
	}

	public void setFormat(String pFormat)
	{
		throw new UnsupportedOperationException();
	}

	@SuppressWarnings("unchecked")
	public void capture(Object obj)
	{
		// Null input goes to setValue, which returns false, so it raises no error.
		if (obj == null)
			setValue(null);
		else if (obj instanceof Literal)
		{
			Literal lit = (Literal) obj;
			// A datatype mismatch is reported only when this literal is typed. An untyped literal
			// accepts a Literal of any datatype.
			if (hasDatatype() && !getDatatype().equals(lit.getDatatype()))
			{
				throw new InvalidValueException(String.format(
						"%s: datatype mismatch when trying to assign value %s", this, obj), obj);
			}
			setValue(lit);
		}
		else if (obj instanceof String && hasDatatype())
		{
			// validate the lexical form against the datatype
			try
			{
				String str = (String) obj;
				// The Java result is discarded. The call serves only as a check of the lexical
				// form, and any exception it throws is rethrown as InvalidValueException.
				DTM.toJava(str, getDatatype());
				setValue(new Literal(str, getDatatype()));
			}
			catch (Exception ex)
			{
				throw new InvalidValueException(String.format(
						"%s: an exception was raised when trying to assign value %s",
						this, obj), obj);
			}
		}
		else
		{
			try
			{
				// Other objects, and strings when this literal is untyped, are converted into a
				// typed literal, using this literal's datatype when it has one.
				Literal lit = hasDatatype() ? DTM.toTypedLiteral(obj, getDatatype())
										    : DTM.toTypedLiteral(obj);
				setValue(lit);
			}
			catch (Exception ex)
			{
				throw new InvalidValueException(String.format(
						"%s: an exception was raised when trying to assign value %s (%s)",
						this, obj, ex.getMessage()), obj);
			}
		}
	}


	public URIRef getDatatype()
	{
		return _value.hasDatatype() ? _value.getDatatype() : null;
	}

	public boolean hasDatatype()
	{
		return _value.hasDatatype();
	}

	public void attach(VarListener varListener)
	{
	}

	public void detach()
	{
	}

	public Literal getValue()
	{
		return _value;
	}

	/**
	 * Always refuses, so the value fixed at construction is never replaced.
	 */
	public boolean setValue(Literal pValue)
	{
		return false;
	}

	public VarType getType()
	{
		return VarType.SIMPLE;
	}

	public boolean isReadOnly()
	{
		return true;
	}

	public boolean isStandalone()
	{
		return true;
	}

	public Collection<Variable> getDependencies()
	{
		return Collections.emptySet();
	}

	public boolean isDependentOn(Variable var)
	{
		return false;
	}

	public String getName()
	{
		return _name;
	}

	public void detach(VarListener varListener)
	{
	}

	public Constraint getConstraint()
	{
		return null;
	}

	public void setConstraint(Constraint pConstraint)
	{
	}

	public Literal evaluate()
	{
		return getValue();
	}

	public boolean isMute()
	{
		return false;
	}

	public void setMute(boolean pOn)
	{
	}
	
	/**
	 * Shallow clone; instances of {@link PseudoLiteralVar} are read-only
	 * so sharing the internal state is safe.
	 */
	public Variable clone()
	{
		try
		{
			// Shallow copy, so the clone shares this instance's Literal and name.
			return (Variable)super.clone();
		}
		catch(CloneNotSupportedException e)
		{
			throw new RuntimeException(e);
		}
	}

	protected static <T> T checkNonNull(T t)
	{
		if(t == null) throw new IllegalArgumentException("Null not allowed");
		else return t;
	}
	
}
