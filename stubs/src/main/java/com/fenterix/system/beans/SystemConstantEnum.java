// Stand-in for the maker's library com.fenterix.system (system ontology): working replacement written from the callers
// (csql SystemConstantImpl, AbstractRelationalExpression, QueryBeans/VelocityUtils); URIs are those the csql R2bHelper names.
package com.fenterix.system.beans;

import com.fenterix.sw.elements.BasicTriple;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.RDF;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.tools.r2b.EnumUtils;
import com.fenterix.sw.tools.r2b.RdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;
import com.fenterix.sw.tools.r2b.Validity;
import com.fenterix.system.beans.helper.R2bHelper;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

/**
 * The system constants as an r2b enum (the pattern of the generated clerk enums, e.g. csql
 * ExpressionOperationEnum): fixed individuals of sys:SystemConstant.
 */
public enum SystemConstantEnum implements SystemConstant {
	AM(R2bHelper.I_SYSTEM_AM),
	AM_PM(R2bHelper.I_SYSTEM_AM_PM),
	APRIL(R2bHelper.I_SYSTEM_APRIL),
	AUGUST(R2bHelper.I_SYSTEM_AUGUST),
	DAY_OF_MONTH(R2bHelper.I_SYSTEM_DAY_OF_MONTH),
	DAY_OF_WEEK(R2bHelper.I_SYSTEM_DAY_OF_WEEK),
	DAY_OF_YEAR(R2bHelper.I_SYSTEM_DAY_OF_YEAR),
	DECEMBER(R2bHelper.I_SYSTEM_DECEMBER),
	E(R2bHelper.I_SYSTEM_E),
	FALSE(R2bHelper.I_SYSTEM_FALSE),
	FEBRUARY(R2bHelper.I_SYSTEM_FEBRUARY),
	FRIDAY(R2bHelper.I_SYSTEM_FRIDAY),
	HOUR(R2bHelper.I_SYSTEM_HOUR),
	HOUR_OF_DAY(R2bHelper.I_SYSTEM_HOUR_OF_DAY),
	JANUARY(R2bHelper.I_SYSTEM_JANUARY),
	JULY(R2bHelper.I_SYSTEM_JULY),
	JUNE(R2bHelper.I_SYSTEM_JUNE),
	MARCH(R2bHelper.I_SYSTEM_MARCH),
	MAY(R2bHelper.I_SYSTEM_MAY),
	MINUTE(R2bHelper.I_SYSTEM_MINUTE),
	MONDAY(R2bHelper.I_SYSTEM_MONDAY),
	MONTH(R2bHelper.I_SYSTEM_MONTH),
	NOVEMBER(R2bHelper.I_SYSTEM_NOVEMBER),
	NOW(R2bHelper.I_SYSTEM_NOW),
	NULL(R2bHelper.I_SYSTEM_NULL),
	OCTOBER(R2bHelper.I_SYSTEM_OCTOBER),
	ORGANISATION(R2bHelper.I_SYSTEM_ORGANISATION),
	ORG_ABOUT(R2bHelper.I_SYSTEM_ORG_ABOUT),
	PI(R2bHelper.I_SYSTEM_PI),
	PM(R2bHelper.I_SYSTEM_PM),
	SATURDAY(R2bHelper.I_SYSTEM_SATURDAY),
	SECOND(R2bHelper.I_SYSTEM_SECOND),
	SEPTEMBER(R2bHelper.I_SYSTEM_SEPTEMBER),
	SUNDAY(R2bHelper.I_SYSTEM_SUNDAY),
	THURSDAY(R2bHelper.I_SYSTEM_THURSDAY),
	TODAY(R2bHelper.I_SYSTEM_TODAY),
	TODAY_NOW(R2bHelper.I_SYSTEM_TODAY_NOW),
	TOMORROW(R2bHelper.I_SYSTEM_TOMORROW),
	TRUE(R2bHelper.I_SYSTEM_TRUE),
	TUESDAY(R2bHelper.I_SYSTEM_TUESDAY),
	TWO_DIGITS_YEAR(R2bHelper.I_SYSTEM_TWO_DIGITS_YEAR),
	USER(R2bHelper.I_SYSTEM_USER),
	USER_ABOUT(R2bHelper.I_SYSTEM_USER_ABOUT),
	WEDNESDAY(R2bHelper.I_SYSTEM_WEDNESDAY),
	WEEK_OF_MONTH(R2bHelper.I_SYSTEM_WEEK_OF_MONTH),
	WEEK_OF_YEAR(R2bHelper.I_SYSTEM_WEEK_OF_YEAR),
	YEAR(R2bHelper.I_SYSTEM_YEAR),
	YESTERDAY(R2bHelper.I_SYSTEM_YESTERDAY);

	private final URIRef _identity;

	private final Set<Triple> _triples;

	SystemConstantEnum(URIRef pIdentity) {
		_identity = pIdentity;
		_triples = Collections.<Triple> singleton(new BasicTriple(pIdentity, RDF.TYPE, R2bHelper.C_SYSTEM_SYSTEM_CONSTANT));
	}

	@Override
	public Element getIdentity() {
		return _identity;
	}

	@Override
	public Set<URIRef> getAssociatedTypes() {
		return Collections.singleton(R2bHelper.C_SYSTEM_SYSTEM_CONSTANT);
	}

	@Override
	public URIRef getOneAssociatedType() {
		return R2bHelper.C_SYSTEM_SYSTEM_CONSTANT;
	}

	@Override
	public boolean hasJustOneType() {
		return true;
	}

	@Override
	public Set<Triple> getTriples() {
		return _triples;
	}

	@Override
	public void add(Element pProperty, Element pValue) {
		illegalModificationAttempt();
	}

	@Override
	public void add(Element pProperty, RdfBean pValue) {
		illegalModificationAttempt();
	}

	@Override
	public void add(URIRef pProperty, RdfBean pValue) {
		illegalModificationAttempt();
	}

	@Override
	public void add(URIRef pProperty, Literal pValue) {
		illegalModificationAttempt();
	}

	@Override
	public void remove(Element pProperty, Element pValue) {
		illegalModificationAttempt();
	}

	@Override
	public void remove(Element pProperty, RdfBean pValue) {
		illegalModificationAttempt();
	}

	@Override
	public Collection<Element> get(Element pProperty) {
		return EnumUtils.get(_triples, _identity, pProperty);
	}

	@Override
	public boolean copyInto(RdfBeanSpace pSpace) {
		return pSpace.getModel().add(_triples);
	}

	@Override
	public boolean moveInto(RdfBeanSpace pSpace) {
		throw new UnsupportedOperationException("Property values of individuals cannot be modified");
	}

	@Override
	public boolean delete() {
		throw new UnsupportedOperationException("Property values of individuals cannot be modified");
	}

	@Override
	public boolean isValid() {
		return true;
	}

	@Override
	public RdfBeanSpace getSpace() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Validity getValidity() {
		return new Validity();
	}

	private static void illegalModificationAttempt() {
		throw new UnsupportedOperationException("Property values of individuals cannot be modified");
	}
}
