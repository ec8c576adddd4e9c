/*
 * Holds a single RDF literal, with an optional declared datatype and an optional display format.
 * capture is the general entry point that turns an arbitrary object into a Literal. A null clears
 * the value, and a Literal is checked against the datatype. A String on a typed variable is
 * validated by parsing it, and anything else is converted through DatatypeMappings. Every branch
 * ends in setValue, which logs very long literals before delegating. setFormat chooses a numeric
 * or date formatter from the datatype, so the datatype has to be known before a format can be set.
 */
package com.fenterix.clerk.pfe.api.var;

import com.fenterix.sw.dt.DT;
import com.fenterix.sw.dt.DatatypeMappings;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;

import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;

import org.slf4j.LoggerFactory;

/**
 * A simple literal variable that behaves as an independent value.
 */
public class StandaloneLiteral
extends StandaloneRdfElement<Literal>
implements LiteralVar {


   //==================================================================================================================
   // Members
   //==================================================================================================================

   private static final DatatypeMappings DTM = DatatypeMappings.getInstance();

   //------------------------------------------------------------------------------------------------------------------
   // Constants
   //------------------------------------------------------------------------------------------------------------------
   

   private static final long serialVersionUID = -4827648829847070792L;

   
   //------------------------------------------------------------------------------------------------------------------
   // Persistence
   //------------------------------------------------------------------------------------------------------------------


   private URIRef _type;


   //------------------------------------------------------------------------------------------------------------------
   // Runtime
   //------------------------------------------------------------------------------------------------------------------


   private ClerzkFormat _format;
   

   //==================================================================================================================
   // Constructors
   //==================================================================================================================


   /** Only for serialisation purposes */
   public StandaloneLiteral() { }


   /**
    * Create a new instance of the class.
    * @param pName variable's name.
    */
   public StandaloneLiteral(String pName) { this(pName, null); }


   /**
    * Create a new instance of the class.
    * @param pName variable's name.
    * @param pType variable's declared type (datatype).
    */
   public StandaloneLiteral(String pName, URIRef pType) {

      super(pName);
      // pType may be null, which makes the variable untyped, as the single-argument constructor
      // does.
      setDatatype(pType);
   }


   /**
    * Create a new instance of the class.
    * @param pName variable's name.
    * @param pType variable's declared type (datatype).
    * @param pConstraint simple constraint definition.
    */
   public StandaloneLiteral(String pName, URIRef pType, Constraint pConstraint) {

      this(pName, pType);
      // The constraint is set after the datatype.
      setConstraint(pConstraint);
   }


   //==================================================================================================================
   // LiteralVar Methods
   //==================================================================================================================

   public ClerzkFormat getFormat() { return _format; }


   /**
    * A null pattern removes the format. Any other pattern is compiled at once, so a bad pattern
    * fails here rather than when the format is used.
    */
   public void setFormat(String pFormat) {

      if (pFormat == null) _format = null;

      else {

         // The kind of formatter depends entirely on the datatype, so an untyped variable cannot
         // take a format.
         if (_type == null)
            throw new IllegalStateException("Illegal attempt to set a format on a variable with no datatype");

         Format format;
         // DT.getDTFor maps the datatype URI to the enum constant that selects the formatter.
         switch (DT.getDTFor(_type)) {

            case XSD_SHORT :
            case XSD_UNSIGNED_SHORT :
            case XSD_INT :
            case XSD_UNSIGNED_INT :
            case XSD_INTEGER :
            case XSD_LONG :
            case XSD_UNSIGNED_LONG :
            case XSD_FLOAT :
            case XSD_DOUBLE :
            // Every integer, floating-point and decimal type shares a DecimalFormat built from the
            // pattern. DecimalFormat throws IllegalArgumentException for a malformed pattern.
            case XSD_DECIMAL : { format = new DecimalFormat(pFormat); break; }

            case XSD_DATE :
            case XSD_DATE_TIME :
            // Date, dateTime and time share a SimpleDateFormat, which also throws
            // IllegalArgumentException for a malformed pattern.
            case XSD_TIME : { format = new SimpleDateFormat(pFormat); break; }

            // Any datatype not listed above is refused even when the pattern is valid.
            default : throw new RuntimeException(String.format(
               "Variable with datatype %s: cannot handle format %s", _type, pFormat
            ));
         }

         // The pattern text is kept together with the compiled Format.
         _format = new ClerzkFormat(pFormat, format);
      }
   }


   /** Convert the current value into a Java object. */
   public Object toJava() { return LiteralUtils.toJava(getValue()); }


   //==================================================================================================================
   // Variable Methods
   //==================================================================================================================


   //------------------------------------------------------------------------------------------------------------------
   // Value Accessors
   //------------------------------------------------------------------------------------------------------------------


   @Override
   protected String getValueDescr() {

      // A null value is described as the text "null".
      Literal value = getValue();
      if (value == null) return "null";
      String str = value.getValue();
      // Text longer than 100 characters is cut to its first 100 plus "...". A 250-character
      // literal is described in 103 characters.
      return str.length() > 100 ? str.substring(0, 100) + "..." : str;
   }


   /**
    * A literal over 10000 characters is still stored, and the warning on the "VARIABLES" logger
    * only records its name and length.
    */
   @Override
   public boolean setValue(Literal pObject) {

      // Warn about very long literals
      if (pObject != null && pObject.getValue().length() > 10000) {

         LoggerFactory
            .getLogger("VARIABLES")
            .warn("{}.setValue( [ literal with length {} ] )", getName(), pObject.getValue().length());
      }

      return super.setValue(pObject);
   }


   @Override
   public boolean hasDatatype() { return _type != null; }


   @Override
   public void capture(Object pObject) {

      if (pObject == null) {

         setValue(null);
      }

      else if (pObject instanceof Literal) {

         Literal lit = (Literal)pObject;
         // On a typed variable the literal's datatype must equal the declared one exactly, so an
         // untyped literal is rejected. An untyped variable accepts any literal.
         if (hasDatatype() && !getDatatype().equals(lit.getDatatype()))
            throw new InvalidValueException(
               String.format("%s: datatype mismatch when trying to assign value %s", this, pObject), pObject
            );

         setValue(lit);
      }

      else if (pObject instanceof String && hasDatatype()) {

         try {

            // The string is parsed only to prove it is valid for the datatype. The stored literal
            // keeps the original text rather than the parsed value.
            String str = (String)pObject;
            // Only checks that the string is valid for the datatype
            //noinspection ResultOfMethodCallIgnored
            DTM.toJava(str, getDatatype());
            setValue(new Literal(str, getDatatype()));
         }
         catch (Exception ex) {

            // Any exception in the try, including one from setValue, becomes an
            // InvalidValueException, and the cause's message is not included.
            throw new InvalidValueException(
               String.format("%s: an exception was raised when trying to assign value %s", this, pObject), pObject
            );
         }
      }

      else {

         try {

            // This branch also receives Strings when the variable is untyped. A typed variable
            // converts to its own datatype, and an untyped one uses the overload that takes no
            // target datatype.
            Literal lit = hasDatatype() ? DTM.toTypedLiteral(pObject, getDatatype()) : DTM.toTypedLiteral(pObject);
            setValue(lit);
         }
         catch (Exception ex) {

            // Unlike the String branch, the message here includes the cause's message.
            throw new InvalidValueException(
               String.format("%s: an exception was raised when trying to assign value %s (%s)", this, pObject, ex.getMessage()),
               pObject
            );
         }
      }
   }


   //==================================================================================================================
   // Class Members Getters and Setters
   //==================================================================================================================


   /**
    * Get the datatype of the literal.
    * @return the datatype, or <code>null</code> if untyped.
    */
   public URIRef getDatatype() { return _type; }


   /**
    * Set the type of the variable.
    * @param pType the type to set - <code>null</code> for untyped.
    */
   protected void setDatatype(URIRef pType) {  _type = pType; }


}
