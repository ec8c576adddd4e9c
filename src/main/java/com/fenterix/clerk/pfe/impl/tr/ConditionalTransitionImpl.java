/*
 * Represents a transition guarded by a condition and ranked by a numeric order. The constructor
 * checks and stores the steps and condition, mutes the condition and keeps the order. compareTo
 * sorts conditional transitions after option and exception ones and before default ones, and by
 * order number among themselves.
 */
package com.fenterix.clerk.pfe.impl.tr;

import com.fenterix.clerk.pfe.api.ConditionalTransition;
import com.fenterix.clerk.pfe.api.Step;
import com.fenterix.clerk.pfe.api.Transition;
import com.fenterix.clerk.pfe.api.TransitionType;
import com.fenterix.clerk.pfe.api.condition.Condition;

/**
 * A transition that conveys control based on a guard/condition.
 */
public class ConditionalTransitionImpl extends AbstractTransition implements
        ConditionalTransition {

    private int _order = -1;
    private Condition _condition;

    public ConditionalTransitionImpl(Step pFrom, Step pTo, Condition pCondition,
            int pOrder) {
        super(pFrom, pTo);
        // A null condition makes checkNonNull throw IllegalArgumentException.
        _condition = checkNonNull(pCondition);
        _condition.setMute(true);
        _order = pOrder;
    }

    @Override
    public int getOrder() {
        return _order;
    }

    @Override
    public Condition getCondition() {
        return _condition;
    }

    @Override
    public TransitionType getType() {
        return TransitionType.CONDITIONAL;
    }

    @Override
    protected String getTransitionDescr() {
        return String.format("CT(%s)", _condition);
    }

    @Override
    public int compareTo(Transition t) {
        int compResult = 0;
        switch (t.getType()) {
            case CONDITIONAL: 
                ConditionalTransition ct2 = (ConditionalTransition) t;
                // Lower order sorts first: orders 2 and 5 give -1, and equal orders give 0.
                compResult = (getOrder() < ct2.getOrder() ? -1 : (getOrder() == ct2.getOrder() ? 0 : 1));
                break;
                
            case DEFAULT:
                compResult = -1;
                break;
                
            case EXCEPTION:
            case OPTION: 
                compResult = 1;
                break;    
        }
        
        return compResult;
    }


}
