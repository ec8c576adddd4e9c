/*
 * Writes a message to an SLF4J logger named by the category, at a level chosen by an integer code.
 * The command never suspends and always returns true.
 */
package com.fenterix.clerk.pfe.impl.commands.flow;

import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.impl.commands.AbstractCommand;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logs the given string to the given log category.
 */
public class Log extends AbstractCommand {
   
   private Serializable _msg;
   private Serializable _category;
   private int _level;
   
   private static final long serialVersionUID = -8893672644871713509L;

   public Log(Serializable pLogString, Serializable pCategory, int pLevel){
      _msg = checkNonNull(pLogString);
      _category = pCategory;
      _level = pLevel;
   }
   
   @Override
   protected String getSpecificCmdDescr() {
      return String.format("LOG[%s]", _msg);
   }

   @Override
   public boolean execute(PageflowContext pPfContext) throws Exception {
      String msg = toString(_msg,  "null");
      String category = toString(_category,  "PAGEFLOW");
      // An empty category turns this log call off, but the command still completes.
      if (category.isEmpty()) return true;
      Logger logger = LoggerFactory.getLogger(category);
      // Code 0 is debug, 1 trace, 2 info, 3 warn and 4 error. Any other value falls back to debug.
      // Note that 0 and 1 are not ordered by severity.
      switch (_level){
         case 0: logger.debug(msg); break;
         case 1: logger.trace(msg); break;
         case 2: logger.info(msg); break;
         case 3: logger.warn(msg); break;
         case 4: logger.error(msg); break;
         default: logger.debug(msg);
      }
      return true;
   }
   
}
