/*
 * Loop variant that answers false to exitCondition and true to checkFirst, with an empty
 * beforeIteration hook.
 */
package com.fenterix.clerk.pfe.impl.commands.flow;

public class While extends Loop {
    static final private long serialVersionUID = 8349796867559333914L;

    protected boolean exitCondition() {
        return false;
    }

    protected void beforeIteration() {
        //Do nothing, keep default state.
    }

    protected boolean checkFirst() {
        return true;
    }
}
