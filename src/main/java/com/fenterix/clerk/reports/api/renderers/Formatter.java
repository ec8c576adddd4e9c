/*
 * Renders RDF literals as report text. It chooses a locale-aware short date, date-time, time or
 * number format according to the literal's XSD datatype. init builds the four formats from
 * getLocale, which looks the locale up once and caches it. Strings, booleans and other types fall
 * back to the toString of the converted Java value. Each setter replaces one format, and passing
 * null restores the default for the locale.
 */
package com.fenterix.clerk.reports.api.renderers;

import com.fenterix.clerk.pfe.api.I18N;
import com.fenterix.sw.dt.DT;
import com.fenterix.sw.dt.DatatypeMappings;
import com.fenterix.sw.elements.Literal;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.util.Locale;

import javax.servlet.ServletRequest;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.Sessions;

public class Formatter implements Serializable {

	private DateFormat _dateFormat;
	private DateFormat _datetimeFormat;
	private DateFormat _timeFormat;
	private NumberFormat _numberFormat;
	private Locale locale;
	private static final long serialVersionUID = -4856430037330419936L;

	/**
	 * The locale is stored before init runs, so every format uses it. A null locale is resolved
	 * later in getLocale.
	 */
	public Formatter(Locale l) {
		locale = l;
		init();
	}

	/**
	 * With no locale given, init starts the lookup in getLocale. This can need a current ZK
	 * session or execution when I18N gives no locale.
	 */
	public Formatter() {
		init();
	}

	private void init() {
		_dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, getLocale());
		_datetimeFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT,
				DateFormat.SHORT, getLocale());
		_timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT, getLocale());
		_numberFormat = NumberFormat.getInstance(getLocale());

	}


	public void setDateFormat(DateFormat pDateFormat) {
		_dateFormat = pDateFormat != null ? pDateFormat : DateFormat
				.getDateInstance(DateFormat.SHORT, getLocale());
	}


	public void setDatetimeFormat(DateFormat pDatetimeFormat) {
		_datetimeFormat = pDatetimeFormat != null ? pDatetimeFormat : DateFormat
				.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT,
						getLocale());
	}


	public void setNumberFormat(NumberFormat pNumberFormat) {
		_numberFormat = pNumberFormat != null ? pNumberFormat : NumberFormat
				.getInstance(getLocale());
	}
	
	
	public void setTimeFormat(DateFormat pTimeFormat) {
		_timeFormat = pTimeFormat != null ? pTimeFormat : DateFormat
				.getTimeInstance(DateFormat.SHORT, getLocale());
	}

	/**
	 * Date, date-time and time literals are converted with toDate, and all other literals with
	 * toJava. For example, an xsd:date literal is printed with the short date format of the
	 * locale.
	 */
	public String format(Literal literal) {
		Format format = null;
		Object o = null;
		switch (DT.getDTFor(literal.getDatatype())) {
		case XSD_STRING:
			o = DatatypeMappings.getInstance().toJava(literal);
			break;
		case XSD_DATE:
			format = _dateFormat;
			o = DatatypeMappings.getInstance().toDate(literal);
			break;
		case XSD_DATE_TIME:
			format = _datetimeFormat;
			o = DatatypeMappings.getInstance().toDate(literal);
			break;
		case XSD_BOOLEAN:
			o = DatatypeMappings.getInstance().toJava(literal);
			break;
		case XSD_TIME:
			format = _timeFormat;
			o = DatatypeMappings.getInstance().toDate(literal);
			break;
		case XSD_FLOAT:
		case XSD_DOUBLE:
		case XSD_DECIMAL:
		case XSD_INTEGER:
		case XSD_NON_POSITIVE_INTEGER:
		case XSD_NEGATIVE_INTEGER:
		case XSD_LONG:
		case XSD_INT:
		case XSD_SHORT:
		case XSD_NON_NEGATIVE_INTEGER:
		case XSD_UNSIGNED_LONG:
		case XSD_UNSIGNED_INT:
		case XSD_UNSIGNED_SHORT:
		case XSD_POSITIVE_INTEGER:
			format = _numberFormat;
			o = DatatypeMappings.getInstance().toJava(literal);
			break;
		// Other datatypes are converted generically and rendered with toString.
		default:
			o = DatatypeMappings.getInstance().toJava(literal);
			break;
		}
		// Without a format, the text is the converted value's toString. If conversion gave null,
		// the literal's own toString is used instead.
		String text;
		if (format != null) {
			text = format.format(o);
		} else {
			text = o != null ? o.toString() : literal.toString();
		}

		return text;
	}


	/**
	 * Looks the locale up once and caches it. The I18N locale is tried first, then the
	 * preferred-locale attribute of the ZK session, then the locale of the servlet request. The
	 * last two steps read the current ZK session and execution.
	 */
	public Locale getLocale() {
		if (locale == null) {
			locale = I18N.getLocale();
			if (locale == null) {
				locale = (Locale) Sessions.getCurrent().getAttribute(
						"org.zkoss.web.preferred.locale");
				if (locale == null)
					locale = ((ServletRequest) Executions.getCurrent().getNativeRequest())
							.getLocale();
			}			
		}
		return locale;
	}
}
