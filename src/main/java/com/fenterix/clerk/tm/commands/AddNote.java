/*
 * Holds a note for an ADD_NOTE command: the task id, the writing user, an optional subject and the
 * message text. The constructor runs every setter, so id, user and message must be non-empty,
 * while subject may be null or empty.
 */
package com.fenterix.clerk.tm.commands;

import org.apache.commons.lang3.Validate;

public class AddNote extends TaskCommand {

  private String id_;
  private String user;
  private String subject;
  private String message;

  public AddNote(String id, String user, String subject, String message) {
    setId(id);
    setUser(user);
    setSubject(subject);
    setMessage(message);
  }

  @Override
  public TaskCommandEnum getEcommand() {
    return TaskCommandEnum.ADD_NOTE;
  }

  public void setId(String id) {
    Validate.notEmpty(id, "Id can't be empty");
    this.id_ = id;
  }

  public String getId() {
    return id_;
  }

  public void setUser(String user) {
    Validate.notEmpty(user, "User can't be empty");
    this.user = user;
  }

  public String getUser() {
    return user;
  }

  /**
   * No check here, so the subject is the one optional field.
   */
  public void setSubject(String subject) {
    this.subject = subject;
  }

  public String getSubject() {
    return subject;
  }

  public void setMessage(String message) {
    Validate.notEmpty(message, "Message can't be empty");
    this.message = message;
  }

  public String getMessage() {
    return message;
  }
}
