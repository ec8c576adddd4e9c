package com.fenterix.clerk.pfe.impl.commands.basic;

import com.fenterix.clerk.cache.ClerkCacheManagerImpl;
import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.function.Function;
import com.fenterix.clerk.pfe.impl.commands.AbstractCommand;
import com.fenterix.sw.mimpl.MemMultiIndexModelBuilder;

import javax.script.Bindings;
import javax.script.Compilable;
import javax.script.CompiledScript;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;
import javax.script.SimpleBindings;

import net.sf.ehcache.Cache;
import net.sf.ehcache.Element;

import org.slf4j.LoggerFactory;

/**
 * Scripts are "bound" with variables. Binding names are pX with X a position (ie an integer starting from 1)
 * corresponding to the i-th variable of the {@link #ARGS} mapping.<p/>
 *
 * Note: {@link PageflowContext Pageflow context}
 * (through the {@code __PFC} binding) as well as
 * {@link MemMultiIndexModelBuilder a model builder instance} (through the {@code __MB} binding)
 * are exposed.
 *
 */
public class Script extends AbstractCommand {

    /**
     * These keys are mutable statics; changing one at runtime alters every Script instance.
     */
    public static String SCRIPT_ID = "scriptId";
    public static String LANG = "lang";
    public static String SCRIPT = "script";
    public static String ARGS = "args";

	private static final long serialVersionUID = 7378545193252645741L;
    /**
     * A single shared engine manager serves every Script instance.
     */
    private static ScriptEngineManager SEM = new ScriptEngineManager();

    @Override
	public void setMapping(String pParam, Object pValue) {
		super.setMapping(pParam, pValue);
		if(ARGS.equals(pParam)) {
			// The args mapping must be a Variable array; anything else has already been stored
			// before this cast throws.
			for(Variable arg : (Variable[])pValue) { // ambiguous overloading of setMapping
				if(arg instanceof Function) {
					arg.setMute(true);	// if casted as functions, their definitions (in {@link #getSpecificCmdDescr}) shall *not* be prompted as variables...
				}
			}
		}
	}

    @Override
    protected String getSpecificCmdDescr() {
        return "";
    }

    /**
     * <b>Note:</b> If caching is invoked, PFC term-statement debug info (accessible from PFC itself) is at loss!
     */
    @Override
    public boolean execute(PageflowContext pPfContext) throws Exception {
        // The script id is the cache key, so two scripts with the same id share one compiled form.
        String scriptId = getMapping(SCRIPT_ID, true);
        CompiledScript compiledScript;
        Cache scriptCache = ClerkCacheManagerImpl.getCacheManager().getCache("script");
        // Debug mode bypasses the cache and compiles every time, keeping the debug info that
        // cached scripts lose.
        if(scriptCache != null && !pPfContext.isDebug()) {
            Element cachedElement = scriptCache.get(scriptId);
            if(cachedElement == null) {
                // Check then put is not atomic; concurrent first runs may compile twice, with the
                // last put kept.
                compiledScript = compile();
                scriptCache.put(new Element(scriptId, compiledScript));
            } else {
                compiledScript = (CompiledScript)cachedElement.getObjectValue();
            }
        } else {
            compiledScript = compile();
        }

        Bindings bindings = new SimpleBindings();
        Variable[] args = ((Variable[])getMapping(ARGS, false));
		if(args != null) {
			for (int i = 0; i < args.length; i++) {
				bindings.put("p" + (i + 1), args[i]);
			}
		}
        bindings.put("__PFC", pPfContext);
        bindings.put("__CMAP", pPfContext.getConstantMap());
        MemMultiIndexModelBuilder mb = new MemMultiIndexModelBuilder();
        mb.setContainersAsTriples(false);
        bindings.put("__MB", mb);
        bindings.put("__LOG", LoggerFactory.getLogger(Script.class)); // $lang specific
        bindings.put("__LDAP_INSPECTOR_FACTORY", pPfContext.getLdapInspectorFactory()); // $lang specific
        bindings.put("__JMS_HELPER", pPfContext.getJMSHelper());
        compiledScript.eval(bindings);

        return true;
    }

    private CompiledScript compile() throws ScriptException {
        // The engine for the lang mapping must implement Compilable, or ClassCastException is
        // thrown.
        return ((Compilable)getScriptEngine()).compile((String) getMapping(SCRIPT, true));
    }

    private ScriptEngine getScriptEngine() {
        // An unknown language name yields a null engine and the compile step then fails.
        return SEM.getEngineByName(getMapping(LANG, true));
    }
}
