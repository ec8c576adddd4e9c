package com.fenterix.clerk.pfe.api.condition;

import com.fenterix.clerk.pfe.api.Variable;

/**
 * An <code>Evaluator</code> is a {@link Variable} which has only values from
 * the state enumeration {@link State}. If an <code>Evaluator</code> evaluates
 * to {@link State#A}, its check has been fulfilled and if it has the value
 * {@link State#B}, the check has failed.
 *
 */
public interface Evaluator extends Variable<State> {

}
