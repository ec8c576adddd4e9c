package com.fenterix.clerk.pfe.api;

import groovy.lang.Binding;

import java.util.Map;

/**
 * General interface on top of ScriptEngines, which simplify evaluation and
 * possible precompilation of scripts.
 */
public interface ScriptRunner {
  /**
   * Generally speaking, uses the {@link ScriptEngine} to compile and run
   * the specified script.
   * @param pScript the script
   * @throws Exception underlying eval
   * @param <T> result type
   * @return result
   */
  <T> T run(String pScript) throws Exception;

  /**
   * Generally speaking, uses the {@link ScriptEngine} to compile and run
   * the specified script, with the specified set of extra bindings.
   * @param pScript the script
   * @param pParams the extra bindings
   * @throws Exception underlying eval
   * @param <T> result type
   * @return result
   */
  <T> T run(String pScript, Map<String, Object> pParams) throws Exception;

  /**
   * Precompiles all registered scripts, if the platform allows it.
   * @return the current precompilation state
   */
  Precompilation precompile();
  
  /**
   * True while a run started by precompile() has not yet finished or been cancelled.
   */
  boolean isPrecompiling();
  
  /**
   * Asks a running precompilation to stop; the scripts already compiled remain usable by run().
   */
  void cancelPrecompilation();
  
  /**
   * @return the base set of bindings which the current script runner has
   * established. As part of the engine, script variables will become part of it
   * as they are created.
   */
  Binding getBindings();
  
  /**
   * @return the Constant map used by scripts
   */
  ConstantMap getConstantMap();
}
