/*
 * Checked exception that can be built with or without a message.
 */
package com.fenterix.clerk.conf;

public class ProjectAlreadyExistException extends Exception
{
  public ProjectAlreadyExistException()
  {
    super();
  }

  public ProjectAlreadyExistException(String pMessage)
  {
    super(pMessage);
  }
}
