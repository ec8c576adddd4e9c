// Stand-in for the maker's RDF library com.fenterix.sw: working replacement written from the callers.
package com.fenterix.sw.rio;

import com.fenterix.sw.Model;
import com.fenterix.sw.Syntax;
import com.fenterix.sw.elements.BasicElementContainer;
import com.fenterix.sw.elements.BasicTriple;
import com.fenterix.sw.elements.ContainerType;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.ElementContainer;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.RDF;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;
import com.fenterix.sw.parsers.NamespaceManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

import org.eclipse.rdf4j.model.BNode;
import org.eclipse.rdf4j.model.IRI;
import org.eclipse.rdf4j.model.Resource;
import org.eclipse.rdf4j.model.Statement;
import org.eclipse.rdf4j.model.Value;
import org.eclipse.rdf4j.model.ValueFactory;
import org.eclipse.rdf4j.model.impl.SimpleValueFactory;
import org.eclipse.rdf4j.rio.RDFFormat;
import org.eclipse.rdf4j.rio.RDFHandlerException;
import org.eclipse.rdf4j.rio.RDFParseException;
import org.eclipse.rdf4j.rio.RDFParser;
import org.eclipse.rdf4j.rio.RDFWriter;
import org.eclipse.rdf4j.rio.Rio;
import org.eclipse.rdf4j.rio.helpers.BasicParserSettings;
import org.eclipse.rdf4j.rio.helpers.BasicWriterSettings;
import org.eclipse.rdf4j.rio.helpers.StatementCollector;
import org.eclipse.rdf4j.rio.rdfxml.util.RDFXMLPrettyWriter;

/**
 * Reads and writes models through Eclipse RDF4J Rio. Blank nodes become URIRefs "_:&lt;fresh id&gt;"; RDF lists
 * (rdf:first/rdf:rest) and rdf:Seq/Bag/Alt containers can be folded into one {@link ElementContainer} node on read
 * and are expanded back on write.
 */
public final class RioConverter {

	private static final ValueFactory VF = SimpleValueFactory.getInstance();
	private static final AtomicLong BNODE_COUNTER = new AtomicLong();
	private static final String BNODE_RUN = Long.toString(System.currentTimeMillis(), 36);
	private static final String RDF_MEMBER_PREFIX = RDF.NS + "_";
	/** Base of relative URIs in documents read from streams. */
	public static final String DEFAULT_BASE = "http://localhost/";

	private RioConverter() {
	}

	private static RDFFormat format(Syntax pSyntax) {
		switch (pSyntax) {
		case TURTLE:
			return RDFFormat.TURTLE;
		default:
			return RDFFormat.RDFXML;
		}
	}

	// ------------------------------------------------------------------ reading

	/**
	 * Parses the document into pModel.
	 *
	 * @param pContainersAsTriples false: lists/containers are folded into ElementContainer nodes
	 * @param pNamespaces if not null, receives the prefixes declared by the document
	 */
	public static void read(Model pModel, Syntax pSyntax, InputStream pInput, String pBaseURI,
			boolean pContainersAsTriples, NamespaceManager pNamespaces) throws IOException {
		List<Statement> statements = new ArrayList<Statement>();
		Map<String, String> namespaces = new LinkedHashMap<String, String>();
		RDFParser parser = Rio.createParser(format(pSyntax));
		parser.getParserConfig().set(BasicParserSettings.VERIFY_DATATYPE_VALUES, false);
		parser.getParserConfig().set(BasicParserSettings.FAIL_ON_UNKNOWN_DATATYPES, false);
		parser.setRDFHandler(new StatementCollector(statements, namespaces));
		try {
			parser.parse(pInput, pBaseURI == null ? DEFAULT_BASE : pBaseURI);
		} catch (RDFParseException e) {
			throw new IOException("Malformed " + pSyntax + " document: " + e.getMessage(), e);
		} catch (RDFHandlerException e) {
			throw new IOException(e.getMessage(), e);
		}
		if (pNamespaces != null) {
			for (Map.Entry<String, String> e : namespaces.entrySet()) {
				pNamespaces.setPrefix(e.getKey(), e.getValue());
			}
		}
		Map<String, URIRef> bnodes = new HashMap<String, URIRef>();
		List<Triple> triples = new ArrayList<Triple>(statements.size());
		for (Statement s : statements) {
			triples.add(new BasicTriple(toElement(s.getSubject(), bnodes), toElement(s.getPredicate(), bnodes),
					toElement(s.getObject(), bnodes)));
		}
		if (!pContainersAsTriples) {
			triples = new Folder(triples).fold();
		}
		pModel.add(triples);
	}

	/** @return a fresh blank node */
	public static URIRef newBlankNode() {
		return new URIRef(URIRef.BLANK_PREFIX + "b" + BNODE_RUN + "x" + BNODE_COUNTER.incrementAndGet());
	}

