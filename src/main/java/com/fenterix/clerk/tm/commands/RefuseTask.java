/*
 * Holds the task id, user and an optional reason for a REFUSE_TASK command; id and user are
 * validated as non-empty, the reason is not.
 */
package com.fenterix.clerk.tm.commands;

import org.apache.commons.lang3.Validate;

public class RefuseTask extends TaskCommand {

  private String id;
  private String reason;
  private String user;

  public RefuseTask(String id, String user, String reason) {
    setId(id);
    setUser(user);
    setReason(reason);
  }

  @Override
  public TaskCommandEnum getEcommand() {
    return TaskCommandEnum.REFUSE_TASK;
  }

  public void setId(String id) {
    Validate.notEmpty(id, "Id can't be empty");
    this.id = id;
  }

  public String getId() {
    return id;
  }

  /**
   * The reason may be null or empty, since it is stored without a check.
   */
  public void setReason(String reason) {
    this.reason = reason;
  }

  public String getReason() {
    return reason;
  }

  public void setUser(String user) {
    Validate.notEmpty(user, "User can't be empty");
    this.user = user;
  }

  public String getUser() {
    return user;
  }
}
