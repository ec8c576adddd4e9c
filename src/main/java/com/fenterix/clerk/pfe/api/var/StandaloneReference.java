/*
 * A standalone variable whose value is a single URI reference. It adds only constructors to
 * StandaloneRdfElement, which supplies all behaviour, including the SIMPLE type and empty
 * dependencies.
 */
package com.fenterix.clerk.pfe.api.var;

import com.fenterix.sw.elements.URIRef;

public class StandaloneReference
extends StandaloneRdfElement<URIRef> {


   //==================================================================================================================
   // Constants
   //==================================================================================================================

   private static final long serialVersionUID = -5824269449915202228L;


   //==================================================================================================================
   // Constructors
   //==================================================================================================================


   public StandaloneReference(String pName) {

      super(pName);
   }


   /** Only for serialisation purposes */
   public StandaloneReference() {
   }


}
