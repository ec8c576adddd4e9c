/*
 * Opens a model transaction for the pageflow and stores it under "__TX", where Edit, Commit and
 * Rollback look it up. Outside TEST mode, and only when the JTA flag is set, it also begins a
 * TxHolder found through JNDI and stores it under "__UTX". Begin must therefore run before those
 * commands.
 */
package com.fenterix.clerk.pfe.impl.commands.persistence;

import com.fenterix.clerk.aa.Utils;
import com.fenterix.clerk.conf.IbapInfo;
import com.fenterix.clerk.conf.Mode;
import com.fenterix.clerk.persistence.api.model.ModelPersistenceManager;
import com.fenterix.clerk.persistence.api.model.ModelTransaction;
import com.fenterix.clerk.pfe.api.Pageflow;
import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.impl.commands.AbstractCommand;
import com.fenterix.clerk.tx.TxHolder;
import com.fenterix.clerk.tx.TxHolderBeanJndiNameProvider;

import javax.naming.InitialContext;

public class Begin
  extends AbstractCommand
{
  private static final long serialVersionUID = -8105435768848090672L;
  /**
   * -1 is the sentinel for "no explicit timeout".
   */
  private long _timeout;
  private boolean _jta;
  
  public Begin(boolean pJta, long pTimeout)
  {
    this._jta = pJta;
    this._timeout = pTimeout;
  }
  
  /**
   * The single flag is used as the JTA flag, with the default timeout.
   */
  public Begin(boolean pNative)
  {
    this(pNative, -1L);
  }
  
  public Begin()
  {
    this(false, -1L);
  }
  
  public boolean execute(PageflowContext pPfContext)
    throws Exception
  {
    ModelPersistenceManager pm = pPfContext.getPersistenceManager();
    // -1 picks the createTransaction overload without a timeout; any other value, including 0, is
    // passed through.
    ModelTransaction tx = this._timeout == -1L ? pm.createTransaction(Utils.fetchUserCtx()) : pm.createTransaction(Utils.fetchUserCtx(), this._timeout);
    pPfContext.setParam("__TX", tx);
    // In TEST mode only the model transaction exists; Commit and Rollback also skip "__UTX" in
    // TEST mode.
    if ((IbapInfo.getIbapMode() != Mode.TEST) && (this._jta))
    {
      // The context is closed in finally. If the lookup or begin throws, "__TX" is already set but
      // "__UTX` is not.
      InitialContext ictx = new InitialContext();
      try
      {
        TxHolder txh = (TxHolder)ictx.lookup(TxHolderBeanJndiNameProvider.getName());
        
        Pageflow pf = pPfContext.getPageflow();
        
        // The holder is started with the pageflow instance id, the current username and the
        // pageflow definition name.
        txh.begin(pf.getInstanceId(), Utils.fetchUserDetails().getUsername(), pf.getDefinition().getName());
        
        pPfContext.setParam("__UTX", txh);
      }
      finally
      {
        ictx.close();
      }
    }
    return true;
  }
}
