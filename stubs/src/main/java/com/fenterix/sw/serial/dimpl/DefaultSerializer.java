// Stand-in for the maker's RDF library com.fenterix.sw: working replacement written from the callers.
package com.fenterix.sw.serial.dimpl;

import com.fenterix.sw.Model;
import com.fenterix.sw.Syntax;
import com.fenterix.sw.rio.RioConverter;
import com.fenterix.sw.serial.Serializer;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/** Writes models as RDF/XML or Turtle (UTF-8) through RDF4J Rio. */
public class DefaultSerializer implements Serializer {

	private volatile boolean _pretty;

	public DefaultSerializer() {
	}

	public void serialize(Model pModel, Syntax pSyntax, File pFile) throws IOException {
		OutputStream out = new BufferedOutputStream(new FileOutputStream(pFile));
		try {
			serialize(pModel, pSyntax, out);
		} finally {
			out.close();
		}
	}

	public void serialize(Model pModel, Syntax pSyntax, OutputStream pOutput) throws IOException {
		RioConverter.write(pModel, pSyntax, pOutput, _pretty, null);
	}

	public String serialize(Model pModel, Syntax pSyntax) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			serialize(pModel, pSyntax, out);
			return out.toString("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		} catch (IOException e) {
			throw new IllegalStateException("Can't write the model: " + e.getMessage(), e);
		}
	}

	public void setPretty(boolean pPretty) {
		_pretty = pPretty;
	}
}
