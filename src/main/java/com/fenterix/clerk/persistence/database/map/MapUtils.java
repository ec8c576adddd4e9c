/*
 * Wraps an RDF model describing a persistence map in a cached bean space and answers lookups of
 * map classes and properties by runtime or design URI. Each constructor fills an R2bHelper, builds
 * a CachedBeanSpace from it, and then initMaps indexes every map class and its properties once.
 * Class lookups, runtime property lookups and per-domain design lookups read those indexes. Range
 * and design-only property lookups query the model triples directly. Because the indexes are built
 * only in the constructors, later changes to the model reach only the methods that query the
 * model.
 */
package com.fenterix.clerk.persistence.database.map;

import com.fenterix.clerk.persistence.api.core.PersistenceException;
import com.fenterix.clerk.persistence.map.MapSpace;
import com.fenterix.clerk.persistence.map.custom.AbstractProjectMap;
import com.fenterix.clerk.persistence.map.helper.R2bHelper;
import com.fenterix.clerk.persistence.map.impl.DatatypeProperty;
import com.fenterix.clerk.persistence.map.impl.LegacyIndividual;
import com.fenterix.clerk.persistence.map.impl.LegacyIndividualsClass;
import com.fenterix.clerk.persistence.map.impl.NativeClass;
import com.fenterix.clerk.persistence.map.impl.NativeSimpleDatatypeProperty;
import com.fenterix.clerk.persistence.map.impl.NativeSimpleObjectProperty;
import com.fenterix.clerk.persistence.map.impl.ObjectProperty;
import com.fenterix.clerk.persistence.map.impl.Property;
import com.fenterix.clerk.persistence.map.impl.SimpleProperty;
import com.fenterix.clerk.persistence.map.impl.Visibility;
import com.fenterix.clerk.persistence.map.impl.VisibilityEnum;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;
import com.fenterix.sw.tools.r2b.CachedBeanSpace;
import com.fenterix.sw.tools.r2b.RdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;
import com.fenterix.sw.util.IDGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * MapUtils Utilidades para el mapa.
 * 
 * 
 */
public class MapUtils implements MapSpace {

  private static final Logger LOG = LoggerFactory.getLogger(MapUtils.class);

  /**
   * Mapping helper handed to the bean space, so it must be complete before getMapBeanSpace runs.
   */
  private R2bHelper r2b;

  private RdfBeanSpace mapSpace;

  private Model model;
  
  /**
   * Class indexes keyed by runtime URI and by design URI; a later class with an equal key replaces
   * an earlier one.
   */
  private Map<String, com.fenterix.clerk.persistence.map.impl.Class> mapResourcesByRT;
  private Map<String, com.fenterix.clerk.persistence.map.impl.Class> mapResourcesByD;
  
  /**
   * One index for runtime property URIs across all classes, so equal runtime URIs in two classes
   * keep only the last; design URIs are indexed per domain class and stay distinct.
   */
  private Map<String, Property> mapPropertiesByRT;
  private Map<com.fenterix.clerk.persistence.map.impl.Class, Map<String, Property>> mapPropertiesByD;

  public MapUtils(Model model) {
    this.model = model;
    r2b = new R2bHelper();
    // Runs before the bean space is created, so the space receives r2b after the transfer.
    new com.fenterix.commons.beans.helper.R2bHelper().transfer(r2b);
    mapSpace = this.getMapBeanSpace(model);
    initMaps();
  }

  public MapUtils(Model model, IDGenerator idGenerator) {
    this.model = model;
    // Logged before any bean space work, so the count reflects the raw model.
    LOG.debug("MapUtils. num triplas {}", model.getTripleCount());
    r2b = new R2bHelper();
    new com.fenterix.commons.beans.helper.R2bHelper().transfer(r2b);
    mapSpace = this.getMapBeanSpace(model, idGenerator);
    initMaps();
  }
  
