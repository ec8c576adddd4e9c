/*
 * Holds the task id and performer for a START_TASK command; both must be non-empty, and the
 * setters throw before assigning, so a failed call leaves the field unchanged.
 */
package com.fenterix.clerk.tm.commands;

import org.apache.commons.lang3.Validate;

public class StartTask extends TaskCommand {

  private String id;
  private String performer;

  public StartTask(String id, String performer) {
    setId(id);
    setPerformer(performer);
  }

  public void setId(String id) {
    Validate.notEmpty(id, "Id can't be empty");
    this.id = id;
  }

  public String getId() {
    return id;
  }

  public String getPerformer() {
    return performer;
  }

  public void setPerformer(String performer) {
    Validate.notEmpty(performer, "Performer can't be empty");
    this.performer = performer;
  }

  @Override
  public TaskCommandEnum getEcommand() {
    return TaskCommandEnum.START_TASK;
  }
}
