package com.fenterix.clerk.pfe.api.var;

import com.fenterix.clerk.pfe.api.Variable;

import java.util.Collection;
import java.util.Collections;

/**
 * Class of Java variables.
 * They are just used to store data as knowledge docs do,
 * rather for optimization purposes than anything else.
 * However they are currently persisted as much
 * as knowledge docs
 */
public class JavaVariable extends AbstractVariable<Object> {

    /**
     * Standalone and writable holder for any Java object, with no dependencies on other variables.
     */
    private static final long serialVersionUID = -2697071955584145872L;

    public JavaVariable() {
        super();
    }

    public JavaVariable(String name) {
        super(name);
    }

    @Override
    public boolean isStandalone() {
        return true;
    }

    @Override
    public VarType getType() {
        return VarType.JAVA;
    }

    @Override
    public boolean isReadOnly() {
        return false;
    }

    public Collection<Variable> getDependencies() {
        // Always empty, so dependency tracking never reevaluates this variable.
        return Collections.emptySet();
    }

    public boolean isDependentOn(Variable var) {
        return false;
    }

}