	private static Element toElement(Value pValue, Map<String, URIRef> pBNodes) {
		if (pValue instanceof BNode) {
			String id = ((BNode) pValue).getID();
			URIRef b = pBNodes.get(id);
			if (b == null) {
				b = newBlankNode();
				pBNodes.put(id, b);
			}
			return b;
		}
		if (pValue instanceof IRI) {
			return new URIRef(pValue.stringValue());
		}
		if (pValue instanceof org.eclipse.rdf4j.model.Literal) {
			org.eclipse.rdf4j.model.Literal l = (org.eclipse.rdf4j.model.Literal) pValue;
			if (l.getLanguage().isPresent()) {
				return new Literal(l.getLabel(), null, l.getLanguage().get());
			}
			return new Literal(l.getLabel(), l.getDatatype() == null ? null : new URIRef(l.getDatatype().stringValue()));
		}
		throw new IllegalArgumentException("Unsupported RDF value " + pValue);
	}

	/** Folds lists and containers made of blank nodes into ElementContainer nodes. */
	private static final class Folder {
		private final List<Triple> _triples;
		private final Map<Element, List<Triple>> _bySubject = new HashMap<Element, List<Triple>>();
		private final Map<Element, Integer> _objectRefs = new HashMap<Element, Integer>();
		private final Map<Element, Boolean> _validList = new HashMap<Element, Boolean>();
		private final Map<Element, ElementContainer> _containers = new HashMap<Element, ElementContainer>();
		private final Set<Element> _consumed = new HashSet<Element>();

		Folder(List<Triple> pTriples) {
			_triples = pTriples;
			for (Triple t : pTriples) {
				List<Triple> l = _bySubject.get(t.getSubject());
				if (l == null) {
					l = new ArrayList<Triple>(2);
					_bySubject.put(t.getSubject(), l);
				}
				l.add(t);
				Integer n = _objectRefs.get(t.getObject());
				_objectRefs.put(t.getObject(), n == null ? 1 : n + 1);
			}
		}

		private static boolean isBlank(Element e) {
			return e instanceof URIRef && ((URIRef) e).isBlank();
		}

		/** @return the rdf:first / rdf:rest triples of a well-formed list node, or null */
		private Triple[] listNode(Element n) {
			if (!isBlank(n)) {
				return null;
			}
			Triple first = null;
			Triple rest = null;
			List<Triple> ts = _bySubject.get(n);
			if (ts == null) {
				return null;
			}
			for (Triple t : ts) {
				if (RDF.FIRST.equals(t.getPredicate()) && first == null) {
					first = t;
				} else if (RDF.REST.equals(t.getPredicate()) && rest == null) {
					rest = t;
				} else if (!(RDF.TYPE.equals(t.getPredicate()) && RDF.NS.concat("List").equals(t.getObject().toString()))) {
					return null;
				}
			}
			return first == null || rest == null ? null : new Triple[] { first, rest };
		}

		private boolean isValidList(Element n) {
			Boolean v = _validList.get(n);
			if (v != null) {
				return v;
			}
			_validList.put(n, Boolean.FALSE); // cycle guard
			Triple[] fr = listNode(n);
			boolean ok = false;
			if (fr != null) {
				Element rest = fr[1].getObject();
				ok = RDF.NIL.equals(rest)
						|| (isValidList(rest) && Integer.valueOf(1).equals(_objectRefs.get(rest)));
			}
			_validList.put(n, ok);
			return ok;
		}

		/** @return the container kind of a well-formed rdf:Seq/Bag/Alt blank node, or null */
		private ContainerType containerNode(Element n) {
			if (!isBlank(n) || !_bySubject.containsKey(n)) {
				return null;
			}
			ContainerType type = null;
			for (Triple t : _bySubject.get(n)) {
				if (RDF.TYPE.equals(t.getPredicate())) {
					ContainerType ct = ContainerType.forType(t.getObject());
					if (ct == null || type != null) {
						return null;
					}
					type = ct;
				} else if (memberIndex(t.getPredicate()) < 1) {
					return null;
				}
			}
			return type;
		}

		private static int memberIndex(Element p) {
			String s = p.toString();
			if (!s.startsWith(RDF_MEMBER_PREFIX)) {
				return -1;
			}
			try {
				return Integer.parseInt(s.substring(RDF_MEMBER_PREFIX.length()));
			} catch (NumberFormatException e) {
				return -1;
			}
		}

