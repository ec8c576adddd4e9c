/*
 * Formats a localized format string with its arguments, where the string is looked up by an
 * I18NReference in an I18NRegistry. The lookup runs each time getExpression is called, using the
 * user agent and locale currently reported by I18N, and that same current locale is used for
 * formatting, so the result follows whatever I18N reports when reevaluated. Constructors without a
 * registry obtain one from getI18NRegistry().
 */
package com.fenterix.clerk.pfe.api.var;

import com.fenterix.clerk.pfe.api.I18N;
import com.fenterix.clerk.pfe.api.I18NRegistry;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Locale;

/**
 * An AbstractFormatStringSupport backed by a format string (see
 * {@link java.util.Formatter}) and an array of values to be consumed by the
 * same format.
 * <p/>
 *
 *
 */
public class I18NizedFormatStringSupport extends AbstractFormatStringSupport {
  private I18NRegistry _i18n;
  private I18NReference _ref;

  private static final long serialVersionUID = 5271207653333052668L;

  public I18NizedFormatStringSupport() {
  }

  public I18NizedFormatStringSupport( I18NReference pRef, Object[] pArgs,
                                     String[] pArgFormats ) {
    this( pRef, getI18NRegistry(), pArgs, pArgFormats );
  }

  public I18NizedFormatStringSupport( I18NReference pRef, I18NRegistry pI18n,
                                     Object[] pArgs,
                                     String[] pArgFormats) {
    super( pArgs, pArgFormats);
    this._ref = checkNonNull( pRef );
    _i18n = pI18n;
    // The reference and registry are assigned before reevaluate() so that a lookup through
    // getExpression during it finds them.
    reevaluate();
  }

  public I18NizedFormatStringSupport( I18NReference pRef, Object[] pArgs ) {
    this( pRef, getI18NRegistry(), pArgs );
  }

  public I18NizedFormatStringSupport( I18NReference pRef, I18NRegistry pI18n,
                                      Object[] pArgs) {
    super( pArgs );
    this._ref = checkNonNull( pRef );
    _i18n = checkNonNull( pI18n );
    reevaluate();
  }

  @Override
  public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException {
    super.readExternal( in );
    // The registry is read from the stream before the reference, matching the order writeExternal
    // writes them.
    _i18n = (I18NRegistry) in.readObject();
    _ref = (I18NReference) in.readObject();
  }

  @Override
  public void writeExternal( ObjectOutput out ) throws IOException {
    super.writeExternal( out );
    out.writeObject( _i18n );
    out.writeObject( _ref );
  }

  @Override
  protected String getExpression() {
    return _i18n.fetch( _ref.getDocId(), _ref.getStringId(), I18N.getUserAgent(),
            I18N.getLocale() );
  }

  @Override
  protected Locale getLocale() {
    return I18N.getLocale();
  }
}