  /**
   * Called once per constructor after mapSpace exists, since it reads every class bean from it.
   */
  private void initMaps() {
    mapResourcesByRT = new HashMap<String, com.fenterix.clerk.persistence.map.impl.Class>();
    mapResourcesByD = new HashMap<String, com.fenterix.clerk.persistence.map.impl.Class>();
    
    mapPropertiesByRT = new HashMap<String, Property>();
    mapPropertiesByD = new HashMap<com.fenterix.clerk.persistence.map.impl.Class, Map<String, Property>>();
    
    for (Object bean : mapSpace.getBeansByType(R2bHelper.C_PM_CLASS)) {
      
      com.fenterix.clerk.persistence.map.impl.Class res = (com.fenterix.clerk.persistence.map.impl.Class)bean;
      
      mapResourcesByRT.put(res.getRuntimeUriRef(), res); 
      mapResourcesByD.put(res.getDesignUriRef(), res);
      
      // Every class gets a map even without properties, so a design lookup with an indexed class
      // finds an empty map instead of no entry.
      Map<String, Property> props = new HashMap<String, Property>();
      mapPropertiesByD.put(res, props);
      
      if (res.hasProperties()) {
        for (Property p : res.getProperties().getElements()) {
          mapPropertiesByRT.put(p.getRuntimeUriRef(), p);
          props.put(p.getDesignUriRef(), p);
        }
      }
    }
  }

  /**
   * getSpace
   * 
   * @return RdfBeanSpace
   * 
   */
  @Override
  public RdfBeanSpace getSpace() {
    return this.mapSpace;
  }


  /**
   * getProjectMap
   * 
   * @return AbstractProjectMap
   * 
   */
  public AbstractProjectMap getProjectMap() {
    // Takes the first project map bean; with none, next() on the empty iterator throws
    // NoSuchElementException.
    return (AbstractProjectMap) this.mapSpace.getBeansByType(R2bHelper.C_PM_PROJECT_MAP).iterator().next();
  }


  /**
   * getClassByRuntimeUriRef
   * 
   * @param pUriRef URIRef
   * @return Class
   */
  public com.fenterix.clerk.persistence.map.impl.Class getClassByRuntimeUriRef(URIRef pUriRef) {
    
    if (pUriRef == null) {
      return (com.fenterix.clerk.persistence.map.impl.Class) null;
    } else {
      return mapResourcesByRT.get(pUriRef.getURI());
    }
  }

  
  /**
   * getClassByRuntimeUriRef
   * 
   * @param pUri String
   * @return Class
   */
  public com.fenterix.clerk.persistence.map.impl.Class getClassByRuntimeUriRef(String pUri) {
    
    if (pUri == null) {
      return null;
    } else {
      return mapResourcesByRT.get(pUri);
    }
  }

  
  /**
   * getClassByDesignUriRef
   * 
   * @param pUriRef URIRef
   * @return Class
   * @throws Exception
   */
  public com.fenterix.clerk.persistence.map.impl.Class getClassByDesignUriRef(URIRef pUriRef) throws Exception {
    if (pUriRef == null) {
      return null;
    } else {
      // Delegates to the String overload, so both overloads read the same design index.
      return this.getClassByDesignUriRef(pUriRef.getURI());
    }
  }

  
  /**
   * getClassByDesignUriRef
   * 
   * @param pUri String
   * @return Class
   * @throws Exception
   */
  public com.fenterix.clerk.persistence.map.impl.Class getClassByDesignUriRef(String pUri) throws Exception {
    
    if (pUri == null) {
      return null;
    }
    
    return mapResourcesByD.get(pUri);
  }
  
  /**
   * getObjectPropertiesFromRange
   * @param range Class
   * @return the object properties whose range is the given class
   */
  public Set<ObjectProperty> getObjectPropertiesFromRange(com.fenterix.clerk.persistence.map.impl.Class range) {
    if (range == null) { return null; }
    Set<ObjectProperty> ops = new HashSet<ObjectProperty>();
    // Scans triples whose predicate is the object range and whose object is the class identity,
    // resolving each subject as a bean; a null range yields null rather than an empty set.
    for (Triple t : this.model.find(null, R2bHelper.P_PM_OBJECT_RANGE, range.getIdentity())) {
      ops.add((ObjectProperty) this.mapSpace.get(t.getSubject()));
    }
    return ops;
  }
  
  /**
   * getPropertyByRuntimeUriRef
   * 
   * @param pUriRef URIRef
   * @return Property
   */
  public Property getPropertyByRuntimeUriRef(URIRef pUriRef) {

    if (pUriRef == null) {
      return null;
    } else {
      return mapPropertiesByRT.get(pUriRef.getURI());
    }
  }
  

