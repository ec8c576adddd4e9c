// Stand-in for the maker's library com.fenterix.scomp (the schema compiler): working replacement written from the
// callers (scomp/BasicScompManagerImpl, BCompListener, BPersistenceListener, ProjectMetadataGenerator).
package com.fenterix.scomp.impl;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * Text content (written as UTF-8).
 */
public class StringInputSource extends InputSource {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	private final String _content;

	public StringInputSource(String pContent) {
		if (pContent == null) {
			throw new IllegalArgumentException("Null not allowed");
		}
		_content = pContent;
	}

	public String getContent() {
		return _content;
	}

	@Override
	public InputStream openStream() {
		return new ByteArrayInputStream(_content.getBytes(UTF8));
	}

	@Override
	public String getDefaultExtension() {
		return "txt";
	}
}
