/*
 * Holds new values for a task's name, description, priority, supervisors and stakeholders, plus
 * the task id and the editing user, under an EDIT_TASK command. The constructor routes every
 * argument through its setter, so all checks apply at construction. Both sets are copied into new
 * HashSets, so later changes to the caller's sets do not reach the command.
 */
package com.fenterix.clerk.tm.commands;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.Validate;

public class EditTask extends TaskCommand {

  private String  id;
  private String  user;
  private String  name;
  private String  description;
  private int     priority;
  private Set<String> stakeholders;
  private Set<String> supervisors;

  public EditTask(String id, String user, String name, String description, int priority, Set<String> supervisors, Set < String> stakeholders) {
    setId(id);
    setUser(user);
    setName(name);
    setDescription(description);
    setPriority(priority);
    setSupervisors(supervisors);
    setStakeholders(stakeholders);
  }

  @Override
  public TaskCommandEnum getEcommand() {
    return TaskCommandEnum.EDIT_TASK;
  }

  public void setId(String id) {
    Validate.notEmpty(id, "Id can't be empty");
    this.id = id;
  }

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    // Null is allowed and kept as null, but an empty string is refused; for example, null passes
    // while "" throws IllegalArgumentException.
    if( name != null && name.isEmpty() ) {
      throw new IllegalArgumentException("Name can't be empty");
    }

    this.name = name;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public int getPriority() {
    return priority;
  }

  public void setPriority(int priority) {
    this.priority = priority;
  }

  public String getUser() {
    return user;
  }

  public void setUser(String user) {
    Validate.notEmpty(user, "User can't be empty");
    this.user = user;
  }

  public void setStakeholders(Set<String> stakeholders) {
    // Unlike supervisors, an empty set is accepted here; a null set makes the HashSet copy throw
    // NullPointerException.
    this.stakeholders = new HashSet<>(stakeholders);
  }

  public Set<String> getStakeholders() {
    return stakeholders;
  }

  public void setSupervisors(Set<String> supervisors) {
    Validate.notEmpty(supervisors, "Supervisors can't be empty");
    this.supervisors = new HashSet<>(supervisors);
  }

  public Set<String> getSupervisors() {
    return supervisors;
  }
}