  /**
   * getPropertyByRuntimeUriRef
   * 
   * @param pUri String
   * @return Property
   */
  public Property getPropertyByRuntimeUriRef(String pUri) {
    
    if (pUri == null) {
      return null;
    } else {
      return mapPropertiesByRT.get(pUri);
    }
  }
  
  
  /**
   * getPropertyByDesignUriRef
   * 
   * @param pUri String
   * @return Property
   * @throws Exception
   */
  public Property getPropertyByDesignUriRef(String pUri) throws Exception {
    
    if (pUri == null) {
      return null;
    } else {
      // Design URIs are stored as xsd:string literals, so the lookup value must be a literal of
      // that type to match.
      Literal lit = new Literal(pUri, XSD.STRING);
      for (Triple t : this.model.find(null, R2bHelper.P_PM_DESIGN_URI_REF, lit)) {
        // The same literal may belong to non-property beans, so subjects are filtered by type; the
        // first property found is returned, which depends on the model's find order when several
        // properties share the design URI.
        if (model.hasType(t.getSubject(), R2bHelper.C_PM_PROPERTY)) {
          return (Property) mapSpace.get(t.getSubject());
        }
      }
    }
    
    return null;
  }

  
  /**
   * getPropertyByDesignUriRef
   * 
   * @param pPropUriRef String
   * @param pDomain Class
   * @return Property
   * @throws Exception
   */
  public Property getPropertyByDesignUriRef(String pPropUriRef, com.fenterix.clerk.persistence.map.impl.Class pDomain) throws Exception {
    
    if (pPropUriRef == null) {
      return null;
    } else {
      // pDomain must be a class from this object's index, because the per-domain map comes from
      // initMaps.
      return mapPropertiesByD.get(pDomain).get(pPropUriRef);
    }
  }
  
  /**
   * getPropertyByDesignUriRef
   * 
   * @param pPropUriRef String
   * @param pDomainUriRef String
   * @return Property
   * @throws Exception
   */
  public Property getPropertyByDesignUriRef(String pPropUriRef, String pDomainUriRef) throws Exception {
    return this.getPropertyByDesignUriRef(pPropUriRef, this.getClassByDesignUriRef(pDomainUriRef));
  }

  
  /**
   * getMaxVisibility
   * 
   * @param res NativeClass
   * @return Visibility
   */
  public Visibility getMaxVisibility(NativeClass res) {
    // Public visibility wins over private; null when the class has neither.
    if (res.hasPublicVisibilityClass()) {
      return VisibilityEnum.PUBLIC;
    } else if (res.hasPrivateVisibilityClass()) {
      return VisibilityEnum.PRIVATE;
    } else {
      return null;
    }
  }
  
  
  /**
   * getMapBeanSpace
   * 
   * @param pModel Model
   * @param idGenerator IDGenerator
   * @return RdfBeanSpace
   */
  private RdfBeanSpace getMapBeanSpace(Model pModel, IDGenerator idGenerator) {
    try {
      return new CachedBeanSpace(pModel, r2b, idGenerator);
    } catch (Exception ex) {
      // Wraps any construction failure, so a model the bean space cannot load makes the
      // constructors throw IllegalStateException.
      throw new IllegalStateException("invalid model map", ex);
    }
  }

  
  /**
   * getMapBeanSpace
   * 
   * @param pModel Model
   * @return RdfBeanSpace
   */
  protected RdfBeanSpace getMapBeanSpace(Model pModel) {
    try {
      return new CachedBeanSpace(pModel, r2b);
    } catch (Exception ex) {
      throw new IllegalStateException("invalid model map", ex);
    }
  }

  /**
   * getModel
   * 
   * @return Model
   */
  public Model getModel() {
    return this.model;
  }

  /**
   * getPropertyRange
   * 
   * @param property URIRef
   * @return String
   * @throws PersistenceException
   */
  public String getPropertyRange(URIRef property) throws PersistenceException {
    Property p = this.getPropertyByRuntimeUriRef(property);
    if (p == null) { throw new PersistenceException("Unknown property " + property.asURIRef().getURI()); }
    // Datatype properties give their datatype range as text, object properties the URI of the
    // range class identity, and other property kinds give null.
    if (p instanceof DatatypeProperty) {
      return ((DatatypeProperty) p).getDatatypeRange().toString();
    } else if (p instanceof ObjectProperty) {
      return ((ObjectProperty) p).getObjectRange().getIdentity().asURIRef().getURI();
    }
    return null;
  }

  public URIRef getLegacyIndividual(String domain, String dbValue) {
    // The class under this runtime URI must be a LegacyIndividualsClass for the cast to pass.
    LegacyIndividualsClass lic = (LegacyIndividualsClass) this.getClassByRuntimeUriRef(domain);
    return getLegacyIndividual(lic, dbValue);
  }

