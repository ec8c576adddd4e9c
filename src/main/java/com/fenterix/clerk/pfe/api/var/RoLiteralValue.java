/*
 * Holds a literal text and its Java value, both fixed in the constructor. clone gives a shallow
 * copy that shares the same value object.
 */
package com.fenterix.clerk.pfe.api.var;

/**
 * Read-only {@link LiteralValue} variant: the pair is fixed at construction.
 * 
 */
public class RoLiteralValue
	implements LiteralValue
{
	
	private static final long serialVersionUID = -3022391594720655617L;

	private final String _literal;
	private final Object _value;
	
	public RoLiteralValue(String pLiteral,Object pValue)
	{
		_literal = pLiteral;
		_value = pValue;
	}

	public String getLiteral()
	{
		return _literal;
	}

	public Object getValue()
	{
		return _value;
	}
	
	public Object clone()
	{
		try
		{
			return super.clone();
		}
		catch(CloneNotSupportedException e)
		{
			// A CloneNotSupportedException, which occurs when the class is not Cloneable, is
			// rethrown unchecked.
			throw new RuntimeException(e);
		}
	}

}
