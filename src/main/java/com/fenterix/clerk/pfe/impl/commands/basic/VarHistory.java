package com.fenterix.clerk.pfe.impl.commands.basic;

import com.fenterix.clerk.pfe.api.Variable;

import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * For light-weight variable-history functionality.
 * Intent is to allow to record and restore a variable's value.<p/>
 *
 */
public class VarHistory implements Serializable {

    /**
     * Used as a stack: the newest recorded value is always at the head.
     */
    private Deque _history = new ArrayDeque();
    private Variable _var;

    private static final long serialVersionUID = 3074239109722873511L;

    public VarHistory(Variable pVar) {
        _var = pVar;
    }

    public void saveState() {
        // Records the variable's current value; ArrayDeque rejects null, so saving a null value
        // throws.
        _history.addFirst(_var.getValue());
    }

    public Object currentValue() {
        // Both reading and stepping back require at least one recorded state.
        checkNonEmpty();
        return _history.peek();
    }

    /**
     * Delete the last recorded state and return it (or retro move).
     */
    public Object backwards() {
        checkNonEmpty();
        return _history.removeFirst();
    }

    private void checkNonEmpty() {
        if(_history.isEmpty()) {
            throw new IllegalStateException(String.format("Var %s displays no recorded states", _var));
        }
    }

}
