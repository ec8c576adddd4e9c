/*
 * Holds a COMPLETE_TASK command for the task given by id, in one of three forms: id alone, id with
 * an end step and output parameters, or id with a path. Only the id and, when given, the path and
 * performer are validated; the end step and output map are stored as passed.
 */
package com.fenterix.clerk.tm.commands;

import com.fenterix.clerk.support.Property;

import java.util.Map;

import org.apache.commons.lang3.Validate;

public class CompleteTask extends TaskCommand {

  private String id_;
  private String performer;
  private Map<String, Property> outParams;
  private String endStep;
  private String path;

  public CompleteTask(String id) {
    setId(id);
  }

  public CompleteTask(String id, String endStep, Map<String, Property> outParams) {
    setId(id);
    setEndStep(endStep);
    setOutParams(outParams);
  }

  /**
   * In the path form the path must be non-empty, while end step and output parameters stay null.
   */
  public CompleteTask(String id, String path) {
    setId(id);
    setPath(path);
  }

  public String getEndStep() {
    return endStep;
  }

  public void setEndStep(String endStep) {
    this.endStep = endStep;
  }

  @Override
  public TaskCommandEnum getEcommand() {
    return TaskCommandEnum.COMPLETE_TASK;
  }

  public void setId(String id) {
    Validate.notEmpty(id, "Id can't be empty");
    this.id_ = id;
  }

  public String getId() {
    return id_;
  }

  /**
   * No constructor sets the performer, so it is null until this is called.
   */
  public void setPerformer(String performer) {
    Validate.notEmpty(performer, "Performer can't be empty");
    this.performer = performer;
  }

  public String getPerformer() {
    return performer;
  }

  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    Validate.notEmpty(path, "Path can't be empty");
    this.path = path;
  }

  public void setOutParams(Map<String, Property> outParams) {
    this.outParams = outParams;
  }

  public Map<String, Property> getOutParams() {
    return outParams;
  }
}
