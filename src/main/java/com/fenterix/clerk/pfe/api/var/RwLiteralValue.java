/*
 * Mutable pair of a lexical form and its Java value. The two fields can be set separately, so
 * nothing keeps them consistent. clone makes a shallow copy that shares the value object.
 */
package com.fenterix.clerk.pfe.api.var;

/**
 * Read-write {@link LiteralValue} variant.
 * 
 */
public class RwLiteralValue
	implements LiteralValue
{
	
	protected String _literal;
	protected Object _value;
	
	public RwLiteralValue()
	{
	}
	
	public RwLiteralValue(String pLiteral,Object pValue)
	{
		_literal = pLiteral;
		_value = pValue;
	}

	public void setLiteral(String pLiteral)
	{
		_literal = pLiteral;
	}
	
	public void setValue(Object pValue)
	{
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
			throw new RuntimeException(e);
		}
	}

}
