package com.fenterix.clerk.pfe.impl.commands;

import com.fenterix.clerk.conf.Configuration;
import com.fenterix.clerk.conf.Project;
import com.fenterix.clerk.pfe.api.Command;
import com.fenterix.clerk.pfe.api.MissingCompulsoryMappingException;
import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.condition.Condition;
import com.fenterix.clerk.pfe.api.var.function.Function;
import com.fenterix.clerk.pfe.impl.PageflowContextImpl;
import com.fenterix.sw.dt.DatatypeMappings;
import com.fenterix.sw.elements.Literal;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Basic {@link Command Pageflow command}s implementation.
 */
public abstract class AbstractCommand implements Command {

  /**
   * Mappings are compared and hashed in equals and hashCode, so two commands of the same class
   * with equal mappings are equal.
   */
  private Map<String, Object> _mappings = new HashMap<String, Object>(3);
  private static final long serialVersionUID = -8646620007327519461L;

  protected AbstractCommand() { }

  public void setMapping(String pParam, Object pValue) {
      // Both name and value are checked before storing, so a null key or value never enters the
      // map and a later get returning null means the mapping is absent.
      _mappings.put(checkNonNull(pParam), checkNonNull(pValue));
      // Functions and conditions are muted so they are not interpreted as variables when mapped as
      // parameter values.
      if (pValue instanceof Function) {
          ((Function)pValue).setMute(true);   // not to be interpreted as variables
      } else if (pValue instanceof Condition) {
          ((Condition)pValue).setMute(true);
      }
  }

  public Set<String> getMappings() {
      // A copy is returned, so callers may iterate or modify the result without touching the
      // stored mappings.
      return new HashSet<String>(_mappings.keySet());
  }

  protected <T> T getMapping(String pParam, boolean pCompulsory) throws MissingCompulsoryMappingException{
    // A missing optional mapping falls through and yields null; only a missing compulsory one
    // throws.
    if(! _mappings.containsKey(pParam)) {
      if(pCompulsory) {
        throw new MissingCompulsoryMappingException(pParam);
      }
    }
    // Unchecked cast: a wrong type surfaces as ClassCastException at the caller's assignment, not
    // here.
    return (T) _mappings.get(pParam);
  }

  /**
   * For this command to be printed out with its most significant values in {@link #toString toString()}.
   * By default, the empty string is returned. Definition shall not be confused  with {@link #execute} definition!
   */
  protected String getSpecificCmdDescr() {
      return "";
  }

  public String toString() {
      // For example a command with no mappings and the default description prints as "Name[{},]".
      return String.format("%s[%s,%s]", getClass().getSimpleName(), _mappings, getSpecificCmdDescr());
  }

  public boolean equals(Object o) {
    if (this == o) return true;
    // Exact class comparison keeps two different command subclasses with the same mappings
    // unequal.
    if (o == null || getClass() != o.getClass()) return false;
    AbstractCommand that = (AbstractCommand) o;
    if (!_mappings.equals(that._mappings)) return false;
    return true;
  }

  public int hashCode() {
    return _mappings.hashCode();
  }

  protected PageflowContextImpl asImpl(PageflowContext pCtx) {
    // Unchecked downcast; a context of another implementation throws ClassCastException.
    return (PageflowContextImpl)pCtx;
  }

  /**
   * To be called when setting mappings.
   *
   * @throws IllegalArgumentException if the argument is null
   */
  protected static <T> T checkNonNull(T pObj) {
      if (pObj == null) {
          throw new IllegalArgumentException("Null not allowed");
      }
      return pObj;
  }

  protected String getStringMapping(String pMapping, boolean pCompulsory) {
      // An absent optional mapping, or one resolving to null, yields the empty string.
      return toString(this.getMapping(pMapping, pCompulsory), "");
  }

  /**
   *
   * @throws RuntimeException if the mapping's value is <i>not<i> an instance of {@code pType}
   */
  protected <T> T getMapping(String pMapping, Class<T> pType, boolean pCompulsory) {
      Object value = this.getMapping(pMapping, pCompulsory);

      /* Possible literal */
      if (value instanceof Variable) {
          value = ((Variable)value).toJava();
      }
      if (value instanceof Literal) { // literal one way or another when toJava() returns a literal
          value = DatatypeMappings.getInstance().toJava((Literal)value);
      }
      // Null passes the type check, so an absent optional mapping returns null for any type.
      if (value != null && !pType.isAssignableFrom(value.getClass())) {
          throw new RuntimeException("Cannot cast " + value + " into " + pType.getName());
      }
      return (T) value;
    }

  protected String toString(Object pValue, String pNullValueRepresentation) {
      String value = pNullValueRepresentation;

      // Unlike the typed getter, a literal here is rendered by its raw value rather than converted
      // through the datatype mappings.
      if (pValue instanceof Variable) {
          pValue = ((Variable)pValue).toJava();
      }
      if (pValue instanceof Literal) {
          pValue = ((Literal)pValue).getValue();
      }
      if (pValue != null) {
          value = String.valueOf(pValue);
      }
      return value;
  }

  protected Project getActiveProject(PageflowContext pPfContext) {
      // Relies on a Configuration component being registered in the context's container.
      return pPfContext.getPico().getComponent(Configuration.class).getWebContext().getActiveProject();
  }

}
