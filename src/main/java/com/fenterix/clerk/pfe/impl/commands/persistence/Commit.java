/*
 * Ends the transaction opened by Begin. It commits the model transaction from "__TX", rewrites
 * pageflow variables using the old-to-new reference map that the commit returns, and then commits
 * any JTA holder from "__UTX". Both context params are removed in finally, whether or not the
 * commit succeeds. A later Commit or Rollback without a new Begin therefore throws
 * IllegalStateException.
 */
package com.fenterix.clerk.pfe.impl.commands.persistence;

import com.fenterix.clerk.conf.IbapInfo;
import com.fenterix.clerk.conf.Mode;
import com.fenterix.clerk.perf4j.Perf4jHelper;
import com.fenterix.clerk.persistence.api.core.PersistenceException;
import com.fenterix.clerk.persistence.api.model.ModelTransaction;
import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.CollectionVar;
import com.fenterix.clerk.pfe.impl.commands.AbstractCommand;
import com.fenterix.clerk.tx.TxHolder;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.BasicTriple;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.URIRef;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.perf4j.slf4j.Slf4JStopWatch;

public class Commit
  extends AbstractCommand
{
  private static final long serialVersionUID = -1092820000206917565L;
  
  public boolean execute(PageflowContext pPfContext)
    throws Exception
  {
    // A missing transaction means Begin never ran or the transaction was already ended.
    ModelTransaction tx = (ModelTransaction)pPfContext.get("__TX");
    if (tx == null) {
      throw new IllegalStateException("No tx available");
    }
    Slf4JStopWatch watch = null;
    Slf4JStopWatch dbWatch = null;
    // Stopwatches exist only when perf4j is enabled. Both are stopped in finally.
    if (Perf4jHelper.isEnabled())
    {
      watch = new Slf4JStopWatch("pf.cmd.db.commit");
      dbWatch = new Slf4JStopWatch("pf.cmd.db");
    }
    try
    {
      // References are rewritten before the JTA commit. If tx.commit or replaceRefs throws,
      // jtaCommit is not reached.
      replaceRefs(pPfContext, tx.commit());
      jtaCommit(pPfContext);
    }
    catch (Exception ex)
    {
      // Only a PersistenceException rolls back the JTA holder. Any other exception is rethrown,
      // and only the finally cleanup runs.
      if ((ex instanceof PersistenceException)) {
        jtaRollback(pPfContext);
      }
      throw ex;
    }
    finally
    {
      // Runs on success and failure alike, so the context no longer refers to either transaction.
      pPfContext.removeParam("__UTX");
      pPfContext.removeParam("__TX");
      if (watch != null) {
        watch.stop();
      }
      if (dbWatch != null) {
        dbWatch.stop();
      }
    }
    return true;
  }
  
  private void jtaCommit(PageflowContext pPfContext)
  {
    // Skipped in TEST mode, where Begin never registers a holder.
    if (IbapInfo.getIbapMode() != Mode.TEST)
    {
      TxHolder txh = (TxHolder)pPfContext.get("__UTX");
      if (txh != null) {
        txh.commit();
      }
    }
  }
  
  private void jtaRollback(PageflowContext pPfContext)
  {
    if (IbapInfo.getIbapMode() != Mode.TEST)
    {
      TxHolder txh = (TxHolder)pPfContext.get("__UTX");
      if (txh != null) {
        txh.rollback();
      }
    }
  }
  
  // Swaps references replaced by the commit in every pageflow variable
  private void replaceRefs(PageflowContext pPfContext, Map<URIRef, URIRef> pReplacedRefs)
  {
    // JAVA and SIMPLE variables are replaced as a whole when their value equals an old reference.
    for (Variable var : pPfContext.getPageflow().getVariables())
    {
      switch (var.getType())
      {
      case JAVA:
      case SIMPLE: 
        if (pReplacedRefs.containsKey(var.getValue())) {
          var.setValue(pReplacedRefs.get(var.getValue()));
        }
        break;
      case COLLECTION: 
        CollectionVar col = (CollectionVar)var;
        switch (col.getOrderType())
        {
        // INSERTION-ordered lists are rewritten in place within a copy, so positions are kept. For
        // example, [a, b, c] with a mapped to a2 becomes [a2, b, c]. The disjoint check skips the
        // copy when nothing matches.
        case INSERTION: 
          List colValues = (List)col.getValue();
          if (Collections.disjoint(colValues, pReplacedRefs.keySet())) {
            break;
          }
          List copy = new ArrayList(colValues);
          for (int i = 0; i < col.size(); i++)
          {
            Object candidate = copy.get(i);
            if (pReplacedRefs.containsKey(candidate)) {
              copy.set(i, pReplacedRefs.get(candidate));
            }
          }
          col.setValue(copy);
          break;
        // For other order types, each old reference is removed and its new one added. The position
        // of the new reference then follows the collection's own ordering.
        default: 
          for (URIRef old : pReplacedRefs.keySet()) {
            if (col.contains(old))
            {
              col.remove(old);
              col.add(pReplacedRefs.get(old));
            }
          }
          break;
        }
        break;
      // For a non-null model, every triple with an old reference as subject or object is removed
      // and re-added with the new reference. The triple's other end is mapped too if it was also
      // replaced. For example, (a, p, x) with a mapped to a2 becomes (a2, p, x).
      case MODEL: 
        Model m = (Model)var.getValue();
        if (m == null) {
          break;
        }
        Collection<Triple> toBeAdded = new ArrayList(3);
        Collection<Triple> toBeRemoved = new ArrayList(3);
        for (URIRef candidate : pReplacedRefs.keySet())
        {
          Collection<Triple> found = m.find(candidate, null, null);
          toBeRemoved.addAll(found);
          for (Triple t : found)
          {
            Element o = t.getObject();
            toBeAdded.add(new BasicTriple((Element)pReplacedRefs.get(candidate), t.getPredicate(), pReplacedRefs.containsKey(o) ? (Element)pReplacedRefs.get(o) : o));
          }
          found = m.find(null, null, candidate);
          toBeRemoved.addAll(found);
          for (Triple t : found)
          {
            Element s = t.getSubject();
            toBeAdded.add(new BasicTriple(pReplacedRefs.containsKey(s) ? (Element)pReplacedRefs.get(s) : s, t.getPredicate(), (Element)pReplacedRefs.get(candidate)));
          }
        }
        // Changes are collected first and applied in one call, so the model is not modified while
        // find is iterating it.
        m.change(toBeAdded, toBeRemoved);
      }
    }
  }
}
