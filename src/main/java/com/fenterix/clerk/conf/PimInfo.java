/*
 * Declares the stored details of a loaded PIM: its name, SCOMP and deploy revisions,
 * version-control revision info and a local SCOMP path. The SCOMP and BPMN engine dates are set as
 * strings and read back as Date objects, which can throw ParseException; setRevisionInfo sets four
 * values in one call.
 */
package com.fenterix.clerk.conf;

import java.text.ParseException;
import java.util.Date;

/**
 * Interface that stores SCOMP related information for the loaded PIM.
 * 
 */
public interface PimInfo
{
  String getName();
  
  void setName(String pPimName);
  
  Date getLastScompDate() throws ParseException;

  Date getLastBpmnEngineDeploymentDate() throws ParseException;

  void setLastScompDate(String pScompEndDate);

  void setScompRevision(long pScompRevision);
  
  void setLastBpmnEngineDeploymentDate(String pBpmnEngineDeploymentDate);
  
  long getDeployRevision();
  
  void setDeployRevision(long pDeployRevision);

  long getScompRevision();

  long getRevision();

  void setRevisionInfo(long pRev, String pUrl, String pAuthor, String pDate);

  String getRevisionUrl();

  String getRevisionAuthor();

  String getRevisionDate() throws ParseException;
  
  String getScompLocalPath();

  void setScompLocalPath(String pScompLocalPath);
  
  
}
