/*
 * Holds the id of the task for an ACTIVATE_TASK command; setId rejects null or empty ids, so the
 * constructor fails fast on bad input.
 */
package com.fenterix.clerk.tm.commands;

import org.apache.commons.lang3.Validate;

public class ActivateTask extends TaskCommand {

  private String id_;

  public ActivateTask(String id) {
    setId(id);
  }

  public void setId(String id) {
    Validate.notEmpty(id, "Id can't be empty");
    this.id_ = id;
  }

  public String getId() {
    return id_;
  }

  @Override
  public TaskCommandEnum getEcommand() {
    return TaskCommandEnum.ACTIVATE_TASK;
  }
}
