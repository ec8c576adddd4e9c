/*
 * Compiles and runs Groovy scripts held as index entries and assembles pageflows from them,
 * keeping one base binding shared by all scripts and a separate set of per-session variable
 * definitions. The constructor registers the factory as an index listener; init (called directly
 * or on a LOAD event) builds the bindings and, once the index is loaded, the class loader, the
 * constants and the global variable scripts. newPageflow and run load precompiled classes or
 * compile on demand, while precompile compiles every pageflow-type entry on a background thread.
 * Two atomic flags coordinate this: one marks a running precompilation, the other blocks starting
 * one during script runs and index events.
 */
package com.fenterix.clerk.pfe.impl;

import com.fenterix.clerk.cache.ClerkCacheManagerImpl;
import com.fenterix.clerk.commons.Util;
import com.fenterix.clerk.pfe.api.ConstantMap;
import com.fenterix.clerk.pfe.api.ExceptionRegistry;
import com.fenterix.clerk.pfe.api.Pageflow;
import com.fenterix.clerk.pfe.api.PageflowBuilder;
import com.fenterix.clerk.pfe.api.PageflowManager;
import com.fenterix.clerk.pfe.api.Precompilation;
import com.fenterix.clerk.pfe.api.ScriptRunner;
import com.fenterix.clerk.pfe.api.State;
import com.fenterix.clerk.pfe.api.Step;
import com.fenterix.clerk.pfe.api.Transition;
import com.fenterix.clerk.pfe.api.UserProfile;
import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.CollectionVar;
import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.pfe.api.var.CurrentDate;
import com.fenterix.clerk.pfe.api.var.CurrentDateTime;
import com.fenterix.clerk.pfe.api.var.CurrentHour;
import com.fenterix.clerk.pfe.api.var.CurrentHourOfDay;
import com.fenterix.clerk.pfe.api.var.CurrentMinute;
import com.fenterix.clerk.pfe.api.var.CurrentSecond;
import com.fenterix.clerk.pfe.api.var.CurrentTime;
import com.fenterix.clerk.pfe.api.var.DayOfMonth;
import com.fenterix.clerk.pfe.api.var.DayOfWeek;
import com.fenterix.clerk.pfe.api.var.DayOfYear;
import com.fenterix.clerk.pfe.api.var.FileSeparator;
import com.fenterix.clerk.pfe.api.var.IbapHome;
import com.fenterix.clerk.pfe.api.var.LiteralVar;
import com.fenterix.clerk.pfe.api.var.Month;
import com.fenterix.clerk.pfe.api.var.PathSeparator;
import com.fenterix.clerk.pfe.api.var.Tomorrow;
import com.fenterix.clerk.pfe.api.var.TwoDigitYear;
import com.fenterix.clerk.pfe.api.var.Username;
import com.fenterix.clerk.pfe.api.var.WeekOfMonth;
import com.fenterix.clerk.pfe.api.var.WeekOfYear;
import com.fenterix.clerk.pfe.api.var.Year;
import com.fenterix.clerk.psm.api.EntryEvent;
import com.fenterix.clerk.psm.api.Index;
import com.fenterix.clerk.psm.api.IndexEvent;
import com.fenterix.clerk.psm.api.IndexEventType;
import com.fenterix.clerk.psm.api.IndexListener;
import com.fenterix.clerk.psm.api.PsmUnit;
import com.fenterix.clerk.psm.api.PsmUnitException;
import com.fenterix.sw.mimpl.MemMultiIndexModelBuilder;
import com.fenterix.sw.parsers.ModelBuilder;

import groovy.lang.Binding;
import groovy.lang.GroovyClassLoader;
import groovy.lang.GroovyCodeSource;
import groovy.lang.GroovyObject;

import java.io.File;
import java.net.MalformedURLException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import net.sf.ehcache.Cache;

import org.codehaus.groovy.control.CompilerConfiguration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zkoss.zk.ui.Session;
import org.zkoss.zk.ui.Sessions;

