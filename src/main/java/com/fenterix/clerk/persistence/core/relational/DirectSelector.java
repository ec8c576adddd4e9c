package com.fenterix.clerk.persistence.core.relational;

import com.fenterix.clerk.commons.DeleteOnCloseFileInputStream;
import com.fenterix.clerk.persistence.api.core.DatabaseType;
import com.fenterix.clerk.persistence.api.core.PersistenceException;
import com.fenterix.clerk.persistence.api.core.UserContext;
import com.fenterix.clerk.persistence.core.ClasspathVelocityUtils;
import com.fenterix.clerk.persistence.map.MapSpace;
import com.fenterix.clerk.persistence.map.custom.AbstractNativeClass;
import com.fenterix.clerk.persistence.map.impl.ColumnType;
import com.fenterix.clerk.persistence.map.impl.ColumnTypeEnum;
import com.fenterix.clerk.persistence.map.impl.DatatypeProperty;
import com.fenterix.clerk.persistence.map.impl.LegacyClass;
import com.fenterix.clerk.persistence.map.impl.LegacyDatatypeProperty;
import com.fenterix.clerk.persistence.map.impl.LegacyProperty;
import com.fenterix.clerk.persistence.map.impl.NativeClass;
import com.fenterix.clerk.persistence.map.impl.NativeClassTable;
import com.fenterix.clerk.persistence.map.impl.NativeMultipleDatatypeProperty;
import com.fenterix.clerk.persistence.map.impl.NativeObjectPropertyInverseFunctional;
import com.fenterix.clerk.persistence.map.impl.NativeObjectPropertyMN;
import com.fenterix.clerk.persistence.map.impl.NativeProperty;
import com.fenterix.clerk.persistence.map.impl.NativeSimpleDatatypeProperty;
import com.fenterix.clerk.persistence.map.impl.NativeSimpleObjectProperty;
import com.fenterix.clerk.persistence.map.impl.NativeTable;
import com.fenterix.clerk.persistence.map.impl.ObjectProperty;
import com.fenterix.clerk.persistence.map.impl.Property;
import com.fenterix.clerk.persistence.map.impl.SimpleProperty;
import com.fenterix.clerk.persistence.map.impl.Table;
import com.fenterix.clerk.persistence.map.impl.VisibilityEnum;
import com.fenterix.sw.elements.BasicTriple;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.URIRef;

import java.io.File;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.apache.velocity.VelocityContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * Implements some SPARQL like queries that works over this model.
 * </p>
 *
 */
public class DirectSelector {

    /**
     * Resolves runtime class and property URIRefs to their mapping metadata, which decides the
     * table and column names put into the SQL templates.
     */
    private MapSpace mapSpace;
    private ClasspathVelocityUtils classpathVelocityUtils;

    private static final Logger LOG = LoggerFactory.getLogger(DirectSelector.class);

    /**
     * Template for getTriples. It reads "tableName", "colName", "colDomain", "excl", "multi" and
     * "multiField" from the context, and its placeholders must line up with the parameter
     * positions bound in getTriples.
     */
    protected static final String VM_SELECT_MATCHES = "com/fenterix/clerk/persistence/core/relational/select-matches.vm";

    /**
     * Template shared by value, blob and block lookups. The resource id is always parameter 1, and
     * the organization is parameter 2 when "multi" is true.
     */
    protected static final String VM_SELECT_VALUES = "com/fenterix/clerk/persistence/core/relational/select-values.vm";

    /**
     * Template that lists INTERNAL_PK for every row of the table named in "tableName". It has no
     * bind parameters.
     */
    protected static final String VM_FIND_ABOUTS = "com/fenterix/clerk/persistence/core/relational/find-abouts.vm";

    /**
     * Creates a new DirectSelector
     *
     * @param mapSpace              The MapSpace
     * @param classpathVelocityUtils the Velocity util used to merge the SQL templates.
     */
    public DirectSelector(final MapSpace mapSpace, final ClasspathVelocityUtils classpathVelocityUtils) {
        super();
        this.mapSpace = mapSpace;
        this.classpathVelocityUtils = classpathVelocityUtils;
    }

