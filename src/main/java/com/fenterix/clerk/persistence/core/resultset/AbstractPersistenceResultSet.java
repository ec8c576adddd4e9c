package com.fenterix.clerk.persistence.core.resultset;

import com.fenterix.clerk.persistence.api.core.PersistenceException;
import com.fenterix.clerk.persistence.api.core.PersistenceResultSet;
import com.fenterix.clerk.persistence.api.core.configuration.PersistenceConfiguration;
import com.fenterix.clerk.persistence.core.relational.RSValueUtils;
import com.fenterix.clerk.persistence.csql.beans.IResource;
import com.fenterix.clerk.persistence.csql.beans.ObjectProperty;
import com.fenterix.clerk.persistence.csql.beans.Property;
import com.fenterix.clerk.persistence.csql.beans.Query;
import com.fenterix.clerk.persistence.csql.beans.cre.HasDatatypeRange;
import com.fenterix.clerk.persistence.csql.beans.custom.AbstractResource;
import com.fenterix.clerk.persistence.map.MapSpace;
import com.fenterix.clerk.persistence.map.impl.ColumnType;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class AbstractPersistenceResultSet implements
		PersistenceResultSet {
	protected ResultSet resultSet;
	protected Query query;
	protected Map<URIRef, Object> parameters;
	protected MapSpace mapSpace;

	public AbstractPersistenceResultSet(Query query,
			Map<URIRef, Object> parameters, MapSpace mapSpace) {
		super();
		this.query = query;
		this.parameters = parameters;
		this.mapSpace = mapSpace;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.fenterix.clerk.persistence.api.core.PersistenceResultSet#close()
	 */
	@Override
	public void close() throws PersistenceException {
		try {
			resultSet.close();
		} catch (SQLException e) {
			throw new PersistenceException("Exception closing the resultset", e);
		}
	}

	/**
	 * @return the parameters
	 */
	public Map<URIRef, Object> getParameters() {
		return parameters;
	}

	/**
	 * @return the query
	 */
	public Query getQuery() {
		return query;
	}

	/**
	 * @return the resultSet
	 */
	public ResultSet getResultSet() {
		return resultSet;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.fenterix.clerk.persistence.api.core.PersistenceResultSet#next()
	 */
	@Override
	public boolean next() throws PersistenceException {
		try {
			return resultSet.next();
		} catch (SQLException e) {
			throw new PersistenceException(
					"Exception doing next in the resultset", e);
		}
	}

	public boolean hasResultSet() {
		return (resultSet != null);
	}

	/**
	 * @param rs
	 *            the resultSet to set
	 */
	public void setResultSet(ResultSet rs) {
		this.resultSet = rs;
	}

	/**
	 * Obtains the value of the first property matching the given propUriRef
	 * 
	 * @param propUriRef
	 * @return an Object containing the value
	 * @throws PersistenceException
	 *             in case it cannot get the property
	 */
	public Object getValueByCsqlProperty(String propUriRef)
			throws PersistenceException {
		return getValueByCsqlProperty(new URIRef(propUriRef));
	}

	/**
	 * {@inheritDoc}
	 */
	public Object getValueByCsqlProperty(URIRef prop) throws PersistenceException {
		return getValue((Property) query.getSpace().get(prop));
	}

	/**
	 * Obtains the value of the first property matching the given prop
	 * 
	 * @param prop
	 * @return an Element containing the value
	 * @throws PersistenceException
	 *             in case it cannot get the property
	 */
	public Element getValueAsElementByCsqlProperty(URIRef prop) throws PersistenceException {
		return getValueAsElement((Property) query.getSpace().get(prop));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getValueAsStringByCsqlProperty(URIRef prop, PersistenceConfiguration conf) throws PersistenceException {
		return getValueAsString((Property) query.getSpace().get(prop), conf);
	}

	/**
	 * @param res
	 * @return
	 */
	protected List<Property> getPropertyList(IResource res) {
		List<Property> list = new ArrayList<Property>();
		for (Property p : res.getProperties().getElements()) {
			// an object property without nested properties is a plain value
			if (p instanceof ObjectProperty && ((ObjectProperty) p).getProperties() != null) {
				list.add(p);
				list.addAll(getPropertyList((ObjectProperty) p));
			} else {
				list.add(p);
			}
		}
		return list;
	}

	/**
	 * Obtains the values of properties matching the given prop as Objects
	 * 
	 * @param prop
	 * @return a List<Object> containing the values
	 * @throws PersistenceException
	 *             in case it cannot get the properties
	 */
	public List<Object> getValues(URIRef prop) throws PersistenceException {
		List<Object> l = null;
		try {
			for (Property p : getPropertyList(query.getResource())) {
				if (p.getMapProperty().getRuntimeUriRef()
						.equals(prop.getURI())) {
					if (l == null) {
						l = new ArrayList<Object>();
					}
					l.add(getValue(p));
				}
			}
			return (l != null) ? l : Collections.<Object> emptyList();
		} catch (Exception e) {
			throw new PersistenceException("Exception obtaining the values", e);
		}
	}

	/**
	 * Obtains the values of properties matching the given prop as
	 * Elements
	 * 
	 * @param prop
	 * @return a List<Element> containing the values
	 * @throws PersistenceException
	 *             in case it cannot get the properties
	 */
	public List<Element> getValuesAsElements(URIRef prop)
			throws PersistenceException {
		List<Element> l = null;
		try {
			for (Property p : getPropertyList(query.getResource())) {
				if (p.getMapProperty().getRuntimeUriRef()
						.equals(prop.getURI())) {
					if (l == null) {
						l = new ArrayList<Element>();
					}
					l.add(getValueAsElement(p));
				}
			}
			return (l != null) ? l : Collections.<Element> emptyList();
		} catch (Exception e) {
			throw new PersistenceException("Exception obtaining the values", e);
		}
	}

	/**
	 * Gets the values of a property as an Element
	 * 
	 * @param prop
	 * @return
	 * @throws PersistenceException
	 */
	public Element getValueAsElement(Property prop) throws PersistenceException {
		try {
			if (prop instanceof ObjectProperty) {
				return RSValueUtils.getURIRef(prop.getColumnType(), prop
						.getColAlias(), ((ObjectProperty) prop).getMapClass()
						.getRuntimeUriRef(), resultSet);
			} else {
				return RSValueUtils.getLiteral(prop.getColumnType(),
						((HasDatatypeRange) prop).getDatatypeRange(), prop
								.getColAlias(), resultSet);
			}
		} catch (PersistenceException ex) {
			throw ex;
		} catch (Exception e) {
			throw new PersistenceException("Exception obtaining the value", e);
		}
	}

	/**
	 * Gets the value of a property
	 * 
	 * @param prop
	 * @return
	 * @throws PersistenceException
	 */
	public Object getValue(Property prop) throws PersistenceException {
		try {
			return RSValueUtils.getValue(prop.getColumnType(), prop
					.getColAlias(), resultSet);
		} catch (PersistenceException ex) {
			throw ex;
		} catch (Exception e) {
			throw new PersistenceException("Exception obtaining the value", e);
		}
	}

	/**
	 * Gets the value of a property converted to String
	 * 
	 * @param prop
	 * @param conf 
	 * @return
	 * @throws PersistenceException
	 */
	public String getValueAsString(Property prop, PersistenceConfiguration conf)
			throws PersistenceException {
		try {
			return RSValueUtils.getValueAsString(prop.getColumnType(), prop
					.getColAlias(), conf, resultSet);
		} catch (PersistenceException ex) {
			throw ex;
		} catch (Exception e) {
			throw new PersistenceException("Exception obtaining the value", e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public URIRef getResource() throws PersistenceException {
		try {
			AbstractResource ar = (AbstractResource) query.getResource();
			return RSValueUtils.getURIRef(ar.getColumnType(), ar.getMaxVr()
					.getColAlias(), ar.getMapClass().getRuntimeUriRef(),
					resultSet);
		} catch (PersistenceException ex) {
			throw ex;
		} catch (Exception e) {
			throw new PersistenceException(
					"Exception obtaining the resource", e);
		}
	}

	/**
	 * Returns the identifier of the resource that is the origin of this result as a String
	 * 
	 * @return a String with the identifier
	 * @throws PersistenceException
	 */
	public String getResourceAsString() throws PersistenceException {
		try {
			AbstractResource ar = (AbstractResource) query.getResource();
			return RSValueUtils.getValue(ar.getColumnType(), ar.getMaxVr()
					.getColAlias(), resultSet).toString();
		} catch (PersistenceException ex) {
			throw ex;
		} catch (Exception e) {
			throw new PersistenceException(
					"Exception obtaining the resource", e);
		}
	}

	public List<Object> readRow() {
		throw new UnsupportedOperationException();
	}

}
