/*
 * Unchecked exception that carries a project id, read back with getProjectId; its message stays
 * null.
 */
package com.fenterix.clerk.conf;

public class NoSuchProjectException extends RuntimeException
{
  private String _projectId;

  public NoSuchProjectException(String pProjectId)
  {
    _projectId = pProjectId;
  }

  public String getProjectId()
  {
    return _projectId;
  }
}
