/*
 * Holds what a NEW_TASK command needs to create a task. Name, type, creation type, initiator and
 * supervisors come through the constructor, while priority, stakeholders, the query string and the
 * process fields are optional setters. The constructor validates name, initiator, type and
 * creation type, and leaves the description unchecked. Supervisor and stakeholder arrays are
 * cloned on the way in and on the way out, so neither caller nor reader can change the stored
 * array, and a null array reads back as an empty one.
 */
package com.fenterix.clerk.tm.commands;

import com.fenterix.clerk.tm.api.TaskCreationType;
import com.fenterix.clerk.tm.api.TaskType;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.Validate;

public class NewTask extends TaskCommand {

  private String name;
  private String description;
  private TaskType type;
  private TaskCreationType creationType;
  /**
   * Defaults to 0 unless setPriority is called, since the constructor does not take a priority.
   */
  private int priority;
  private String initiator;
  private String[] supervisors;
  private String[] stakeholders;
  private String csqlQuery;
  private String proccessName;
  private String proccessRef;
  private String proccessTaskRef;

  public NewTask(String name, String description, TaskType type, TaskCreationType creationType, String initiator, String[] supervisors) {
    setName(name);
    setDescription(description);
    setType(type);
    setCreationType(creationType);
    setInitiator(initiator);
    setSupervisors(supervisors);
  }

  public void setName(String name) {
    Validate.notEmpty(name, "Name can't be empty");
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getDescription() {
    return description;
  }

  public void setType(TaskType type) {
    Validate.notNull(type, "Type can't be null");
    this.type = type;
  }

  public TaskType getType() {
    return type;
  }

  public void setCreationType(TaskCreationType creationType) {
    Validate.notNull(creationType, "TaskCreationType can't be null");
    this.creationType = creationType;
  }

  public TaskCreationType getCreationType() {
    return creationType;
  }

  public void setPriority(int priority) {
    this.priority = priority;
  }

  public int getPriority() {
    return priority;
  }

  public void setInitiator(String initiator) {
    Validate.notEmpty(initiator, "Initiator can't be empty");
    this.initiator = initiator;
  }

  public String getInitiator() {
    return initiator;
  }

  public void setSupervisors(String[] supervisors) {
    // A null argument is ignored and keeps any earlier value rather than clearing the field; for
    // example, setSupervisors(null) after setSupervisors(a) still returns a copy of a.
    if( supervisors != null ) {
      this.supervisors = supervisors.clone();
    }
  }

  public String[] getSupervisors() {
    // Returns a fresh copy on each call; when nothing was set it returns the shared empty array,
    // so callers need no null check.
    return supervisors != null ? supervisors.clone() : ArrayUtils.EMPTY_STRING_ARRAY;
  }

  public void setStakeholders(String[] stakeholders) {
    if( stakeholders != null ) {
      this.stakeholders = stakeholders.clone();
    }
  }

  public String[] getStakeholders() {
    // Same rule as getSupervisors: a copy if set, otherwise the empty array.
    return stakeholders == null ? ArrayUtils.EMPTY_STRING_ARRAY : stakeholders.clone();
  }

  public void setCsqlQuery(String csqlQuery) {
    this.csqlQuery = csqlQuery;
  }

  public String getCsqlQuery() {
    return csqlQuery;
  }

  public void setProccessName(String proccessName) {
    this.proccessName = proccessName;
  }

  public String getProccessName() {
    return proccessName;
  }

  public void setProccessRef(String proccessRef) {
    this.proccessRef = proccessRef;
  }

  public String getProccessRef() {
    return proccessRef;
  }

  public void setProccessTaskRef(String proccessTaskRef) {
    this.proccessTaskRef = proccessTaskRef;
  }

  public String getProccessTaskRef() {
    return proccessTaskRef;
  }

  @Override
  public TaskCommandEnum getEcommand() {
    return TaskCommandEnum.NEW_TASK;
  }
}
