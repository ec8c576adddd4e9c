// Stand-in for the maker's library com.fenterix.system (system ontology): working replacement written from the callers
// (csql SystemConstantImpl, AbstractRelationalExpression, QueryBeans/VelocityUtils); URIs are those the csql R2bHelper names.
package com.fenterix.system.beans.helper;

import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.tools.r2b.AbstractHelper;
import com.fenterix.system.beans.SystemConstantEnum;

/**
 * Registrations of the system ontology: the system constants (sys:SystemConstant individuals such as
 * TODAY, NOW, USER, NULL, TRUE) as the constants of {@link SystemConstantEnum}.
 */
public class R2bHelper extends AbstractHelper {

	private static final long serialVersionUID = 1L;

	public static final String NS_SYSTEM = "http://ontologies.ptbsl.com/clerk/pim/system/1.0/system.owl#";

	public static final URIRef C_SYSTEM_CONSTANT = new URIRef(NS_SYSTEM, "Constant");
	public static final URIRef C_SYSTEM_SYSTEM_CONSTANT = new URIRef(NS_SYSTEM, "SystemConstant");
	public static final URIRef C_SYSTEM_SESSION_VALUE = new URIRef(NS_SYSTEM, "SessionValue");
	public static final URIRef C_SYSTEM_CURRENT_VALUE = new URIRef(NS_SYSTEM, "CurrentValue");

	public static final URIRef I_SYSTEM_AM = new URIRef(NS_SYSTEM, "AM");
	public static final URIRef I_SYSTEM_AM_PM = new URIRef(NS_SYSTEM, "AM_PM");
	public static final URIRef I_SYSTEM_APRIL = new URIRef(NS_SYSTEM, "APRIL");
	public static final URIRef I_SYSTEM_AUGUST = new URIRef(NS_SYSTEM, "AUGUST");
	public static final URIRef I_SYSTEM_DAY_OF_MONTH = new URIRef(NS_SYSTEM, "DAY_OF_MONTH");
	public static final URIRef I_SYSTEM_DAY_OF_WEEK = new URIRef(NS_SYSTEM, "DAY_OF_WEEK");
	public static final URIRef I_SYSTEM_DAY_OF_YEAR = new URIRef(NS_SYSTEM, "DAY_OF_YEAR");
	public static final URIRef I_SYSTEM_DECEMBER = new URIRef(NS_SYSTEM, "DECEMBER");
	public static final URIRef I_SYSTEM_E = new URIRef(NS_SYSTEM, "E");
	public static final URIRef I_SYSTEM_FALSE = new URIRef(NS_SYSTEM, "FALSE");
	public static final URIRef I_SYSTEM_FEBRUARY = new URIRef(NS_SYSTEM, "FEBRUARY");
	public static final URIRef I_SYSTEM_FRIDAY = new URIRef(NS_SYSTEM, "FRIDAY");
	public static final URIRef I_SYSTEM_HOUR = new URIRef(NS_SYSTEM, "HOUR");
	public static final URIRef I_SYSTEM_HOUR_OF_DAY = new URIRef(NS_SYSTEM, "HOUR_OF_DAY");
	public static final URIRef I_SYSTEM_JANUARY = new URIRef(NS_SYSTEM, "JANUARY");
	public static final URIRef I_SYSTEM_JULY = new URIRef(NS_SYSTEM, "JULY");
	public static final URIRef I_SYSTEM_JUNE = new URIRef(NS_SYSTEM, "JUNE");
	public static final URIRef I_SYSTEM_MARCH = new URIRef(NS_SYSTEM, "MARCH");
	public static final URIRef I_SYSTEM_MAY = new URIRef(NS_SYSTEM, "MAY");
	public static final URIRef I_SYSTEM_MINUTE = new URIRef(NS_SYSTEM, "MINUTE");
	public static final URIRef I_SYSTEM_MONDAY = new URIRef(NS_SYSTEM, "MONDAY");
	public static final URIRef I_SYSTEM_MONTH = new URIRef(NS_SYSTEM, "MONTH");
	public static final URIRef I_SYSTEM_NOVEMBER = new URIRef(NS_SYSTEM, "NOVEMBER");
	public static final URIRef I_SYSTEM_NOW = new URIRef(NS_SYSTEM, "NOW");
	public static final URIRef I_SYSTEM_NULL = new URIRef(NS_SYSTEM, "NULL");
	public static final URIRef I_SYSTEM_OCTOBER = new URIRef(NS_SYSTEM, "OCTOBER");
	public static final URIRef I_SYSTEM_ORGANISATION = new URIRef(NS_SYSTEM, "ORGANISATION");
	public static final URIRef I_SYSTEM_ORG_ABOUT = new URIRef(NS_SYSTEM, "ORG_ABOUT");
	public static final URIRef I_SYSTEM_PI = new URIRef(NS_SYSTEM, "PI");
	public static final URIRef I_SYSTEM_PM = new URIRef(NS_SYSTEM, "PM");
	public static final URIRef I_SYSTEM_SATURDAY = new URIRef(NS_SYSTEM, "SATURDAY");
	public static final URIRef I_SYSTEM_SECOND = new URIRef(NS_SYSTEM, "SECOND");
	public static final URIRef I_SYSTEM_SEPTEMBER = new URIRef(NS_SYSTEM, "SEPTEMBER");
	public static final URIRef I_SYSTEM_SUNDAY = new URIRef(NS_SYSTEM, "SUNDAY");
	public static final URIRef I_SYSTEM_THURSDAY = new URIRef(NS_SYSTEM, "THURSDAY");
	public static final URIRef I_SYSTEM_TODAY = new URIRef(NS_SYSTEM, "TODAY");
	public static final URIRef I_SYSTEM_TODAY_NOW = new URIRef(NS_SYSTEM, "TODAY_NOW");
	public static final URIRef I_SYSTEM_TOMORROW = new URIRef(NS_SYSTEM, "TOMORROW");
	public static final URIRef I_SYSTEM_TRUE = new URIRef(NS_SYSTEM, "TRUE");
	public static final URIRef I_SYSTEM_TUESDAY = new URIRef(NS_SYSTEM, "TUESDAY");
	public static final URIRef I_SYSTEM_TWO_DIGITS_YEAR = new URIRef(NS_SYSTEM, "TWO_DIGITS_YEAR");
	public static final URIRef I_SYSTEM_USER = new URIRef(NS_SYSTEM, "USER");
	public static final URIRef I_SYSTEM_USER_ABOUT = new URIRef(NS_SYSTEM, "USER_ABOUT");
	public static final URIRef I_SYSTEM_WEDNESDAY = new URIRef(NS_SYSTEM, "WEDNESDAY");
	public static final URIRef I_SYSTEM_WEEK_OF_MONTH = new URIRef(NS_SYSTEM, "WEEK_OF_MONTH");
	public static final URIRef I_SYSTEM_WEEK_OF_YEAR = new URIRef(NS_SYSTEM, "WEEK_OF_YEAR");
	public static final URIRef I_SYSTEM_YEAR = new URIRef(NS_SYSTEM, "YEAR");
	public static final URIRef I_SYSTEM_YESTERDAY = new URIRef(NS_SYSTEM, "YESTERDAY");

	public R2bHelper() {
		super();
	}

	@Override
	protected void initClasses() {
	}

	@Override
	protected void initIndividuals() {
		for (SystemConstantEnum c : SystemConstantEnum.values()) {
			_individuals.put(c.getIdentity(), c);
		}
	}

	@Override
	protected void initHierarchy() {
		_hierarchy.addVertex(C_SYSTEM_SYSTEM_CONSTANT);
	}
}
