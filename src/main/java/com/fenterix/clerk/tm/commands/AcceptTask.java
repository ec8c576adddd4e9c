/*
 * Holds the task id and performer for an ACCEPT_TASK command; both are checked non-empty when set,
 * so a built instance never holds a null or empty value for either.
 */
package com.fenterix.clerk.tm.commands;

import org.apache.commons.lang3.Validate;

public class AcceptTask extends TaskCommand {

  private String id_;
  private String performer;

  public AcceptTask(String id, String performer) {
    setId(id);
    setPerformer(performer);
  }

  @Override
  public TaskCommandEnum getEcommand() {
    return TaskCommandEnum.ACCEPT_TASK;
  }

  public void setId(String id) {
    // Throws before the assignment, so a failed call keeps the earlier id.
    Validate.notEmpty(id, "Id can't be empty");
    this.id_ = id;
  }

  public String getId() {
    return id_;
  }

  public void setPerformer(String performer) {
    Validate.notEmpty(performer, "Performer can't be empty");
    this.performer = performer;
  }

  public String getPerformer() {
    return performer;
  }
}
