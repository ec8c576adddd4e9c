/*
 * Builds a flat model with one result-row node per cursor row, instead of one node per resource.
 * getModel creates a queryRoots node and, for each row, adds a fresh row node linked from it, with
 * an optional base resource and order number. It then adds one triple per CSQL property bean in
 * the query space whose value is not null. Predicates come from the property's mapped runtime URI,
 * or from its own runtime URI for derived and complex properties.
 */
package com.fenterix.clerk.persistence.online.model;

import com.fenterix.clerk.persistence.api.core.PersistenceResultSet;
import com.fenterix.clerk.persistence.api.model.CPTHelper;
import com.fenterix.clerk.persistence.csql.beans.ComplexProperty;
import com.fenterix.clerk.persistence.csql.beans.DatatypeProperty;
import com.fenterix.clerk.persistence.csql.beans.DerivedProperty;
import com.fenterix.clerk.persistence.csql.beans.IndividualProperty;
import com.fenterix.clerk.persistence.csql.beans.ObjectProperty;
import com.fenterix.clerk.persistence.csql.beans.Property;
import com.fenterix.clerk.persistence.csql.beans.Resource;
import com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper;
import com.fenterix.sw.Model;
import com.fenterix.sw.Syntax;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;
import com.fenterix.sw.parsers.ModelBuilder;
import com.fenterix.sw.serial.Serializer;
import com.fenterix.sw.tools.r2b.RdfBean;
import com.fenterix.sw.util.IDGenerator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Generates the CPT for "normal" queries, one result row per record.
*/

public class ResultSetToRowsQueryConverter
{
    private static Logger LOG = LoggerFactory.getLogger(ResultSetToRowsQueryConverter.class);

    private ModelBuilder mb;
    private IDGenerator aboutGenerator;
    private Serializer serializer;

    /**
     * Holds only collaborators, and the result set is passed per call, so one instance can convert
     * several queries in turn.
     */
    public ResultSetToRowsQueryConverter(ModelBuilder mb, IDGenerator pAboutGenerator, Serializer pSerializer)
    {
        this.mb = mb;
        this.aboutGenerator = pAboutGenerator;
        this.serializer = pSerializer;
    }
    
    /**
     * Reads rs to its end. Rows are never merged: each gets a newly generated URI, even when the
     * same record appears twice.
     */
    public Model getModel(PersistenceResultSet rs) throws Exception
    {
        Model resultModel = mb.newModel();
        // Order numbers count only the rows of this call.
        int counter = 0;
        URIRef queryRoots = aboutGenerator.newURIRef();
        resultModel.setType(queryRoots, CPTHelper.C_CPT_QUERY_ROOTS);
        Resource res = rs.getQuery().getResource();
 
        // Type given to base resources, taken from the root resource's mapped class.
        URIRef baseType = new URIRef(res.getMapClass().getRuntimeUriRef());
        while(rs.next())
        {
            URIRef curRes = aboutGenerator.newURIRef();
            resultModel.setType(curRes, CPTHelper.C_CPT_RESULTROW);
            resultModel.add(queryRoots, CPTHelper.P_CPT_ROOT, curRes);

            // When the root id is a property, the row links to the record's own URI through
            // P_CPT_BASE_RESOURCE, and that URI receives the root's class type.
            if(res.getIdAsProperty())
            {
                URIRef baseRes = rs.getResource();
                resultModel.add(curRes, CPTHelper.P_CPT_BASE_RESOURCE, baseRes);
                resultModel.setType(baseRes, baseType);
            }

            if(res.getOrdered())
            {
                // Incremented before use, so the first row gets order "1", the second "2", and so
                // on.
                counter++;
                resultModel.add(curRes, CPTHelper.P_CPT_ORDER, new Literal(""+counter, XSD.INT));
            }

            // Property beans are fetched from the query space again for every row, and each is
            // cast to Property.
            for(RdfBean bean:rs.getQuery().getSpace().getBeansByType(R2bHelper.C_CSQL_PROPERTY))
            {
                Property qp=(Property)bean;
                URIRef predicate;
                if(qp instanceof DerivedProperty)
                    predicate = new URIRef(((DerivedProperty)qp).getPropRuntimeUriRef());
                else if(qp instanceof ComplexProperty)
                    predicate = new URIRef(((ComplexProperty)qp).getPropRuntimeUriRef());
                else predicate = new URIRef(qp.getMapProperty().getRuntimeUriRef());
                if(qp instanceof DerivedProperty)
                {
                    Element tripleObject = rs.getValueAsElement(qp);
                    if(tripleObject != null)
                    {
                        resultModel.add(curRes, predicate, tripleObject);
                    }
                }
                else if(qp instanceof DatatypeProperty && (!((DatatypeProperty)qp).hasConstruct() ||
                                                           (((DatatypeProperty)qp).hasConstruct() && ((DatatypeProperty)qp).getConstruct())))
                {
                    // Datatype, object and individual properties are added when they have no
                    // construct flag or when it is true; only an explicit false skips them.
                    Element tripleObject = rs.getValueAsElement(qp);
                    if(tripleObject != null)
                    {
                        resultModel.add(curRes, predicate, tripleObject);
                    }
                }
                else if(qp instanceof ObjectProperty && (!((ObjectProperty)qp).hasConstruct() ||
                                                           (((ObjectProperty)qp).hasConstruct() && ((ObjectProperty)qp).getConstruct())))
                {
                    // Object values are also typed with the property's mapped class, so each
                    // referenced URI carries an rdf:type in the model.
                    Element tripleObject = rs.getValueAsElement(qp);
                    if(tripleObject != null)
                    {
                        resultModel.add(curRes, predicate, tripleObject);
                        URIRef ty = new URIRef(((ObjectProperty)qp).getMapClass().getRuntimeUriRef());
                        resultModel.setType(tripleObject, ty);
                    }
                }
                else if(qp instanceof IndividualProperty && (!((IndividualProperty)qp).hasConstruct() ||
                                                           (((IndividualProperty)qp).hasConstruct() && ((IndividualProperty)qp).getConstruct())))
                {
                    Element tripleObject = rs.getValueAsElement(qp);
                    if(tripleObject != null)
                    {
                        resultModel.add(curRes, predicate, tripleObject);
                    }
                }
                else if(qp instanceof ComplexProperty) //complex always construct???
                {
                    // Complex properties are added without any construct check.
                    Element tripleObject = rs.getValueAsElement(qp);
                    if(tripleObject != null)
                    {
                        resultModel.add(curRes, predicate, tripleObject);
                    }
                }
            } //end for every property
        } //end while
        
        if(LOG.isDebugEnabled())
        {
            try
            {
                LOG.debug("resultado de la query:\n{}", serializer.serialize(resultModel, Syntax.RDF_XML));
            }
            catch(Exception ex)
            {
                LOG.warn("modelo generado correctamente, pero no se ha podido serializar", ex);
            }
        }
        return resultModel;
    }
}
