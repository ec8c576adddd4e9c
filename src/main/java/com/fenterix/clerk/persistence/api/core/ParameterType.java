/*
 * Direction of a stored procedure parameter: input, output or both.
 */
package com.fenterix.clerk.persistence.api.core;

public enum ParameterType {
    IN, OUT, IN_OUT;
}
