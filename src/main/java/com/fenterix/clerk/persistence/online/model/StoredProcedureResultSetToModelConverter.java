package com.fenterix.clerk.persistence.online.model;

import com.fenterix.clerk.persistence.api.core.PersistenceException;
import com.fenterix.clerk.persistence.api.core.PersistenceResultSet;
import com.fenterix.clerk.persistence.api.model.CPTHelper;
import com.fenterix.clerk.persistence.core.relational.RSValueUtils;
import com.fenterix.clerk.persistence.core.resultset.RSIResource;
import com.fenterix.clerk.persistence.core.resultset.RSProperty;
import com.fenterix.clerk.persistence.csql.beans.Property;
import com.fenterix.clerk.persistence.csql.beans.Query;
import com.fenterix.clerk.persistence.csql.beans.Resource;
import com.fenterix.clerk.persistence.csql.beans.custom.AbstractResource;
import com.fenterix.sw.Model;
import com.fenterix.sw.Syntax;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;
import com.fenterix.sw.parsers.ModelBuilder;
import com.fenterix.sw.serial.Serializer;
import com.fenterix.sw.util.IDGenerator;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Se encarga de crear el modelo a partir de un resultSet de una query.
 */
public class StoredProcedureResultSetToModelConverter {

	private static Logger LOG = LoggerFactory.getLogger(StoredProcedureResultSetToModelConverter.class);

	private ModelBuilder mb;
	private IDGenerator aboutGenerator;
	private Serializer serializer;
	private PersistenceResultSet rs;
	private Query query;
	private Model resultModel;
	private URIRef queryRoots;
	private int count = 1; // Auxiliar para poder dibujar las propiedades de
							// ordenacion de las clases resultado.
	private List<RSProperty> props;
	private RSIResource rsResource;

	public StoredProcedureResultSetToModelConverter(PersistenceResultSet rs, ModelBuilder mb,
			IDGenerator pAboutGenerator, Serializer pSerializer) {
		this.rs = rs;
		this.mb = mb;
		this.aboutGenerator = pAboutGenerator;
		this.serializer = pSerializer;
	}

	/**
	 * Contiene el algoritmo que permite crear el modelo resultado de una query.
	 * 
	 * @return Model resultado
	 * @throws Exception
	 */
	public Model getModel() throws Exception {
		LOG.debug("--> getModel");

		this.query = rs.getQuery();

		this.resultModel = this.mb.newModel(); // Crea un Modelo Vacio
		// One query-roots node per call; every row resource is linked to it through P_CPT_ROOT.
		this.queryRoots = this.aboutGenerator.newURIRef(); // Este siempre habra
															// de generarse
		this.resultModel.setType(this.queryRoots, CPTHelper.C_CPT_QUERY_ROOTS);

		Resource csqlRes = this.query.getResource();

		// Leo las props
		props = new ArrayList<RSProperty>();
		// Properties are read once per query and reused for every row, so their order sets the
		// column positions.
		for (Property p : csqlRes.getProperties().getElements()) {
			props.add(new RSProperty(p));
		}
		rsResource = new RSIResource(csqlRes);

		// The flag tells an empty result from one with rows; every row adds a root link, so the
		// model is empty only when no row was read.
		boolean empty = true;
		while (rs.next()) {
			empty = false;
			addRowLegacy();
		}

		if (empty) {
			LOG.debug("resultado de la query: modelo vacío");
			// When no rows came back, a fresh empty model is returned, so the query-roots node
			// typed above is dropped from the result.
			return this.mb.newModel();
		} else {
			LOG.debug("modelo obtenido");
			// Serializing the whole model only for debug output. A serialization failure is logged
			// and the model is still returned.
			if (LOG.isDebugEnabled()) {
				try {
					LOG.debug("resultado de la query:\n{}", serializer.serialize(this.resultModel, Syntax.RDF_XML));
				} catch (Exception ex) {
					LOG.warn("modelo generado correctamente, pero no se ha podido serializar", ex);
				}
			}

			return this.resultModel;

		}
	}