  public URIRef getLegacyIndividual(LegacyIndividualsClass domain, String dbValue) {
    if (dbValue == null) { return null; }
    // Returns the runtime URI of the first legacy individual whose stored db value equals dbValue;
    // no match or a null dbValue gives null.
    for (LegacyIndividual li : domain.getLegacyIndividuals().getElements()) {
      if (dbValue.equals(li.getDbValue())) { return new URIRef(li.getRuntimeUriRef()); }
    }
    return null;
  }

  /**
   * isSimpleProperty
   * 
   * @param property URIRef
   * @return boolean
   * @throws PersistenceException
   */
  public boolean isSimpleProperty(URIRef property) throws PersistenceException {
    Property p = this.getPropertyByRuntimeUriRef(property);
    if (p == null) { throw new PersistenceException("Unknown property " + property.asURIRef().getURI()); }
    // Unknown properties throw rather than return false, so callers can tell a missing mapping
    // from a non-simple one.
    return (p instanceof SimpleProperty);
  }

  /**
   * isObjectProperty
   * 
   * @param property URIRef
   * @return boolean
   * @throws PersistenceException
   */
  public boolean isObjectProperty(URIRef property) throws PersistenceException {
    Property p = this.getPropertyByRuntimeUriRef(property);
    if (p == null) { throw new PersistenceException("Unknown property " + property.asURIRef().getURI()); }
    return (p instanceof ObjectProperty);
  }

  /**
   * getSimpleDT
   * 
   * @param nc NativeClass
   * @return List<NativeSimpleDatatypeProperty>
   */
  public List<NativeSimpleDatatypeProperty> getSimpleDT(NativeClass nc) {
    List<NativeSimpleDatatypeProperty> listSDT = new ArrayList<NativeSimpleDatatypeProperty>();
    // Keeps property order and filters by exact bean type; getSimpleOP does the same for object
    // properties.
    for (Property prop : nc.getProperties().getElements()) {
      if (prop instanceof NativeSimpleDatatypeProperty) {
        listSDT.add((NativeSimpleDatatypeProperty) prop);
      }
    }
    return listSDT;
  }

  /**
   * getSimpleOP
   * 
   * @param nc NativeClass
   * @return List<NativeSimpleObjectProperty>
   */
  public List<NativeSimpleObjectProperty> getSimpleOP(NativeClass nc) {
    List<NativeSimpleObjectProperty> listSOP = new ArrayList<NativeSimpleObjectProperty>();
    for (Property prop : nc.getProperties().getElements()) {
      if (prop instanceof NativeSimpleObjectProperty) {
        listSOP.add((NativeSimpleObjectProperty) prop);
      }
    }
    return listSOP;
  }

  /**
   * getPropertyId returns the id of a persistent property
   * 
   * @param p Property
   * @return String
   */
  public String getPropertyId(Property p) {
    int size = p.getDomain().getRuntimeUriRef().length();
    String uriref = p.getRuntimeUriRef();
    return uriref.substring(size + 1);
  }

  /**
   * everHeardAbout returns true if the model space has a bean for such element identity
   * 
   * @param elem Element
   * @return boolean
   */
  public boolean everHeardAbout(Element elem) {
    return this.getSpace().contains(elem);
  }

  /**
   * resolve resolves a bean for a such element
   * 
   * @param elem Element
   * @return <T>
   */
  public <T extends RdfBean> T resolve(Element elem) {
    // Unchecked cast, so asking for the wrong T fails with ClassCastException where the caller
    // uses the result.
    return (T) this.getSpace().get(elem);
  }

  /**
   * resolve resolves a bean for a such element if it is set
   * 
   * @param pRef Element
   * @param pType Element
   * @return <T>
   */
  public <T extends RdfBean> T resolve(Element pRef, Element pType) {
    return (T) this.getSpace().get(pRef, pType);
  }

  /**
   * getBusinessClassByRuntimeUriRef
   * 
   * @param pUriRef URIRef
   * @return String
   */
  public String getBusinessClassByRuntimeUriRef(URIRef pUriRef) {
    com.fenterix.clerk.persistence.map.impl.Class c = this.getClassByRuntimeUriRef(pUriRef);
    // A null or unmapped URI throws IllegalArgumentException instead of returning null.
    if (c == null) { throw new IllegalArgumentException("invalid parameter " + pUriRef); }
    return c.getBusinessClass();
  }


}
