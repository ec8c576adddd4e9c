package com.fenterix.clerk.pfe.api.var.events;

/**
 * Enum of possible variable event types.
 */
public enum VarEventType
{
  /**
   * Value change.
   */
  VALUE_CHANGE,
  /**
   * Collection change event.
   */
  COLLECTION_CHANGE,
  /**
   * Map change event.
   */
  MAP_CHANGE,
  /**
   * Model change event.
   */
  MODEL_EVENT,
  /**
   * A prompt to re-evaluate, at the end of the propagation turn.
   */
  REEVALUATION_PROMPT
}
