// Stand-in for the maker's RDF library com.fenterix.sw: working replacement written from the callers.
package com.fenterix.sw.dt;

import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;

import java.util.GregorianCalendar;

import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;

/** Makes calendar literals. */
public final class LiteralFactory {

	private LiteralFactory() {
	}

	/** @return the literal of the calendar, typed by its schema type (date, dateTime, time, gYear...) */
	public static Literal newLiteral(XMLGregorianCalendar pCalendar) {
		QName t = pCalendar.getXMLSchemaType();
		URIRef dt;
		if (DatatypeConstants.DATETIME.equals(t)) {
			dt = XSD.DATE_TIME;
		} else if (DatatypeConstants.DATE.equals(t)) {
			dt = XSD.DATE;
		} else if (DatatypeConstants.TIME.equals(t)) {
			dt = XSD.TIME;
		} else if (DatatypeConstants.GYEARMONTH.equals(t)) {
			dt = XSD.G_YEAR_MONTH;
		} else if (DatatypeConstants.GMONTHDAY.equals(t)) {
			dt = XSD.G_MONTH_DAY;
		} else if (DatatypeConstants.GYEAR.equals(t)) {
			dt = XSD.G_YEAR;
		} else if (DatatypeConstants.GMONTH.equals(t)) {
			dt = XSD.G_MONTH;
		} else {
			dt = XSD.G_DAY;
		}
		return new Literal(pCalendar.toXMLFormat(), dt);
	}

	/** @return today as xsd:date (local, no zone) */
	public static Literal newLiteralFromCurrentDate() {
		XMLGregorianCalendar c = now();
		c.setTime(DatatypeConstants.FIELD_UNDEFINED, DatatypeConstants.FIELD_UNDEFINED, DatatypeConstants.FIELD_UNDEFINED);
		c.setMillisecond(DatatypeConstants.FIELD_UNDEFINED);
		c.setTimezone(DatatypeConstants.FIELD_UNDEFINED);
		return newLiteral(c);
	}

	/** @return now as xsd:dateTime (with milliseconds and zone offset) */
	public static Literal newLiteralFromCurrentDateTime() {
		return newLiteral(now());
	}

	/** @return the current time of day as xsd:time, whole seconds, local (no zone) */
	public static Literal newLiteralFromCurrentTimeNoMillis() {
		XMLGregorianCalendar c = now();
		c.setYear(DatatypeConstants.FIELD_UNDEFINED);
		c.setMonth(DatatypeConstants.FIELD_UNDEFINED);
		c.setDay(DatatypeConstants.FIELD_UNDEFINED);
		c.setMillisecond(DatatypeConstants.FIELD_UNDEFINED);
		c.setTimezone(DatatypeConstants.FIELD_UNDEFINED);
		return newLiteral(c);
	}

	private static XMLGregorianCalendar now() {
		return DatatypeMappings.getInstance().getDatatypeFactory().newXMLGregorianCalendar(new GregorianCalendar());
	}
}
