/*
 * Turns a batch of transactional resources into persistent resources grouped by URI, then writes
 * them through a core persistence transaction. generate must run first. It registers one insert,
 * update or delete resource per input, then attaches simple, many-to-many and multiple-datatype
 * properties. Inverse-functional and many-to-many values are routed through getResource to the
 * resource on the other end of the link. execute then runs deletes, then inserts in dependency
 * order, then every non-delete resource. All state lives in the shared persistentResources set.
 */
package com.fenterix.clerk.persistence.online.transaction.update;

import com.fenterix.clerk.persistence.api.core.CommandType;
import com.fenterix.clerk.persistence.api.core.CorePersistenceTransaction;
import com.fenterix.clerk.persistence.map.impl.DatatypeProperty;
import com.fenterix.clerk.persistence.map.impl.NativeMultipleDatatypeProperty;
import com.fenterix.clerk.persistence.map.impl.NativeObjectPropertyInverseFunctional;
import com.fenterix.clerk.persistence.map.impl.NativeObjectPropertyMN;
import com.fenterix.clerk.persistence.map.impl.NativeSimpleObjectProperty;
import com.fenterix.clerk.persistence.map.impl.ObjectProperty;
import com.fenterix.clerk.persistence.map.impl.Property;
import com.fenterix.clerk.persistence.online.transaction.TransactionalProperty;
import com.fenterix.clerk.persistence.online.transaction.TransactionalResource;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PersistentResources {
	private final static Logger LOG = LoggerFactory.getLogger(PersistentResources.class);

	/**
	 * Holds every resource built by generate, including the update resources that getResource
	 * creates for the far end of inverse-functional links; lookups by URI scan it linearly.
	 */
	private Set<PersistentResource> persistentResources;

	public PersistentResources() {
		persistentResources = new HashSet<PersistentResource>();
	}

	public void generate(Collection<TransactionalResource> cTransactionalResources) throws Exception {
		PersistentResource pr = null;
		String s = "";
		for (TransactionalResource tr : cTransactionalResources) {
			s = s + tr.toString();
		}
		LOG.debug("cTransactionalResources:\n {}", s);
		// Every resource is registered before any property is attached, because the next pass
		// looks up resources by URI, including those of other inputs.
		for (TransactionalResource tr : cTransactionalResources) {
			switch (tr.getCommandType()) {
				case INSERT:
					pr = new InsertResource(tr.getMapClass(), tr.getUriRef());
					break;
				case UPDATE:
					pr = new UpdateResource(tr.getMapClass(), tr.getUriRef());
					break;
				case DELETE:
					pr = new DeleteResource(tr.getMapClass(), tr.getUriRef());
					break;
			}
			persistentResources.add(pr);
		}

		for (TransactionalResource tr : cTransactionalResources) {
			com.fenterix.clerk.persistence.map.impl.Class mapResource = tr.getMapClass();
			URIRef uriRef = tr.getUriRef();
			pr = this.getPersistentResource(uriRef);
			// these are the deleted resources
			if (tr.getCommandType() == CommandType.DELETE) {
				// For a deleted resource only its inverse-functional links are handled. The
				// referenced resource gets the inverse property with a null value and insert
				// false, so the link back to the deleted URI is cleared. For example, deleting R
				// that points at T adds to T's resource the inverse property with value null.
				for (TransactionalProperty tp : tr.getMultipleProperties()) {
					if (tp.getMapProperty() instanceof NativeObjectPropertyInverseFunctional) {
						PersistentResource invpr = getResource(tp.getMapProperty(), uriRef, tp.getValue());
						SimplePersistentProperty invpp = new SimplePersistentProperty(((ObjectProperty) tp.getMapProperty()).getInverseOf(), (URIRef) tp.getValue(), null,
								false);
						invpr.addSimpleProperty(invpp);
					}
				}
			} else {
				// Simple properties belong to the resource itself, so they go straight onto pr.
				for (TransactionalProperty tp : tr.getSimpleProperties()) {
					pr.addSimpleProperty(new SimplePersistentProperty(tp));
				}

				/*
				 * for inverse functional, add value (direct uriRef) as inverse
				 * of property to the corresponding provided in the
				 * TransactionalResource
				 * 
				 * for many-to-many properties, add value as different resource
				 * to the corresponding (inverse of the property) or brand new
				 * in the PersistentResources
				 */
				for (TransactionalProperty tp : tr.getMultipleProperties()) {
					if (tp.getMapProperty() instanceof NativeObjectPropertyInverseFunctional) {
						// The value of an inverse-functional property is stored on the referenced
						// resource as the inverse property pointing back at uriRef. A link R to T
						// thus becomes inverse(p) = R on T's resource, which getResource creates
						// as an update resource if T is not already in the batch.
						PersistentResource invpr = getResource(tp.getMapProperty(), uriRef, tp.getValue());
						SimplePersistentProperty invpp = new SimplePersistentProperty(((ObjectProperty) tp.getMapProperty()).getInverseOf(), (URIRef) tp.getValue(), uriRef, tp.isInsert());
						invpr.addSimpleProperty(invpp);
					} else if (tp.getMapProperty() instanceof NativeObjectPropertyMN) {
						PersistentResource candpr = getResource(tp.getMapProperty(), uriRef, tp.getValue());
						// When the resource found has the same map class as the one being
						// processed, the value is recorded under the property itself. Otherwise it
						// is recorded under the inverse property, with uriRef as the added or
						// removed value.
						if (candpr.getMapClass().equals(mapResource)) {
							/* captured property */

							PersistentMNProperty pmnp = candpr.getMNProperty(tp.getMapProperty());
							if (pmnp == null) {
								pmnp = new PersistentMNProperty(tp.getMapProperty(), uriRef);
								pr.getMNProperties().add(pmnp);
							}
							// The insert flag decides whether the value joins the added or the
							// removed set.
							if (tp.isInsert()) {
								pmnp.getAddedValues().add(tp.getValue());
							} else {
								pmnp.getRemovedValues().add(tp.getValue());
							}
						} else {
							/* captured inverse */
							PersistentMNProperty pmnp = pr.getMNProperty(((ObjectProperty) tp.getMapProperty()).getInverseOf());
							if (pmnp == null) {
								pmnp = new PersistentMNProperty(((ObjectProperty) tp.getMapProperty()).getInverseOf(), (URIRef) tp.getValue());
								candpr.getMNProperties().add(pmnp);
							}
							if (tp.isInsert()) {
								pmnp.getAddedValues().add(uriRef);
							} else {
								pmnp.getRemovedValues().add(uriRef);
							}
						}
					} else if (tp.getMapProperty() instanceof NativeMultipleDatatypeProperty) {
						// Values of one multiple datatype property accumulate in a single holder
						// per resource, created on first use and split into added and removed sets
						// by the insert flag.
						PersistentMultipleDatatypeProperty pmdtp = pr.getMDTProperty(tp.getMapProperty());
						if (pmdtp == null) {
							pmdtp = new PersistentMultipleDatatypeProperty(tp.getMapProperty(), uriRef);
							pr.getMDTProperties().add(pmdtp);
						}

						if (tp.isInsert()) {
							pmdtp.getAddedValues().add(tp.getValue());
						} else {
							pmdtp.getRemovedValues().add(tp.getValue());
						}
					}
				}
			}
		}
		if (LOG.isDebugEnabled())
			LOG.debug("PersistentResources despues de generación:\n{}", this.toString());

	}

	/* return inverse or this based on mapProperty */
	public PersistentResource getResource(Property mapProperty, URIRef uriRef, Element range) {
		// Datatype and simple object properties resolve to uriRef's own resource.
		// Inverse-functional properties resolve to the range value's resource, created as an
		// update resource of the property's object range class if missing. Any other property
		// returns uriRef's resource when it already holds an MN property for mapProperty, else
		// range's resource when that holds the inverse MN property. Failing both, it falls back to
		// uriRef's resource, or to range's, which can be null.
		PersistentResource pr;
		PersistentResource invpr = null;
		if (mapProperty instanceof DatatypeProperty || mapProperty instanceof NativeSimpleObjectProperty) {
			pr = getPersistentResource(uriRef);
			return pr;
		} else if (mapProperty instanceof NativeObjectPropertyInverseFunctional) {
			pr = getPersistentResource((URIRef) range);
			if (pr != null) {
				return pr;
			} else {
				com.fenterix.clerk.persistence.map.impl.Class mapRealDomain = ((ObjectProperty) mapProperty).getObjectRange();
				pr = new UpdateResource(mapRealDomain, (URIRef) range);
				persistentResources.add(pr);
				return pr;
			}
		} else {
			pr = getPersistentResource(uriRef);
			if (pr != null) {
				if (pr.getMNProperty(mapProperty) != null) {
					return pr;
				}
			} else {
				// Range's resource is consulted only when uriRef has none.
				invpr = getPersistentResource((URIRef) range);
				if (invpr != null) {
					((ObjectProperty) mapProperty).getObjectRange();
					if (invpr.getMNProperty(((ObjectProperty) mapProperty).getInverseOf()) != null) {
						return invpr;
					}
				}
			}

			mapProperty.getDomain();
			if (pr != null)
				return pr;
			// invpr may be null
			return invpr;
		}
	}

	/**
	 * Returns the first resource whose URI equals uriRef, or null when none is registered.
	 */
	public PersistentResource getPersistentResource(URIRef uriRef) {
		for (PersistentResource pr : persistentResources) {
			if (pr.getURIRef().equals(uriRef))
				return pr;
		}
		return null;
	}

	/**
	 * Runs the batch in three phases: deletes first, then inserts ordered so each comes after
	 * every pending insert it references through an object property, then execute on every
	 * non-delete resource, inserts included.
	 */
	public void execute(CorePersistenceTransaction cpt) throws Exception {
		/* ordenar inserts */
		Collection<URIRef> insertUrirefs = new ArrayList<URIRef>();
		for (PersistentResource pr : persistentResources) {
			if (pr instanceof InsertResource) {
				insertUrirefs.add(pr.getURIRef());
			}
		}
		List<InsertResource> unorderedInserts = new ArrayList<InsertResource>();
		for (PersistentResource pr : persistentResources) {
			if (pr instanceof InsertResource) {
				unorderedInserts.add((InsertResource) pr);
			}
		}
		boolean canInsert = true;
		boolean embuclado = false;

		List<InsertResource> orderedInserts = new ArrayList<InsertResource>();
		// Each pass takes the first insert with no object-property value pointing at a
		// still-pending insert, moves it to the ordered list and restarts the scan. The removal
		// during iteration is followed by break, so the iterator is not used again. Example: A
		// references B and both are new; the first pass skips A and takes B, the second takes A,
		// giving B then A. If a whole pass finds nothing, embuclado stays true and the loop ends,
		// as happens for cycles, including a resource that references itself.
		while (!unorderedInserts.isEmpty() && !embuclado) {
			for (InsertResource pr : unorderedInserts) {
				embuclado = true;
				canInsert = true;
				for (SimplePersistentProperty p : pr.cSimpleProperties.values()) {
					if ((p.getMapProperty() instanceof ObjectProperty) && (insertUrirefs.contains(p.getValue()))) {
						canInsert = false;
						break;
					}
				}

				if (canInsert) {
					orderedInserts.add(pr);
					unorderedInserts.remove(pr);
					insertUrirefs.remove(pr.getURIRef());
					embuclado = false;
					break;
				}
			}
		}
		// Reached when the remaining inserts reference each other; nothing has been written yet at
		// this point.
		if (embuclado)
			throw new UnsupportedOperationException("mutual dependent inserts not supported");

		for (PersistentResource pr : persistentResources) {
			if (pr instanceof DeleteResource)
				pr.execute(cpt);
		}

		for (InsertResource pr : orderedInserts) {
			pr.executeInsert(cpt);
		}

		// Inserts run again here after executeInsert, together with updates, including those
		// created for link targets.
		for (PersistentResource pr : persistentResources) {
			if (!(pr instanceof DeleteResource))
				pr.execute(cpt);
		}
	}

	@Override
	public String toString() {
		// Resources are separated by a blank line, in set iteration order.
		StringBuilder sb = new StringBuilder();
		for (PersistentResource pr : persistentResources) {
			sb.append(pr).append('\n').append('\n');
		}
		return sb.toString();
	}
}
