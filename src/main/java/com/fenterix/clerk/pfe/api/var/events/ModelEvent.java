package com.fenterix.clerk.pfe.api.var.events;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.Container;

/**
 * Events pertaining to model changes.
 */
 public abstract class ModelEvent implements VarEvent
{
  /**
   * This event's source.
   */
  protected Container _source;

  /**
   * Constructs a new instance of this class.
   *
   * @param pSource the source Variable
   */
  protected ModelEvent(Container pSource)
  {
    // Unlike map and collection events, the source is not checked for null.
    _source = pSource;
  }

  public Variable getSource()
  {
    return _source;
  }

  /**
   * Sets the source for this event.
   *
   * @param source the new event source
   */
  public void setSource(Container source)
  {
    // The source can be changed after creation, which changes what getSource and toString report.
    this._source = source;
  }

  /**
   * @return {@link VarEventType#MODEL_EVENT}
   */
  public VarEventType getVarEventType()
  {
    return VarEventType.MODEL_EVENT;
  }

  /**
   * This should always be something unique to each type of model event.
   *
   * @return a type belonging to enumeration
   */
  public abstract ModelEventType getModelEventType();

}
