/*
 * Base type of the commands here; each subclass reports its kind through getEcommand.
 */
package com.fenterix.clerk.tm.commands;

public abstract class TaskCommand {

  public abstract TaskCommandEnum getEcommand();
}
