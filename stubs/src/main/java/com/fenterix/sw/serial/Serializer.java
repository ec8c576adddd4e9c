// Stand-in for the maker's RDF library com.fenterix.sw: working replacement written from the callers.
package com.fenterix.sw.serial;

import com.fenterix.sw.Model;
import com.fenterix.sw.Syntax;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/** Writes models as RDF documents. */
public interface Serializer {

	void serialize(Model pModel, Syntax pSyntax, File pFile) throws IOException;

	/** Writes to the stream (flushed, not closed). */
	void serialize(Model pModel, Syntax pSyntax, OutputStream pOutput) throws IOException;

	/** @return the document as text */
	String serialize(Model pModel, Syntax pSyntax);

	/** true: indented, abbreviated output. */
	void setPretty(boolean pPretty);
}
