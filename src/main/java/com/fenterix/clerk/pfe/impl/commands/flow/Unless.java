/*
 * Supplies State.B as the positive state to ITEMulticommand, the only behaviour this subclass
 * adds.
 */
package com.fenterix.clerk.pfe.impl.commands.flow;

import com.fenterix.clerk.pfe.api.condition.State;

public class Unless extends ITEMulticommand {
    static final private long serialVersionUID = -5288244021851457072L;

    protected State getPositiveState() {
        return State.B;
    }
}
