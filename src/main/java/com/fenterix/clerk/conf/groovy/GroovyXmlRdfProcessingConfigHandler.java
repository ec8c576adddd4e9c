/*
 * Stores declared XML-to-RDF processing entries in one Groovy ConfigObject, each a section under
 * its id with id, name, description and processor, and returns the tree as config script text
 * after each change. The same top level can also hold two plain string values under _defaultPre
 * and _defaultPost. list skips these two values and get rejects them because they are not
 * sections. Both keys are reserved: add refuses them as ids, and the default setters refuse them
 * as values.
 */
package com.fenterix.clerk.conf.groovy;

import com.fenterix.clerk.conf.groovy.util.GroovyConfigurationUtil;
import com.fenterix.clerk.conf.handler.XmlRdfProcessingConfigHandler;
import com.fenterix.clerk.rdfxml.DeclaredXmlRdfProcessingObject;
import com.fenterix.clerk.rdfxml.DeclaredXmlRdfProcessingObjectImpl;

import groovy.util.ConfigObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public class GroovyXmlRdfProcessingConfigHandler
        implements XmlRdfProcessingConfigHandler {

	/**
	 * Reserved top-level keys used by the default pre and post setters; an entry added under
	 * either id would share a key with a default string.
	 */
	private static Collection<String> FORBIDDEN_CONF_ID = Arrays.asList("_defaultPre", "_defaultPost");

	private ConfigObject _xmlRdfProcessingConfig = new ConfigObject();
    
	@Override
	public String getConfig() {
		return GroovyConfigurationUtil.flatten(_xmlRdfProcessingConfig);
	}

	@Override
	public void setConfig(ConfigObject pXmlRdfProcessingConfig) {
		// Null keeps the current tree; otherwise the given object itself becomes the tree that all
		// later calls change.
		if (pXmlRdfProcessingConfig != null)
			_xmlRdfProcessingConfig = pXmlRdfProcessingConfig;
	}

	// ----- public methods ------ \\
	
	@Override
	public String add(DeclaredXmlRdfProcessingObject bean) {
		GroovyConfigurationUtil.checkNonNull(bean, "bean");
		final String confId = bean.getId();
		
		// Checked before the duplicate test, so a reserved id fails with its own message even when
		// that default is not set.
		checkConfId(confId);
		
		if(_xmlRdfProcessingConfig.containsKey(confId))
			throw new IllegalArgumentException("Already existing configuration: " + confId);
		
		final ConfigObject newConf = GroovyConfigurationUtil.getConfigObject(confId, _xmlRdfProcessingConfig, true);
		
		transferProperties(bean, newConf);

		return GroovyConfigurationUtil.flatten(_xmlRdfProcessingConfig);
	}

	private void checkConfId(final String pConfId) {
		// A null id is not in the list and passes, which lets setDefaultPre and setDefaultPost use
		// null to clear their entry.
		if(FORBIDDEN_CONF_ID.contains(pConfId))
			throw new IllegalArgumentException("Invalid conf id: " + pConfId);
	}

	@Override
	public String delete(DeclaredXmlRdfProcessingObject bean) {
		GroovyConfigurationUtil.checkNonNull(bean, "bean");
		final String confId = bean.getId();
		
		// Only the bean's id is used; its other fields are not compared with the stored section.
		if(!_xmlRdfProcessingConfig.containsKey(confId))
			throw new IllegalArgumentException("No such declared xml processing conf: " + confId);
		
		_xmlRdfProcessingConfig.remove(confId);
		
		return GroovyConfigurationUtil.flatten(_xmlRdfProcessingConfig);
	}

	@Override
	public String update(DeclaredXmlRdfProcessingObject bean) {
		GroovyConfigurationUtil.checkNonNull(bean, "bean");
		final String confId = bean.getId();

		final ConfigObject conf = (ConfigObject) _xmlRdfProcessingConfig.get(confId);
		if(conf == null)
			throw new IllegalArgumentException("No such declared xml processing conf: " + confId);
		
		transferProperties(bean, conf);
		_xmlRdfProcessingConfig.put(confId, conf);

		return GroovyConfigurationUtil.flatten(_xmlRdfProcessingConfig);
	}

	@Override
	public boolean contains(String pName) {
		// Also true for _defaultPre or _defaultPost once set, since those share the top-level key
		// space with entry ids.
		return _xmlRdfProcessingConfig.containsKey(pName);
	}
	
	@Override
	public DeclaredXmlRdfProcessingObject get(String pId) {
		GroovyConfigurationUtil.checkNonNull(pId, "id");
		
		final Object value = _xmlRdfProcessingConfig.get(pId);
		if(!(value instanceof ConfigObject))
			throw new IllegalArgumentException("The specified id does not mach an xml processor configuration: " + pId);
		
		final ConfigObject conf = (ConfigObject) value;
		final DeclaredXmlRdfProcessingObject aux = new DeclaredXmlRdfProcessingObjectImpl();
		
		transferProperties(conf, aux);
		return aux;
	}

	@Override
	public List<DeclaredXmlRdfProcessingObject> list() {
		final Set confIds = _xmlRdfProcessingConfig.keySet();
		
		final List<DeclaredXmlRdfProcessingObject> confs = new ArrayList<>(confIds.size());
		
		for (Object o : confIds) {
			final Object value = _xmlRdfProcessingConfig.get(o);
			// Skips the default pre and post strings, e.g. a tree with two sections and
			// _defaultPre set yields a list of two.
			if(!(value instanceof ConfigObject))
				continue;
			
			final ConfigObject configObject = (ConfigObject) value;
			final DeclaredXmlRdfProcessingObject aux = new DeclaredXmlRdfProcessingObjectImpl();
			
			transferProperties(configObject, aux);
			confs.add(aux);
		}
		
		return confs;
	}

	@Override
	public String getDefaultPost() {
		// Returns null when no default post is set, because setDefaultPost(null) removes the key
		// instead of storing a value.
		return (String) _xmlRdfProcessingConfig.get("_defaultPost");
	}

	@Override
	public String getDefaultPre() {
		return (String) _xmlRdfProcessingConfig.get("_defaultPre");
	}

	@Override
	public String setDefaultPre(String pDefaultPre) {
		
		// Rejects a reserved key as the value, e.g. setDefaultPre("_defaultPost") throws; the
		// value is not checked against existing entry ids.
		checkConfId(pDefaultPre);
		
		// A null value clears the default by removing the key instead of storing null.
		if(pDefaultPre == null)
			_xmlRdfProcessingConfig.remove("_defaultPre");
		else
			_xmlRdfProcessingConfig.put("_defaultPre", pDefaultPre);
		
		return GroovyConfigurationUtil.flatten(_xmlRdfProcessingConfig);
	}

	@Override
	public String setDefaultPost(String pDefaultPost) {
		
		checkConfId(pDefaultPost);
		
		if(pDefaultPost == null)
			_xmlRdfProcessingConfig.remove("_defaultPost");
		else
			_xmlRdfProcessingConfig.put("_defaultPost", pDefaultPost);
		
		return GroovyConfigurationUtil.flatten(_xmlRdfProcessingConfig);
	}

	// ----- private methods ------ \\ 
	
	private void transferProperties(ConfigObject pSource, DeclaredXmlRdfProcessingObject pTarget) {
		pTarget.setId((String) GroovyConfigurationUtil.getProperty(pSource, "id"));
		pTarget.setName((String) GroovyConfigurationUtil.getProperty(pSource, "name"));
		pTarget.setDescription((String) GroovyConfigurationUtil.getProperty(pSource, "description"));
		pTarget.setProcessor((String) GroovyConfigurationUtil.getProperty(pSource, "processor"));
	}

	private void transferProperties(DeclaredXmlRdfProcessingObject pSource, ConfigObject pTarget) {
		GroovyConfigurationUtil.setProperty(pTarget, "id", pSource.getId());
		GroovyConfigurationUtil.setProperty(pTarget, "name", pSource.getName());
		GroovyConfigurationUtil.setProperty(pTarget, "description", pSource.getDescription());
		GroovyConfigurationUtil.setProperty(pTarget, "processor", pSource.getProcessor());
	}
    
}
