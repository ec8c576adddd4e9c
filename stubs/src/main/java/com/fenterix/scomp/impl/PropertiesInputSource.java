// Stand-in for the maker's library com.fenterix.scomp (the schema compiler): working replacement written from the
// callers (scomp/BasicScompManagerImpl, BCompListener, BPersistenceListener, ProjectMetadataGenerator).
package com.fenterix.scomp.impl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Properties content, written in the java.util.Properties file format (read back with Properties.load).
 */
public class PropertiesInputSource extends InputSource {

	private final Properties _properties;

	public PropertiesInputSource(Properties pProperties) {
		if (pProperties == null) {
			throw new IllegalArgumentException("Null not allowed");
		}
		_properties = pProperties;
	}

	public Properties getProperties() {
		return _properties;
	}

	@Override
	public InputStream openStream() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		_properties.store(out, null);
		return new ByteArrayInputStream(out.toByteArray());
	}

	@Override
	public String getDefaultExtension() {
		return ""; // none: the clerk's ProjectImpl.getMetadata reads <psm folder>/PROJECT_METADATA
	}
}
