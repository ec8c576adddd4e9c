package com.fenterix.clerk.pfe.impl.tr;

import com.fenterix.clerk.pfe.api.OptionTransition;
import com.fenterix.clerk.pfe.api.Step;
import com.fenterix.clerk.pfe.api.Transition;
import com.fenterix.clerk.pfe.api.TransitionType;

/**
 * A transition only taken, if the flow enters with a given option.
 */
public class OptionTransitionImpl extends AbstractTransition implements OptionTransition {
    private String _option;

    public OptionTransitionImpl(Step pFrom, Step pTo, String pOption) {
        super(pFrom, pTo);
        _option = checkNonNull(pOption);
    }

    @Override
    public String getOption() {
        return _option;
    }

    @Override
    public TransitionType getType() {
        return TransitionType.OPTION;
    }

    @Override
    protected String getTransitionDescr() {
        return String.format("OT(%s)", _option);
    }

    /**
     * Option transitions sort before conditional, default and exception ones and among themselves
     * by option text.
     */
    @Override
    public int compareTo(Transition t) {
        int compResult = 0;

        switch (t.getType()) {
            case OPTION:
                // Casts to this concrete class, so another OptionTransition implementation fails
                // with a ClassCastException.
                compResult = _option.compareTo(((OptionTransitionImpl) t).getOption());
                break;
                
            case CONDITIONAL:
            case DEFAULT:
            case EXCEPTION:
                compResult = -1;
        }

        return compResult;
    }
}
