/*
 * A standalone collection whose elements are literals of one mandatory datatype. Each incoming
 * element or collection passes through toLiteral or ensureLiteralCollection, which turn plain Java
 * values into typed literals of _datatype. As a result, contains and remove compare literals with
 * literals. A StandaloneLiteralCollection or DerivedCollection argument is taken as already
 * holding literals and passed on unconverted. The datatype is serialised after the superclass
 * state and read back in the same order.
 */
package com.fenterix.clerk.pfe.api.var;

import com.fenterix.clerk.pfe.api.var.dvar.DerivedCollection;
import com.fenterix.sw.dt.DT;
import com.fenterix.sw.dt.DatatypeMappings;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Collection;

/**
 * A simple literal collection variable that behaves as an independent value.
 */
public class StandaloneLiteralCollection extends StandaloneCollection {


   //==================================================================================================================
   // Members
   //==================================================================================================================

   private static final DatatypeMappings DTM = DatatypeMappings.getInstance();

   private static final long serialVersionUID = -6657039012424350169L;

   //------------------------------------------------------------------------------------------------------------------
   // Persistence
   //------------------------------------------------------------------------------------------------------------------


   private URIRef _datatype;


   //==================================================================================================================
   // Constructors
   //==================================================================================================================


   /** Only for serialisation purposes */
   public StandaloneLiteralCollection() { }


   /**
    * Create a new instance of the class.
    * @param pName variable's name.
    * @param pOrderType order type (mandatory).
    * @param pDatatype mandatory datatype declaration.
    */
   public StandaloneLiteralCollection(String pName, OrderType pOrderType, URIRef pDatatype) {

      super(pName, pOrderType);
      // The datatype is stored only after the superclass constructor has created the empty initial
      // value.
      _datatype = checkNonNull(pDatatype, "datatype");
   }


   /**
    * Create a new instance of the class.
    * @param pName variable's name.
    * @param pOrderType order type (mandatory).
    * @param pConstraint simple constraint definition.
    * @param pDatatype mandatory datatype declaration.
    */
   public StandaloneLiteralCollection(String pName, OrderType pOrderType, Constraint pConstraint, URIRef pDatatype) {

      super(pName, pOrderType, pConstraint);
      // Same as above, with the constraint already applied by the superclass constructor.
      _datatype = checkNonNull(pDatatype, "datatype");
   }


   //==================================================================================================================
   // LiteralCollectionVar Methods
   //==================================================================================================================


   public URIRef getDatatype() { return _datatype; }


   /**
    * Maps the datatype URI to its DT enum constant.
    */
   public DT getDT() { return DT.getDTFor(_datatype); }


   //==================================================================================================================
   // Collection Methods
   //==================================================================================================================


   @Override
   public boolean add(Object o) { return super.add(toLiteral(checkNonNull(o))); }


   /**
    * A plain collection is copied into a new collection of literals before super.addAll, so both
    * the stored elements and the add event hold literals.
    */
   @Override
   public boolean addAll(Collection c) { return super.addAll(ensureLiteralCollection(checkNonNull(c))); }


   /**
    * A raw Java value is converted with the collection's datatype before lookup so that it can
    * match a stored literal. A null probe is passed through as null.
    */
   @Override
   public boolean contains(Object o) { return super.contains(toLiteral(o)); }


   @Override
   public boolean containsAll(Collection c) {

      // Already holds literals
      if (c instanceof StandaloneLiteralCollection || c instanceof DerivedCollection) return super.containsAll(c);

      // Each element goes through contains, which converts it, and the loop stops at the first
      // miss. An empty c gives true here, even when the value is null.
      for (Object o : c) if (!contains(o)) return false;

      return true;
   }


   /**
    * Removal converts the argument the same way contains does, so a raw value can remove its
    * matching literal.
    */
   @Override
   public boolean remove(Object o) { return super.remove(toLiteral(o)); }


   /**
    * The converted copy is what the CChangeAR event reports.
    */
   @Override
   public boolean removeAll(Collection c) { return super.removeAll(ensureLiteralCollection(checkNonNull(c))); }


   /**
    * Converting c first is needed because retainAll keeps only elements that equal something in c,
    * and raw values never equal literals.
    */
   @Override
   public boolean retainAll(Collection c) { return super.retainAll(ensureLiteralCollection(checkNonNull(c))); }


   //==================================================================================================================
   // CollectionVar Methods
   //==================================================================================================================


   @Override
   public boolean setValue(Collection pCollection) { return super.setValue(ensureLiteralCollection(pCollection)); }


   //==================================================================================================================
   // Externalizable Methods
   //==================================================================================================================

   
   @Override
   public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

      super.readExternal(in);
      // Must read the datatype in the same position writeExternal wrote it, after the superclass
      // state.
      _datatype = (URIRef)in.readObject();
   }


   @Override
   public void writeExternal(ObjectOutput out) throws IOException {

      super.writeExternal(out);
      // The datatype is written after the superclass state, and readExternal relies on this order.
      out.writeObject(_datatype);
   }


   /**
    * Returns null for null, which StandaloneCollection.setValue then refuses with false.
    */
   private Collection ensureLiteralCollection(Collection pValue) {
      Collection aux = null;
      if (pValue instanceof StandaloneLiteralCollection || pValue instanceof DerivedCollection) {
         aux = pValue;
      } else if (pValue != null) { // generic collection - coerce to a collection of literals
         // A generic collection is copied into a new collection from newValue, with each element
         // converted. Two plain values therefore yield two literals of _datatype.
         aux = newValue();
         for (Object value : pValue) aux.add(toLiteral(value));
      }
      return aux;
   }


   protected Literal toLiteral(Object o) {

      // Nulls and Literals are returned unchanged, even a Literal of another datatype. Everything
      // else is converted to a literal of _datatype.
      return o == null || o instanceof Literal ? (Literal)o : DTM.toTypedLiteral(o, _datatype);
   }


}
