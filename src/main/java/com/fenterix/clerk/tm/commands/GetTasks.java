/*
 * Holds a user and a listing type for a GET_TASKS command; the one-argument constructor defaults
 * the type to PENDING_TASKS.
 */
package com.fenterix.clerk.tm.commands;

import org.apache.commons.lang3.Validate;

public class GetTasks extends TaskCommand {

  public static final int PENDING_TASKS = 0;
  public static final int SUPERVISED_TASKS = 1;

  private String  user;
  private int type;

  public GetTasks(String user) {
    this(user, PENDING_TASKS);
  }

  public GetTasks(String user, int type) {
    setUser(user);
    setType(type);
  }

  @Override
  public TaskCommandEnum getEcommand() {
    return TaskCommandEnum.GET_TASKS;
  }

  public void setUser(String user) {
    Validate.notEmpty(user);
    this.user = user;
  }

  public String getUser() {
    return user;
  }

  public int getType() {
    return type;
  }

  /**
   * Any int is stored; nothing limits it to PENDING_TASKS (0) or SUPERVISED_TASKS (1).
   */
  public void setType(int type) {
    this.type = type;
  }
}
