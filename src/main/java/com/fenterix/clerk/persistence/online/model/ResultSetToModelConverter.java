/*
 * Turns the rows of a CSQL query result into an RDF model that follows the query's tree of
 * resources. getModel first builds wrappers for every IResource in the query space and their
 * property lists. It then calls addRow on the root resource once per row. addRow writes a node's
 * type, order, block timeout and editable status once, then walks its properties: it copies or
 * translates literal values and recurses into object properties as child nodes. All reads go
 * through the shared cursor rs, so values always come from the row getModel has just advanced to.
 * The maps, counters and rsResource are only set by getModel, so addRow and getResource rely on it
 * having run first.
 */
package com.fenterix.clerk.persistence.online.model;

import com.fenterix.clerk.persistence.api.core.PersistenceException;
import com.fenterix.clerk.persistence.api.core.PersistenceResultSet;
import com.fenterix.clerk.persistence.api.i18n.I18NPersistenceManager;
import com.fenterix.clerk.persistence.api.model.CPTHelper;
import com.fenterix.clerk.persistence.core.relational.RSValueUtils;
import com.fenterix.clerk.persistence.core.resultset.NativeResultSetImpl;
import com.fenterix.clerk.persistence.core.resultset.RSIResource;
import com.fenterix.clerk.persistence.core.resultset.RSProperty;
import com.fenterix.clerk.persistence.csql.beans.ComplexProperty;
import com.fenterix.clerk.persistence.csql.beans.DatatypeProperty;
import com.fenterix.clerk.persistence.csql.beans.DerivedProperty;
import com.fenterix.clerk.persistence.csql.beans.IResource;
import com.fenterix.clerk.persistence.csql.beans.IndividualDescriptionProperty;
import com.fenterix.clerk.persistence.csql.beans.IndividualIdProperty;
import com.fenterix.clerk.persistence.csql.beans.IndividualNameProperty;
import com.fenterix.clerk.persistence.csql.beans.IndividualProperty;
import com.fenterix.clerk.persistence.csql.beans.ObjectProperty;
import com.fenterix.clerk.persistence.csql.beans.Property;
import com.fenterix.clerk.persistence.csql.beans.Query;
import com.fenterix.clerk.persistence.csql.beans.Resource;
import com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper;
import com.fenterix.clerk.pfe.api.I18N;
import com.fenterix.sw.Model;
import com.fenterix.sw.Syntax;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.MutablePattern;
import com.fenterix.sw.elements.RDF;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;
import com.fenterix.sw.parsers.ModelBuilder;
import com.fenterix.sw.serial.Serializer;
import com.fenterix.sw.util.IDGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Generates the CPT from the results obtained by querying a database using the internal format.
 */

public class ResultSetToModelConverter
{
    private static Logger LOG = LoggerFactory.getLogger(ResultSetToModelConverter.class);

    private ModelBuilder mb;
    private IDGenerator aboutGenerator;
    private Serializer serializer;
    /**
     * Cursor over the query results; every value read in this class comes from its current row, so
     * reads only make sense between the rs.next() calls in getModel.
     */
    private PersistenceResultSet rs;
    /**
     * Editability handed to the root resource; a child node is editable only while this flag,
     * every ancestor and its own entity all allow it.
     */
    private boolean query_editable;
    private Query query;
    private Model resultModel;
    private URIRef queryRoots;
    /**
     * Created afresh by each getModel call; addRow asks it for order numbers per parent and
     * resource and for the child count used to enforce max items.
     */
    private Counters counters;
    private I18NPersistenceManager i18npm;


    /**
     * Property wrappers per CSQL resource, built once per getModel so that addRow can walk them
     * for every row without rebuilding them.
     */
    private Map<IResource, List<RSProperty>> props;
    /**
     * Result-set view of each CSQL resource; addRow also looks up object properties in this map to
     * reach the child resource they lead to.
     */
    private Map<IResource, RSIResource> iress;
    /**
     * Wrapper of the query's root resource, kept apart from its iress entry; getResource uses it
     * to read the root id column.
     */
    private RSIResource rsResource;

