// Stand-in for the maker's RDF library com.fenterix.sw: working replacement written from the callers.
package com.fenterix.sw.elements;

/** Kind of an {@link ElementContainer}: an rdf:List (rdf:first/rdf:rest) or an rdf:Seq/Bag/Alt (rdf:_n). */
public enum ContainerType {
	LIST(null), SEQ(RDF.NS + "Seq"), BAG(RDF.NS + "Bag"), ALT(RDF.NS + "Alt");

	private final String _typeURI;

	ContainerType(String pTypeURI) {
		_typeURI = pTypeURI;
	}

	/** @return the rdf:type of a container of this kind, null for LIST */
	public URIRef getTypeURIRef() {
		return _typeURI == null ? null : new URIRef(_typeURI);
	}

	/** @return the container kind whose rdf:type is pType, or null */
	public static ContainerType forType(Element pType) {
		for (ContainerType t : values()) {
			if (t._typeURI != null && pType != null && t._typeURI.equals(pType.toString())) {
				return t;
			}
		}
		return null;
	}

}