public class PageflowBuilderFactory implements IndexListener, ScriptRunner {
    
	/**
	 * 60*60*24*365 = 31,536,000; initG passes it as the minimum recompilation interval, alongside
	 * turning recompilation off.
	 */
	public static final int ONE_YEAR = 60*60*24*365; // seconds

	/**
	 * Entries of this type are global variable scripts: they run on add and modify, and the names
	 * they set are removed on modify and remove.
	 */
	public static final String PF_GVAR = "PF_GVAR";

	/**
	 * Precompilation compiles entries of these types, and modifying one of them triggers a
	 * recompile in indexModificationRemoval.
	 */
	public static final List<String> PF_TYPES =
			Arrays.asList("BPM_VAR", PF_GVAR, "PF", "PFC", "UI_ARTIFACTS", "UI_TRIGGERS");

	private static final Logger LOG = LoggerFactory.getLogger(PageflowBuilderFactory.class);

	private Index _index;

	private UserProfile _userProfile;

	private ExceptionRegistry _exReg;

	private GroovyClassLoader _gcl;

	private boolean _debug = false;

	/**
	 * Base binding copied or used by every script run; null before init and after UNLOAD.
	 */
	private TraceableBinding _bindings;

	/**
	 * Session variable definitions only; the live values are clones stored as ZK session
	 * attributes by getSessionVariable.
	 */
	private TraceableBinding _sessionVars;

	/**
	 * Names each global variable script set in either binding, keyed by script id, so a modify or
	 * remove can delete exactly those names.
	 */
	private Map<String, Collection<String>> _psmId2Bindings = new HashMap<String, Collection<String>>();

	/**
	 * True while a precompilation task owns the class loader; taken by compareAndSet in precompile
	 * and released in the task's finally block or in onEvent.
	 */
	private AtomicBoolean _precompilationLock = new AtomicBoolean(false);

	/**
	 * False while run() or onEvent is in progress; precompile refuses to start while it is false.
	 */
	private AtomicBoolean _precompilationAllowed = new AtomicBoolean(true);

	// Null until a precompilation is started, and again after every index event
	private Future<Precompilation> _lastPrec;

	/**
	 * Executor of the latest precompilation; it is shut down right after submit, so
	 * awaitTermination in onEvent returns as soon as that single task ends.
	 */
	private ExecutorService _precExecutor;

	private ConstantMap _cmap;

	private PageflowManager _pfm;

	private boolean _debugVariables = false;

    /**
     * Does not build bindings or the engine; until init runs or a LOAD event arrives, _bindings is
     * null and scripts cannot run.
     */
    public PageflowBuilderFactory(PageflowManager pPFM, Index pIndex, UserProfile pUserProvider) {
        _pfm = checkNonNull(pPFM);
        _index = checkNonNull(pIndex);
        _userProfile = checkNonNull(pUserProvider);
        
		_exReg = new ExceptionRegistryImpl();
		
		ExceptionRegistryInit.init(_exReg);
	
        _index.addListener(this);
    }

	@Override
	public ConstantMap getConstantMap() {
		return _cmap;
	}

	public Binding getBindings() {
		return _bindings;
	}

	/**
	 * Failures are logged and leave _gcl null, so every later call through checkGSEAvailable
	 * throws IllegalStateException instead of using a half-built engine. If the index is not yet
	 * loaded, the engine is built later when the LOAD event calls init again.
	 */
	public void init() {	
	    try {        
            initBindings();
            if (_index.isLoaded())
                initG();
		} catch(Exception ex) {
			LOG.error(ex.getMessage(), ex);
			_gcl = null;
		}
		
		LOG.debug("PageflowBuilderFactory initialized successfully");
	}