	/**
	 * Da de alta un resource y sus props (Delegate)
	 * 
	 * @throws Exception
	 */
	private void addRowLegacy() throws Exception {

		// Column index for the next construct property, 1-based as in JDBC. It advances only for
		// construct properties, so non-construct ones take no column. Example: props A
		// (construct), B (not), C (construct) read columns 1 and 2.
		int pos = 1;

		URIRef curRes = this.aboutGenerator.newURIRef();

		this.resultModel.setType(curRes, new URIRef(rsResource.getClassRuntimeUriRef()));

		this.resultModel.add(queryRoots, CPTHelper.P_CPT_ROOT, curRes);

		// For ordered resources each row gets a 1-based order literal from count, which lives in
		// the instance and is never reset. A second getModel call on the same converter continues
		// from where the first stopped.
		if (rsResource.isOrdered()) {
			this.resultModel.add(curRes, CPTHelper.P_CPT_ORDER, new Literal("" + count, XSD.INT));
			count++;
		}

		Element tripleObject;
		for (RSProperty rsProp : props) {
			if (rsProp.isConstruct()) {
				tripleObject = getValueAsElement(rsProp, pos);
				// A null element means no triple is added for that column, but pos still advances.
				if (tripleObject != null) {
					this.resultModel.add(curRes, rsProp.getRuntimeUriRef(), tripleObject);
				}
				pos++;
			}
		}
	}

	/**
	 * Not called from getModel, which always uses addRowLegacy. Unlike the legacy path, the
	 * resource URI is read from column 1, so property columns start at 2.
	 */
	private void addRowNative() throws Exception {
		// La primera columna contiene el resource; las props empiezan en la segunda
		int pos = 2;

		URIRef curRes = getNativeResource();

		this.resultModel.setType(curRes, new URIRef(rsResource.getClassRuntimeUriRef()));

		this.resultModel.add(queryRoots, CPTHelper.P_CPT_ROOT, curRes);

		if (rsResource.isOrdered()) {
			this.resultModel.add(curRes, CPTHelper.P_CPT_ORDER, new Literal("" + count, XSD.INT));
			count++;
		}

		Element tripleObject;
		for (RSProperty rsProp : props) {
			if (rsProp.isConstruct()) {
				tripleObject = getValueAsElement(rsProp, pos);
				if (tripleObject != null) {
					this.resultModel.add(curRes, rsProp.getRuntimeUriRef(), tripleObject);
				}
				pos++;
			}
		}
	}

	/**
	 * 
	 * @param prop
	 * @param pos
	 * @return Element con el valor correspondiente del rs en base a los params
	 * @throws PersistenceException
	 */
	public Element getValueAsElement(RSProperty prop, int pos) throws PersistenceException {
		try {
			// Exceptions other than PersistenceException are wrapped, so callers handle a single
			// exception type.
			return RSValueUtils.getLiteral(prop.getColumnType(), prop.getLiteralType(), pos, this.rs.getResultSet());
		} catch (PersistenceException ex) {
			throw ex;
		} catch (Exception e) {
			// Si al tratar de construir el literal se produce una
			// exception que no esta en la anterior, le lanzaremos una
			// PersistenceException
			throw new PersistenceException("Exception obtaining the value", e);
		}
	}

	/**
	 * 
	 * @return URIRef del resource leido de la primera columna del rs
	 * @throws PersistenceException
	 */
	public URIRef getNativeResource() throws PersistenceException {
		URIRef uriref;
		try {
			// The cast assumes the query resource is an AbstractResource; otherwise the
			// ClassCastException is wrapped as a PersistenceException.
			AbstractResource ar = (AbstractResource) this.query.getResource();
			uriref = RSValueUtils.getURIRef(ar.getColumnType(), 1, ar.getMapClass().getRuntimeUriRef(), this.rs.getResultSet());
			return uriref;

		} catch (PersistenceException ex) {
			throw ex;
		} catch (Exception e) {
			// Si al tratar de construir el resource se produce una
			// exception que no esta en la anterior, le lanzaremos una
			// PersistenceException
			throw new PersistenceException("Exception obtaining the resource", e);
		}
	}
}
