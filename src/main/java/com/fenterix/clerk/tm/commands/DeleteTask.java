/*
 * Holds the task id and user for a DELETE_TASK command; both must be non-empty strings, checked by
 * the setters the constructor calls, which throw NullPointerException for null and
 * IllegalArgumentException for empty.
 */
package com.fenterix.clerk.tm.commands;

import org.apache.commons.lang3.Validate;

public class DeleteTask extends TaskCommand {

  private String id;
  private String user;

  public DeleteTask(String id, String user) {
    setId(id);
    setUser(user);
  }

  @Override
  public TaskCommandEnum getEcommand() {
    return TaskCommandEnum.DELETE_TASK;
  }

  public void setId(String id) {
    Validate.notEmpty(id, "Id can't be empty");
    this.id = id;
  }

  public String getId() {
    return id;
  }

  public void setUser(String user) {
    Validate.notEmpty(user, "User can't be empty");
    this.user = user;
  }

  public String getUser() {
    return user;
  }
}