	/**
	 * Keeps only values that are Variable instances, sorted by name through the TreeMap, so
	 * constants such as __PI, the logger and the factory itself are left out.
	 */
	public Map<String, Object> getBoundVariables() {
		Map<String, Object> bindings = new TreeMap<String, Object>();
		for (Object o : _bindings.getVariables().entrySet()) {
			Map.Entry<String, Object> entry = (Map.Entry<String, Object>) o;
			Object value = entry.getValue();
			if (value instanceof Variable)
				bindings.put(entry.getKey(), value);
		}
		return bindings;
	}

	public Index getIndex() {
		return _index;
	}

	public ExceptionRegistry getExceptionRegistry() {
		return _exReg;
	}

	public void addBinding(String pName, Object pValue) {
		_bindings.setVariable(checkNonNull(pName), checkNonNull(pValue));
	}

	/**
	 * Only the definition is stored here; each session receives its own clone on first access in
	 * getSessionVariable.
	 */
	public void addSessionVariable(Variable pVar) {
		_sessionVars.setVariable(checkNonNull(pVar).getName(), pVar);
		pVar.rejectListeners();
	}

	public Variable getSessionVariableDefinition(String pVarName) {
		return (Variable) _sessionVars.getVariable(checkNonNull(pVarName));
	}

	/**
	 * The first access in a session clones the definition into a session attribute of the same
	 * name; the returned wrapper refers to that attribute by name, so every caller in the session
	 * shares one value. The instanceof checks run in order, so a definition matching several types
	 * gets the first wrapper. An unknown name gives a null definition, so the clone step fails
	 * unless the session already holds that attribute.
	 */
	public Variable getSessionVariable(String pVarName) {
		checkNonNull(pVarName);
		Variable var = getSessionVariableDefinition(pVarName);
		Session session = Sessions.getCurrent();
		if (!session.hasAttribute(pVarName))
			session.setAttribute(pVarName, var.clone());
		if (var instanceof CollectionVar)
			var = new SessionCollectionVarWrapper(pVarName);
		else if (var instanceof LiteralVar)
			var = new SessionLiteralVarWrapper(pVarName);
		else if (var instanceof Container)
			var = new SessionContainerWrapper(pVarName);
		else
			var = new SessionVariableWrapper<Object>(pVarName);
		return var;
	}

    /**
     * Order matters: stop any running precompilation, invalidate a finished one, clear _lastPrec,
     * block new precompilations, then dispatch on the event type, and re-allow precompilation in
     * the finally block even if handling throws.
     */
    @Override
    public void onEvent(IndexEvent pEvent) {

		if (_precompilationLock.get()) {
			// cancel(true) interrupts the worker thread, and the wait then lasts until that task
			// has actually left its loop.
			_lastPrec.cancel(true);
			try {
				// Wait for the end of the cancelled thread
				_precExecutor.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
			} catch(InterruptedException e) {
				LOG.error("Shouldn't happen: " + e.getMessage(), e);
			}
			// The lock is also released here, since a task cancelled before it started never runs
			// its finally block.
			_precompilationLock.set(false);
		}

		// A finished precompilation no longer matches the changed index; marking it invalid lets
		// anyone holding that Precompilation object detect this.
		if ((_lastPrec != null) && _lastPrec.isDone()) {
			try {
				((PrecompilationImpl)_lastPrec.get()).setValid(false);
			} catch(Exception ex) {
				LOG.error("Shouldn't happen", ex);
			}
		}
		// With no cached result, the next precompile() must start a fresh task rather than return
		// the stale one.
		_lastPrec = null;

		// No precompilation may start while the event is being processed
		_precompilationAllowed.set(false);

		try {
	        switch(pEvent.getType()) {
	            case ADD:
					indexAddition(pEvent);
					break;
				case LOAD:
					try {
						init();
					} catch(Exception e) {
						LOG.error(e.getMessage(), e);
						LOG.error("As a result of the previous error this factory will be disabled");
						_gcl = null;
					}
					break;
	            // Discards every piece of index-derived state and cached form and script; until
	            // the next LOAD event, checkGSEAvailable rejects all script runs.
	            case UNLOAD:
	                _bindings = null;
					_sessionVars = null;
					_psmId2Bindings.clear();
					_cmap = null;
					
                    getFormCache().removeAll();
                    getScriptCache().removeAll();
                    
                    _gcl.clearCache();
					_gcl = null;
                    break;
				// MODIFY and REMOVE share one handler, which tells them apart again by the event
				// type.
				case MODIFY:
	            case REMOVE:
	                indexModificationRemoval(pEvent);
	                break;
	        }
		} finally {
			_precompilationAllowed.set(true);
		}
    }
	
