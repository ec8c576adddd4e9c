/*
 * A system variable named "__TOMORROW" that recomputes its value on every read as tomorrow's date
 * in the JVM's default time zone. The value is an xsd:date literal built from an
 * XMLGregorianCalendar that carries only year, month and day. toJava instead returns a
 * java.util.Date exactly 24 hours from now, including the time of day.
 */
package com.fenterix.clerk.pfe.api.var;

import com.fenterix.sw.dt.LiteralFactory;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

public class Tomorrow extends AbstractDateTimeVar {

   /**
    * Created once when the class loads. If no factory is available, an Error is thrown, so the
    * class fails to initialise.
    */
   private static DatatypeFactory DF = newDTF();
   private static final long serialVersionUID = 5523124782671128747L;

   public Tomorrow() {
      super("__TOMORROW");
   }

   @Override
   public URIRef getDatatype() {
      return XSD.DATE;
   }

   @Override
   public Literal getValue() {
      XMLGregorianCalendar xgc = DF.newXMLGregorianCalendar();
      Calendar cal = new GregorianCalendar();
      // Calendar.add carries over, so the last day of a month rolls into the next month and, at
      // year end, into the next year.
      cal.add(Calendar.DAY_OF_MONTH, 1);
      xgc.setYear(cal.get(Calendar.YEAR));
      // Calendar months start at 0 while XML months start at 1, hence the +1.
      xgc.setMonth(cal.get(Calendar.MONTH) + 1);
      xgc.setDay(cal.get(Calendar.DAY_OF_MONTH));
      return LiteralFactory.newLiteral(xgc);
   }

   @Override
   public Object toJava() {
      return new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1));
   }

   private static DatatypeFactory newDTF() {
      try {
         return DatatypeFactory.newInstance();
      } catch (DatatypeConfigurationException e) {
         throw new Error("Datatype mappings won't be available", e);
      }
   }
}
