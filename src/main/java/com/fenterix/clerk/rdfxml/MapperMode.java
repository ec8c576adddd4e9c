package com.fenterix.clerk.rdfxml;

/**
 * Mode of operation for the mappers between XML and RDF.
 * 
 * - <b>Strict</b> mode assumes that all the schema and semantic information concerning
 * the XML trees is correctly declared and available. This allows for powerful 
 * two way mappings between XML and RDF triples. This
 * mode is the corresponding one to a scenario where the XML trees are only those
 * declared in the schema.
 * 
 * - <b>Relaxed</b> mode assumes that the XML trees may not be described by the respective 
 * XML Schema document, therefore no information is available to perform 
 * powerful mappings, and only very basic mapping algorithms are available.
 * 
 */
public enum MapperMode {
	/**
	 * Strict relies on schema information being declared and available; relaxed falls back to
	 * basic mapping when it is not.
	 */
	STRICT("STRICT"), RELAXED("RELAXED");
	
	private String _id;
	
	private MapperMode(String id) {
		_id = id;
	}
	/**
	 * Return the human readable string.
	 */
	@Override
	public String toString() {
		// Returns the stored label, which equals the constant name, so parsing it back with
		// valueOf yields the same mode.
		return _id;
	}
}