    /**
     * Answers if there is already a resource satisfying a triple like pattern
     *
     * @param owlClass         the {@link com.fenterix.clerk.persistence.map.impl.Class} URIRef
     * @param property         the {@link Property} URIRef
     * @param value            the {@link Property} value
     * @param excludingResource if not null, the resource id to exclude in the query
     * @param userContext       the {@link UserContext}
     * @param connection        an open JDBC connection
     * @return if there is already a resource satisfying a triple like pattern
     * @throws PersistenceException if an error occurs
     */
    public Boolean exists(final URIRef owlClass, final URIRef property, final Element value,
                          final URIRef excludingResource, final UserContext userContext,
                          final Connection connection, DatabaseType dbType) throws PersistenceException {
        // Passes inAll as false, so the organization filter for private properties is neither put
        // into the SQL nor bound. Any row in any organization counts as existing.
        return !getTriples(owlClass, property, value, excludingResource, userContext, connection, false, dbType).isEmpty();
    }

    /**
     * Gets all the values whose resources satisfying a triple like pattern
     *
     * @param owlClass the {@link com.fenterix.clerk.persistence.map.impl.Class} URIRef
     * @param property the {@link Property} URIRef
     * @param value    the {@link Property} value
     * @param userContext  The {@link UserContext} to nativeConnection in to the server
     * @param connection   An opened JDBC nativeConnection
     * @return the matching triples
     * @throws PersistenceException if an error occurs
     */
    public Collection<Triple> getTriples(final URIRef owlClass, final URIRef property, final Element value,
                                         final URIRef excludingResource, final UserContext userContext,
                                         final Connection connection, final boolean inAll, DatabaseType dbType)
            throws PersistenceException {
        if (LOG.isDebugEnabled()) {
            LOG.debug("getTriples:  class {} property {} value {} excluding resource {}", owlClass, property, value,
                    excludingResource);
        }
        ResultSet rs = null;
        PreparedStatement ps = null;
        // The property is cast to NativeProperty before any check, so a legacy property fails here
        // with ClassCastException. That becomes a PersistenceException only for the cast, because
        // this line sits outside the try.
        com.fenterix.clerk.persistence.map.impl.Class oClass = mapSpace.getClassByRuntimeUriRef(owlClass);
        final NativeProperty p = (NativeProperty) mapSpace.getPropertyByRuntimeUriRef(property);
        try {
            // A literal value can only match a datatype column, and a URIRef can only match an
            // object column. A kind mismatch returns an empty set without touching the database.
            if (value instanceof Literal && !(p instanceof DatatypeProperty)) {
                return Collections.emptySet();
            }

            if (value instanceof URIRef && !(p instanceof ObjectProperty)) {
                return Collections.emptySet();
            }

            final Set<Triple> references = new HashSet<>();
            // justOne is true here, so the template may limit the rows it returns. The context
            // also supplies the column later read from the result set.
            final VelocityContext velocityContext = createContext(oClass, p, true, inAll, dbType);
            // Turns on the exclusion clause in the template. Its placeholder comes right after the
            // value, which is why the organization shifts from position 2 to 3 when a resource is
            // excluded.
            velocityContext.put("excl", excludingResource != null);

            LOG.debug("velocityContext tableName {} colName {} colDomain {}", velocityContext.get("tableName"),
                    velocityContext.get("colName"), velocityContext.get("colDomain"));
            final String sql = classpathVelocityUtils.mergeResourceTemplate(VM_SELECT_MATCHES, velocityContext);
            LOG.debug("SQL: {}", sql);
            ps = connection.prepareStatement(sql);
            // Parameter 1 is always the value being matched, converted using the property column's
            // declared type.
            ValueUtils.setValue(ps, value, p.getColumn().getColumnType(), 1, null);
            // The next free parameter index after the value and the optional excluded resource.
            int pos;
            if (excludingResource != null) {
                ValueUtils.setAbout(ps, excludingResource, 2, oClass, null);
                pos = 3;
            } else {
                pos = 2;
            }

            // The organization is bound only when the context was built with inAll and the
            // property is private. That is the only case in which createNativeContext set "multi"
            // to true and the template emitted the placeholder.
            if (inAll) {
                switch (p.getVisibility()) {
                    case PRIVATE:
                        ValueUtils.setValue(ps, userContext.getOrganization(), ColumnTypeEnum.STRING, pos, null);
                        break;
                    case PUBLIC:
                    default:
                        velocityContext.put("multiField", false);
                }
            } else {
                velocityContext.put("multiField", false);
            }

            LOG.info("Executing query:" + ps);
            rs = ps.executeQuery();
            while (rs.next()) {
                // Subjects are rebuilt as "<class runtime URI>@@<domain column value>". For
                // example, class "urn:C" and domain value 42 give "urn:C@@42".
                final Element elem = new URIRef(oClass.getRuntimeUriRef() + "@@"
                        + rs.getString(velocityContext.get("colDomain").toString()));
                // Results are collected in a set, so duplicate rows, for example from an M:N
                // table, collapse to one triple.
                references.add(new BasicTriple(elem, property, value));
            }

            return references;
        } catch (final PersistenceException pe) {
            throw pe;
        } catch (final Exception e) {
            throw new PersistenceException("Error checking exists", e);
        } finally {
            // Close failures are swallowed so they cannot hide the result or the original
            // exception.
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (final Exception e) {
                // do nothing
            }
            try {
                if (ps != null) {
                    ps.close();
                }
            } catch (final Exception e) {
                // do nothing
            }
        }
    }

