/*
 * Runs a stored query and writes its rows as an XML document to a caller-supplied stream.
 * executeQuery looks the query up by URI, opens a BatchReadOnly result set and hands off to
 * getXmlDocument. That method opens a csql:BMResponse_select root that declares the per and csql
 * namespaces, then adds one element per row. addRow recurses through object properties to nest
 * child elements. The result set, query and writer live in fields shared by these methods, so an
 * instance serves one query at a time.
 */
package com.fenterix.clerk.persistence.gw;

import com.fenterix.clerk.persistence.api.core.CorePersistenceManager;
import com.fenterix.clerk.persistence.api.core.PersistenceException;
import com.fenterix.clerk.persistence.api.core.PersistenceResultSet;
import com.fenterix.clerk.persistence.api.core.UserContext;
import com.fenterix.clerk.persistence.api.database.NativeDataSourceType;
import com.fenterix.clerk.persistence.csql.beans.DatatypeProperty;
import com.fenterix.clerk.persistence.csql.beans.DerivedProperty;
import com.fenterix.clerk.persistence.csql.beans.IResource;
import com.fenterix.clerk.persistence.csql.beans.IndividualProperty;
import com.fenterix.clerk.persistence.csql.beans.ObjectProperty;
import com.fenterix.clerk.persistence.csql.beans.Property;
import com.fenterix.clerk.persistence.csql.beans.Query;
import com.fenterix.clerk.persistence.csql.beans.Resource;
import com.fenterix.sw.elements.URIRef;

