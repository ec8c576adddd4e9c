/*
 * Calls a stored procedure or function through the model persistence manager. The name comes from
 * the "procedureName" mapping and the parameters from the optional "params" array. The constructor
 * flag chooses procedure or function, and the optional "legacyId" chooses between the overloads
 * with and without a legacy id. Afterwards every parameter's result set is cleared.
 */
package com.fenterix.clerk.pfe.impl.commands.persistence;

import com.fenterix.clerk.persistence.api.core.PersistenceException;
import com.fenterix.clerk.persistence.api.core.StoredProcedureParameter;
import com.fenterix.clerk.persistence.api.model.ModelPersistenceManager;
import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.impl.commands.AbstractCommand;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PlSql
  extends AbstractCommand
{
  public static final String LEGACY_ID = "legacyId";
  public static final String PL_SQL_NAME = "procedureName";
  public static final String PARAMS = "params";
  /**
   * true calls a procedure, false calls a function. The only constructor always overwrites this
   * initializer.
   */
  private boolean _proc = true;
  
  public PlSql(boolean pProc)
  {
    this._proc = pProc;
  }
  
  public boolean execute(PageflowContext pPfContext)
    throws Exception
  {
    // Optional; null selects the overloads without a legacy id.
    String legacyId = (String)getMapping("legacyId", false);
    String procedureName = (String)getMapping("procedureName", true);
    List<StoredProcedureParameter> spps = Collections.emptyList();
    
    // Without a params mapping the list stays empty and immutable, so the finally loop does
    // nothing.
    StoredProcedureParameter[] aux = (StoredProcedureParameter[])getMapping("params", false);
    if (aux != null) {
      spps = Arrays.asList(aux);
    }
    try
    {
      call(procedureName, spps, legacyId, pPfContext);
    }
    finally
    {
      // Runs after success or failure, so no parameter object keeps a result set once the command
      // returns.
      for (StoredProcedureParameter spp : spps) {
        spp.setResultSet(null);
      }
    }
    return true;
  }
  
  /**
   * Dispatches to one of four calls, chosen by _proc and by whether pLegacyId is null.
   */
  protected void call(String pProcedureName, List<StoredProcedureParameter> pSpps, String pLegacyId, PageflowContext pPfContext)
    throws PersistenceException
  {
    ModelPersistenceManager pm = pPfContext.getPersistenceManager();
    if (pLegacyId == null)
    {
      if (this._proc) {
        pm.callProcedure(pProcedureName, pSpps);
      } else {
        pm.callFunction(pProcedureName, pSpps);
      }
    }
    else if (this._proc) {
      pm.callProcedure(pProcedureName, pSpps, pLegacyId);
    } else {
      pm.callFunction(pProcedureName, pSpps, pLegacyId);
    }
  }
}
