/*
 * Runs a stored query as an edit within the current transaction. It passes the query URI, the
 * parameters resolved at call time and the "target" container to tx.editModel. Begin must have
 * stored a transaction under "__TX"; without one the command throws IllegalStateException. With
 * perf4j enabled, the run is timed under "pf.cmd.db.sfu" and "pf.cmd.db".
 */
package com.fenterix.clerk.pfe.impl.commands.persistence;

import com.fenterix.clerk.perf4j.Perf4jHelper;
import com.fenterix.clerk.persistence.api.model.ModelTransaction;
import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.sw.dt.DatatypeMappings;
import com.fenterix.sw.elements.URIRef;

import java.util.Map;

import org.perf4j.slf4j.Slf4JStopWatch;

public class Edit
  extends AbstractQuery
{
  private static final DatatypeMappings DTM = DatatypeMappings.getInstance();
  private static final long serialVersionUID = 3149735349628923174L;
  
  public Edit(URIRef pUriQuery, Map<URIRef, Object> pParamMappings)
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
      watch = new Slf4JStopWatch("pf.cmd.db.sfu");
      dbWatch = new Slf4JStopWatch("pf.cmd.db");
    }
    try
    {
      // The target mapping is fetched before the transaction check.
      Container var = (Container)getMapping("target", true);
      
      ModelTransaction tx = (ModelTransaction)pPfContext.get("__TX");
      if (tx == null) {
        throw new IllegalStateException("No transaction available");
      }
      // getQueryParams is evaluated here, so Variable parameters take their values at this moment.
      tx.editModel(getQueryUri(), getQueryParams(), var);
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
