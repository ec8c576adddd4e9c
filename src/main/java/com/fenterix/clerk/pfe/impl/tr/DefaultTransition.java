package com.fenterix.clerk.pfe.impl.tr;

import com.fenterix.clerk.pfe.api.Step;
import com.fenterix.clerk.pfe.api.Transition;
import com.fenterix.clerk.pfe.api.TransitionType;

/**
 * This is a default transition. If there are multiple choices, if this is one
 * of them, it is to be taken as long as no other choice can.
 */
public class DefaultTransition extends AbstractTransition {

    public DefaultTransition(Step pFrom, Step pTo) {
        super(pFrom, pTo);
    }

    @Override
    public TransitionType getType() {
        return TransitionType.DEFAULT;
    }

    @Override
    protected String getTransitionDescr() {
        return "DT";
    }

    /**
     * Default ranks after conditional, option and exception transitions.
     */
    @Override
    public int compareTo(Transition t) {
        int compResult = 0;
        switch (t.getType()) {
            case DEFAULT:
                compResult = 0;
                break;

            case CONDITIONAL: 
            case OPTION: 
            default:
                compResult = 1;
        }
        
        return compResult;
    }
}
