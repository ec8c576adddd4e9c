/*
 * Runs a script in a named language through the Java scripting API, passing the arguments as
 * bindings p1, p2, … in array order. On each reevaluation it looks up the compiled script in the
 * shared "script" cache under this object's name. On a miss it compiles the script and stores it,
 * then passes the script's result to updateValue. The language, source and bindings are serialized
 * after the parent's state.
 */
package com.fenterix.clerk.pfe.api.var;

import com.fenterix.clerk.pfe.api.var.function.Function;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Map;

import javax.script.Bindings;
import javax.script.Compilable;
import javax.script.CompiledScript;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;
import javax.script.SimpleBindings;

import net.sf.ehcache.Cache;
import net.sf.ehcache.Element;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Evaluable implementation allowing to run arbitrary scripts
 * (associated to a given language) through the Java scripting API.
 *
 */
public class ScriptSupport extends ParamSupportObject
	implements Externalizable, Function
{
	
	private static Logger LOG = LoggerFactory.getLogger(ScriptSupport.class);
	
	private static ScriptEngineManager SEM = new ScriptEngineManager();

	private static final long serialVersionUID = 992406631550774702L;
	
	private String _script;
	private String _lang;
	private Bindings _bindings;
	
	public ScriptSupport()
	{		
	}
	
	public ScriptSupport(String pId,String pLang,String pScript,Object[] pArgs)
		throws ScriptException
	{
		super(pId,pArgs);
		_lang = checkNonNull(pLang);
		_script = checkNonNull(pScript);
		_bindings = new SimpleBindings();
		// arguments are bound as p1, p2, ...
		int index = 1;
		// Bindings are built once, from the argument objects themselves, so a Variable argument is
		// bound as the Variable and not its value. For example, arguments [a, b] give p1=a and
		// p2=b.
		for(Object arg:getArgs())
		{
			_bindings.put(String.format("p%s",index++),arg);
		}
	}
	
	@Override
	protected void _reevaluate()
	{
		try
		{
			Cache scriptCache = getScriptCache();
			CompiledScript compiledScript;
			// The cache is keyed by name alone, so any instance with the same name reuses
			// whichever compiled script was stored first.
			Element cachedElement = scriptCache.get(getName());
			if(cachedElement == null)
			{
				// Only ScriptException is caught. An unknown language, for which getEngineByName
				// returns null, or an engine that is not Compilable, makes this line throw out of
				// _reevaluate.
				compiledScript  = ((Compilable)getScriptEngine()).compile(_script);
				scriptCache.put(new Element(getName(),compiledScript));
			}
			else
			{
				compiledScript = (CompiledScript)cachedElement.getObjectValue();
			}
			updateValue(compiledScript.eval(_bindings));
		}
		catch(ScriptException sex)
		{
			// script errors are logged and leave the value unchanged
			LOG.warn(sex.getMessage(),sex);
		}
	}
	
	public void writeExternal(ObjectOutput out) throws IOException
	{
		super.writeExternal(out);
		out.writeObject(_lang);
		out.writeObject(_script);
		// Copying into a HashMap keeps the written object independent of the Bindings class. Every
		// bound value must be serializable for writeObject to succeed.
		Map<String,Object> bindings = new HashMap<String,Object>(_bindings);
		out.writeObject(bindings);
	};
	
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		super.readExternal(in);
		_lang = (String)in.readObject();
		_script = (String)in.readObject();
		@SuppressWarnings("unchecked")
		Map<String,Object> bindings = (Map<String,Object>)in.readObject();
		// Bindings are restored from the map written above, not rebuilt from the arguments the
		// parent read.
		_bindings = new SimpleBindings(bindings);

	};


	private ScriptEngine getScriptEngine()
	{
		// The engine is looked up by language name from one shared manager on every compile.
		return SEM.getEngineByName(_lang);
	}
	
}
