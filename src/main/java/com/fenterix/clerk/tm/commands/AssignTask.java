/*
 * Holds the task id and target user for an ASSIGN_TASK command; both pass through setters that
 * throw before assigning, so a failed call leaves the earlier value in place.
 */
package com.fenterix.clerk.tm.commands;

import org.apache.commons.lang3.Validate;

public class AssignTask extends TaskCommand {

  private String id_;
  private String user;

  public AssignTask(String id, String user) {
    setId(id);
    setUser(user);
  }

  public void setId(String id) {
    Validate.notEmpty(id, "Id can't be empty");
    this.id_ = id;
  }

  public String getId() {
    return id_;
  }

  public void setUser(String user) {
    Validate.notEmpty(user, "User can't be empty");
    this.user = user;
  }

  public String getUser() {
    return user;
  }

  @Override
  public TaskCommandEnum getEcommand() {
    return TaskCommandEnum.ASSIGN_TASK;
  }

}
