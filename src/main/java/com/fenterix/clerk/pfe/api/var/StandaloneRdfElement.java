/*
 * Holds a single RDF element of type E that depends on no other variable. It reports itself as
 * SIMPLE, writable and standalone, and leaves storage and change handling to AbstractVariable.
 */
package com.fenterix.clerk.pfe.api.var;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.sw.elements.Element;

import java.util.Collection;
import java.util.Collections;

/**
 * A simple RDF element variable that behaves as an independent value.
 */
public class StandaloneRdfElement<E extends Element> extends AbstractVariable<E> {


   //==================================================================================================================
   // Constants
   //==================================================================================================================

   private static final long serialVersionUID = -8300447354931647475L;


   //==================================================================================================================
   // Constructors
   //==================================================================================================================

   
   /** Only for serialisation purposes */
   public StandaloneRdfElement() {
   }
   
   
   public StandaloneRdfElement(String pName) {

      // The name is passed up unchanged.
      super(pName);
   }


   //==================================================================================================================
   // Variable Methods
   //==================================================================================================================

   
   public VarType getType() { return VarType.SIMPLE; }


   public boolean isReadOnly() { return false; }


   public boolean isStandalone() { return true; }


   /**
    * With no inputs, the dependency set is empty and isDependentOn is false for every variable.
    */
   public Collection<Variable> getDependencies() { return Collections.emptySet(); }


   public boolean isDependentOn(Variable var) { return false; }


}
