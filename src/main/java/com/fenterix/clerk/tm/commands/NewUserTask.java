/*
 * Extends the new-task command with user-task data, and each of its three constructors fixes a
 * different TaskType. The USER form adds a reference, a first step and input parameters; the
 * USER_LEGACY form adds a reference and an organization; the USER_CHOICE form adds a list of
 * deferred paths. Fields that a form does not use stay null unless they are set later.
 */
package com.fenterix.clerk.tm.commands;

import com.fenterix.clerk.tm.api.TaskCreationType;
import com.fenterix.clerk.tm.api.TaskType;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.Validate;

public class NewUserTask extends NewTask {

  private String reference;
  private String firstStep;
  private Set<String> allowedEndSteps;
  private String organization;
  private Map<String, Serializable> inParams;
  private List<String[]> deferredPaths;

  public NewUserTask(
    String name,
    String description,
    TaskCreationType creationType,
    String initiator,
    String[] supervisors,
    String ref,
    String firstStep,
    Map<String, Serializable> inParams) {
// The superclass checks run first, so a bad name or initiator fails before the reference or first
// step is checked.
super(name, description, TaskType.USER, creationType, initiator, supervisors);
setReference(ref);
setFirstStep(firstStep);
setInParams(inParams);
  }

  public NewUserTask(String name, String description, TaskCreationType creationType, String initiator, String[] supervisors, String ref, String org ) {
    super(name, description, TaskType.USER_LEGACY, creationType, initiator, supervisors);
    setReference(ref);
    setOrganization(org);
  }

  /**
   * This form sets no reference, so getReference returns null.
   */
  public NewUserTask(String name, String description, TaskCreationType creationType, String initiator, String[] supervisors, List<String[]> choices ) {
    super(name, description, TaskType.USER_CHOICE, creationType, initiator, supervisors);
    setDeferredPaths(choices);
  }

  public void setReference(String reference) {
    Validate.notEmpty(reference, "Reference can't be empty");
    this.reference = reference;
  }

  public String getReference() {
    return reference;
  }

  public void setFirstStep(String firstStep) {
    Validate.notEmpty(firstStep, "First step can't be empty");
    this.firstStep = firstStep;
  }

  public String getFirstStep() {
    return firstStep;
  }

  public Set<String> getAllowedEndSteps() {
    return allowedEndSteps;
  }

  public void setAllowedEndSteps(Set<String> allowedEndSteps) {
    // Stored as given with no check; no constructor sets it.
    this.allowedEndSteps = allowedEndSteps;
  }

  public void setInParams(Map<String, Serializable> inParams) {
    this.inParams = inParams;
  }

  public Map<String, Serializable> getInParams() {
    return inParams;
  }

  public String getOrganization() {
    return organization;
  }

  public void setOrganization(String organization) {
    Validate.notEmpty(organization, "Organization can't be empty");
    this.organization = organization;
  }

  public List<String[]> getDeferredPaths() {
    return deferredPaths;
  }

  public void setDeferredPaths(List<String[]> deferredPaths) {
    // Only the list itself must be non-null and non-empty; its arrays are neither checked nor
    // copied, and the list is stored by reference.
    Validate.notEmpty(deferredPaths, "Deferred paths can't be empty");
    this.deferredPaths = deferredPaths;
  }
}
