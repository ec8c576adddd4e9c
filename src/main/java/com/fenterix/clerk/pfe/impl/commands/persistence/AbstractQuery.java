/*
 * Runs a stored query identified by a URI, using parameters from a map keyed by parameter URI.
 * Subclasses call getQueryUri and getQueryParams from their execute. getQueryParams reads each
 * Variable's value at call time, so the same command binds whatever the pageflow holds when it
 * runs. Any Function values in the map are muted once, when the command is constructed.
 */
package com.fenterix.clerk.pfe.impl.commands.persistence;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.function.Function;
import com.fenterix.clerk.pfe.impl.commands.AbstractCommand;
import com.fenterix.sw.dt.DatatypeMappings;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractQuery
  extends AbstractCommand
{
  /**
   * Mapping name for the variable that receives the result; Edit and Query look it up with the
   * same literal "target".
   */
  public static final String TARGET = "target";
  private static final Logger LOG = LoggerFactory.getLogger(AbstractQuery.class);
  /**
   * Converts plain Java parameter values into typed literals in getQueryParams. Edit and Query
   * each declare a private DTM that hides this field inside them.
   */
  protected static final DatatypeMappings DTM = DatatypeMappings.getInstance();
  private static final long serialVersionUID = -4955978482058604479L;
  private URIRef _queryUri;
  private Map<URIRef, Object> _paramMappings;
  
  protected AbstractQuery(URIRef pUriQuery, Map<URIRef, Object> pParamMappings)
  {
    _queryUri = checkNonNull(pUriQuery);
    _paramMappings = ((Map)checkNonNull(pParamMappings));
    // Walks the map passed in and mutes each Function value. Non-Function values are left as they
    // are.
    for (Object o : pParamMappings.values()) {
      if ((o instanceof Function)) {
        ((Function) o).setMute(true);
      }
    }
  }
  
  protected String getSpecificCmdDescr()
  {
    return String.format("query uri %s, param mappings %s", new Object[] { this._queryUri, this._paramMappings });
  }
  
  protected URIRef getQueryUri()
  {
    return this._queryUri;
  }
  
  protected Map getQueryParams()
  {
    // Sized to the number of mappings; the result can be smaller, because entries that end up null
    // are dropped.
    Map queryParams = new HashMap(this._paramMappings.size());
    for (Map.Entry<URIRef, Object> pmapping : this._paramMappings.entrySet())
    {
      Object param = pmapping.getValue();
      if (param != null)
      {
        URIRef paramName = pmapping.getKey();
        // A Variable is replaced by its current value, so the value bound is the one present when
        // the query runs.
        if ((param instanceof Variable)) {
          param = ((Variable)param).getValue();
        }
        // Collections, Literals and URIRefs are bound as they are; any other non-null value, such
        // as an Integer 5, goes through DTM.toTypedLiteral first.
        if ((param != null) && 
          (!(param instanceof Collection)) && 
          (!(param instanceof Literal)) && 
          (!(param instanceof URIRef))) {
          param = DTM.toTypedLiteral(param);
        }
        // A null left after dereferencing or conversion omits the parameter instead of binding it
        // to null.
        if (param != null) {
          queryParams.put(paramName, param);
        }
      }
    }
    LOG.debug("Query {} will be executed with params {}", this._queryUri.getURI(), queryParams);
    return queryParams;
  }
}