import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResultSetToXmlConverter {

    private static Logger LOG = LoggerFactory.getLogger(ResultSetToXmlConverter.class);
    private static final String QUERY_ROOT = "csql:BMResponse_select";
    /**
     * Set by executeQuery before getXmlDocument reads it; query, csqlRes, csqlNamespace and
     * xmlwriter are then filled by getXmlDocument.
     */
    private PersistenceResultSet rs;
    private Query query;
    private Resource csqlRes;
    private String csqlNamespace;
    private OutputStream out;
    private XMLStreamWriter xmlwriter;

    public ResultSetToXmlConverter(OutputStream out) {
        this.out = out;
    }

    public void executeQuery(URIRef csqlURI, Map<Object, Object> parameters, UserContext userContext, CorePersistenceManager cpm) throws PersistenceException {
        LOG.info("executeQuery {}, {} ", csqlURI, userContext);

        if (parameters == null) {
            LOG.debug("map de par\u00e1metros llega a null");
        } else {
            LOG.debug("n\u00famero de par\u00e1metros {}", parameters.size());
            Iterator<Object> it = parameters.keySet().iterator();
            Object key = null;
            while (it.hasNext()) {
                key = it.next();
                LOG.debug(" par\u00e1metros clave {} valor {}", key, parameters.get(key));
            }
        }

        try {
            // Obtenemos la query
            Query query = cpm.getQuerySpace().getQuery(csqlURI);
            if (query == null) {
                throw new PersistenceException("query not found " + csqlURI);
            }

            // For a query with a simple value property, no result set is opened and nothing is
            // written, so the output stream stays empty.
            boolean isSimplePropQuery = query.hasSimpleValueProperty();
            if (!isSimplePropQuery) {
                rs = cpm.getResultSet(csqlURI, parameters, userContext, NativeDataSourceType.BatchReadOnly);
                try {
                    // Parsear resultado
                    getXmlDocument();
                } finally {
                    // The result set is closed even if getXmlDocument throws.
                    rs.close();
                }
            }
            LOG.info("executeQuery ->>");
        } catch (PersistenceException e) {
            // A PersistenceException, including query not found, reaches the caller unchanged; any
            // other exception is wrapped with the message error getting model.
            throw e;
        } catch (Exception e) {
            throw new PersistenceException("error getting model", e);
        }

    }

    /**
     * Requires rs to be set by executeQuery. The document is ended and the writer flushed here;
     * the underlying stream is left open for the caller.
     */
    public void getXmlDocument() throws Exception {
        query = rs.getQuery();
        csqlRes = query.getResource();
        csqlNamespace = query.getNamespace();

        xmlwriter = XMLOutputFactory.newInstance().createXMLStreamWriter(out);
        xmlwriter.writeStartDocument("1.0");
        xmlwriter.writeStartElement(QUERY_ROOT);
        // The namespace declarations must come straight after the root start tag, before any row
        // element is written.
        xmlwriter.writeNamespace("per", CsqlGateway.PER_NS);
        xmlwriter.writeNamespace("csql", query.getNamespace());

        // Each row becomes one child of the root; with no rows, the document holds only an empty
        // root.
        while (rs.next()) {
            addRow(csqlRes);
        }
        xmlwriter.writeEndElement();
        xmlwriter.writeEndDocument();
        xmlwriter.flush();

    }

    /**
     * Writes one element for a resource, or for a nested object property, at the current row, with
     * a per:id attribute. It then writes one child per property that passes its filter. Any
     * IResource that is not a Resource is cast to ObjectProperty.
     */
    private void addRow(IResource pCsqlResource) throws Exception {
        if (pCsqlResource instanceof Resource) {
            writeStartElement(pCsqlResource.getMapClass().getOneName());
            xmlwriter.writeAttribute("per", CsqlGateway.PER_NS, "id", rs.getResourceAsString());
        } else {
            writeStartElement(((ObjectProperty) pCsqlResource).getMapProperty().getOneName());
            xmlwriter.writeAttribute("per", CsqlGateway.PER_NS, "id", rs.getValueByCsqlProperty(pCsqlResource.getIdentity().asURIRef()).toString());
        }

        Iterator<Property> it = pCsqlResource.getProperties().getElements().iterator();
        while (it.hasNext()) {
            Object tripleObject = null;
            Property qp = it.next();
            if (qp instanceof DerivedProperty) { // Derived properties
                tripleObject = rs.getValueAsElement(qp);
            } else if (qp instanceof DatatypeProperty
                    && (((DatatypeProperty) qp).hasConstruct() == false
                    || (((DatatypeProperty) qp).hasConstruct() == true && ((DatatypeProperty) qp).getConstruct()))) { // Datatype properties
                // The test above amounts to: no construct flag, or a flag set to true. A non-null
                // value becomes text; for example, a property mapped to code with value 42 gives
                // <csql:code>42</csql:code>. A null value writes no element.
                tripleObject = rs.getValueByCsqlProperty(qp.getIdentity().asURIRef());
                if (tripleObject != null) {
                    writeStartElement(qp.getMapProperty().getOneName());
                    xmlwriter.writeCharacters(tripleObject.toString());
                    xmlwriter.writeEndElement();
                }

            } else if (qp instanceof ObjectProperty) {
                // Non-derived object properties that pass the construct test and have a non-null
                // value recurse into addRow. That call nests the property's own element inside the
                // current one, with values read from the same row.
                if (((ObjectProperty) qp).getDerivedProperties() == false
                        && (((ObjectProperty) qp).hasConstruct() == false || (((ObjectProperty) qp).hasConstruct() == true && ((ObjectProperty) qp).getConstruct()))) { // Object Properties
                    tripleObject = rs.getValueAsElement(qp);

                    if (tripleObject != null) {
                        addRow((ObjectProperty) qp);
                    }
                }
            } else if (qp instanceof IndividualProperty
                    && (((IndividualProperty) qp).hasConstruct() == false || (((IndividualProperty) qp).hasConstruct() == true && ((IndividualProperty) qp).getConstruct()))) { // Individual Properties
                // Individual properties follow the same construct test and null rule as datatype
                // properties.
                tripleObject = rs.getValueByCsqlProperty(qp.getIdentity().asURIRef());
                if (tripleObject != null) {
                    writeStartElement(qp.getMapProperty().getOneName());
                    xmlwriter.writeCharacters(tripleObject.toString());
                    xmlwriter.writeEndElement();
                }
            }

        }

        // Closes the element opened at the top of this call, so nested elements close before their
        // parent.
        xmlwriter.writeEndElement();
    }

    private void writeStartElement(String name) throws Exception {
        // csqlNamespace is set in getXmlDocument, so this relies on that call having run first.
        xmlwriter.writeStartElement("csql", name, csqlNamespace);
    }
}