	private Cache getScriptCache() {
	    return ClerkCacheManagerImpl.getCacheManager().getCache("script");
	}
	
  /**
   * The pageflow script runs against the builder's binding, after each session variable has been
   * swapped for its session-scoped wrapper and a listener cleanup object has been added. After the
   * run, internal handles and Step/Transition objects are stripped from the variables, which are
   * then stored in the context as __PF_BINDINGS. The binding must already hold an __ARTIFACTS map,
   * since puts go into it directly.
   */
  public Pageflow newPageflow(String pPfId) throws Exception {

		checkGSEAvailable();
		checkPrecompilation();

		PageflowBuilderImpl pfb = new PageflowBuilderImpl(
				new PageflowDefinitionImpl(pPfId, _index.getPsmUnit(pPfId).getName()),
				_bindings);
		Binding binding = pfb.getBindings();
		binding.setVariable("__PFB", pfb);

		Map artifacts = (Map) binding.getVariable("__ARTIFACTS");

		// Each definition is replaced by the session wrapper, so the script reads and writes this
		// session's value, not the shared definition.
		for (Object o : _sessionVars.getVariables().values()) {
			Variable var = (Variable) o;
			var = getSessionVariable(var.getName());
			binding.setVariable(var.getName(), var);
			artifacts.put(var.getName(), var);
		}

		// The same cleanup object is later registered as a state listener, so it is notified when
		// the pageflow ends as finished, failed or cancelled.
		VarListenerCleanup listenerCleanup = new VarListenerCleanup();
		binding.setVariable("__LISTENER_CLEANUP", listenerCleanup);
		artifacts.put("__LISTENER_CLEANUP", listenerCleanup);

		run(pPfId, binding);

		PageflowImpl pf = pfb.getPageflow();
		pf.setDebug(_debug);
		pf.addStateListener(listenerCleanup, State.FINISHED, State.FAILED, State.CANCELLED);

		PageflowContextImpl pfc = (PageflowContextImpl) pf.getContext();

		// The form cache is handed over only outside debug mode, so debug pageflows always build
		// fresh forms.
		if (!_debug)
                pfc.setParam("__FORM_CACHE", getFormCache());

		// Factory, manager, builder, context, constants and model builder handles are removed from
		// both maps, so the stored bindings and artifacts hold only script-level values.
		Map<String, Object> vars = binding.getVariables();
		vars.remove("__CMAP");
		vars.remove("__PFB");
		vars.remove("__PFBF");
		vars.remove("__PFM");
		vars.remove("__PFC");
		vars.remove("__PF");
		vars.remove("__MB");

		Iterator<Map.Entry<String, Object>> i = vars.entrySet().iterator();
		while (i.hasNext()) {
			Object value = i.next().getValue();
			if (value instanceof Step || value instanceof Transition)
				i.remove();
		}

		artifacts.remove("__CMAP");
		artifacts.remove("__PFB");
		artifacts.remove("__PFBF");
		artifacts.remove("__PFC");
		artifacts.remove("__PFM");
		artifacts.remove("__PF");
		artifacts.remove("__MB");

		pfc.setParam("__PF_BINDINGS", vars);

		pfc.setUserProfile(_userProfile);

		return pf;
	}
  
  private Cache getFormCache() {
      return ClerkCacheManagerImpl.getCacheManager().getCache("form");
  }

