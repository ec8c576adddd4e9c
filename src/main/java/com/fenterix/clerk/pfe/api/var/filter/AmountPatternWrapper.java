/*
 * Turns a literal variable and a boundary into an amount pattern that follows the variable's
 * value. The constructor picks the pattern class from the datatype, creates it by reflection and
 * fills its BAD with the current value. It then attaches itself to the variable.
 * ElementPatternWrapper.notify calls filterVarChanged on every change, and that method resets the
 * pattern's amount. While the variable's value is null, every element matches.
 */
package com.fenterix.clerk.pfe.api.var.filter;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.LiteralVar;
import com.fenterix.sw.dt.DT;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.ElementPattern;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.epatterns.AmountPattern;
import com.fenterix.sw.epatterns.BAD;
import com.fenterix.sw.epatterns.Boundary;
import com.fenterix.sw.epatterns.DurationPattern;
import com.fenterix.sw.epatterns.NumericDTPattern;

import java.util.Collection;
import java.util.Collections;

/**
 * AmountPattern wrapper. When the value changes, the filter changes too.
 * 
 */
public class AmountPatternWrapper extends ElementPatternWrapper {
   private AmountPattern _pattern;
   private LiteralVar _valueSrc;

   /**
    * Uses the variable's own datatype as the datatype of the pattern.
    */
   public AmountPatternWrapper(LiteralVar pValueSrc, Boundary pBoundary) throws IllegalAccessException,
         InstantiationException {
      this(pValueSrc, pValueSrc.getDatatype(), pBoundary);
   }

   public AmountPatternWrapper(LiteralVar pValueSrc, URIRef pDatatype, Boundary pBoundary)
         throws IllegalAccessException, InstantiationException {
      checkNonNull(pDatatype);
      checkNonNull(pValueSrc);
      checkNonNull(pBoundary);

      // select the amount pattern implementation by datatype
      Class<? extends AmountPattern> patternClass;
      // Any datatype not listed, such as a string type, ends in the default branch and throws
      // IllegalArgumentException.
      switch (DT.getDTFor(pDatatype)) {
         case XSD_DURATION:
            patternClass = DurationPattern.class;
            break;

         case XSD_TIME:
         case XSD_DATE:
         case XSD_DATE_TIME:
            patternClass = DatePattern.class;
            break;

         case XSD_BYTE:
         case XSD_DECIMAL:
         case XSD_DOUBLE:
         case XSD_FLOAT:
         case XSD_G_DAY:
         case XSD_G_MONTH:
         case XSD_G_YEAR:
         case XSD_INT:
         case XSD_INTEGER:
         case XSD_LONG:
         case XSD_NEGATIVE_INTEGER:
         case XSD_NON_NEGATIVE_INTEGER:
         case XSD_NON_POSITIVE_INTEGER:
         case XSD_POSITIVE_INTEGER:
         case XSD_SHORT:
         case XSD_UNSIGNED_BYTE:
         case XSD_UNSIGNED_INT:
         case XSD_UNSIGNED_LONG:
         case XSD_UNSIGNED_SHORT:
            patternClass = NumericDTPattern.class;
            break;

         default:
            throw new IllegalArgumentException("Cannot create an amount pattern for datatype " + pDatatype);
      }

      // Needs a public no-argument constructor. DatePattern has one, and its empty BAD is replaced
      // on the next line. Reflection failures surface as the two declared exceptions.
      _pattern = patternClass.newInstance();
      _pattern.setBad(new BAD(pBoundary, pValueSrc.toJava(), pDatatype));
      _valueSrc = pValueSrc;

      // Attach only after _pattern and _valueSrc are set, because a notification calls
      // filterVarChanged, which uses _pattern.
      _valueSrc.attach(this);
   }

   protected void filterVarChanged(Variable pVar) {
      // Takes the new amount from the event source. The boundary and datatype chosen at
      // construction stay the same.
      _pattern.setAmount(pVar.toJava());
   }

   public boolean matches(Element pElement) {
      // A null value means no constraint, so every element passes.
      return (_valueSrc.getValue() == null ? true : super.matches(pElement));
   }

   public Collection<Variable> getDependencies() {
      return Collections.singleton((Variable) _valueSrc);
   }

   protected ElementPattern getElementPattern() {
      return _pattern;
   }
}
