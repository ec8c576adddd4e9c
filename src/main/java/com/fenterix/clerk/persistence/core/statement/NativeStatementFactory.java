/*
 * Maps a command type plus a target (property, runtime URI or mapped class) to a concrete
 * PersistenceStatement implementation. Multi-valued properties get link-table insert or delete
 * statements. Inverse-functional object properties are redirected to their inverse simple
 * property. Other properties, and whole resources, are handled through class-wide insert or update
 * statements. Every factory method rethrows PersistenceException as is and wraps any other
 * exception in one. Unknown command types are logged and null is returned.
 */
package com.fenterix.clerk.persistence.core.statement;

import com.fenterix.clerk.persistence.api.core.CommandType;
import com.fenterix.clerk.persistence.api.core.PersistenceException;
import com.fenterix.clerk.persistence.api.core.PersistenceStatement;
import com.fenterix.clerk.persistence.core.transaction.NativeTransactionImpl;
import com.fenterix.clerk.persistence.csql.beans.Resource;
import com.fenterix.clerk.persistence.map.impl.NativeClass;
import com.fenterix.clerk.persistence.map.impl.NativeMultipleDatatypePropertyImpl;
import com.fenterix.clerk.persistence.map.impl.NativeObjectPropertyInverseFunctional;
import com.fenterix.clerk.persistence.map.impl.NativeObjectPropertyMN;
import com.fenterix.clerk.persistence.map.impl.NativeProperty;
import com.fenterix.clerk.persistence.map.impl.NativeSimpleObjectProperty;
import com.fenterix.clerk.persistence.map.impl.ObjectProperty;
import com.fenterix.clerk.persistence.map.impl.Property;
import com.fenterix.sw.elements.URIRef;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NativeStatementFactory {

    private static final Logger LOG = LoggerFactory.getLogger(NativeStatementFactory.class);

    /*---------------------Property Statements ---------------------*/
    public PersistenceStatement getPersistenceStatement(Property prop, NativeTransactionImpl nti, CommandType type, boolean importMode) throws PersistenceException {
        try {
            switch (type) {
                case INSERT_PROP:
                    // Multi-valued properties have their own table, so a value is added as a row
                    // there. An inverse-functional property is stored through the column of its
                    // inverse simple property, so the update runs on the inverse property's domain
                    // class. Any other property becomes a single-property update on its domain
                    // class.
                    if (prop instanceof NativeMultipleDatatypePropertyImpl || prop instanceof NativeObjectPropertyMN) {
                        return new PSInsertProperty((NativeProperty) prop, nti);
                    } else if(prop instanceof NativeObjectPropertyInverseFunctional){
                        NativeSimpleObjectProperty invOp = (NativeSimpleObjectProperty) ((ObjectProperty)prop).getInverseOf();
                        return new ReversedUpdateWithClassAndProps(invOp.getDomain(), Collections.singletonList(invOp), nti);
                    } else {
                        return new PSUpdateWithClassAndProps((NativeClass) prop.getDomain(), Collections.singletonList(prop), nti, false, true);
                    }
                case DELETE_PROP:
                    // Delete follows the same three-way split as insert: a link-table row, the
                    // inverse property's column, or the property's own column.
                    if (prop instanceof NativeMultipleDatatypePropertyImpl || prop instanceof NativeObjectPropertyMN) {
                        return new PSDeleteProperty((NativeProperty) prop, nti);
                    } else if(prop instanceof NativeObjectPropertyInverseFunctional){
                        NativeSimpleObjectProperty invOp = (NativeSimpleObjectProperty) ((ObjectProperty)prop).getInverseOf();
                        return new ReversedDeleteSimpleProperty(invOp, nti);
                    } else {
                        return new PSDeleteSimpleProperty((NativeProperty) prop, nti);
                    }
                // The switch falls through to the final return null.
                default:
                    NativeStatementFactory.LOG.warn("Unknown command type {}", type.toString());
                    break;
            }
        } catch (PersistenceException ex) {
            throw ex;
        } catch (Exception e) {
            throw new PersistenceException("error creating statement", e);
        }
        return null;
    }

    /*---------------------Resource Statements ---------------------*/
    public PersistenceStatement getPersistenceStatement(URIRef uriRef, NativeTransactionImpl pct, CommandType type, boolean importMode) throws PersistenceException {
        try {

            // Shared by the INSERT, UPDATE and INSERT_UPDATE cases. The braces on DELETE_PROP keep
            // prop local to that case.
            Resource res;
            List<Property> properties;
            switch (type) {
                case INSERT_PROP:
                case DELETE_PROP: {
                    // Property commands resolve the runtime URI to a mapped property and delegate
                    // to the property overload. An unmapped URI is logged and gives null instead
                    // of an exception.
                    Property prop = pct.getPersistenceContext().getMapSpace().getPropertyByRuntimeUriRef(uriRef);
                    if (prop == null) {
                        NativeStatementFactory.LOG.warn("Map property nor found for runtime uriRef {}", uriRef);
                        return null;
                    }
                    return getPersistenceStatement(prop, pct, type, importMode);
                }
                case INSERT:
                    // Resource commands look up the query registered for the URI and turn each of
                    // its resource's properties into its mapped property, keeping the query's
                    // order.
                    res = pct.getPersistenceContext().getQuerySpace().getQuery(uriRef).getResource();

                    properties = new ArrayList<>();
                    for (com.fenterix.clerk.persistence.csql.beans.Property p : res.getProperties().getElements()) {
                        properties.add(p.getMapProperty());
                    }
                    return new PSInsertWithClassAndProps(res.getMapClass(), properties, importMode, pct);
                case UPDATE:
                    res = pct.getPersistenceContext().getQuerySpace().getQuery(uriRef).getResource();

                    properties = new ArrayList<>();
                    for (com.fenterix.clerk.persistence.csql.beans.Property p : res.getProperties().getElements()) {
                        properties.add(p.getMapProperty());
                    }
                    return new PSUpdateWithClassAndProps(res.getMapClass(), properties, pct, false, true);
                case INSERT_UPDATE:
                    res = pct.getPersistenceContext().getQuerySpace().getQuery(uriRef).getResource();

                    properties = new ArrayList<>();
                    for (com.fenterix.clerk.persistence.csql.beans.Property p : res.getProperties().getElements()) {
                        properties.add(p.getMapProperty());
                    }

                    // Differs from UPDATE only in passing true as the fourth constructor argument.
                    return new PSUpdateWithClassAndProps(res.getMapClass(), properties, pct, true, true);
                default:
                    NativeStatementFactory.LOG.warn("Unknown command type {}", type.toString());
                    break;
            }
        } catch (PersistenceException ex) {
            throw ex;
        } catch (Exception e) {
            throw new PersistenceException("error creating statement", e);
        }
        return null;
    }

    public PersistenceStatement getPersistenceStatement(com.fenterix.clerk.persistence.map.impl.Class res, NativeTransactionImpl pct, List<? extends Property> properties, CommandType type, boolean importMode) throws PersistenceException {
        try {
            switch (type) {
                case INSERT_PROP:
                case DELETE_PROP:
                    // This UnsupportedOperationException is caught below and reaches callers
                    // wrapped in a PersistenceException.
                    throw new UnsupportedOperationException(String.format("Not supported for CommandType: %1s", type));
                case INSERT:
                    // Outside import mode every insert is a plain class insert. In import mode, a
                    // class marked enumerated gets the individuals insert. hasEnumerated is
                    // checked before getEnumerated is read.
                    if (!importMode) {
                        return new PSInsertWithClassAndProps(res, properties, importMode, pct);
                    } else if (((NativeClass) res).hasEnumerated() && ((NativeClass) res).getEnumerated()) {
                        return new PSInsertIndividualsWithClassAndProps(res, properties, pct);
                    } else {
                        return new PSInsertWithClassAndProps(res, properties, importMode, pct);
                    }

                case UPDATE:
                    return new PSUpdateWithClassAndProps(res, properties, pct, false, true);
                case INSERT_UPDATE:
                    return new PSUpdateWithClassAndProps(res, properties, pct, true, true);
                default:
                    NativeStatementFactory.LOG.warn("Unknow format {}", type.toString());
                    break;
            }
        } catch (PersistenceException ex) {
            throw ex;
        } catch (Exception e) {
            throw new PersistenceException("error creating statement", e);
        }
        return null;
    }

    public PersistenceStatement getBlockStatement(URIRef uriRef, NativeTransactionImpl pct, boolean blockPublic, boolean blockPrivate) throws PersistenceException {
        try {
            // The runtime URI must map to a NativeClass, because the result is cast. Any
            // ClassCastException is wrapped like other failures.
            NativeClass res = (NativeClass) pct.getPersistenceContext().getMapSpace().getClassByRuntimeUriRef(uriRef);

            return new PSUpdateBlockDate(res, pct, blockPublic, blockPrivate);
        } catch (PersistenceException ex) {
            throw ex;
        } catch (Exception e) {
            throw new PersistenceException("error creating statement", e);
        }
    }

    public PersistenceStatement getDeleteStatement(URIRef uriRef, NativeTransactionImpl pct, boolean deletePublic, boolean deletePrivate) throws PersistenceException {
        try {
            NativeClass res = (NativeClass) pct.getPersistenceContext().getMapSpace().getClassByRuntimeUriRef(uriRef);
            return new PSDelete(res, pct, deletePublic, deletePrivate);
        } catch (PersistenceException ex) {
            throw ex;
        } catch (Exception e) {
            throw new PersistenceException("error creating statement", e);
        }
    }

}