	/**
	 * Gets a fresh copy of the base bindings with nothing added.
	 */
	public <T> T run(String pScriptId) throws Exception {
		return run(pScriptId, Collections.<String, Object>emptyMap());
	}

	public <T> T run(String pScriptId, PageflowBuilder pPfb) throws Exception {
		return run(pScriptId, ((PageflowBuilderImpl) pPfb).getBindings());
	}
	
	/**
	 * A script compiles here when its class is missing, or on every call in debug mode; the class
	 * name is the project package plus the entry id. setBinding and run are invoked reflectively
	 * through the metaclass, and run's return value is cast unchecked to T.
	 */
	public <T> T run(String pScriptId, Binding pBinding) throws Exception {

		checkNonNull(pBinding);
		checkGSEAvailable();
		checkPrecompilation();

		Class scriptClass;

		try {
			// Prevent precompilation
            _precompilationAllowed.set(false);

			try {
				// In debug mode the entry is reparsed from source on every call, so edits take
				// effect without a precompilation.
				if (_debug)
					// Force recompilation
					compile(_index.getPsmUnit(pScriptId));
				scriptClass = _gcl.loadClass(executionScriptFilename(pScriptId));
			} catch (ClassNotFoundException e) {
				compile(_index.getPsmUnit(pScriptId));
				scriptClass = _gcl.loadClass(executionScriptFilename(pScriptId));
			}

			GroovyObject go = (GroovyObject) scriptClass.newInstance();

			go.getMetaClass().getMetaMethod("setBinding", new Class[] { Binding.class })
					.invoke(go, new Object[] { pBinding });

			return (T) go.getMetaClass().getMetaMethod("run", null).invoke(go, null);
		} finally {
		    // Enable again precompilation
		   _precompilationAllowed.set(true); 
		}
	}

	/**
	 * The base bindings are copied first, then the caller's entries, so a caller key such as
	 * "__LOG" overrides the base value in the copy only; the shared base binding is not changed. A
	 * null or empty map yields a plain copy.
	 */
	public <T> T run(String pScriptId, Map<String, Object> pBindings) throws Exception {
		final Binding bindings = new Binding();
		bindings.getVariables().putAll(getBindings().getVariables());
		if (pBindings != null && !pBindings.isEmpty())
			bindings.getVariables().putAll(pBindings);
		return run(pScriptId, bindings);
	}

	public boolean isDebug() {
		return _debug;
	}
	
    public boolean isDebugVariables()
    {
        return _debugVariables;
    }

	public void clearFormCache() {
	    Cache formCache = getFormCache();
	    if(formCache != null) {
	        formCache.removeAll();
	    }
	}

	public void clearScriptCache() {
	    Cache scriptCache = getScriptCache();
        if(scriptCache != null) {
            scriptCache.removeAll();
        }
	}

	/**
	 * Both caches are cleared so forms and scripts cached under the previous mode are not reused.
	 */
	public void setDebug(boolean pDebug) {
	    _debug = pDebug;
	    // Clean up Cache
	    Cache formCache = getFormCache();
        if(formCache != null) {
            formCache.removeAll();
        }
	    
	    Cache scriptCache = getScriptCache();
        if(scriptCache != null) {
            scriptCache.removeAll();
        }
	}
	
	public void setDebugVariables(boolean pDebugVariables) {
	    _debugVariables = pDebugVariables;
	}

	private void checkGSEAvailable() {
		if (_gcl == null)
			throw new IllegalStateException("No groovy engine available");
	}

