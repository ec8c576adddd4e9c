/*
 * Formats a stored format expression with its arguments in a stored locale, handing both to the
 * formatting base class through getExpression and getLocale. Constructors without a locale take
 * Locale.getDefault() at construction time, and both fields travel through the Externalizable
 * methods after the superclass state.
 */
package com.fenterix.clerk.pfe.api.var;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Locale;

/**
 * An AbstractFormatStringSupport backed by a format expression  (see
 * {@link java.util.Formatter}) and an array of values to be consumed by the
 * same formatter.
 * <p/>
 *
 */
public class FormatStringSupport extends AbstractFormatStringSupport {
  private static final long serialVersionUID = -4928967793999761086L;

  private String _expr;
  private Locale _locale;

  public FormatStringSupport() {
  }

  public FormatStringSupport( String pExpr, Object... pArgs ) {
    this( Locale.getDefault(), pExpr, pArgs );
  }

  public FormatStringSupport( String pExpr, Object[] pArgs,
                              String[] pArgFormats ) {
    this( Locale.getDefault(), pExpr, pArgs, pArgFormats );
  }

  public FormatStringSupport( Locale pLocale, String pExpr, Object[] pArgs,
                              String[] pArgFormats ) {
    super( pArgs, pArgFormats);
    _locale = pLocale;
    _expr = pExpr;
    // reevaluate() runs after both fields are assigned, so the expression and locale it can read
    // through the overridden getters are already set.
    reevaluate();
  }

  public FormatStringSupport( Locale pLocale, String pExpr, Object[] pArgs ) {
    super( pArgs );
    _expr = checkNonNull( pExpr );
    _locale = checkNonNull( pLocale );
    reevaluate();
  }

  @Override
  public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException {
    // Fields must be read in the order writeExternal writes them: superclass state first, then the
    // expression, then the locale.
    super.readExternal( in );
    _expr = (String) in.readObject();
    _locale = (Locale) in.readObject();
  }

  @Override
  public void writeExternal( ObjectOutput out ) throws IOException {
    super.writeExternal( out );
    out.writeObject( _expr );
    out.writeObject( _locale );
  }

  @Override
  protected String getExpression() {
    return _expr;
  }

  @Override
  protected Locale getLocale() {
    return _locale;
  }
}
