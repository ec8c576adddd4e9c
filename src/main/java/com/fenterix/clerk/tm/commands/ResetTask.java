/*
 * Holds the data of a task reset command. The constructor goes through the setters, so an empty or
 * null id or user throws before the object exists, and getEcommand tags the command as RESET_TASK.
 */
package com.fenterix.clerk.tm.commands;

import org.apache.commons.lang3.Validate;

/**
 * Command that resets a task on behalf of a user; the reason is optional.
 */
public class ResetTask extends TaskCommand {

  private String id;
  private String user;
  private String reason;

  public ResetTask(String id, String user, String reason) {
    setId(id);
    setUser(user);
    setReason(reason);
  }

  @Override
  public TaskCommandEnum getEcommand() {
    return TaskCommandEnum.RESET_TASK;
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

  /**
   * No check here, so the reason may be null or empty.
   */
  public void setReason(String reason) {
    this.reason = reason;
  }

  public String getReason() {
    return reason;
  }
}
