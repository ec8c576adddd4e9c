/*
 * Holds, in one static field, the text used application-wide to show a missing value, starting as
 * "--". Instances listen for index events and, on a LOAD, replace that shared text with the active
 * project's configured representation, so callers of value() and rawValue() see the project
 * setting after loading.
 */
package com.fenterix.clerk.pfe.api.var;

import com.fenterix.clerk.conf.Configuration;
import com.fenterix.clerk.psm.api.IndexEvent;
import com.fenterix.clerk.psm.api.IndexListener;

/**
 * Helper class for handling the application-wide null value representation
 * <p/>
 *
 *
 */
public class DefaultNullValueRepresentation implements IndexListener {
  public static final String DEFAULT_NULL_VALUE = "--";

  /**
   * Static and reassigned by set(), so a change affects every user in the process; set builds a
   * new read-only value each time.
   */
  private static LiteralValue DEFAULT_NULL_VALUE_REPRESENTATION =
          new RoLiteralValue( DEFAULT_NULL_VALUE, null );

  private Configuration _conf;

  public DefaultNullValueRepresentation( Configuration pConf ) {
    this._conf = checkNonNull( pConf, "configuration" );
  }

  public static LiteralValue value() {
    return DEFAULT_NULL_VALUE_REPRESENTATION;
  }

  public static String rawValue() {
    return DEFAULT_NULL_VALUE_REPRESENTATION.getLiteral();
  }

  public static void set( String pNullValueRepresentation ) {
    DEFAULT_NULL_VALUE_REPRESENTATION =
            new RoLiteralValue( checkNonNull( pNullValueRepresentation,
                    "null value representation" ), null );
  }

  @Override
  public void onEvent( IndexEvent pEvent ) {
    switch ( pEvent.getType() ) {
      case LOAD:
        String s = _conf.getWebContext().getActiveProject().getConf().getDefaultNullValueRepresentation();

        // A project without its own setting falls back to "--", so loading it resets any earlier
        // value.
        if ( s == null ) {
          s = DEFAULT_NULL_VALUE;
        }
        set( s );
        break;
    }
  }

  protected static <T> T checkNonNull( T t, String pParamName ) {
    if ( t==null ) {
      throw new IllegalArgumentException( "Null " + pParamName + "not allowed" );
    }
    return t;
  }
}
