/*
 * Abandons the transaction opened by Begin. It rolls back the model transaction from "__TX" and
 * then, outside TEST mode, any JTA holder from "__UTX". "__TX" is removed in finally; "__UTX" is
 * removed just before the holder's rollback.
 */
package com.fenterix.clerk.pfe.impl.commands.persistence;

import com.fenterix.clerk.conf.IbapInfo;
import com.fenterix.clerk.conf.Mode;
import com.fenterix.clerk.persistence.api.model.ModelTransaction;
import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.impl.commands.AbstractCommand;
import com.fenterix.clerk.tx.TxHolder;

public class Rollback
  extends AbstractCommand
{
  private static final long serialVersionUID = 369115760057445586L;
  
  public boolean execute(PageflowContext pPfContext)
    throws Exception
  {
    ModelTransaction tx = (ModelTransaction)pPfContext.get("__TX");
    if (tx == null) {
      throw new IllegalStateException("No tx available");
    }
    try
    {
      // The model transaction is rolled back first. If that throws, the holder step is skipped and
      // "__UTX" stays in the context.
      tx.rollback();
      if (IbapInfo.getIbapMode() != Mode.TEST)
      {
        TxHolder txh = (TxHolder)pPfContext.get("__UTX");
        if (txh != null)
        {
          // Removed before the call, so the holder is gone from the context even if its rollback
          // throws.
          pPfContext.removeParam("__UTX");
          txh.rollback();
        }
      }
    }
    finally
    {
      pPfContext.removeParam("__TX");
    }
    return true;
  }
}
