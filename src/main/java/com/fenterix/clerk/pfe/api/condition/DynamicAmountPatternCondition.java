/*
 * Element pattern condition whose comparison amount tracks a pageflow variable. The constructor
 * picks a date, time or numeric pattern from the datatype and sets its boundary and datatype. It
 * then attaches to the reference variable and loads the variable's current value. Each
 * reevaluation reloads the amount from the variable before the inherited check runs. A null
 * variable value is replaced by a default for the datatype, built with a shared DatatypeFactory
 * where XML types are needed.
 */
package com.fenterix.clerk.pfe.api.condition;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.sw.dt.DT;
import com.fenterix.sw.elements.ElementPattern;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.epatterns.AmountPattern;
import com.fenterix.sw.epatterns.Boundary;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;

/**
 * Generic specialization of ElementPattern, where the amount associated to the
 * pattern is based on a pageflow variable.
 */
public class DynamicAmountPatternCondition extends ElementPatternCondition {
  /**
   * Built once at class load; if no factory can be configured, the IllegalStateException from
   * buildDF fails class initialization.
   */
  private static DatatypeFactory DF = buildDF();
  private static final long serialVersionUID = 4959695892920456964L;
  private Variable _ref;
  private Object _defaultValue;
  
  public DynamicAmountPatternCondition() {
    super();
  }
  
  public DynamicAmountPatternCondition(final Object pTarget,
      final Boundary pBoundary, final Variable pRef, final URIRef pDatatype) {
    // amountPattern runs inside the super call, so an unsupported datatype is rejected before any
    // listener is attached.
    super(pTarget, amountPattern(pDatatype));
    
    _ref = checkNonNull(pRef);
    _ref.attach(this);
    _defaultValue = getDefaultValue(checkNonNull(pDatatype));
    getPattern().setBoundary(checkNonNull(pBoundary));
    
    getPattern().setDatatype(pDatatype);
    // Sets the amount right away to the variable's value, or to the default, so it does not wait
    // for the first reevaluation.
    updateRefValue();
  }
  
  public void setAlwaysReevaluate(final boolean pAlways) {
    super.setAlwaysReevaluate(pAlways);
    if (_defaultValue instanceof Variable) {
      ((Variable)_defaultValue).setAlwaysReevaluate(pAlways);
    }
    _ref.setAlwaysReevaluate(pAlways);
  }
  
  private static ElementPattern amountPattern(final URIRef pDatatype) {
    checkNonNull(pDatatype);
    
    final Object pattern;
    // Only date, time and numeric datatypes map to an amount pattern. For example, xsd:string has
    // a default value below but is rejected here with IllegalArgumentException.
    switch(DT.getDTFor(pDatatype)) {
      case XSD_DATE: case XSD_DATE_TIME:
        pattern = new JUDBasedDatePattern();
        break;
      case XSD_TIME:
        pattern = new TimePattern();
        break;
      case XSD_INT: case XSD_INTEGER: case XSD_LONG: case XSD_FLOAT:
      case XSD_DOUBLE: case XSD_DECIMAL:
        pattern = new com.fenterix.sw.epatterns.NumericDTPattern();
        break;
      default:
        throw new IllegalArgumentException("Not an amount type: " + pDatatype);
    }
    
    return (ElementPattern)pattern;
  }

  protected void _reevaluate() {
    // The amount is refreshed first; otherwise the inherited evaluation would compare against the
    // previous variable value.
    updateRefValue();
    super._reevaluate();
  }
  
  protected AmountPattern getPattern() {
    return (AmountPattern)super.getPattern();
  }
  
  public static Object getDefaultValue(final URIRef pDT) {
    return getDefaultValue(DT.getDTFor(pDT));
  }
  
  public static Object getDefaultValue(final DT pDT) {
    final Object value;
    // Numbers get a zero of the matching Java type (Integer 0 for xsd:int, BigDecimal 0 for
    // xsd:decimal). Text types get an empty string, boolean gets false and calendar types get the
    // current time. Any other datatype throws UnsupportedOperationException.
    switch(pDT) {
      //simple, numbers, strings, etc. POJO types.
      case RDF_XML_LITERAL: case XSD_ANY_SIMPLE_TYPE: case XSD_ANY_TYPE:
      case XSD_ANY_URI: case XSD_LANGUAGE: case XSD_NAME: case XSD_NCNAME:
      case XSD_QNAME: case XSD_NORMALIZED_STRING: case XSD_NMTOKEN:
      case XSD_STRING: case XSD_TOKEN:
        value = "";
        break;
      case XSD_BOOLEAN:
        value= false;
        break;
      case XSD_INT:
        value = 0;
        break;
      case XSD_INTEGER:
        value = BigInteger.valueOf(0);
        break;
      case XSD_LONG:
        value = 0L;
        break;
      case XSD_FLOAT:
        value = 0.0F;
        break;
      case XSD_DOUBLE:
        value = 0.0;
        break;
      case XSD_DECIMAL:
        value = BigDecimal.valueOf(0);
        break;
        
      //PFE amount types
      case XSD_DATE: case XSD_DATE_TIME:
        value = new Date();
        break;
      case XSD_TIME:
        final GregorianCalendar gc = new GregorianCalendar();
        // Integer.MIN_VALUE is DatatypeConstants.FIELD_UNDEFINED, so only the current hour, minute
        // and second are set; date, fraction and timezone stay undefined.
        value = new Time(DF.newXMLGregorianCalendar(
          Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE,
          gc.get(GregorianCalendar.HOUR_OF_DAY), gc.get(GregorianCalendar.MINUTE),
          gc.get(GregorianCalendar.SECOND), Integer.MIN_VALUE, Integer.MIN_VALUE));
        break;
      case XSD_DURATION:
        value = DF.newDuration(0);
        break;
      case XSD_G_DAY:
        // Builds the lexical XML form from today's date, e.g. day 7 gives "---07", and month 3
        // with day 7 gives "--03-07" for gMonthDay.
        value = DF.newXMLGregorianCalendar(String.format("---%td", new Date()));
        break;
      case XSD_G_MONTH:
        value = DF.newXMLGregorianCalendar(String.format("--%tm", new Date()));
        break;
      case XSD_G_MONTH_DAY:
        value = DF.newXMLGregorianCalendar(String.format("--%1$tm-%1$td", new Date()));
        break;
      case XSD_G_YEAR:
        value = DF.newXMLGregorianCalendar(String.format("%tY", new Date()));
        break;
      case XSD_G_YEAR_MONTH:
        value = DF.newXMLGregorianCalendar(String.format("%1$tY-%1$tm", new Date()));
        break;
        
      default:
        throw new UnsupportedOperationException();
    }
    
    return value;
  }
  
  private void updateRefValue() {
      Object currentValue = getValue(_ref);
      // A null variable value falls back to the default computed from the datatype at
      // construction, so the pattern gets that default rather than null.
      if (currentValue == null) {
        currentValue = _defaultValue;
      }

      getPattern().setAmount(currentValue);
  }
  
  private static DatatypeFactory buildDF() {
    try {
      return DatatypeFactory.newInstance();
    } catch (final DatatypeConfigurationException e) {
      throw new IllegalStateException(e);
    }
  }
}
