package com.fenterix.clerk.pfe.api;

import com.csvreader.CsvReader;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * This is the implementation of a dictionary of semantic constants. 
 * Its key is a pair (namespace, local name) and its values are
 * {@link URIRef} instances.
 *  
 * The format of the underlying .csv file should be something
 * like this:
 * 
 * [No header]
 * <ignored> , <name-space> , <local-name>
 *  
 *
 */
public class ConstantMap implements Serializable {

	/**
	 * Counts records read, duplicates included, so it can exceed the number of distinct entries.
	 */
	private int _cnt = 0;
	
	private Map<String,Map<String,URIRef>> _cmap = new HashMap<String,Map<String,URIRef>>();
	
	private static final long serialVersionUID = 2493688254336351913L;

	/**
	 * Reads semantic constants from an input stream containing a csv file
	 * @param pInputStream
	 * @throws IOException
	 */
	public void read(InputStream pInputStream) throws IOException
	{
		read(new CsvReader(checkNonNull(pInputStream, "input stream"), ',', 
				Charset.forName("UTF8")));
	}
	
	/**
	 * Reads semantic constants from the CsvReader passed as parameter
	 * @param pReader CsvReader with a csv like
	 * @throws IOException
	 */
	public void read(CsvReader pReader) throws IOException
	{
		checkNonNull(pReader, "csv reader");
		try {
			// Column 0 is skipped. Columns 1 and 2 must exist in every row or the reader fails on
			// get.
			while (pReader.readRecord())
			{
				String ns = pReader.get(1);
				Map<String,URIRef> ln2uref = _cmap.get(ns);
				if (ln2uref == null) {
					// A namespace is created on first sight. A repeated local name overwrites the
					// earlier URIRef.
					ln2uref = new HashMap<>(5);
					_cmap.put(ns, ln2uref);
				}
				
				String ln = pReader.get(2);
				
				ln2uref.put(ln, new URIRef(ns,ln));
				_cnt++;
			}
		}
		finally {
			// The reader is closed even when a row fails, so one instance cannot be read twice.
			pReader.close();
		}
	}
	
	public Element get(String pNs, String pLocalName)
	{
		// Returns null for an unknown namespace, and likewise for an unknown
		// local name in a known namespace.
		Map<String,URIRef> ln2uref = _cmap.get(pNs);
		return ln2uref == null ? null : ln2uref.get(pLocalName);
	}
	
	@Override
	public String toString() {
		return String.format("%s[%s]", "CMAP", _cnt);
	}
	
	protected static <T> T checkNonNull(T pObject, String pWhat) {
		if (pObject == null)
			throw new IllegalArgumentException("Null " + pWhat + " not allowed");
		return pObject;
	}	
}
