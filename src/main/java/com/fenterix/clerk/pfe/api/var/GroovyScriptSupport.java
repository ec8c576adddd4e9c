/*
 * Evaluates a Groovy script as a function, exposing its arguments to the script as variables p1,
 * p2 and so on. The binding is built from the arguments at construction and again after
 * deserialization, since it is transient; each reevaluation runs the script in a fresh GroovyShell
 * over that binding and passes the result to updateValue.
 */
package com.fenterix.clerk.pfe.api.var;

import com.fenterix.clerk.pfe.api.var.function.Function;

import groovy.lang.Binding;
import groovy.lang.GroovyShell;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Function evaluating a Groovy script, with its arguments bound as p1, p2, ...
 */
public class GroovyScriptSupport extends ParamSupportObject implements Function {
  private static final Logger LOG = LoggerFactory.getLogger( GroovyScriptSupport.class );

  private static final long serialVersionUID = 2212204510133257905L;

  private String _script;
  private transient Binding _binding;

  public GroovyScriptSupport() {
  }

  public GroovyScriptSupport( String pId, String pScript, Object[] pArgs ) {
    super( pId, pArgs );
    _script = checkNonNull( pScript );
    initBindings();
  }

  private void initBindings() {
    _binding = new Binding();
    Object[] args = getArgs();
    for ( int i = 0; i < args.length; i++ ) {
      // Names are 1-based: args {5, "a"} bind p1 = 5 and p2 = "a".
      _binding.setVariable( "p" + ( i + 1 ), args[i] );
    }
  }

  @Override
  protected void _reevaluate() {
    try {
      updateValue( new GroovyShell( _binding ).evaluate( _script ) );
    } catch ( Exception ex ) {
      if ( LOG.isErrorEnabled() ) {
        LOG.error( String.format( "An exception was raised when processing script %s with parameters %s: %s",
                _script, _binding.getVariables(), ex.getMessage() ), ex );
      }
    }
  }

  @Override
  public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException {
    super.readExternal( in );
    _script = (String) in.readObject();
    initBindings();
  }

  @Override
  public void writeExternal( ObjectOutput out ) throws IOException {
    super.writeExternal( out );
    out.writeObject( _script );
  }
}