		/** @return the element standing for n in the folded model (a container node for list heads) */
		private Element resolve(Element n) {
			ElementContainer c = _containers.get(n);
			if (c != null) {
				return c;
			}
			if (isValidList(n) && !isListTail(n)) {
				List<Element> members = new ArrayList<Element>();
				BasicElementContainer ec = new BasicElementContainer(ContainerType.LIST);
				_containers.put(n, ec);
				Element cur = n;
				while (!RDF.NIL.equals(cur)) {
					Triple[] fr = listNode(cur);
					_consumed.add(cur);
					members.add(resolve(fr[0].getObject()));
					cur = fr[1].getObject();
				}
				for (Element m : members) {
					ec.add(m);
				}
				return ec;
			}
			ContainerType ct = containerNode(n);
			if (ct != null) {
				BasicElementContainer ec = new BasicElementContainer(ct);
				_containers.put(n, ec);
				_consumed.add(n);
				TreeMap<Integer, Element> members = new TreeMap<Integer, Element>();
				for (Triple t : _bySubject.get(n)) {
					int i = memberIndex(t.getPredicate());
					if (i > 0) {
						members.put(i, t.getObject());
					}
				}
				for (Element m : members.values()) {
					ec.add(resolve(m));
				}
				return ec;
			}
			return n;
		}

		private final Set<Element> _tails = new HashSet<Element>();
		private boolean _tailsKnown;

		private boolean isListTail(Element n) {
			if (!_tailsKnown) {
				for (Triple t : _triples) {
					if (RDF.REST.equals(t.getPredicate()) && isValidList(t.getSubject())) {
						_tails.add(t.getObject());
					}
				}
				_tailsKnown = true;
			}
			return _tails.contains(n);
		}

		List<Triple> fold() {
			// resolve every object first, so the nodes folded into containers are known before subjects are kept
			Map<Triple, Element> objects = new IdentityHashMap<Triple, Element>();
			for (Triple t : _triples) {
				Element o = t.getObject();
				if (RDF.NIL.equals(o) && !RDF.REST.equals(t.getPredicate())) {
					objects.put(t, new BasicElementContainer(ContainerType.LIST));
				} else if (isBlank(o)) {
					objects.put(t, resolve(o));
				}
			}
			List<Triple> result = new ArrayList<Triple>(_triples.size());
			for (Triple t : _triples) {
				if (_consumed.contains(t.getSubject())) {
					continue;
				}
				Element o = objects.get(t);
				result.add(o == null ? t : new BasicTriple(t.getSubject(), t.getPredicate(), o));
			}
			return result;
		}
	}

	// ------------------------------------------------------------------ writing

	/** Writes the model; lists/containers are expanded to rdf:first/rdf:rest (rdf:_n) blank nodes. */
	public static void write(Model pModel, Syntax pSyntax, OutputStream pOutput, boolean pPretty,
			NamespaceManager pNamespaces) throws IOException {
		RDFWriter writer;
		if (pSyntax == Syntax.RDF_XML && pPretty) {
			writer = new RDFXMLPrettyWriter(pOutput);
		} else {
			writer = Rio.createWriter(format(pSyntax), pOutput);
		}
		writer.set(BasicWriterSettings.PRETTY_PRINT, pPretty);
		writer.set(BasicWriterSettings.XSD_STRING_TO_PLAIN_LITERAL, false);
		if (pSyntax == Syntax.TURTLE) {
			writer.set(BasicWriterSettings.INLINE_BLANK_NODES, pPretty);
		}
		Writer w = new Writer();
		List<Statement> statements = w.statements(pModel.getTriples());
		try {
			writer.startRDF();
			for (Map.Entry<String, String> e : w.namespaces(statements, pNamespaces).entrySet()) {
				writer.handleNamespace(e.getKey(), e.getValue());
			}
			for (Statement s : statements) {
				writer.handleStatement(s);
			}
			writer.endRDF();
		} catch (RDFHandlerException e) {
			throw new IOException("Can't write the model as " + pSyntax + ": " + e.getMessage(), e);
		}
		pOutput.flush();
	}

	private static final class Writer {
		private final Map<ElementContainer, Value> _containers = new IdentityHashMap<ElementContainer, Value>();
		private final Map<String, BNode> _bnodes = new HashMap<String, BNode>();
		private final List<Statement> _out = new ArrayList<Statement>();
		/** containers met as values whose statements are still to be written */
		private final List<ElementContainer> _pending = new ArrayList<ElementContainer>();

		/** Appends a statement, then the statements of the containers it introduced (so they follow it). */
		private void emit(Resource pS, IRI pP, Value pO) {
			_out.add(VF.createStatement(pS, pP, pO));
			while (!_pending.isEmpty()) {
				expand(_pending.remove(0));
			}
		}

