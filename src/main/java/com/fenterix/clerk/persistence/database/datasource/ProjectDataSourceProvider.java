/*
 * Supplies the data source provider with a Project that is injected through a setter and returned
 * unchanged from getProject.
 */
package com.fenterix.clerk.persistence.database.datasource;

import com.fenterix.clerk.conf.Project;

public class ProjectDataSourceProvider extends AbstractDataSourceProvider
{
  //------------------------------------------------------------ Instance data

  protected Project project;


  //-------------------------------------------------------------------- Public

  @Override
  public Project getProject()
  {
    return project;
  }

  public void setProject( Project pProject)
  {
    project = pProject;
  }
}
