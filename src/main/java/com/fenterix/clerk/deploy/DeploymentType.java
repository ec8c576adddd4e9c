package com.fenterix.clerk.deploy;

import java.io.Serializable;

/**
 * Controls the type of deployment (incremental or total).
 * 
 * 
 */
public enum DeploymentType implements Serializable {
  
  /**
   * TOTAL redeploys everything; INCREMENTAL deploys only changes.
   */
  TOTAL,
  INCREMENTAL;
}