    /**
     * Gets the references that match the triple like pattern
     *
     * @param owlClass     The {@link com.fenterix.clerk.persistence.map.impl.Class} URIRef
     * @param property     The {@link Property} URIRef
     * @param value        The {@link Property} value
     * @param userContext  The {@link UserContext} to nativeConnection in to the server
     * @param connection   An opened JDBC nativeConnection
     * @return the matching resources
     * @throws PersistenceException if an error occurs
     */
    public Collection<URIRef> search(final URIRef owlClass, final URIRef property, final Element value,
                                     final UserContext userContext, final Connection connection, DatabaseType dbType) throws PersistenceException {
        // A null exclusion and inAll false mean every matching resource is returned, regardless of
        // organization.
        final Collection<Triple> l = getTriples(owlClass, property, value,
                null, userContext, connection, false, dbType);
        final Collection<URIRef> abouts = new ArrayList<>();
        for (final Triple t : l) {
            abouts.add(t.getSubject().asURIRef());
        }
        return abouts;
    }

    /**
     * Get the value of a property from an entity.
     *
     * @param owlClass     The {@link com.fenterix.clerk.persistence.map.impl.Class} URIRef
     * @param property     The {@link Property} URIRef
     * @param resource     The resource to fill
     * @param userContext  The {@link UserContext} to nativeConnection in to the server
     * @param connection   An opened JDBC nativeConnection
     * @return the value
     * @throws PersistenceException if an error occurs
     */
    public Element getValue(final URIRef owlClass, final URIRef property, final URIRef resource,
                            final UserContext userContext, final Connection connection, DatabaseType dbType) throws PersistenceException {

        // Requests justOne so the template can limit rows. Only the first element is used, and
        // null means no stored value.
        final Collection<Element> values = getValues(owlClass, property, resource, userContext, connection, true, dbType);
        if (values != null && !values.isEmpty()) {
            return values.iterator().next();
        }

        return null;
    }

    /**
     * Gets the values of a property from an entity.
     *
     * @param owlClass     The {@link com.fenterix.clerk.persistence.map.impl.Class} URIRef
     * @param property     The {@link Property} URIRef
     * @param resource     The resource to fill
     * @param userContext  The {@link UserContext} to nativeConnection in to the server
     * @param connection   An opened JDBC nativeConnection  @return the values
     * @throws PersistenceException if an error occurs
     */
    public Collection<Element> getValues(final URIRef owlClass, final URIRef property, final URIRef resource,
                                         final UserContext userContext, final Connection connection, DatabaseType dbType)
            throws PersistenceException {
        return getValues(owlClass, property, resource, userContext, connection, false, dbType);
    }

