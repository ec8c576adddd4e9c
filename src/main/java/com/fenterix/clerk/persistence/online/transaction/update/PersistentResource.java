/*
 * Gathers what is to be written for one resource. That means its simple properties keyed by map
 * property in insertion order, plus sets of MN object properties and of multiple datatype
 * properties, each tied to the resource URI. Subclasses define execute for their command type. For
 * a delete, the constructor registers each multiple datatype and MN property of the map class, so
 * they can be removed along with the resource.
 */
package com.fenterix.clerk.persistence.online.transaction.update;

import com.fenterix.clerk.persistence.api.core.CommandType;
import com.fenterix.clerk.persistence.api.core.CorePersistenceTransaction;
import com.fenterix.clerk.persistence.map.impl.NativeMultipleDatatypeProperty;
import com.fenterix.clerk.persistence.map.impl.NativeObjectPropertyMN;
import com.fenterix.clerk.persistence.map.impl.Property;
import com.fenterix.sw.elements.URIRef;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class PersistentResource {

    private static final Logger LOG = LoggerFactory.getLogger(PersistentResource.class);

    /**
     * A LinkedHashMap keeps insertion order. getSimplePropsList and the value loop in
     * InsertResource both iterate it, so the property list and the bound values line up.
     */
    protected LinkedHashMap<Property, SimplePersistentProperty> cSimpleProperties;
    protected Set<PersistentMNProperty> cMNProperties;
    protected Set<PersistentMultipleDatatypeProperty> cMDTProperties;

    protected URIRef uriRef;

    protected com.fenterix.clerk.persistence.map.impl.Class mapClass;

    protected CommandType commandType;

    public PersistentResource(com.fenterix.clerk.persistence.map.impl.Class mapResource, URIRef uriRef, CommandType commandType) {

        cSimpleProperties = new LinkedHashMap<Property, SimplePersistentProperty>();
        cMNProperties = new HashSet<PersistentMNProperty>();
        cMDTProperties = new HashSet<PersistentMultipleDatatypeProperty>();

        this.uriRef = uriRef;
        this.mapClass = mapResource;
        this.commandType = commandType;


        // Other command types start with all three collections empty.
        if (commandType == CommandType.DELETE) {
            LOG.debug("action DELETE para resource " + uriRef.getURI());


            // se registran las propiedades multiples datatype y MN para borrarlas junto al recurso
            for (Property p : mapResource.getProperties().getElements()) {
                // Only NativeMultipleDatatypeProperty and NativeObjectPropertyMN entries are
                // registered; the class's other properties get no entry here.
                if (p instanceof NativeMultipleDatatypeProperty) {
                    LOG.debug("{} es MultipleDatatypeProperty, añado a la lista de borrar", p.getRuntimeUriRef());
                    cMDTProperties.add(new PersistentMultipleDatatypeProperty(p, uriRef));
                } else if (p instanceof NativeObjectPropertyMN) {
                    LOG.debug("{} es MultipleObjectPropertyMN, añado a la lista de borrar", p.getRuntimeUriRef());
                    cMNProperties.add(new PersistentMNProperty(p, uriRef));
                }
            }


        }
    }


    public URIRef getURIRef() {
        return uriRef;
    }

    public com.fenterix.clerk.persistence.map.impl.Class getMapClass() {
        return mapClass;
    }

    /**
     * Linear search by map property equality; it returns the first match, or null if there is
     * none.
     */
    public PersistentMNProperty getMNProperty(Property mapProperty) {

        for (PersistentMNProperty p : cMNProperties) {
            if (p.getMapProperty().equals(mapProperty)) return p;

        }

        return null;
    }


    public PersistentMultipleDatatypeProperty getMDTProperty(Property mapProperty) {


        for (PersistentMultipleDatatypeProperty p : cMDTProperties) {
            if (p.getMapProperty().equals(mapProperty)) return p;

        }

        return null;
    }


    // se comprueba al aniadir si existe una prop simple similar
    // si existe y no tiene valor se le asigna el nuevo; si el nuevo valor no es null se loggea un aviso
    // y se conserva la existente

    public void addSimpleProperty(SimplePersistentProperty spp) {

        // Finds the first stored property for which spp.equalsSP holds. If that property equals
        // spp, or spp has a null value, nothing changes. Otherwise a stored null value takes spp's
        // value, a warning is logged in either case, and spp itself is not stored. Example: a
        // stored X and a new Y keep X and log a warning, while a stored null and a new Y set Y and
        // also log.
        boolean found = false;
        SimplePersistentProperty oldProp = null;
        for (SimplePersistentProperty p : cSimpleProperties.values()) {
            if (spp.equalsSP(p)) {
                found = true;
                oldProp = p;
                break;
            }
        }

        if (found) {
            if (oldProp.equals(spp)) return;


            if (spp.getValue() == null) return;

            if (oldProp.getValue() == null) oldProp.setValue(spp.getValue());

            LOG.warn("se está intentando guardar una propiedad simple con dos valores distintos\n recurso tipo : " + mapClass.getRuntimeUriRef() + "\n valor recurso : " + uriRef + "\npropiedad: "
                    + spp.getMapProperty().getRuntimeUriRef() + "\n valor1 : " + oldProp.getValue() + "\n valor2 : " + spp.getValue() + "\n se descarta el valor1");

            return;

        }

        // Only a property with no match is added, keyed by its map property.
        cSimpleProperties.put(spp.getMapProperty(), spp);

    }


    public Set<PersistentMNProperty> getMNProperties() {
        return cMNProperties;
    }


    public Set<PersistentMultipleDatatypeProperty> getMDTProperties() {
        return cMDTProperties;
    }


    /**
     * Copies the keys in insertion order into a fresh list, so callers may change it without
     * touching the map.
     */
    protected List<Property> getSimplePropsList() {
        List<Property> rtf = new ArrayList<Property>();
        for (Property prop : cSimpleProperties.keySet()) {
            rtf.add(prop);
        }
        return rtf;

    }


    public abstract void execute(CorePersistenceTransaction cpt) throws Exception;


    /**
     * Lists the simple, then MN, then multiple datatype properties; mapClass must be non-null.
     */
    public String toString() {

        String s = "Resource : " + uriRef
                + "\n type : " + mapClass.getRuntimeUriRef()
                + "\nSimple properties :\n";

        for (SimplePersistentProperty sp : cSimpleProperties.values()) {
            s = s + "\n" + sp.toString();
        }

        for (PersistentMNProperty sp : cMNProperties) {
            s = s + "\n" + sp.toString();
        }
        
        for (PersistentMultipleDatatypeProperty sp : cMDTProperties) {
            s = s + "\n" + sp.toString();
        }


        return s;
    }
}