    /**
     * Only stores collaborators, and no query work happens here; i18npm may be null, which turns
     * off translation of enumerated strings and of individual names and descriptions.
     */
    public ResultSetToModelConverter(PersistenceResultSet rs, boolean editable, ModelBuilder mb,
                                     IDGenerator pAboutGenerator, Serializer pSerializer,
                                     I18NPersistenceManager i18npm)
    {
        this.rs = rs;
        this.query_editable = editable;
        this.mb = mb;
        this.aboutGenerator = pAboutGenerator;
        this.serializer = pSerializer;
        this.i18npm = i18npm;
    }

    public Model getModel() throws Exception
    {
        LOG.debug("--> getModel");
        query = rs.getQuery();
        resultModel = mb.newModel();
        // Node that links to each root resource through P_CPT_ROOT, so that callers can find the
        // top-level results.
        queryRoots = aboutGenerator.newURIRef();
        resultModel.setType(queryRoots, CPTHelper.C_CPT_QUERY_ROOTS);

        // Maps are rebuilt on each call from every IResource bean in the query space, with one
        // RSProperty per declared property.
        props = new HashMap<IResource, List<RSProperty>>();
        iress = new HashMap<IResource, RSIResource>();
        for(IResource ires:query.getSpace().<IResource>getBeansByType(R2bHelper.C_CSQL_I_RESOURCE))
        {
            iress.put(ires, new RSIResource(ires));
            List<RSProperty> list = new ArrayList<RSProperty>();
            for(Property p:ires.getProperties().getElements())
            {
                list.add(new RSProperty(p));
            }
            props.put(ires, list);
        }

        Resource csqlRes = query.getResource();
        rsResource = new RSIResource(csqlRes);

        // Tracks whether the cursor yielded any row at all.
        boolean empty = true;
        // Counters restart for each model, so order numbers begin again on every call.
        counters = new Counters();
        while(rs.next())
        {
            empty=false;
            // Every row is expanded from the root resource with queryRoots as parent. Rows that
            // repeat a resource merge into the same node, because its URI is read from the id
            // column.
            addRow(csqlRes, queryRoots, query_editable); //<-- restricción rdBlock
        }

        // With no rows, the partly built resultModel, which already holds the queryRoots type, is
        // dropped and a fresh empty model is returned in its place.
        if(empty)
        {
            LOG.debug("resultado de la query: modelo vacío");
            return mb.newModel();
        }

        LOG.debug("modelo obtenido");
        // The model is serialised only when debug logging is on; a serialisation failure is logged
        // as a warning and does not fail the query.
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

    /**
     * Adds one resource of the current row and its properties, and recurses into object
     * properties. parentRes is the node this resource hangs from, and parentEditable is the
     * editability it may inherit. The same resource can be reached in many rows, so its type,
     * order, block and status triples are written only the first time its node has no rdf:type.
     */
    private void addRow(IResource pCsqlResource, URIRef parentRes, boolean parentEditable) throws Exception
    {
        URIRef curRes = null;
        boolean editable = false;

        // Wrapper for this CSQL resource; it supplies the class URI and the ordered, read-only and
        // enumerated flags.
        RSIResource ires = iress.get(pCsqlResource);

        // The root resource reads its id through rsResource, and nested ones through their own
        // wrapper. Any failure leaves curRes null, which skips the root link and the first-time
        // block below.
        try
        {
            if(pCsqlResource instanceof Resource)
            {
                curRes = getResource();
            }
            else
                curRes = getValueAsElement(ires).asURIRef();
        }
        catch(Exception e) //entity in optional clause not included in join
        {
        }
        // Taken before the new-node check, so the counter is consulted on every call for this
        // parent and resource, repeats included. Only the value drawn at a node's first appearance
        // is stored as its order.
        int nextVal = counters.nextValue(parentRes,pCsqlResource);

        // Only the query's root resource is linked from queryRoots; nested resources are reached
        // through their object-property links.
        if(curRes != null && pCsqlResource instanceof Resource)
            resultModel.add(queryRoots, CPTHelper.P_CPT_ROOT, curRes);

        // An rdf:type on curRes marks a node that an earlier row or branch has already built.
        if(curRes != null && !resultModel.contains(MutablePattern.newSP(curRes, RDF.TYPE)))
        {

            resultModel.setType(curRes, new URIRef(ires.getClassRuntimeUriRef()));

            // The order is written as an xsd:int literal built from the number; for example,
            // nextVal 3 becomes the literal "3".
            if(ires.isOrdered())
                resultModel.add(curRes, CPTHelper.P_CPT_ORDER, new Literal("" + nextVal, XSD.INT));

            //Aplica restricción rdBlock
            if(!query.hasGroupBy() && !query.hasLegacyID() && !"".equals(query.getOneLegacyID()))
            {
                //TODO generalizar para otros tipos de RS, o cambiar los RS que no soporta blocks por normales (al hacer getBlockTimeout).
                Literal ts = ((NativeResultSetImpl)rs).getBlockTimeout(pCsqlResource);
                // A block timeout is attached only when the result set returns one; the cast above
                // ties this branch to the native result set implementation.
                if(ts != null)
                    resultModel.add(curRes, CPTHelper.P_CPT_BLOCK_TIMEOUT, ts);
            }

            // Example: a parent that is editable with an entity that is read-only gives false
            // here, and every child reached from this node then receives false as parentEditable.
            editable = parentEditable && !ires.isReadOnly(); //hereda editabilidad del padre + propia de la entidad
            if(editable)
            {
                resultModel.add(curRes, CPTHelper.P_CPT_RESOURCE_STATUS, CPTHelper.I_CPT_EDITABLE);
            }
        }
        else
        {
            //No hay nada que añadir
            editable = parentEditable && resultModel.findOne(curRes, CPTHelper.P_CPT_RESOURCE_STATUS, CPTHelper.I_CPT_EDITABLE) != null;
        }

        // Walks the resource's properties in list order and picks the branch by the property
        // bean's type. Datatype and individual properties are skipped unless they are marked
        // construct.
        for(RSProperty rsProp:props.get(pCsqlResource))
        {
            if(rsProp.getProperty() instanceof DatatypeProperty && rsProp.isConstruct())
            {
                // Translation applies only to string-valued properties of enumerated entities when
                // an i18n manager is present; every other datatype value is copied straight from
                // its column.
                if( i18npm != null
                        && ires.isEnumerated()
                        && rsProp.getDatatypeRange().equals(XSD.STRING.getURI())
                  )
                {
                    //para esta propiedad hay que pedir al i18n SOLO el fichero correspondiente a su entidad
                    //sacar el id propiedad con cdScop
                    //generar el id tal cuál se hace al guardar

                    Locale locale = I18N.getLocale();
                    String device = I18N.getUserAgent();
                    // The lookup key is the row's individual id, a dot, and the lower-cased local
                    // name of the property's design URI. For example, id 7 and local name Label
                    // give "7.label".
                    String propId = new URIRef(rsProp.getMapProperty().getDesignUriRef()).getLocalName();
                    IndividualIdProperty idProp = pCsqlResource.getOneIndividualIdProperty();
                    String i18nValue = i18npm.getValue(pCsqlResource.getDocument(), rs.getValue(idProp) + "." + propId.toLowerCase(), locale, device);

                    // When no translation is found, the raw column value is used instead.
                    if(i18nValue != null)
                    {
                        Literal li18n = new Literal(i18nValue, XSD.STRING);
                        resultModel.add(curRes, rsProp.getRuntimeUriRef(), li18n);
                    }
                    else
                    {
                        //ponemos el original
                        Element tripleObject = getValueAsElement(rsProp);
                        if(tripleObject != null)
                            resultModel.add(curRes,  rsProp.getRuntimeUriRef(), tripleObject);
                    }
                }
                else
                {
                    Element tripleObject = getValueAsElement(rsProp);
                    if(tripleObject != null)
                        resultModel.add(curRes,  rsProp.getRuntimeUriRef(), tripleObject);
                }
            }
            else if(rsProp.getProperty() instanceof ObjectProperty)
            {
                Element tripleObject = null;

                // Wrapper of the child resource that this object property leads to.
                RSIResource ires2 = iress.get((ObjectProperty)rsProp.getProperty());
                int currval;
                // A positive maxItems caps how many children are kept under curRes; a value of
                // zero or less means no cap.
                if(ires2.getMaxItems()>0) //TODO: test OJO ! ojo la resta que habría que hacer si maxitems es limitado
                {
                    currval = counters.currentValue(curRes, (ObjectProperty)rsProp.getProperty());
                    // Once the count reaches the cap, the property is skipped, so neither its link
                    // triple nor its subtree is added for this row.
                    if(ires2.getMaxItems() <= currval)
                        continue; //no añadimos el objeto
                }

                //si es recursivo y derived properties, solo añadir derived properties. el objeto como estaba previamente
                if(!rsProp.isDerivedProperties() && rsProp.isConstruct())
                {
                    // The link triple is written only for construct properties without derived
                    // properties. With derived properties, the child is recursed into but no link
                    // is added here.
                    tripleObject = getValueAsElement(rsProp);
                    if(tripleObject != null)
                        resultModel.add(curRes, rsProp.getRuntimeUriRef(), tripleObject);
                }
                // Recursion descends with curRes as the new parent and this node's editability. It
                // runs for derived-properties children or when a construct link was found, so an
                // absent child value stops the descent.
                if(rsProp.isDerivedProperties() || (tripleObject != null && rsProp.isConstruct()))
                {
                    //Si hay un EST_DTO_ES_REQUER Y en la misma tabla los campos necesarios están a null
                    //no puede intentar buscar los campos de la otra tabla, en requerimentos
                    addRow((ObjectProperty)rsProp.getProperty(), curRes, editable);
                }
            }
            else if(rsProp.getProperty() instanceof IndividualProperty && rsProp.isConstruct())
            {
                // With an i18n manager, name and description values are looked up by the
                // individual id plus a suffix, and id properties are copied from their column.
                if( i18npm != null )
                {
                    //individual pero fuera de gdmenum: no lo traducimos
                    //en este caso no vamos a meter el valor de una view!!
                    if(rsProp.getProperty() instanceof IndividualNameProperty)
                    {

                        Locale locale = I18N.getLocale();
                        String device = I18N.getUserAgent();
                        IndividualIdProperty idProp = pCsqlResource.getOneIndividualIdProperty();
                        // Example: individual id 7 gives the key "7.NAME".
                        String i18nValue = i18npm.getValue(pCsqlResource.getDocument(),
                                           rs.getValue(idProp) + ".NAME", locale, device);
                        if(i18nValue != null)
                        {
                            Literal li18n = new Literal(i18nValue, XSD.STRING);
                            resultModel.add(curRes, rsProp.getRuntimeUriRef(), li18n);
                        }
                        else
                        {
                            //ponemos el original
                            Element tripleObject = getValueAsElement(rsProp);
                            if(tripleObject != null)
                                resultModel.add(curRes,  rsProp.getRuntimeUriRef(), tripleObject);
                        }
                    }
                    else if(rsProp.getProperty() instanceof IndividualDescriptionProperty)
                    {
                        Locale locale = I18N.getLocale();
                        String device = I18N.getUserAgent();
                        IndividualIdProperty idProp = pCsqlResource.getOneIndividualIdProperty();
                        // Example: individual id 7 gives the key "7.DESC".
                        String i18nValue = i18npm.getValue(pCsqlResource.getDocument(),
                                           rs.getValue(idProp) + ".DESC", locale, device);
                        if(i18nValue != null)
                        {
                            Literal li18n = new Literal(i18nValue, XSD.STRING);
                            resultModel.add(curRes, rsProp.getRuntimeUriRef(), li18n);
                        }
                        else
                        {
                            //ponemos el original
                            Element tripleObject = getValueAsElement(rsProp);
                            if(tripleObject != null)
                                resultModel.add(curRes,  rsProp.getRuntimeUriRef(), tripleObject);
                        }
                    }
                    else if(rsProp.getProperty() instanceof IndividualIdProperty)
                    {
                        //puede ser una vista o no
                        Element tripleObject = getValueAsElement(rsProp);
                        if(tripleObject != null)
                        {
                            resultModel.add(curRes, rsProp.getRuntimeUriRef(), tripleObject);
                        }
                        else
                        {
                            tripleObject = getValueAsElement(rsProp);
                            if(tripleObject != null)
                            {
                                resultModel.add(curRes, rsProp.getRuntimeUriRef(), tripleObject);
                            }
                        }
                    }
                }
                else
                {
                    // Without an i18n manager, every construct individual property is copied from
                    // its column.
                    Element tripleObject = getValueAsElement(rsProp);
                    if(tripleObject != null)
                        resultModel.add(curRes,  rsProp.getRuntimeUriRef(), tripleObject);
                }
            }
            else if(rsProp.getProperty() instanceof DerivedProperty)
            {
                // Derived values hang from parentRes, not curRes, under the predicate named by the
                // derived property, and they need no construct flag.
                Element tripleObject = getValueAsElement(rsProp);
                if(tripleObject != null)
                {
                    URIRef predicate = new URIRef(((DerivedProperty)rsProp.getProperty()).getPropRuntimeUriRef());

                    resultModel.add(parentRes,  predicate, tripleObject);
                }
            }
            else if(rsProp.getProperty() instanceof ComplexProperty)
            {
                Element tripleObject = getValueAsElement(rsProp);
                if(tripleObject != null)
                {
                    // Complex properties use their own runtime predicate on curRes and, like
                    // derived ones, are added whether or not they are marked construct.
                    URIRef predicate = new URIRef(((ComplexProperty)rsProp.getProperty()).getPropRuntimeUriRef());
                    resultModel.add(curRes,  predicate, tripleObject);
                }
            }
        }
    }

    /**
     * Reads the property's column from the current row. Object properties come back as URIs built
     * with the property's class URI, and all others as literals of its literal type. A
     * PersistenceException passes through unchanged, and any other failure is wrapped.
     */
    public Element getValueAsElement(RSProperty prop) throws PersistenceException
    {
        try
        {
            if(prop.getProperty() instanceof ObjectProperty)
                return RSValueUtils.getURIRef(prop.getColumnType(),prop.getColAlias(), prop.getClassRuntimeUriRef(), rs.getResultSet());
            else
                return RSValueUtils.getLiteral(prop.getColumnType(),prop.getLiteralType(),prop.getColAlias(),rs.getResultSet());
        }
        catch(PersistenceException ex)
        {
            throw ex;
        }
        catch(Exception e)
        {
            throw new PersistenceException("Exception obtaining the value",e);
        }
    }

    /**
     * Reads a resource's id column from the current row as a URI; addRow uses it for nested
     * resources.
     */
    public Element getValueAsElement(RSIResource ir) throws PersistenceException
    {
        try
        {
            return RSValueUtils.getURIRef(ir.getColumnType(),ir.getColAlias(), ir.getClassRuntimeUriRef(), rs.getResultSet());
        }
        catch(PersistenceException ex)
        {
            throw ex;
        }
        catch(Exception e)
        {
            throw new PersistenceException("Exception obtaining the value",e);
        }
    }

    /**
     * Reads the root resource's id from the current row; it needs rsResource, which only getModel
     * sets.
     */
    public URIRef getResource() throws PersistenceException
    {
        try
        {
            return RSValueUtils.getURIRef(rsResource.getColumnType(),rsResource.getColAlias(),rsResource.getClassRuntimeUriRef(), rs.getResultSet());
        }
        catch(PersistenceException ex)
        {
            throw ex;
        }
        catch(Exception e)
        {
            throw new PersistenceException("Exception obtaining the resource", e);
        }
    }

}
