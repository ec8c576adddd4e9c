/*
 * Presents one variable's value as a collection of zero or one element: empty when the value is
 * null, otherwise a singleton. Every read goes to the wrapped variable. clear sets its value to
 * null, add is refused, and the bulk and removal operations throw UnsupportedOperationException.
 */
package com.fenterix.clerk.pfe.api.var;

import com.fenterix.clerk.pfe.api.Variable;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

/**
 * Trivial collection wrapper for a single-valued variable.
 * 
 */
public class SimpleVarCollectionWrapper
	extends AbstractCollectionVar
{

	public static final Object[] NO_VALUE = new Object[0];
	
	private Variable _simpleVar;
	
	public SimpleVarCollectionWrapper()
	{		
	}
	
	/**
	 * The variable must be non-null because its name is read at once. The no-argument constructor
	 * leaves _simpleVar null, and every reading method dereferences it.
	 */
	public SimpleVarCollectionWrapper(Variable pSimpleVar)
	{
		super(pSimpleVar.getName());
		_simpleVar = pSimpleVar;
	}
	
	
	@Override
	public boolean add(Object e)
	{
		// not supported
		return false;
	}

	public int size()
	{
		return (isEmpty()) ? 0 : 1;
	}

	@Override public boolean isEmpty()
	{
		return _simpleVar.getValue() == null;
	}
	
	@Override
	public boolean contains(Object o)
	{
		// The identity test covers null. For example, contains(null) is true on an empty wrapper,
		// while on a full one equals decides.
		return _simpleVar.getValue() == o || (!isEmpty() && _simpleVar.getValue().equals(o));
	}

	@Override
	public Iterator iterator()
	{
		return ((isEmpty()) ? Collections.EMPTY_LIST : Collections.singletonList(_simpleVar.getValue())).iterator();
	}

	@Override
	public Object[] toArray()
	{
		return (isEmpty()) ? NO_VALUE : new Object[]{ _simpleVar.getValue() };
	}

	@Override
	public Object[] toArray(Object[] a)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean remove(Object o)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean containsAll(Collection c)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean addAll(Collection c)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean removeAll(Collection c)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean retainAll(Collection c)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void clear()
	{
		// Whether the value is actually cleared depends on the wrapped variable's setValue, whose
		// boolean result is ignored.
		_simpleVar.setValue(null);
	}


	@Override
    public boolean isStandalone()
    {
    	return _simpleVar.isStandalone();
    }
}
