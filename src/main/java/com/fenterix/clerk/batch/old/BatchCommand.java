package com.fenterix.clerk.batch.old;

/* Clase comun para las ordenes de ejecucion de los batch */
public abstract class BatchCommand{
  public abstract String getName();
  /**
   * Tells callers which kind of order this is, without needing a type check.
   */
  public abstract BatchCommandEnum getEcommand();
}
