/*
 * Runs when a deploy finishes: it parses each CONF unit in the index as a Groovy configuration and
 * passes the parsed result, with the project, to a shared DeclaredConfDetector. Any other deploy
 * event is ignored.
 */
package com.fenterix.clerk.deploy;

import com.fenterix.clerk.conf.DeclaredConfDetector;
import com.fenterix.clerk.conf.Project;
import com.fenterix.clerk.devcycle.event.DeployEvent;
import com.fenterix.clerk.devcycle.event.DeployEventType;
import com.fenterix.clerk.devcycle.event.DeployListener;
import com.fenterix.clerk.psm.api.Index;
import com.fenterix.clerk.psm.api.PsmUnit;

import groovy.util.ConfigObject;
import groovy.util.ConfigSlurper;

/**
 * Deploys the CONF artifacts
 * 
 *
 */
public class ConfigurationDeployment implements DeployListener{

  private DeclaredConfDetector _declaredConfDetector = new DeclaredConfDetector();
  
  private Index _index;
  
  public ConfigurationDeployment(Index pIndex) {
    _index = checkNonNull(pIndex, "index");
  }


  @Override
  public void onEvent(DeployEvent pEvent, Project pProject) throws Exception {
    // Only DEPLOY_END does any work; every other event returns before the index is read.
    if (pEvent.getType() != DeployEventType.DEPLOY_END) {
		return;
	}
		
    for (PsmUnit psmu : _index.getPsmUnitsByType("CONF")) {
      // Each unit is decoded as UTF-8 and parsed by a new ConfigSlurper. A parse or detector
      // exception leaves onEvent, so later units are skipped.
      ConfigObject conf = new ConfigSlurper().parse(psmu.asString("UTF-8"));
      _declaredConfDetector.processConf(pProject, conf);
    }

  }


  @Override
  public String getDeployPhase() {
    // DeployManager shows this label as the current step while notifying this listener.
    return "Deploying Configuration";
  }


  public String getInfoMsg() {
      return null;
  }
  
  public String getInfoMsgHeader() {
      return null;
  }
  
  
  /**
   * Returns its argument, so a field can be checked and assigned in one expression, as the
   * constructor does.
   */
  protected static <T> T checkNonNull(T t, String pParamName) {
    if (t == null) {
      throw new IllegalArgumentException("Null " + pParamName + " not allowed");
    }
    return t;
  }


}