    /**
     * Finds all instance URIRefs for a given class
     *
     * @param pUriRef     the runtime {@link URIRef} for representing the {@link Class}
     * @param connection   An opened JDBC connection
     * @return the {@link Element} found in tuples
     * @throws Exception if an SQL error appears
     */
    public Set<URIRef> getAbouts(URIRef pUriRef, Connection connection) throws Exception {

        // Assumes the class is native; a legacy class fails this cast. Rows from the public and
        // private tables are merged into one set.
        AbstractNativeClass nc = (AbstractNativeClass) mapSpace.getClassByRuntimeUriRef(pUriRef);
        Set<URIRef> result = new HashSet<>();
        NativeClassTable t = nc.getClassTable(VisibilityEnum.PUBLIC);
        if (t != null) {
            // This assignment replaces the empty set created above, so the private rows below are
            // added to the public result.
            result = getAboutsFromTable(t.getOneName(), pUriRef, nc.getEnumerated(), connection);
        }

        t = nc.getClassTable(VisibilityEnum.PRIVATE);
        if (t != null) {
            result.addAll(getAboutsFromTable(t.getOneName(), pUriRef, nc.getEnumerated(), connection));
        }

        return result;
    }

    private Set<URIRef> getAboutsFromTable(String table, URIRef rdfType, boolean enumerated, Connection connection)
            throws Exception {

        final VelocityContext velocityContext = new VelocityContext();
        velocityContext.put("tableName", table);

        final String sql = classpathVelocityUtils.mergeResourceTemplate(VM_FIND_ABOUTS, velocityContext);
        LOG.debug("SQL: {}", sql);

        ResultSet rs = null;
        PreparedStatement ps = null;
        Set<URIRef> elements;
        try {
            ps = connection.prepareStatement(sql);

            LOG.info("Executing query:" + ps);
            rs = ps.executeQuery();

            // Row ids are turned into URIs using the runtime URIRef passed in.
            elements = getElements(rs, rdfType.getURI());
        } catch (Exception e) {
            throw e;
        } finally {
            if (rs != null) {
                rs.close();
            }
            if (ps != null) {
                ps.close();
            }
        }

        return elements;
    }

    /**
     * Builds "<type>@@<INTERNAL_PK>" for each row and skips rows whose key is null.
     */
    private Set<URIRef> getElements(ResultSet rs, String rdfType) throws Exception {
        final Set<URIRef> elements = new HashSet<>();
        while (rs.next()) {

            Integer about = (Integer) RSValueUtils.getValue(ColumnTypeEnum.INT, "INTERNAL_PK", rs);
            if (about != null) {
                elements.add(new URIRef(rdfType + "@@" + about.toString()));
            }
        }
        return elements;
    }

    /**
     * Checks if an entity is blocked.
     *
     * @param owlClass     The {@link com.fenterix.clerk.persistence.map.impl.Class} URIRef
     * @param resource     The resource to check
     * @param userContext  The {@link UserContext} to nativeConnection in to the server
     * @param connection   An opened JDBC nativeConnection
     * @return if the entity is blocked or not
     * @throws PersistenceException if an error occurs
     */
    public boolean isBlocked(final URIRef owlClass, final URIRef resource, final UserContext userContext,
                             final Connection connection) throws PersistenceException {

        com.fenterix.clerk.persistence.map.impl.Class oClass = mapSpace.getClassByRuntimeUriRef(owlClass);
        // Legacy classes have no blocking column, so they are never reported as blocked.
        if (oClass instanceof LegacyClass) {
            return false;
        }
        boolean blocked = false;
        AbstractNativeClass nc = (AbstractNativeClass) oClass;
        NativeTable t = nc.getClassTable(VisibilityEnum.PUBLIC);
        if (t != null) {
            blocked = isBlocked(resource, connection, nc, t, VisibilityEnum.PUBLIC, userContext);
        }

        t = nc.getClassTable(VisibilityEnum.PRIVATE);
        if (t != null) {
            // When a private table exists, its answer is the one returned.
            blocked = isBlocked(resource, connection, nc, t, VisibilityEnum.PRIVATE, userContext);
        }

        return blocked;
    }

