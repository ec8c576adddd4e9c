/*
 * Runs a stored query through the model persistence manager for the current user, not through the
 * "__TX" transaction. The result is written into the "target" variable. An Element result replaces
 * the variable's value. A Model result is merged into a MODEL-typed variable. With perf4j enabled,
 * the run is timed under "pf.cmd.db.query" and "pf.cmd.db".
 */
package com.fenterix.clerk.pfe.impl.commands.persistence;

import com.fenterix.clerk.aa.Utils;
import com.fenterix.clerk.perf4j.Perf4jHelper;
import com.fenterix.clerk.persistence.api.core.UserContext;
import com.fenterix.clerk.persistence.api.model.ModelPersistenceManager;
import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.pfe.api.var.VarType;
import com.fenterix.sw.Model;
import com.fenterix.sw.dt.DatatypeMappings;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;

import java.util.Map;

import org.perf4j.slf4j.Slf4JStopWatch;

public class Query
  extends AbstractQuery
{
  private static final DatatypeMappings DTM = DatatypeMappings.getInstance();
  private static final long serialVersionUID = 7452845364398593867L;
  
  public Query(URIRef pUriQuery, Map<URIRef, Object> pParamMappings)
  {
    super(pUriQuery, pParamMappings);
  }
  
  public boolean execute(PageflowContext pPfContext)
    throws Exception
  {
    Slf4JStopWatch watch = null;
    Slf4JStopWatch dbWatch = null;
    if (Perf4jHelper.isEnabled())
    {
      watch = new Slf4JStopWatch("pf.cmd.db.query");
      dbWatch = new Slf4JStopWatch("pf.cmd.db");
    }
    try
    {
      Variable var = (Variable)getMapping("target", true);
      
      UserContext uctx = Utils.fetchUserCtx();
      ModelPersistenceManager pm = pPfContext.getPersistenceManager();
      // Parameters are resolved now, from the pageflow's current variable values.
      Object result = pm.executeQuery(getQueryUri(), getQueryParams(), uctx);
      // An Element result is stored whatever the variable's type. A result that is neither an
      // Element nor a Model, null included, leaves the variable unchanged.
      if ((result instanceof Element))
      {
        var.setValue(result);
      }
      else if ((result instanceof Model))
      {
        // A Model result needs a MODEL variable. Otherwise the exception message names the query,
        // the result and the variable.
        if (var.getType() != VarType.MODEL) {
          throw new Exception(String.format("Execution of query %s yields %s, which cannot be saved into mapped target var %s", new Object[] { getQueryUri(), result, var }));
        }
        Container ctn = (Container)var;
        
        Model currentValue = ctn.getValue();
        // An empty container takes the result model itself. An existing model instead gets the
        // result's triples added, so repeated runs accumulate triples rather than replace them.
        if (currentValue == null) {
          ctn.setValue((Model)result);
        } else {
          currentValue.add(((Model)result).getTriples());
        }
      }
    }
    finally
    {
      if (watch != null) {
        watch.stop();
      }
      if (dbWatch != null) {
        dbWatch.stop();
      }
    }
    return true;
  }
}
