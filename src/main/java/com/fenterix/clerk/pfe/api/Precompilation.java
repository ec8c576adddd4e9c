package com.fenterix.clerk.pfe.api;

import java.util.Date;

/**
 * Utility class to identify status of a precompilation run, processed by the
 * {@link ScriptRunner}
 */
public interface Precompilation {
  /**
   * @return when the compilation was started
   */
  Date getStart();

  /**
   * @return when the compilation ended, provided it has finished
   */
  Date getEnd();

  /**
   * @return flag indicating the compilation is in place
   */
  boolean isRunning();

  /**
   * @return the total number of scripts to be compiled
   */
  int getTotal();

  /**
   * @return the number of scripts processed in the current compilation
   */
  int getProcessed();
  
  /**
   * @return the number of scripts pending compilation
   */
  int getPending();

  /**
   * @return the script being currently compiled
   */
  String getCurrent();
  
  /**
   * @return true, if the precompilation has processed all the registered
   * scripts.
   */
  boolean finished();
}