    /**
     * A resource counts as blocked when it has a row whose INTERNAL_BLOCK_TIMEOUT is null or still
     * in the future. No row means not blocked.
     */
    private boolean isBlocked(final URIRef resource, final Connection connection,
                              NativeClass oClass, NativeTable table, VisibilityEnum visibility, final UserContext userContext) throws PersistenceException {

        PreparedStatement ps = null;
        ResultSet rs = null;

        final VelocityContext velocityContext = createContext(table.getOneName(), visibility);
        try {
            final String sql = classpathVelocityUtils.mergeResourceTemplate(VM_SELECT_VALUES, velocityContext);
            LOG.debug("SQL: {}", sql);

            ps = connection.prepareStatement(sql);
            ValueUtils.setAbout(ps, resource, 1, oClass, null);
            // The organization is bound only for private tables, matching the "multi" flag set by
            // createContext(String, VisibilityEnum).
            if (visibility == VisibilityEnum.PRIVATE) {
                ValueUtils.setValue(ps, userContext.getOrganization(), ColumnTypeEnum.STRING, 2, null);
            }

            LOG.info("Executing query:" + ps);
            rs = ps.executeQuery();

            if (!rs.next()) {
                return false;
            }

            final Timestamp to = rs.getTimestamp(velocityContext.get("colName").toString());
            final Date currentDate = new Date();
            // The comparison uses the JVM clock, not the database clock. A timeout equal to the
            // current time already counts as expired.
            if (to != null && (to.getTime() <= currentDate.getTime())) {
                return false;
            }

            return true;
        } catch (PersistenceException pe) {
            throw pe;
        } catch (Exception e) {
            throw new PersistenceException("Error getting values", e);
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }

            } catch (Exception e) {

            }
            try {
                if (ps != null) {
                    ps.close();
                }

            } catch (Exception e) {
            }
        }

    }

    /**
     * Returns an open ResultSet. The caller must close it and the statement that produced it
     * (rs.getStatement()).
     */
    private ResultSet getResultSet(final Property property, final URIRef resource,
                                   final com.fenterix.clerk.persistence.map.impl.Class oClass, final UserContext userContext, final Connection connection,
                                   final boolean justOne, final VelocityContext velocityContext)
            throws PersistenceException {

        PreparedStatement ps = null;

        try {

            final String sql = classpathVelocityUtils.mergeResourceTemplate(VM_SELECT_VALUES, velocityContext);
            LOG.debug("SQL: {}", sql);

            ps = connection.prepareStatement(sql);
            // Parameter 1 is the resource id. The organization at position 2 must match the
            // "multi" flag already merged into the SQL.
            ValueUtils.setAbout(ps, resource, 1, oClass, null);

            if (property instanceof NativeProperty) {
                switch (((NativeProperty) property).getVisibility()) {
                    case PRIVATE:
                        ValueUtils.setValue(ps, userContext.getOrganization(), ColumnTypeEnum.STRING, 2, null);
                        break;
                    case PUBLIC:
                    default:
                        velocityContext.put("multiField", false);
                }
            } else {
                velocityContext.put("multiField", false);
            }

            LOG.info("Executing query:" + ps);
            return ps.executeQuery();
        } catch (PersistenceException pe) {
            throw pe;
        } catch (Exception e) {
            throw new PersistenceException("Error getting values", e);
        }
    }

    /**
     * Get the value of a blob property from an entity.
     *
     * @param property     The {@link Property} URIRef
     * @param resource     The resource to fill
     * @param userContext  The {@link UserContext} to nativeConnection in to the server
     * @param connection   An opened JDBC connection
     * @return the value
     * @throws PersistenceException if an error occurs
     */
    public InputStream getBlob(final URIRef property, final URIRef resource, final UserContext userContext,
                               final Connection connection, DatabaseType dbType) throws PersistenceException {

        // Only the first stream is returned, and any other temporary files are left as they are.
        final Collection<InputStream> values = getBlobs(property, resource, userContext, connection, true, dbType);
        if (values != null && !values.isEmpty()) {
            return values.iterator().next();
        }

        return null;
    }

    /**
     * Gets the values of a blob property from an entity.
     *
     * @param property     The {@link Property} URIRef
     * @param resource     The resource to fill
     * @param userContext  The {@link UserContext} to nativeConnection in to the server
     * @param connection   An opened JDBC connection  @return the values
     * @throws PersistenceException if an error occurs
     */
    public Collection<InputStream> getBlobs(final URIRef property, final URIRef resource, final UserContext userContext,
                                            final Connection connection, DatabaseType dbType) throws PersistenceException {
        return getBlobs(property, resource, userContext, connection, false, dbType);
    }

    /**
     * Gets the values of a blob property from an entity.
     *
     * @param property     The {@link Property} URIRef
     * @param resource     The resource to fill
     * @param userContext  The {@link UserContext} to nativeConnection in to the server
     * @param connection   An opened JDBC connection
     * @param justOne      if we want just one value
     * @return the values
     * @throws PersistenceException if an error occurs
     */
    public Collection<InputStream> getBlobs(final URIRef property, final URIRef resource, final UserContext userContext,
                                            final Connection connection, final boolean justOne, DatabaseType dbType) throws PersistenceException {

        if (LOG.isDebugEnabled()) {
            LOG.debug("getBlobs:   property {} resource {}", property, resource);
        }
        ResultSet rs = null;
        final Collection<InputStream> blobs = new ArrayList<>();

        try {

            final Property p = mapSpace.getPropertyByRuntimeUriRef(property);
            // The class comes from the property's domain rather than from a caller argument, so
            // the property must have a mapped domain.
            final com.fenterix.clerk.persistence.map.impl.Class domain = p.getDomain();

            // inAll is true here, so private blob properties are filtered by the user's
            // organization.
            final VelocityContext velocityContext = createContext(domain, p, justOne, true, dbType);

            rs = getResultSet(p, resource, domain, userContext, connection, justOne, velocityContext);
            InputStream is;
            while (rs.next()) {
                is = (InputStream) RSValueUtils.getValue(ColumnTypeEnum.BLOB, velocityContext.get("colName").toString(), rs);
                if (is != null) {
                    // Each blob is copied to a temporary file before the result set closes, so the
                    // returned stream remains readable afterwards. Reading it opens a file handle
                    // that the caller has to close.
                    final File f = File.createTempFile("persistence_", "_blob");
                    ValueUtils.saveInputStream(f, is);
                    blobs.add(new DeleteOnCloseFileInputStream(f));

                }
            }

            return blobs;
        } catch (PersistenceException pe) {
            throw pe;
        } catch (Exception e) {
            throw new PersistenceException("Error getting values", e);
        } finally {
            try {
                if (rs != null) {
                    final Statement st = rs.getStatement();
                    rs.close();
                    st.close();
                }

            } catch (Exception e) {

            }

        }

    }

    /**
     * @param owlClass     The {@link com.fenterix.clerk.persistence.map.impl.Class} URIRef
     * @param property     The {@link Property} URIRef
     * @param resource     The resource to fill
     * @param userContext  The {@link UserContext} to nativeConnection in to the server
     * @param connection   The JDBC {@link Connection}
     * @param justOne     If we want just one value
     * @param dbType       The type of the DB
     * @return The list of elements
     * @throws PersistenceException if an error occurs
     */
    public Collection<Element> getValues(final URIRef owlClass, final URIRef property, final URIRef resource,
                                         final UserContext userContext, final Connection connection, final boolean justOne, DatabaseType dbType)
            throws PersistenceException {
        if (LOG.isDebugEnabled()) {
            LOG.debug("getValues:  class {} property {} resource {}", owlClass, property, resource);
        }
        ResultSet rs = null;
        final Collection<Element> elements = new ArrayList<>();
        try {
            final com.fenterix.clerk.persistence.map.impl.Class oClass = mapSpace.getClassByRuntimeUriRef(owlClass);
            final Property p = mapSpace.getPropertyByRuntimeUriRef(property);
            // inAll is true, so a private property only sees values belonging to the caller's
            // organization.
            final VelocityContext velocityContext = createContext(oClass, p, justOne, true, dbType);

            rs = getResultSet(p, resource, oClass, userContext, connection, justOne, velocityContext);

            Element elem;
            String localName;
            while (rs.next()) {
                if (p instanceof DatatypeProperty) {
                    // Datatype columns are converted to typed literals according to the property
                    // definition.
                    elem = RSValueUtils.getLiteral((DatatypeProperty) p,
                            velocityContext.get("colName").toString(), rs);
                } else {
                    localName = rs.getString(velocityContext.get("colName").toString());
                    if (localName == null) {
                        elem = null;
                    } else {
                        // Object values are built as "<range class URI>@@<column value>", as the
                        // column holds the key of a resource of the property's range.
                        elem = new URIRef(((ObjectProperty) p).getObjectRange().getRuntimeUriRef() + "@@" + localName);
                    }
                }

                // Null columns, as with an unset optional property, are skipped instead of being
                // added as null elements.
                if (elem != null) {
                    elements.add(elem);
                }
            }

            return elements;
        } catch (PersistenceException pe) {
            throw pe;
        } catch (Exception e) {
            throw new PersistenceException("Error getting values", e);
        } finally {
            try {
                if (rs != null) {
                    final Statement st = rs.getStatement();
                    rs.close();
                    st.close();
                }

            } catch (Exception e) {

            }

        }

    }

    /**
     * Get all triples where value is referenced.
     *
     * @param type The {@link Class} of resource to use as value if is a object property
     * @param value    The URIRef value if is a object property
     * @param userContext  The {@link UserContext} to nativeConnection in to the server
     * @param connection   The JDBC {@link Connection}
     * @param dbType       The type of the DB
     * @return The set of {@link Triple}
     * @throws PersistenceException if an error occurs
     */
    public Set<Triple> getReferences(final URIRef type, final URIRef value, final UserContext userContext,
                                     final Connection connection, DatabaseType dbType) throws PersistenceException {

        LOG.debug("getReferences type {} value{}<<", type, value);

        // This cast assumes the type is a native class, so a legacy class fails here.
        final NativeClass mapRes = (NativeClass) mapSpace.getClassByRuntimeUriRef(type);
        if (mapRes == null) {
            LOG.warn("pedidas referencias de un tipo inexistente : {}", type);
            return Collections.emptySet();
        }

        final Set<Triple> refs = new HashSet<>();
        LOG.debug("comprobar las op que tengan como range {}", type);
        try {
            for (final ObjectProperty op : mapSpace.getObjectPropertiesFromRange(mapRes)) {
                LOG.debug("comprobando op  {}", op.getRuntimeUriRef(), op);
                // Only simple and M:N object properties are searched. Inverse-functional
                // properties store their link on the other table, which the inverse simple
                // property already covers.
                if (op instanceof NativeSimpleObjectProperty || op instanceof NativeObjectPropertyMN) {
                    // Each search runs against the property's own domain class, so the references
                    // found are the resources pointing at the value.
                    refs.addAll(getTriples(new URIRef(op.getDomain().getRuntimeUriRef()),
                            new URIRef(op.getRuntimeUriRef()), value, null, userContext, connection, false, dbType));
                }
            }
        } catch (PersistenceException e) {
            throw e;
        }

        LOG.debug("getReferences >> {}", refs.size());
        return refs;
    }

    /**
     * Creates an appropriate Velocity Context for a given situation
     */
    private VelocityContext createContext(com.fenterix.clerk.persistence.map.impl.Class owlClass, Property p,
                                          boolean justOne, boolean inAll, DatabaseType dbType) {

        // Any class that is not native is treated as legacy, so a property of the other kind
        // causes a ClassCastException.
        if (owlClass instanceof NativeClass) {
            return createNativeContext((NativeClass) owlClass, (NativeProperty) p, justOne, inAll, dbType);
        } else {
            return createLegacyContext((LegacyClass) owlClass, (LegacyProperty) p, justOne, dbType);
        }
    }

    /**
     * Creates an appropriate Velocity Context to fill the needs for a native class
     */
    private VelocityContext createNativeContext(NativeClass owlClass, NativeProperty p, boolean justOne, boolean inAll,
                                                DatabaseType dbType) {

        VelocityContext velocityContext = new VelocityContext();
        velocityContext.put("justOne", justOne);
        velocityContext.put("databaseType", dbType.getProductName());

        // Simple properties are a column on the class table, with the row key as domain. Multiple
        // datatype properties use a side table with DOMAIN and RANGE columns.
        if (p instanceof NativeSimpleDatatypeProperty || p instanceof NativeSimpleObjectProperty) {
            velocityContext.put("colDomain", "INTERNAL_PK");
            velocityContext.put("colName", ((SimpleProperty) p).getColumn().getOneName());
            Table table = ((AbstractNativeClass) owlClass).getClassTable(p.getVisibility());
            velocityContext.put("tableName", table.getOneName());
        } else if (p instanceof NativeMultipleDatatypeProperty) {
            velocityContext.put("colDomain", "DOMAIN");
            velocityContext.put("colName", "RANGE");
            velocityContext.put("tableName", ((NativeMultipleDatatypeProperty) p).getTable().getOneName());
        } else if (p instanceof NativeObjectPropertyMN) {
            // M:N properties read domain and range from the join table's own configured columns.
            velocityContext.put("colDomain", ((NativeObjectPropertyMN) p).getColDomain().getOneName());
            velocityContext.put("colName", ((NativeObjectPropertyMN) p).getColRange().getOneName());
            velocityContext.put("tableName", ((NativeObjectPropertyMN) p).getTable().getOneName());
        } else if (p instanceof NativeObjectPropertyInverseFunctional) {

            // Get inverse property
            NativeSimpleObjectProperty invOp = ((NativeSimpleObjectProperty) ((ObjectProperty) p)
                    .getInverseOf());

            // An inverse-functional property is read through its inverse. The inverse's foreign
            // key column acts as the domain, and the referencing row's INTERNAL_PK acts as the
            // value.
            velocityContext.put("colDomain", invOp.getColumn().getOneName());
            velocityContext.put("colName", "INTERNAL_PK");
            Table table = ((AbstractNativeClass) invOp.getDomain()).getClassTable(p.getVisibility());
            velocityContext.put("tableName", table.getOneName());

        } else {
            LOG.warn("algo pasa con la propiedad {}", p);
        }

        // The organization filter is requested only when inAll is set and the property is private.
        // Callers must then bind the organization after the resource or value.
        if (inAll) {
            switch (p.getVisibility()) {
                case PRIVATE:
                    velocityContext.put("multi", true);
                    velocityContext.put("multiField", "INTERNAL_ORG");
                    break;
                case PUBLIC:
                default:
                    velocityContext.put("multi", false);
            }
        } else {
            velocityContext.put("multi", false);
        }

        return velocityContext;
    }

    /**
     * Creates an appropriate Velocity Context to fill the needs for a legacy class
     */
    private VelocityContext createLegacyContext(LegacyClass owlClass, LegacyProperty p, boolean justOne,
                                                DatabaseType dbType) {

        VelocityContext velocityContext = new VelocityContext();
        velocityContext.put("justOne", justOne);
        velocityContext.put("databaseType", dbType.getProductName());

        // Only legacy datatype properties are supported. For any other property, "colName" and
        // "tableName" stay unset and the template receives nothing for them.
        if (p instanceof LegacyDatatypeProperty) {
            velocityContext.put("colName", ((SimpleProperty) p).getColumn().getOneName());
            velocityContext.put("tableName", owlClass.getTable().getOneName());
        } else {
            LOG.warn("algo pasa con la propiedad {}", p);
        }

        // Legacy tables are never split by organization.
        velocityContext.put("multi", false);

        return velocityContext;
    }

    /**
     * Creates a Velocity Context info from a given table
     */
    private VelocityContext createContext(String tableName, VisibilityEnum visibility) {

        final VelocityContext velocityContext = new VelocityContext();
        velocityContext.put("justOne", true);
        // Reads the block timeout column keyed by INTERNAL_PK, at most one row.
        velocityContext.put("colName", "INTERNAL_BLOCK_TIMEOUT");
        velocityContext.put("tableName", tableName);
        velocityContext.put("colDomain", "INTERNAL_PK");

        // A private table adds the INTERNAL_ORG filter as parameter 2. A visibility other than
        // public or private leaves "multi" unset.
        switch (visibility) {
            case PRIVATE:
                velocityContext.put("multi", true);
                velocityContext.put("multiField", "INTERNAL_ORG");
                break;
            case PUBLIC:
                velocityContext.put("multi", false);
                break;
            default:
                break;
        }
        return velocityContext;
    }
}
