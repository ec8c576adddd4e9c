/*
 * Lists the command kinds that TaskCommand subclasses return from getEcommand.
 */
package com.fenterix.clerk.tm.commands;

public enum TaskCommandEnum {
  ACCEPT_TASK,
  ACTIVATE_TASK,
  ADD_NOTE,
  ASSIGN_TASK,
  CANCEL_TASK,
  COMPLETE_TASK,
  DELETE_TASK,
  EDIT_TASK,
  ERROR_TASK,
  GET_TASKS,
  NEW_TASK,
  REFUSE_TASK,
  RESET_TASK,
  RESPONSE_TASK,
  SEARCH_TASKS,
  START_TASK
}