	/**
	 * Replaces both bindings outright, so anything added earlier through addBinding or
	 * addSessionVariable is lost. Session definitions start empty and are filled by global
	 * variable scripts.
	 */
	private void initBindings() {
		_bindings = new TraceableBinding();
		_bindings.setVariable("__LOG", LOG);
		_bindings.setVariable("__PFBF", this);
		_bindings.setVariable("__PFM", _pfm);
		_bindings.setVariable("__CURRENT_DATE", new CurrentDate());
		_bindings.setVariable("__TOMORROW", new Tomorrow());
		_bindings.setVariable("__CURRENT_TIME", new CurrentTime());
		_bindings.setVariable("__CURRENT_DATE_TIME", new CurrentDateTime());
		_bindings.setVariable("__CURRENT_HOUR", new CurrentHour());
		_bindings.setVariable("__CURRENT_HOUR_OF_DAY", new CurrentHourOfDay());
		_bindings.setVariable("__CURRENT_MINUTE", new CurrentMinute());
		_bindings.setVariable("__CURRENT_SECOND", new CurrentSecond());
		_bindings.setVariable("__DAY_OF_MONTH", new DayOfMonth());
		_bindings.setVariable("__DAY_OF_WEEK", new DayOfWeek());
		_bindings.setVariable("__DAY_OF_YEAR", new DayOfYear());
		_bindings.setVariable("__WEEK_OF_MONTH", new WeekOfMonth());
		_bindings.setVariable("__WEEK_OF_YEAR", new WeekOfYear());
		_bindings.setVariable("__MONTH", new Month());
		_bindings.setVariable("__YEAR", new Year());
		_bindings.setVariable("__TWO_DIGIT_YEAR", new TwoDigitYear());
		_bindings.setVariable("__PI", Math.PI);
		_bindings.setVariable("__E", Math.E);
        _bindings.setVariable("__IBAP_HOME", new IbapHome());
		_bindings.setVariable("__FILE_SEPARATOR", new FileSeparator());
		_bindings.setVariable("__PATH_SEPARATOR", new PathSeparator());
		_bindings.setVariable("__USERNAME", new Username(_userProfile));

        ModelBuilder mb = new MemMultiIndexModelBuilder();
        mb.setContainersAsTriples(false);
        _bindings.setVariable("__MB", mb);
		_sessionVars = new TraceableBinding();
	}

	/**
	 * For example, if Util.asValidJavaPkg returns "acme" for the project name and the entry is
	 * "pf1", the class name is "acme.pf1".
	 */
	private String executionScriptFilename(String pIndexEntry) throws PsmUnitException {
		return String.format("%s.%s", Util.asValidJavaPkg(_index.getProjectName()), pIndexEntry);
	}

	/**
	 * Compiled classes go to and load from the bin folder under the PSM folder, and
	 * shouldRecompile(false) stops the loader from reloading changed sources, so new code takes
	 * effect only through explicit compile calls. __CMAP is bound before the global variable
	 * scripts run, so those scripts can read constants.
	 */
	private void initG() throws Exception {

		CompilerConfiguration configuration = new CompilerConfiguration(
				CompilerConfiguration.DEFAULT);
		File bin = new File(_index.getPsmFolder(), "bin");
		configuration.setTargetDirectory(bin);
		configuration.setSourceEncoding("UTF8");
		configuration.setMinimumRecompilationInterval(ONE_YEAR);

		// Initializes groovy engine
		_gcl = new GroovyClassLoader(getClass().getClassLoader(), configuration, true);
		_gcl.setShouldRecompile(false);
		_gcl.addClasspath(bin.getAbsolutePath());

		_cmap = new ConstantMap();
		for (PsmUnit psmu : _index.getPsmUnitsByType("CONSTANTS")) {
			_cmap.read(psmu.asStream());
		}
		LOG.info("Constants: {}", _cmap);
		_bindings.setVariable("__CMAP", _cmap);

		// Run all the global variable scripts
		for (PsmUnit psm : _index.getPsmUnitsByType(PF_GVAR))
			runGVarScript(psm);
	}

