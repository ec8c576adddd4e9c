/*
 * Holds the argument array of an evaluable and keeps it tied to any Variable arguments.
 * Construction and deserialization both register this object as a listener on each Variable
 * argument. setAlwaysReevaluate passes the flag on to them, and detach drops the whole array.
 * Serialization writes only the Serializable arguments, so after readExternal the array may be
 * shorter than it was. getScriptCache gives subclasses the cache named "script" from the shared
 * cache manager.
 */
package com.fenterix.clerk.pfe.api.var;

import com.fenterix.clerk.cache.ClerkCacheManagerImpl;
import com.fenterix.clerk.pfe.api.Variable;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.sf.ehcache.Cache;

/**
 * Abstract {@link Evaluable} implementation which takes care of argument
 * management.
 *
 */
public abstract class ParamSupportObject extends AbstractEvaluable
{

	private static final long serialVersionUID = -6414584045402466756L;

	private static final Variable[] NO_ARGS = new Variable[0];

	protected Object[] _args = NO_ARGS;


	protected ParamSupportObject()
	{
	}

	protected ParamSupportObject(String pId,Object[] pArgs)
	{
		super(pId);
		// A null argument array keeps the shared empty array and attaches to nothing.
		if(pArgs != null)
		{
			_args = pArgs;
			paramAttachment();
		}
	}
	
	@Override
	public void setAlwaysReevaluate(boolean pAlways)
	{
		super.setAlwaysReevaluate(pAlways);
		for(Object arg:_args)
		{
			if(arg instanceof Variable)
			{
				((Variable) arg).setAlwaysReevaluate(pAlways);
			}
		}
	};
	
	@Override
	public void detach()
	{
		super.detach();
		_args = NO_ARGS;
	};
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		super.writeExternal(out);
		// only serializable arguments are written
		List<Object> args = new ArrayList<Object>(_args.length);
		// Arguments that are not Serializable are dropped, which shifts the later positions down.
		// For example, three arguments whose second is not Serializable are written as a
		// two-element array.
		for(Object o:_args)
		{
			if(o instanceof Serializable)
			{
				args.add(o);
			}
		}
		out.writeObject(args.toArray());
	};
	
	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		super.readExternal(in);
		// Registers this object again with each Variable argument that was read back, as the
		// constructor does.
		_args = (Object[])in.readObject();
		paramAttachment();
	};
	
	private void paramAttachment()
	{
		for(Object arg : _args)
		{
			if(arg instanceof Variable)
			{
				((Variable) arg).attach(this);
			}
		}
	}
	
	protected Object[] getArgs()
	{
		return _args;
	}
	
	protected Cache getScriptCache()
	{
		return ClerkCacheManagerImpl.getCacheManager().getCache("script");
	};


}
