package com.fenterix.clerk.pfe.impl.tr;

import com.fenterix.clerk.pfe.api.Step;
import com.fenterix.clerk.pfe.api.Transition;

/**
 * Base class for transitions; both ends must be non-null, which toString relies on when it reads
 * the step ids.
 */
public abstract class AbstractTransition implements Transition {

    private static final long serialVersionUID = -8653050126780696232L;
    /** The step where the transition begins. */
    protected Step _from;
    /** The step where the transition ends. */
    protected Step _to;

    /**
     * Construct a transition between two steps.
     *
     * @param pFrom the source step
     * @param pTo the target step
     */
    public AbstractTransition(Step pFrom, Step pTo) {
        _from = checkNonNull(pFrom);
        _to = checkNonNull(pTo);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.fenterix.clerk.pfe.api.Transition#getFrom()
     */
    @Override
    public Step getFrom() {
        return _from;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.fenterix.clerk.pfe.api.Transition#getTo()
     */
    @Override
    public Step getTo() {
        return _to;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return String.format("%s[%s,%s]", getTransitionDescr(), _from.getId(), _to.getId());
    }

    /**
     * A short description of the transition.
     *
     * @return A <code>String</code> value.
     */
    protected abstract String getTransitionDescr();

    /**
     * Returns its argument so it can be used inline in assignments; null is rejected with an
     * IllegalArgumentException.
     */
    protected static <P> P checkNonNull(P p) {
        if (p == null) {
            throw new IllegalArgumentException("Null not allowed");
        }
        return p;
    }
}
