/*
 * Adds a numeric increment to the current value of a writable target variable and writes the sum
 * back, keeping the Java number type of the existing value. setMapping admits only the "target"
 * and "increment" names, and it rejects a target that is not a Variable or a literal variable with
 * a non-numeric datatype. execute then unwraps the increment, picks the arithmetic from the target
 * value's runtime type through getDTFor, and stores the result.
 */
package com.fenterix.clerk.pfe.impl.commands.basic;

import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.PfException;
import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.LiteralVar;
import com.fenterix.clerk.pfe.impl.commands.AbstractCommand;
import com.fenterix.sw.dt.DT;
import com.fenterix.sw.dt.DatatypeMappings;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;

import java.math.BigDecimal;
import java.math.BigInteger;

public class Addition extends AbstractCommand {

    public static final String INCREMENT = "increment";
    public static final String TARGET = "target";

    private static final long serialVersionUID = 6075976900114199233L;

    public boolean execute(PageflowContext pPfContext) throws Exception {
        // Compulsory: a missing target mapping throws MissingCompulsoryMappingException before
        // anything else runs.
        Variable target = getMapping(TARGET, true);
        // A read-only variable cannot receive the sum, so the command fails with PfException
        // instead of silently doing nothing.
        if (target.isReadOnly()) {
            throw new PfException("No valid addition target: " + target);
        }
        Object increment = getMapping(INCREMENT, true);
        Object oExistingValue = target.toJava();
        // When the target holds no value yet there is nothing to add to, so the target is left
        // untouched and the command still returns true.
        if(oExistingValue != null) {
            Number existingValue = (Number) oExistingValue;
            Number actualIncrement;
            // The increment is reduced to a plain Number: a Variable through its Java value, a
            // Literal through the datatype mappings, and anything else by a direct cast, which
            // throws ClassCastException for a non-numeric object.
            if (increment instanceof Variable) {
                actualIncrement = (Number) ((Variable)increment).toJava();
            } else if (increment instanceof Literal) {
                actualIncrement = (Number) DatatypeMappings.getInstance().toJava((Literal)increment);
            } else {
                actualIncrement = (Number)increment;
            }

            // A null increment, such as an unset variable, likewise leaves the target unchanged.
            if(actualIncrement != null) {
                DT targetDt = getDTFor(existingValue);
                // The existing value's type decides the operation, and the increment is narrowed
                // to it: an Integer 3 plus a Double 2.7 gives 3 + 2 = 5, since intValue()
                // truncates. int and long sums wrap on overflow as usual in Java.
                switch (targetDt) {
                    case XSD_SHORT:
                        existingValue = existingValue.shortValue() + actualIncrement.shortValue();
                        break;
                    case XSD_INT:
                        existingValue = existingValue.intValue() + actualIncrement.intValue();
                        break;
                    case XSD_LONG:
                        existingValue = existingValue.longValue() + actualIncrement.longValue();
                        break;
                    case XSD_INTEGER:
                        // A non-matching increment is converted through its decimal string, so
                        // BigInteger 10 plus Integer 5 becomes 10 + new BigInteger("5") = 15; a
                        // fractional increment such as 2.5 makes the BigInteger constructor throw
                        // NumberFormatException.
                        BigInteger bin = (BigInteger)existingValue;
                        existingValue = bin.add(
                                actualIncrement instanceof BigInteger
                                        ? (BigInteger)actualIncrement
                                        : new BigInteger(actualIncrement.toString()));
                        break;
                    case XSD_FLOAT:
                        existingValue = existingValue.floatValue() + actualIncrement.floatValue();
                        break;
                    case XSD_DOUBLE:
                        existingValue = existingValue.doubleValue() + actualIncrement.doubleValue();
                        break;
                    case XSD_DECIMAL:
                        BigDecimal bdn = (BigDecimal)existingValue;
                        existingValue = bdn.add(
                                actualIncrement instanceof BigDecimal
                                    ? (BigDecimal)actualIncrement
                                    : new BigDecimal(actualIncrement.toString()));
                }

                // Literal variables take the new value through capture, and other variables
                // through setValue.
                if (target instanceof LiteralVar) {
                    ((LiteralVar)target).capture(existingValue);
                } else {
                    target.setValue(existingValue);
                }
            }
        }
        return true;
    }

