/*
 * Amount pattern over java.util.Date. Literals are turned into Dates by DatatypeMappings and
 * ordered with Date.compareTo, which compares milliseconds. The no-argument constructor, with an
 * all-null BAD, serves reflective creation in AmountPatternWrapper.
 */
package com.fenterix.clerk.pfe.api.var.filter;

import com.fenterix.sw.dt.DatatypeMappings;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.epatterns.AmountPattern;
import com.fenterix.sw.epatterns.BAD;
import com.fenterix.sw.epatterns.Boundary;

import java.util.Date;

/**
 * Pattern for gregorian date amounts. Comparison is done on milliseconds.
 * 
 */
public class DatePattern extends AmountPattern<Date> {
   public DatePattern() {
      super(new BAD(null, null, null));
   }

   public DatePattern(Boundary pBoundary, Literal pDate) {
      this(pBoundary, DatatypeMappings.getInstance().toDate(pDate), pDate.getDatatype());
   }

   public DatePattern(Boundary pBoundary, Date pAmount, URIRef pDt) {
      super(pBoundary, pAmount, pDt);
   }

   protected boolean subclassedMatch(Literal pLiteral) {
      return matchesAmountLiteral(pLiteral);
   }

   /**
    * A null reference datatype is accepted. Any datatype that DatatypeMappings does not see as
    * gregorian throws IllegalArgumentException.
    */
   protected void checkRefDatatype(URIRef pDT) {
      if (pDT != null
            && !DatatypeMappings.getInstance().isGregorianCalendar(pDT)) {
         throw new IllegalArgumentException("Datatype " + pDT
               + " does not match XML gregorian calendar");
      }
   }

   /**
    * Negative when the base is earlier than the value, zero when equal, positive when later.
    */
   protected int compareAmount(Date pComparisonBase, Date pValue) {
      return pComparisonBase.compareTo(pValue);
   }

   protected Date getValueFromLiteral(Literal pLiteral) {
      return DatatypeMappings.getInstance().toDate(pLiteral);
   }

   /**
    * True only when a reference datatype is set and the literal's datatype is missing or
    * different. For example, a reference of xsd:date and a literal of xsd:dateTime give true. A
    * null reference always gives false.
    */
   protected boolean onDatatypeClash(URIRef pRefDatatype, Literal pLiteral) {
      URIRef dt = pLiteral.getDatatype();

      return ((pRefDatatype != null && ((dt != null && !pRefDatatype.equals(dt)) || dt == null)));
   }
}
