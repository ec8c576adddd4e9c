/*
 * Tests the pattern against the element reached from the given element through a relative path of
 * property URIs in the model, not against the element itself. Dependencies and the null checks
 * come from the superclass.
 */
package com.fenterix.clerk.pfe.api.var.filter;

import com.fenterix.clerk.pfe.api.var.path.RelativePath;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.ElementPattern;
import com.fenterix.sw.elements.URIRef;

/**
 * Wrapper for element patterns to be used on elements' properties.
 * 
 */
public class ElementPatternOnPropertyFilter extends ElementPatternFilter {
   private RelativePath _relativePath;

   public ElementPatternOnPropertyFilter(ElementPattern pElementPattern, URIRef... pRelativePath) {
      this(pElementPattern, new RelativePath(pRelativePath));
   }

   public ElementPatternOnPropertyFilter(ElementPattern pElementPattern, RelativePath pRelativePath) {
      super(pElementPattern);

      _relativePath = checkNonNull(pRelativePath);
   }

   public boolean matches(Model pModel, Element e) {
      // If the path leads nowhere, the element does not match. Wrapped in a NotFilter, such
      // elements then pass.
      Element propValue = _relativePath.resolveOne(e, pModel);
      return (propValue != null ? super.matches(pModel, propValue) : false);
   }
}
