/*
 * Base for system literal variables derived from the present moment. toJava returns a new Date on
 * every call, and getXmlGC gives subclasses an otherwise empty XMLGregorianCalendar that carries a
 * calendar's zone offset, built from one shared DatatypeFactory.
 */
package com.fenterix.clerk.pfe.api.var;

import java.util.Calendar;
import java.util.Date;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Skeletal system literal variable whose value is based on the current date and time.
 */
public abstract class AbstractDateTimeVar extends SystemLiteralVar {

    /**
     * DatatypeFactory
     */
    public static DatatypeFactory DF = getDF();

    /**
     * Milliseconds in a day: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    public static final int ONE_DAY = 24 * 60 * 60 * 1000;

    private static final long serialVersionUID = 950379245374294530L;


    protected AbstractDateTimeVar() {
    }

    protected AbstractDateTimeVar(String pName) {
        super(pName);
    }

	@Override
    public Object toJava() {
        return new Date();
    }

    @Override
    protected String getValueDescr() {
        return getValue().getValue();
    }

    /**
     * Runs once during class initialisation; a configuration failure surfaces there as a
     * RuntimeException.
     */
    private static DatatypeFactory getDF() {
        try {
            return DatatypeFactory.newInstance();
        }
        catch (DatatypeConfigurationException dte) {
            throw new RuntimeException(dte);
        }
    }

    protected XMLGregorianCalendar getXmlGC(Calendar pCal) {
        XMLGregorianCalendar xgc = DF.newXMLGregorianCalendar();
        // Timezone offset in minutes
        xgc.setTimezone(pCal.getTimeZone().getOffset(System.currentTimeMillis()) / 60000);
        return xgc;
    }
}
