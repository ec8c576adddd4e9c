package com.fenterix.clerk.pfe.api.var.events;

import com.fenterix.clerk.pfe.api.Variable;

/**
 * Represents a change in the value of a variable.
 */
public class ValueChangeEvent<T> implements VarEvent
{
  private T _oldValue;
  private T _newValue;
  private Variable<T> _source;

  /**
   * Creates a new event to represent a change from <code>oldValue</code> to <code>newValue</code>.
   *
   * @param source   the source of the change
   * @param oldValue the old value of the source variable
   * @param newValue the source variable's new value
   */
  public ValueChangeEvent(Variable<T> source, T oldValue, T newValue)
  {
    // Goes through the public setters, so overriding them in a subclass changes how construction
    // behaves.
    setSource(source);
    setOldValue(oldValue);
    setNewValue(newValue);
  }

  /**
   * @return the old value of the source variable
   */
  public T getOldValue()
  {
    return _oldValue;
  }

  public void setOldValue(T value)
  {
    _oldValue = value;
  }

  /**
   * @return the new value of the source variable
   */
  public T getNewValue()
  {
    return _newValue;
  }

  public void setNewValue(T value)
  {
    _newValue = value;
  }

  public void setSource(Variable<T> source)
  {
    _source = source;
  }

  public Variable<T> getSource()
  {
    return _source;
  }

  /**
   * @return {@link VarEventType#VALUE_CHANGE}
   */
  public VarEventType getVarEventType()
  {
    return VarEventType.VALUE_CHANGE;
  }

  public String toString()
  {
    // A null source makes this throw; null old or new values print as "null".
    return String.format("ValueChangeEvent[%s from %s to %s]", _source.getName(), _oldValue, _newValue);
  }
}