    /**
     * Validates before delegating, so an invalid mapping is never stored; the superclass then
     * records it and mutes Function or Condition values.
     */
    public void setMapping(String pParam, Object pValue) {
        checkNonNull(pParam);
        checkNonNull(pValue);
        if (TARGET.equals(pParam)) {
            if (!(pValue instanceof Variable)) {
                throw new IllegalArgumentException(
                        String.format("Invalid target %s: not a variable", pValue));
            }
            // A target must be a Variable, and a literal one must also carry a numerical datatype.
            checkNumericalVar(pParam, pValue);
        } else if (INCREMENT.equals(pParam)) {
            // Plain numbers and literals are accepted as increments without a datatype check; only
            // variable increments are inspected.
            if (pValue instanceof Variable) {
                checkNumericalVar(pParam, pValue);
            }
        } else {
            throw new IllegalArgumentException("Invalid mapping name: " + pParam);
        }

        super.setMapping(pParam, pValue);
    }

    /**
     * Only LiteralVar instances are checked, so other Variable kinds pass. A missing datatype and
     * each datatype listed below are rejected, while any datatype not listed, such as XSD_INT or
     * XSD_DECIMAL, is let through.
     */
    private void checkNumericalVar(String pParam, Object pValue) {
        if (pValue instanceof LiteralVar) {
            URIRef dt = ((LiteralVar)pValue).getDatatype();
            if (dt == null) {   // that's ICV
                throw new IllegalArgumentException(String.format("Invalid mapping %s/%s: does not display a numerical datatype",
                        pParam, pValue));
            }
            switch(DT.getDTFor(dt)) {
                case XSD_HEX_BINARY:
                case XSD_BASE_64_BINARY:
                case XSD_BYTE:
                case XSD_UNSIGNED_BYTE:
                case XSD_BOOLEAN:
                case XSD_TOKEN:
                case XSD_NMTOKEN:
                case XSD_NAME:
                case XSD_NCNAME:
                case XSD_STRING:
                case XSD_NOTATION:
                case XSD_NORMALIZED_STRING:
                case XSD_LANGUAGE:
                case XSD_ANY_URI:
                case XSD_ANY_TYPE:
                case XSD_ANY_SIMPLE_TYPE:
                case XSD_QNAME:
                case XSD_G_MONTH_DAY:
                case XSD_G_YEAR_MONTH:
                case XSD_DATE:
                case XSD_DATE_TIME:
                case XSD_TIME:
                case RDF_XML_LITERAL:
                    throw new IllegalArgumentException(String.format("Invalid mapping %s/%s: does not display a numerical datatype",
                            pParam, pValue));
            }
        }
    }

    /**
     * @throws IllegalStateException for wrong parametrization
     */
    private static DT getDTFor(Number pNumber) {
        // Each supported boxed or big number class maps to the DT case used by execute; any other
        // Number subclass, such as Byte, leaves dt null and raises IllegalStateException.
        DT dt = null;

        if (pNumber instanceof Short) {
            dt = DT.XSD_SHORT;
        } else if (pNumber instanceof Integer) {
            dt = DT.XSD_INT;
        } else if (pNumber instanceof Long) {
            dt = DT.XSD_LONG;
        } else if (pNumber instanceof BigInteger) {
            dt = DT.XSD_INTEGER;
        } else if (pNumber instanceof BigDecimal) {
            dt = DT.XSD_DECIMAL;
        } else if (pNumber instanceof Float) {
            dt = DT.XSD_FLOAT;
        } else if (pNumber instanceof Double) {
            dt = DT.XSD_DOUBLE;
        }
        if(dt == null) {
            throw new IllegalStateException("Should not come across " + pNumber);
        }
        return dt;
    }
}
