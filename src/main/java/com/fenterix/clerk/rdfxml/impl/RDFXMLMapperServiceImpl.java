package com.fenterix.clerk.rdfxml.impl;

import com.fenterix.clerk.conf.Configuration;
import com.fenterix.clerk.conf.IbapInfo;
import com.fenterix.clerk.conf.Project;
import com.fenterix.clerk.conf.WebContext;
import com.fenterix.clerk.psm.api.Index;
import com.fenterix.clerk.psm.api.IndexEvent;
import com.fenterix.clerk.rdfxml.MapperException;
import com.fenterix.clerk.rdfxml.MapperMode;
import com.fenterix.clerk.rdfxml.RDF2XMLMapper;
import com.fenterix.clerk.rdfxml.RDFXMLMapperService;
import com.fenterix.clerk.rdfxml.XML2RDFMapper;
import com.fenterix.sw.elements.URIRef;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gives the XML/RDF mappers of the elements (or types) declared by the XML schemas of the loaded
 * index: the types of the WSDL units and the .xsd units. The mode is the active project's mapping
 * mode (default: ibap.mapping.mode). In STRICT mode an element no schema declares is refused with a
 * MapperException; RELAXED mode maps without schema. The schemas are read again after any change
 * of the index.
 */
public class RDFXMLMapperServiceImpl implements RDFXMLMapperService {

	private static final Logger LOG = LoggerFactory.getLogger(RDFXMLMapperServiceImpl.class);

	private final Configuration _configuration;

	private final Index _index;

	private SchemaSet _schemas;

	public RDFXMLMapperServiceImpl(Configuration pConfiguration, Index pIndex) {
		_configuration = pConfiguration;
		_index = pIndex;
		// The fields are already set, so an event arriving during construction sees them.
		_index.addListener(this);
	}

	@Override
	public XML2RDFMapper getXml2Rdf(URIRef aType) throws MapperException {
		MapperMode mode = getMode();
		// RELAXED mode passes no schemas, so they are never loaded for it.
		return new XML2RDFMapperImpl(mode, mode == MapperMode.STRICT ? getSchemas() : null, aType);
	}

	@Override
	public RDF2XMLMapper getRdf2Xml(URIRef aType) throws MapperException {
		MapperMode mode = getMode();
		return new RDF2XMLMapperImpl(mode, mode == MapperMode.STRICT ? getSchemas() : null, aType);
	}

	/**
	 * Loaded on the first STRICT request; synchronized with onEvent so a drop and a reload do not
	 * interleave.
	 */
	private synchronized SchemaSet getSchemas() {
		if (_schemas == null) {
			_schemas = SchemaSet.load(_index);
		}
		return _schemas;
	}

	private MapperMode getMode() throws MapperException {
		WebContext wctx = _configuration == null ? null : _configuration.getWebContext();
		Project project = wctx == null ? null : wctx.getActiveProject();
		String mode = project != null && project.getConf() != null ? project.getConf().getMappingMode() : IbapInfo.getIbapMappingMode();
		try {
			// Case and surrounding spaces are ignored: " strict " gives STRICT. A null mode or an
			// unknown name both end as MapperException.
			return MapperMode.valueOf(mode.trim().toUpperCase());
		} catch (RuntimeException e) {
			throw new MapperException("Unknown mapping mode " + mode, e);
		}
	}

	/** Any change of the index may change the schemas. */
	@Override
	public synchronized void onEvent(IndexEvent event) {
		LOG.debug("Index event {}: schemas dropped", event.getType());
		// The next getSchemas() reloads from the current index.
		_schemas = null;
	}
}
