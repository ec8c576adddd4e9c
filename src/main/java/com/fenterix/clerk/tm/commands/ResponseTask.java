package com.fenterix.clerk.tm.commands;

/**
 * Reply of the task manager to any command: on success the message is the result, otherwise it
 * describes the error.
 */
public class ResponseTask extends TaskCommand {

  private boolean success;
  private Object message;

  public ResponseTask(boolean success, Object message) {
    this.success = success;
    this.message = message;
  }

  @Override
  public TaskCommandEnum getEcommand() {
    return TaskCommandEnum.RESPONSE_TASK;
  }

  public boolean getSuccess() {
    return success;
  }

  public Object getResult() {
    // The message is the result only on success; a failed response gives null here and its text
    // through getErrorMsg.
    return success ? message : null;
  }

  public String getErrorMsg() {
    // Null on success, and also null for a failure that carries no message.
    return success || message == null ? null : message.toString();
  }
}
