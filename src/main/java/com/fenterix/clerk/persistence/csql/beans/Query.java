/*
 * Declares the bean contract for a query description that, besides the members of HasMaxItems and
 * HasName, carries Boolean and String options, single nested beans and multi-valued properties.
 * The Boolean and String options are deployed, rows query, cacheable, distinct, database type and
 * namespace. The single nested beans are the resource, the order-by and group-by lists and a
 * web-service configuration. The multi-valued properties are simple-value properties, sub-queries,
 * legacy IDs, stored procedures and four separate Expression collections. Single-valued properties
 * use six methods: get, set, remove, has, isValid and an InvalidityReason collection. Multi-valued
 * ones add per-element add and remove, a whole-collection setter, a one-element setter overload
 * and a getOne accessor.
 */
package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.commons.beans.HasName;
import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

public interface Query
		extends
			HasMaxItems,
			HasName,
			RdfBean {
	/**
	 * Collection-valued property: the nine methods that follow give element-level and whole-set
	 * control over the Property values read here.
	 */
	public Collection<Property> getSimpleValueProperty();

	public void addSimpleValueProperty(final Property simpleValueProperty);

	public void removeSimpleValueProperty(final Property simpleValueProperty);

	/**
	 * Takes no element, unlike the overload above, so it addresses the property as a whole rather
	 * than one value.
	 */
	public void removeSimpleValueProperty();

	public void setSimpleValueProperty(
			final Collection<Property> simpleValueProperty);

	/**
	 * Overload taking a single Property next to the Collection version, so a caller with one value
	 * need not wrap it in a collection first.
	 */
	public void setSimpleValueProperty(final Property simpleValueProperty);

	/**
	 * Returns one Property instead of the collection; this interface does not fix which element is
	 * returned when several are present.
	 */
	public Property getOneSimpleValueProperty();

	public boolean hasSimpleValueProperty();

	public boolean isSimpleValuePropertyValid();

	public Collection<InvalidityReason> getSimpleValuePropertyInvalidityReasons();
	/**
	 * Sub-queries are held as plain Strings, not as nested Query beans, so nothing in this type
	 * checks their content.
	 */
	public Collection<String> getSubQuery();

	public void addSubQuery(final String subQuery);

	public void removeSubQuery(final String subQuery);

	public void removeSubQuery();

	public void setSubQuery(final Collection<String> subQuery);

	public void setSubQuery(final String subQuery);

	public String getOneSubQuery();

	public boolean hasSubQuery();

	public boolean isSubQueryValid();

	public Collection<InvalidityReason> getSubQueryInvalidityReasons();
	/**
	 * Resource is single-valued: it has no add or getOne methods, only get, set, remove and the
	 * three checks.
	 */
	public Resource getResource();

	public void setResource(final Resource resource);

	public void removeResource();

	public boolean hasResource();

	public boolean isResourceValid();

	public Collection<InvalidityReason> getResourceInvalidityReasons();
	/**
	 * havingFilter, having, whereFilter and filter are four distinct Expression collections with
	 * identical method groups; each must be read and written through its own methods.
	 */
	public Collection<Expression> getHavingFilter();

	public void addHavingFilter(final Expression havingFilter);

	public void removeHavingFilter(final Expression havingFilter);

	public void removeHavingFilter();

	public void setHavingFilter(final Collection<Expression> havingFilter);

	public void setHavingFilter(final Expression havingFilter);

	public Expression getOneHavingFilter();

	public boolean hasHavingFilter();

	public boolean isHavingFilterValid();

	public Collection<InvalidityReason> getHavingFilterInvalidityReasons();
	/**
	 * Declared as Boolean rather than boolean, so the type admits null as well as true and false;
	 * the same holds for rowsQuery, cacheable and distinct.
	 */
	public Boolean getDeployed();

	public void setDeployed(final Boolean deployed);

	public void removeDeployed();

	public boolean hasDeployed();

	public boolean isDeployedValid();

	public Collection<InvalidityReason> getDeployedInvalidityReasons();
	public Boolean getRowsQuery();

	public void setRowsQuery(final Boolean rowsQuery);

	public void removeRowsQuery();

	public boolean hasRowsQuery();

	public boolean isRowsQueryValid();

	public Collection<InvalidityReason> getRowsQueryInvalidityReasons();
	/**
	 * Ordering is one ListOrderByElements value, not a Collection, so changes go through
	 * setOrderBy; this interface has no per-element add or remove for it.
	 */
	public ListOrderByElements getOrderBy();

	public void setOrderBy(final ListOrderByElements orderBy);

	public void removeOrderBy();

	public boolean hasOrderBy();

	public boolean isOrderByValid();

	public Collection<InvalidityReason> getOrderByInvalidityReasons();
	public Boolean getCacheable();

	public void setCacheable(final Boolean cacheable);

	public void removeCacheable();

	public boolean hasCacheable();

	public boolean isCacheableValid();

	public Collection<InvalidityReason> getCacheableInvalidityReasons();
	/**
	 * Legacy identifiers are Strings held in a collection, so one query can carry several of them.
	 */
	public Collection<String> getLegacyID();

	public void addLegacyID(final String legacyID);

	public void removeLegacyID(final String legacyID);

	public void removeLegacyID();

	public void setLegacyID(final Collection<String> legacyID);

	public void setLegacyID(final String legacyID);

	public String getOneLegacyID();

	public boolean hasLegacyID();

	public boolean isLegacyIDValid();

	public Collection<InvalidityReason> getLegacyIDInvalidityReasons();
	public Collection<Expression> getWhereFilter();

	public void addWhereFilter(final Expression whereFilter);

	public void removeWhereFilter(final Expression whereFilter);

	public void removeWhereFilter();

	public void setWhereFilter(final Collection<Expression> whereFilter);

	public void setWhereFilter(final Expression whereFilter);

	public Expression getOneWhereFilter();

	public boolean hasWhereFilter();

	public boolean isWhereFilterValid();

	public Collection<InvalidityReason> getWhereFilterInvalidityReasons();
	public Collection<String> getStoredProcedure();

	public void addStoredProcedure(final String storedProcedure);

	public void removeStoredProcedure(final String storedProcedure);

	public void removeStoredProcedure();

	public void setStoredProcedure(final Collection<String> storedProcedure);

	public void setStoredProcedure(final String storedProcedure);

	public String getOneStoredProcedure();

	public boolean hasStoredProcedure();

	public boolean isStoredProcedureValid();

	public Collection<InvalidityReason> getStoredProcedureInvalidityReasons();
	/**
	 * Single nested WSConfiguration bean, handled through the same six-method group as resource.
	 */
	public WSConfiguration getWsConfiguration();

	public void setWsConfiguration(final WSConfiguration wsConfiguration);

	public void removeWsConfiguration();

	public boolean hasWsConfiguration();

	public boolean isWsConfigurationValid();

	public Collection<InvalidityReason> getWsConfigurationInvalidityReasons();
	public Collection<Expression> getFilter();

	public void addFilter(final Expression filter);

	public void removeFilter(final Expression filter);

	public void removeFilter();

	public void setFilter(final Collection<Expression> filter);

	public void setFilter(final Expression filter);

	public Expression getOneFilter();

	public boolean hasFilter();

	public boolean isFilterValid();

	public Collection<InvalidityReason> getFilterInvalidityReasons();
	/**
	 * Grouping mirrors ordering: one ListGroupByElements value rather than a Collection of
	 * elements.
	 */
	public ListGroupByElements getGroupBy();

	public void setGroupBy(final ListGroupByElements groupBy);

	public void removeGroupBy();

	public boolean hasGroupBy();

	public boolean isGroupByValid();

	public Collection<InvalidityReason> getGroupByInvalidityReasons();
	public Boolean getDistinct();

	public void setDistinct(final Boolean distinct);

	public void removeDistinct();

	public boolean hasDistinct();

	public boolean isDistinctValid();

	public Collection<InvalidityReason> getDistinctInvalidityReasons();
	/**
	 * Database type is a free String, not an enum, so the declared type allows any text;
	 * isDatabaseTypeValid and the reason collection are the only checks declared here.
	 */
	public String getDatabaseType();

	public void setDatabaseType(final String databaseType);

	public void removeDatabaseType();

	public boolean hasDatabaseType();

	public boolean isDatabaseTypeValid();

	public Collection<InvalidityReason> getDatabaseTypeInvalidityReasons();
	public Collection<Expression> getHaving();

	public void addHaving(final Expression having);

	public void removeHaving(final Expression having);

	public void removeHaving();

	public void setHaving(final Collection<Expression> having);

	public void setHaving(final Expression having);

	public Expression getOneHaving();

	public boolean hasHaving();

	public boolean isHavingValid();

	public Collection<InvalidityReason> getHavingInvalidityReasons();
	public String getNamespace();

	public void setNamespace(final String namespace);

	public void removeNamespace();

	public boolean hasNamespace();

	public boolean isNamespaceValid();

	public Collection<InvalidityReason> getNamespaceInvalidityReasons();
}