		List<Statement> statements(Set<Triple> pTriples) {
			// grouped by subject, a subject's container contents right after the statement referencing them
			Map<Element, List<Triple>> bySubject = new LinkedHashMap<Element, List<Triple>>();
			for (Triple t : pTriples) {
				List<Triple> l = bySubject.get(t.getSubject());
				if (l == null) {
					l = new ArrayList<Triple>();
					bySubject.put(t.getSubject(), l);
				}
				l.add(t);
			}
			for (List<Triple> l : bySubject.values()) {
				for (Triple t : l) {
					Resource s = (Resource) value(t.getSubject());
					Element p = t.getPredicate();
					if (!(p instanceof URIRef) || ((URIRef) p).isBlank()) {
						throw new IllegalArgumentException("Predicate is not a URI: " + t);
					}
					emit(s, VF.createIRI(p.toString()), value(t.getObject()));
				}
			}
			return _out;
		}

		private Value value(Element e) {
			if (e instanceof ElementContainer) {
				return container((ElementContainer) e);
			}
			if (e instanceof Literal) {
				Literal l = (Literal) e;
				if (l.getLanguage() != null) {
					return VF.createLiteral(l.getValue(), l.getLanguage());
				}
				return VF.createLiteral(l.getValue(), VF.createIRI((l.hasDatatype() ? l.getDatatype() : XSD.STRING).getURI()));
			}
			URIRef u = e.asURIRef();
			if (u.isBlank()) {
				String id = u.getURI().substring(URIRef.BLANK_PREFIX.length());
				BNode b = _bnodes.get(id);
				if (b == null) {
					b = VF.createBNode(id.replaceAll("[^A-Za-z0-9]", "_"));
					_bnodes.put(id, b);
				}
				return b;
			}
			return VF.createIRI(u.getURI());
		}

		/** @return the node of the container; its statements are written after the current statement (once) */
		private Value container(ElementContainer c) {
			Value v = _containers.get(c);
			if (v != null) {
				return v;
			}
			if (c.getContainerType() == ContainerType.LIST && c.size() == 0) {
				v = VF.createIRI(RDF.NIL.getURI());
			} else {
				v = VF.createBNode();
				_pending.add(c);
			}
			_containers.put(c, v);
			return v;
		}

		/** Writes the statements of a container: rdf:first/rdf:rest chain for lists, rdf:_n members otherwise. */
		private void expand(ElementContainer c) {
			BNode node = (BNode) _containers.get(c);
			List<Element> members = c.getElements();
			if (c.getContainerType() == ContainerType.LIST) {
				IRI first = VF.createIRI(RDF.FIRST.getURI());
				IRI rest = VF.createIRI(RDF.REST.getURI());
				BNode cur = node;
				for (int i = 0; i < members.size(); i++) {
					emit(cur, first, value(members.get(i)));
					Resource next = i + 1 < members.size() ? VF.createBNode() : VF.createIRI(RDF.NIL.getURI());
					emit(cur, rest, next);
					if (next instanceof BNode) {
						cur = (BNode) next;
					}
				}
				return;
			}
			emit(node, VF.createIRI(RDF.TYPE.getURI()), VF.createIRI(c.getContainerType().getTypeURIRef().getURI()));
			for (int i = 0; i < members.size(); i++) {
				emit(node, VF.createIRI(RDF_MEMBER_PREFIX + (i + 1)), value(members.get(i)));
			}
		}

		/** @return prefix -> namespace for the namespaces of the predicates and types written */
		Map<String, String> namespaces(List<Statement> pStatements, NamespaceManager pNamespaces) {
			Map<String, String> known = new LinkedHashMap<String, String>();
			known.put("rdf", RDF.NS);
			known.put("rdfs", "http://www.w3.org/2000/01/rdf-schema#");
			known.put("owl", "http://www.w3.org/2002/07/owl#");
			known.put("xsd", XSD.NS);
			if (pNamespaces != null) {
				known.putAll(pNamespaces.getPrefixes());
			}
			Set<String> used = new java.util.LinkedHashSet<String>();
			for (Statement s : pStatements) {
				used.add(s.getPredicate().getNamespace());
				if (RDF.TYPE.getURI().equals(s.getPredicate().stringValue()) && s.getObject() instanceof IRI) {
					used.add(((IRI) s.getObject()).getNamespace());
				}
			}
			used.add(XSD.NS);
			Map<String, String> result = new LinkedHashMap<String, String>();
			Map<String, String> byNs = new HashMap<String, String>();
			for (Map.Entry<String, String> e : known.entrySet()) {
				if (!byNs.containsKey(e.getValue())) {
					byNs.put(e.getValue(), e.getKey());
				}
			}
			int n = 0;
			for (String ns : used) {
				if (ns == null || ns.isEmpty() || result.containsValue(ns)) {
					continue;
				}
				String prefix = byNs.get(ns);
				if (prefix == null || result.containsKey(prefix)) {
					do {
						prefix = "ns" + (++n);
					} while (known.containsKey(prefix) || result.containsKey(prefix));
				}
				result.put(prefix, ns);
			}
			return result;
		}
	}
}
