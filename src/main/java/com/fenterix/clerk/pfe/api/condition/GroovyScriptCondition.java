/*
 * Turns the result of a Groovy script into a condition state: State.A only when the script's value
 * equals Boolean.TRUE, and State.B for false, null or any other value. The constructor attaches
 * this condition as listener of its script support and evaluates once, so the state is set from
 * the start.
 */
package com.fenterix.clerk.pfe.api.condition;

import com.fenterix.clerk.pfe.api.var.GroovyScriptSupport;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import javax.script.ScriptException;

public class GroovyScriptCondition extends AbstractCondition {

    private static final long serialVersionUID = 2665428044300893958L;

    private GroovyScriptSupport _scriptSupport;

    public GroovyScriptCondition() {
        super();
    }

    public GroovyScriptCondition( String pId, String pScript, Object[] pParams ) throws ScriptException {
        super( pId );
        _scriptSupport = new GroovyScriptSupport(pId, checkNonNull( pScript ), checkNonNull( pParams ) );
        _scriptSupport.attach( this );
        reevaluate();
    }

    @Override
    public void setAlwaysReevaluate( boolean pAlways ) {
        super.setAlwaysReevaluate( pAlways );
        _scriptSupport.setAlwaysReevaluate( pAlways );
    }

    @Override
    protected void _reevaluate() {
        updateValue( Boolean.TRUE.equals( _scriptSupport.getValue() ) ? State.A : State.B );
    }

    /**
     * The script support is detached as well, after the superclass detach.
     */
    @Override
    public void detach() {
        super.detach();
        _scriptSupport.detach();
    }

    @Override
    public void writeExternal( ObjectOutput out ) throws IOException {
        super.writeExternal( out );
        out.writeObject( _scriptSupport );
    }

    /**
     * Reads in the same order writeExternal writes: superclass state first, then the script
     * support.
     */
    @Override
    public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException {
        super.readExternal( in );
        _scriptSupport = (GroovyScriptSupport) in.readObject();
    }
}
