/*
 * Keeps a read-only xsd:string literal whose text comes from a format-string support object
 * applied to argument values. Every public constructor ends in the protected one, which stores the
 * support, attaches this variable to it and evaluates once. The locale-based constructors build a
 * FormatStringSupport and the reference-based ones build an I18NizedFormatStringSupport. Each
 * evaluation asks the support for its formatted text and, if that throws, uses the support's null
 * value representation instead. Writes, format changes and capture are rejected, and both detach
 * and serialization cover this variable and the support.
 */
package com.fenterix.clerk.pfe.api.var.compound;

import com.fenterix.clerk.pfe.api.I18N;
import com.fenterix.clerk.pfe.api.I18NRegistry;
import com.fenterix.clerk.pfe.api.var.AbstractFormatStringSupport;
import com.fenterix.clerk.pfe.api.var.ClerzkFormat;
import com.fenterix.clerk.pfe.api.var.FormatStringSupport;
import com.fenterix.clerk.pfe.api.var.I18NReference;
import com.fenterix.clerk.pfe.api.var.I18NizedFormatStringSupport;
import com.fenterix.clerk.pfe.api.var.LiteralUtils;
import com.fenterix.clerk.pfe.api.var.LiteralVar;
import com.fenterix.clerk.pfe.api.var.MuteableVariable;
import com.fenterix.clerk.pfe.api.var.VarType;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.Locale;

/**
 * A read-only string variable whose value is produced by a format string applied to its arguments.
 */
public class LiteralExpression
        extends MuteableVariable<Literal>
        implements LiteralVar {


  public LiteralExpression() {
  }


  public LiteralExpression(String pName, Locale pLocale, String pExpr, Serializable[] pArgs) {
    // When no argument formats are given, an empty array is passed on rather than null.
    this(pName, pLocale, pExpr, pArgs, new String[0]);
  }


  public LiteralExpression(String pName, Locale pLocale, String pExpr, Serializable[] pArgs, String[] pArgFormats) {
    this(pName, new FormatStringSupport(pLocale, pExpr, pArgs, pArgFormats));
  }


  public LiteralExpression(String pName, String pExpr, Serializable[] pArgs) {
    // The locale is read from I18N.getLocale() once, when the constructor runs.
    this(pName, I18N.getLocale(), pExpr, pArgs, new String[0]);
  }


  public LiteralExpression(String pName, String pExpr, Serializable[] pArgs, String[] pArgFormats) {
    this(pName, I18N.getLocale(), pExpr, pArgs, pArgFormats);
  }


  public LiteralExpression(String pName, I18NReference pRef, I18NRegistry pI18NReg, Serializable[] pArgs, String[] pArgFormats) {
    // The name, the reference, the registry and both arrays are each checked for null before the
    // support is built. Only this constructor passes a registry; the other reference-based
    // constructors leave it out.
    this(checkNonNull(pName), new I18NizedFormatStringSupport(checkNonNull(pRef), checkNonNull(pI18NReg), checkNonNull(pArgs), checkNonNull(pArgFormats)));
  }


  public LiteralExpression(String pName, I18NReference pRef, I18NRegistry pI18NReg, Serializable[] pArgs) {
    this(checkNonNull(pName), new I18NizedFormatStringSupport(checkNonNull(pRef), checkNonNull(pI18NReg), checkNonNull(pArgs)));
  }


  public LiteralExpression(String pName, I18NReference pRef, Serializable[] pArgs, String[] pArgFormats) {
    this(checkNonNull(pName), new I18NizedFormatStringSupport(checkNonNull(pRef), checkNonNull(pArgs), checkNonNull(pArgFormats)));
  }


  public LiteralExpression(String pName, I18NReference pRef, Serializable[] pArgs) {
    this(checkNonNull(pName), new I18NizedFormatStringSupport(checkNonNull(pRef), checkNonNull(pArgs)));
  }


  @Override
  public ClerzkFormat getFormat() {
    return null;
  }


  @Override
  public void setFormat(String pFormat) {
    throw new UnsupportedOperationException();
  }


  /**
   * The support is assigned before attach and reevaluate, because _reevaluate reads it through
   * getFss.
   */
  protected LiteralExpression(String pName, AbstractFormatStringSupport pFss) {
    super(pName);
    _fss = pFss;
    _fss.attach(this);
    reevaluate();
  }


  @Override
  public void detach() {
    super.detach();
    _fss.detach();
  }


  public String getNullValueRepresentation() {
    return _fss.getNullValueRepresentation();
  }


  /**
   * Only delegates to the support; this method does not trigger a reevaluation itself.
   */
  public void setNullValueRepresentation(String pNullValueRepresentation) {
    _fss.setNullValueRepresentation(pNullValueRepresentation);
  }


  @Override
  public VarType getType() {
    return VarType.SIMPLE;
  }


  @Override
  public boolean isReadOnly() {
    return true;
  }


  @Override
  public boolean isStandalone() {
    return false;
  }


  @Override
  public Object toJava() {
    return LiteralUtils.toJava(getValue());
  }


  @Override
  public void capture(Object o) {
    throw new UnsupportedOperationException();
  }


  @Override
  public URIRef getDatatype() {
    // Fixed rather than read from the value, because _reevaluate only ever builds XSD.STRING
    // literals.
    return XSD.STRING;
  }


  @Override
  public boolean hasDatatype() {
    return true;
  }


  @Override
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    // Reads the inherited state first and then the support, which matches the order used by
    // writeExternal.
    super.readExternal(in);
    _fss = (AbstractFormatStringSupport) in.readObject();
  }


  @Override
  public void writeExternal(ObjectOutput out) throws IOException {
    super.writeExternal(out);
    out.writeObject(_fss);
  }


  /**
   * _reevaluate reaches the support through this accessor, and subclasses can reach the same
   * object through it.
   */
  protected AbstractFormatStringSupport getFss() {
    return _fss;
  }


  @Override
  protected void _reevaluate() {
    String value = null;
    try {
      value = getFss().getValue();
    }
    catch (Exception e) {
      // The exception is neither logged nor rethrown; the null value representation becomes the
      // text.
      value = getFss().getNullValueRepresentation();
    }
    finally {
      // update the value, falling back to the null value representation on failure
      updateValue(new Literal(value, XSD.STRING));
    }
  }


  /**
   * Assigned only by the protected constructor and by readExternal.
   */
  private AbstractFormatStringSupport _fss;


  private static final long serialVersionUID = 8741642741481033527L;
}
