package com.fenterix.clerk.pfe.api.var.events;

import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.ElementContainer;

import java.util.Collections;
import java.util.Map;

/**
 * Fired when there are elements removed from or added to an element container.
 */
public class ECChangeEvent extends ModelEvent
{
  /**
   * The defaults are replaced by the constructor, so a null argument leaves the field null, not
   * empty.
   */
  private Map<Integer, Element> _addedElements = Collections.emptyMap();
  private Map<Integer, Element> _removedElements = Collections.emptyMap();
  private ElementContainer _ec;

  /**
   * Constructs a new instance of this class.
   *
   * @param source    the source Element Container Var
   * @param ctn       the ECContainer with the changes
   * @param addedElements the added elements {id, element}
   * @param removedElements the removed elements {id, element}
   */
  public ECChangeEvent(Container source, ElementContainer ctn, Map<Integer, Element> addedElements, Map<Integer, Element> removedElements)
  {
    super(source);
    _ec = ctn;
    // The maps are stored as passed, so later changes by the caller are visible through the
    // getters.
    _addedElements = addedElements;
    _removedElements = removedElements;
  }

  public Map<Integer, Element> getRemovedElements()
  {
    return _removedElements;
  }

  /**
   * The setters allow listeners to change what later listeners of the same event see.
   */
  public void setRemovedElements(Map<Integer, Element> removedElements)
  {
    _removedElements = removedElements;
  }

  public Map<Integer, Element> getAddedElements()
  {
    return _addedElements;
  }

  public void setAddedElements(Map<Integer, Element> addedElements)
  {
    _addedElements = addedElements;
  }

  public ElementContainer getElementContainer()
  {
    return _ec;
  }

  /**
   * @return {@link ModelEventType#CONTAINER_CHANGE}
   */
  public ModelEventType getModelEventType()
  {
    return ModelEventType.CONTAINER_CHANGE;
  }

  public String toString()
  {
    // The source is read without a null check, so an event built or reset with a null source
    // throws here.
    return String.format("ECChangeEvent[%s: ec %s added %s, removed %s]", _source.getName(),
      _ec, _addedElements, _removedElements);
  }
}
