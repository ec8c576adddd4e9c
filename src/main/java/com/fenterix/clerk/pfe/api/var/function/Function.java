package com.fenterix.clerk.pfe.api.var.function;

import com.fenterix.clerk.pfe.api.Variable;

/**
 * A function.
 * 
 */
public interface Function<T> extends Variable<T> {
}
