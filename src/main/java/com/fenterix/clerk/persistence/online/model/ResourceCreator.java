/*
 * Builds a new resource model by running a Groovy script found in the PSM index under the resource
 * id plus the .newResource suffix. The script engine is rooted at the index's PSM folder. It is
 * created in init if the index is already loaded, or otherwise on first use. Scripts see the model
 * builder, ID generator and core manager as bound variables. init must run before newResource,
 * because the binding is created only there.
 */
package com.fenterix.clerk.persistence.online.model;

import com.fenterix.clerk.persistence.api.core.CorePersistenceManager;
import com.fenterix.clerk.persistence.api.core.PersistenceException;
import com.fenterix.clerk.psm.api.Index;
import com.fenterix.clerk.psm.api.PsmUnit;
import com.fenterix.clerk.psm.api.PsmUnitException;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.parsers.ModelBuilder;
import com.fenterix.sw.serial.Serializer;
import com.fenterix.sw.util.IDGenerator;

import groovy.lang.Binding;
import groovy.util.GroovyScriptEngine;

import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResourceCreator
{
	private static final Logger LOG = LoggerFactory.getLogger(ResourceCreator.class);

	public static final String CONSTANTS = "C";
	private static final String ID_SUFFIX = ".newResource";

	private CorePersistenceManager _cpm;
	private ModelBuilder _mb;
	private IDGenerator _idGenerator;
	private Index _index;
	private GroovyScriptEngine _gse;
	private Binding _binding;

	public ResourceCreator(CorePersistenceManager cpm, ModelBuilder mb, IDGenerator idGenerator, Serializer serializer, Index index)
	{
		_cpm = cpm;
		_mb = mb;
		_idGenerator = idGenerator;
		_index = index;

	}

	/**
	 * Maps a runtime type URI to its mapped class and uses the local name of the class's design
	 * URI as the resource id; for example, a local name of Order selects the entry
	 * Order.newResource. An unknown type fails before any script runs.
	 */
	public Model newResource(URIRef type) throws PersistenceException
	{
		com.fenterix.clerk.persistence.map.impl.Class res = _cpm.getMapSpace().getClassByRuntimeUriRef(type);
		if (res == null)
			throw new PersistenceException("unknown type " + type);
		try
		{
			return newResource(new URIRef(res.getDesignUriRef()).getLocalName());
		}
		catch (Exception e)
		{
			throw new PersistenceException("unable to obtain newResource", e);
		}
	}

	/**
	 * One Binding is shared by every run, so variables a script assigns stay visible to later
	 * scripts. The script must return a Model, or a ClassCastException follows.
	 */
	public Model newResource(String resourceID) throws Exception
	{
		if (_gse == null)
			initGSE();
		Model model = (Model) _gse.run(scriptFilename(resourceID + ID_SUFFIX), _binding);
		return model;
	}

	/**
	 * Returns the path of the PSM unit registered under the entry; the engine takes it as the
	 * script name.
	 */
	private String scriptFilename(String pIndexEntry) throws PsmUnitException
	{
		PsmUnit psmUnit = _index.getPsmUnit(pIndexEntry);
		return psmUnit.getPath();
	}

	public void init() throws Exception
	{
		initBindings();
		if (_index.isLoaded())
			initGSE();
	}

	private void initBindings()
	{
		_binding = new Binding();
		_binding.setVariable("_MB", _mb);
		_binding.setVariable("_IDGEN", _idGenerator);
		_binding.setVariable("_CPM", _cpm);
	}

	private void initGSE() throws Exception
	{
		URL gseRoot = _index.getPsmFolder().toURI().toURL();
		_gse = new GroovyScriptEngine(new URL[] { gseRoot });
		// The interval is 8,640,000 milliseconds (2.4 hours), so an edited script is picked up at
		// most once per that span.
		_gse.getConfig().setMinimumRecompilationInterval(8640000);
		LOG.debug("Groovy script engine root: {}", gseRoot);
	}
}