	// Trigger precompilation in a background thread
	public Precompilation precompile() {

		// Returns the previous result when it finished without being cancelled; otherwise it
		// starts a new background task and returns its live progress object at once. Throws when
		// precompilation is blocked, the index is unloaded, or a task is already running.
		checkGSEAvailable();
		
		if (!_precompilationAllowed.get()) {
		    throw new IllegalStateException("Cannot start precompilation now");
		}

		if ((_lastPrec != null) && !_lastPrec.isCancelled() &&
			_lastPrec.isDone()) {
		    try {
				return _lastPrec.get();
			} catch (Exception e) {
				throw new RuntimeException("Won't happen", e);
			}
		}

		if (!_index.isLoaded())
			throw new IllegalStateException("Illegal attempt to start precompilation " +
			"on an unloaded index");

		// compareAndSet lets only one concurrent caller start a task; a loser falls through to
		// "Already precompiling".
		if (_precompilationLock.compareAndSet(false, true)) {
			PrecompilationImpl prec = new PrecompilationImpl();
			ExecutorService executorService = Executors.newSingleThreadExecutor();
			_precExecutor = executorService;
			try {
				_lastPrec = executorService.submit(prec);
			} finally {
				// shutdown accepts no further tasks, but the submitted task still runs, and the
				// thread ends after it.
				executorService.shutdown();
			}
			return prec;
		}
		throw new IllegalStateException("Already precompiling");
	}

	/**
	 * isPrecompiling stays true until the task's finally block runs, so a cancelled task blocks
	 * script runs until it notices the interrupt.
	 */
	public void cancelPrecompilation() {
		if ((_lastPrec != null) && !_lastPrec.isDone())
			_lastPrec.cancel(true);
	}

	public boolean isPrecompiling() {
		return _precompilationLock.get();
	}

	/**
	 * Runs directly on _bindings, so whatever the script sets becomes a base binding for all later
	 * scripts. Recording is turned off and the recorded names stored in the finally block, so a
	 * script that fails partway still has its names tracked for later removal.
	 */
	private void runGVarScript(PsmUnit psm) throws Exception {

		checkGSEAvailable();

		try {
			_bindings.setRecording(true);
			_sessionVars.setRecording(true);
			run(psm.getId(),_bindings);
		} finally {
			_bindings.setRecording(false);
			_sessionVars.setRecording(false);
			Set<String> psmEntries = new HashSet<String>(_bindings.getRecordedEntries());
			psmEntries.addAll(_sessionVars.getRecordedEntries());
			_psmId2Bindings.put(psm.getId(), psmEntries);
			_bindings.clearHistory();
			_sessionVars.clearHistory();
		}
	}

	/**
	 * A modified pageflow-type entry is recompiled and then, with no break, handled as a remove: a
	 * global variable script has its earlier names removed from both bindings and, only for
	 * MODIFY, is run again.
	 */
	private void indexModificationRemoval(IndexEvent pEvent) {

		EntryEvent ee = (EntryEvent) pEvent;
		PsmUnit psm = ee.getPsmUnit();
		String entryType = psm.getType();

		if (PF_TYPES.contains(entryType)) {
			switch(ee.getType()) {
				case MODIFY:
					try {
						compile(psm);
					} catch(Exception ex) {
						LOG.error(ex.getMessage(), ex);
					}
				// MODIFY reaches this case after compiling, because the case above has no break.
				case REMOVE:
					if (PF_GVAR.equals(entryType)) {
						for (String k : _psmId2Bindings.get(psm.getId())) {
							_bindings.getVariables().remove(k);
							_sessionVars.getVariables().remove(k);
						}
						if (pEvent.getType() == IndexEventType.MODIFY) {
							try {
								runGVarScript(psm);
							} catch (Exception e) {
								LOG.error(e.getMessage(), e);
							}
						}
					}
					break;
			}
		}
		// Invalidate the cached form of a modified UI entry
		else if ("UI".equals(entryType) && (ee.getType() == IndexEventType.MODIFY)) {
		    getFormCache().remove(psm.getId());
		}

		// Clean up only if the element was removed
		if (pEvent.getType() == IndexEventType.REMOVE)
			_psmId2Bindings.remove(psm.getId());
	}

