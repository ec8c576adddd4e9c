/*
 * Loop variant that answers true to exitCondition and false to checkFirst, with an empty
 * beforeIteration hook.
 */
package com.fenterix.clerk.pfe.impl.commands.flow;

public class Until extends Loop {
    static final private long serialVersionUID = 6628560968068561923L;

    protected boolean exitCondition() {
        return true;
    }

    protected void beforeIteration() {
        //Do nothing. Keep default state.
    }

    protected boolean checkFirst() {
        return false;
    }
}
