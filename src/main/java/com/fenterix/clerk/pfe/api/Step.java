package com.fenterix.clerk.pfe.api;

import java.io.Serializable;
import java.util.List;

/**
 * Generic scenario step, which is operated by the Pageflow instance and
 * associated to a PageflowContext
 */
public interface Step extends Serializable, Cloneable {
  /**
   * @return indication for flow sequencers to know if a step is limiting the
   * potential parallelism of the pageflow.
   */
  public int getMarker();
  
  /**
   * @return set of commands, which can be used as metadata about the current
   * step.
   */
  public List<Command> getCommands();

  /**
   * Process the step in the current context.
   * @param pContext pageflow context in the current processing scope
   * @throws PfException when a PFE error explicitly happens while processing the
   * step
   * @throws Exception when whatever error takes place when processing the
   * step.
   */
  void run(PageflowContext pContext) throws PfException, Exception;

  /**
   * @return a step identifier, sufficiently unique.
   */
  String getId();
}