	/**
	 * Parses from the entry's location with UTF8; the false argument asks the loader not to cache
	 * by source.
	 */
	private Class compile(PsmUnit psmu) throws Exception {

		return _gcl.parseClass(
				new GroovyCodeSource(psmu.getLocation(), "UTF8"), false);

	}

	/**
	 * Only global variable scripts act on addition; other new entries compile lazily when run()
	 * hits ClassNotFoundException.
	 */
	private void indexAddition(IndexEvent pEvent) {

		EntryEvent aee = (EntryEvent) pEvent;
		PsmUnit psm = aee.getPsmUnit();
		String entryType = psm.getType();

		try {
			if (PF_GVAR.equals(entryType))
				runGVarScript(psm);
		} catch(Exception e) {
			LOG.error(e.getMessage(), e);
		}
	}

	/**
	 * Script runs and precompilation share _gcl, so runs are refused while a precompilation holds
	 * the lock.
	 */
	private void checkPrecompilation() {
		if (isPrecompiling())
			throw new IllegalStateException("Precompilation running");
	}

	private static <T> T checkNonNull(T t) {
		if (t == null)
			throw new IllegalArgumentException("Null not allowed");
		return t;
	}

	/**
	 * Progress object read by callers while call() updates it on the worker thread; it is also the
	 * value of the Future.
	 */
	public class PrecompilationImpl implements Precompilation, Callable<Precompilation> {

		private Date _start = null;

		private Date _end = null;

		private String _current = null;

		private boolean _running = true;

		private boolean _finished = false;

		private int _total = 0;

		private int _processed = 0;

		private boolean _valid = true;

		public boolean isValid() {
			return _valid;
		}

		public void setValid(boolean pValid) {
			_valid = pValid;
		}

		public String getCurrent() {
			return _current;
		}

		public Date getEnd() {
			return _end;
		}

		public Date getStart() {
			return _start;
		}

		/**
		 * Failed compilations count as neither processed nor removed from the total, so pending
		 * stays above zero after errors: a total of 10 with 2 failures ends with pending 2.
		 */
		public int getPending() {
			return _total - _processed;
		}

		public int getProcessed() {
			return _processed;
		}

		public int getTotal() {
			return _total;
		}

		public boolean isRunning() {
			return _running;
		}

		public boolean finished() {
			return _finished;
		}

		/**
		 * Units are gathered per type into a HashSet of collections, so the order in which the
		 * types are compiled is not fixed. _finished is set only when every unit has been
		 * attempted; an interrupt during a pause returns early with it still false.
		 */
		@Override
		public Precompilation call() throws MalformedURLException {

			_start = new Date();

			Collection<Collection<PsmUnit>> docs = new HashSet<Collection<PsmUnit>>();

			try {
				for (String pfDocType : PF_TYPES) {
					Collection<PsmUnit> aux = _index.getPsmUnitsByType(pfDocType);
					_total += aux.size();
					docs.add(aux);
				}
				// rest counts successful compiles since the last pause; failures do not advance
				// it, so the 2 ms sleep comes after every 50 successes, not every 50 units.
				int rest = 0;
				for (Collection<PsmUnit> col : docs) {
					for (PsmUnit psmu : col) {
						_current = psmu.getName();
						try {
							compile(psmu);
							_processed++;
							rest++;
						} catch(Exception ex) {
							LOG.error("An exception was raised when preprocessing "
									+ psmu.getId(), ex);
						}
						if (rest == 50) {
							rest = 0;
							try {
								// Yield control to other threads
								Thread.sleep(2);
							} catch (InterruptedException e) {
								// Cancellation is seen only here, inside the sleep, so a cancelled
								// task can still compile up to 50 more units first.
								return this;
							}
						}
					}
				}
				_finished = true;
				return this;
			} finally {
				_running = false;
				_end = new Date();
				_precompilationLock.set(false);
			}
		}
	}
}
