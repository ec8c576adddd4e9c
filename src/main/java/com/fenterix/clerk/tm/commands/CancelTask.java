/*
 * Holds the task id, user and a free-text reason for a CANCEL_TASK command. Id and user must be
 * non-empty; the reason is stored unchecked.
 */
package com.fenterix.clerk.tm.commands;

import org.apache.commons.lang3.Validate;

public class CancelTask extends TaskCommand {

  private String id_;
  private String user;
  private String reason;

  public CancelTask(String id, String user, String reason) {
    setId(id);
    setUser(user);
    setReason(reason);
  }

  @Override
  public TaskCommandEnum getEcommand() {
    return TaskCommandEnum.CANCEL_TASK;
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

  /**
   * The reason may be null or empty, since no validation is applied.
   */
  public void setReason(String reason) {
    this.reason = reason;
  }

  public String getReason() {
    return reason;
  }
}
