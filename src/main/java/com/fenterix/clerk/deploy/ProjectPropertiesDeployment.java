package com.fenterix.clerk.deploy;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.gaffer.GafferUtil;

import com.fenterix.clerk.conf.IbapInfo;
import com.fenterix.clerk.conf.Mode;
import com.fenterix.clerk.psm.api.Index;
import com.fenterix.clerk.psm.api.IndexEvent;
import com.fenterix.clerk.psm.api.IndexEventType;
import com.fenterix.clerk.psm.api.IndexListener;
import com.fenterix.clerzk.misc.PdfRenderer2;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class watches index loading events to register the pdf print configurations
 * and execute custom logback configurations that may exist along with the just loaded
 * project metadata. This check is performed by looking for a fixed name file:
 * <code>logback.groovy</code> that must be inside the project metadata jar file,
 * placed in the <code>ibap</code> folder as well as the <code>project.properties</code>
 * file.
 * <b>Note: </b>This custom file will be actually used for logback configuration only
 * if the ibap mode is not <code>TEST</code>.
 * 
 * 
 *
 */
public class ProjectPropertiesDeployment implements IndexListener {
  
  /**
   * Key prefix to register a print configuration for some doc
   */
  public static final String PDF_PRINT_CONFIGURATION = "pdf.print.configuration.";
  
  /**
   * Conf id begin index
   */
  public static final int PDF_PCONF_BEGIN_INDEX = PDF_PRINT_CONFIGURATION.length();

  private static final Logger LOG = LoggerFactory.getLogger(ProjectPropertiesDeployment.class);
  
  /**
   * project metadata descriptor
   */
  private static final String PROJECT_PROPERTIES = "ibap/project.properties";
  
  /**
   * project specific logback configuration
   */
  private static final String LOGBACK_GROOVY = "ibap/logback.groovy";
  
  private Index _index;
  
  public ProjectPropertiesDeployment(Index pIndex) {
    _index = checkNonNull(pIndex, "index");
  }
  
  /**
   * Set when a custom configuration has been found and applied so further
   * not checks happen.
   */
  private boolean _everSucessfullyConfigured = false;

  public void onEvent(IndexEvent pEvent) {
    // Once a custom logback configuration has been applied, later index loads do nothing at all,
    // including the print configuration registration.
    if (_everSucessfullyConfigured || pEvent.getType() != IndexEventType.LOAD) {
      return;
    }

    Properties projectProperties;
    try {
      projectProperties =  _index.getPsmUnit("PROJECT_METADATA").
          asProperties("UTF-8");
    } catch (Exception e) {
      LOG.error("Could not read project metadata", e);
      return;
    }
    
    String activeProjectId = projectProperties.getProperty("project.id");
    if (activeProjectId == null || activeProjectId.isEmpty()) {
      LOG.warn("No valid project id could be read from currently active project metadata");
      return;
    }
    
    ClassLoader  classLoader = this.getClass().getClassLoader();
    
    List<URL> descriptors;
    List<URL> logbackResources;
    try {
      // Every classpath copy of the descriptor is scanned; only the one whose project.id matches
      // the active project's metadata is used.
      descriptors = Collections.list(classLoader.getResources(PROJECT_PROPERTIES));
      logbackResources = Collections.list(classLoader.getResources(LOGBACK_GROOVY));      
    } catch (IOException ioex) {
      // A classpath lookup failure is rethrown unchecked and escapes the index event.
      throw new RuntimeException(ioex);
    }

    for (URL url : descriptors) {
      Properties properties = new Properties();
      InputStreamReader isr = null;
      try {
        isr = new InputStreamReader(url.openStream(), "UTF-8");
        properties.load(isr);
      } catch (Exception ex) {
        LOG.error(String.format("Could not read descriptor %s: %s", url, ex.getMessage()), ex);
        continue;
      } finally {
        close(isr);
      }
      
      String aux = url.toExternalForm();
      
      //Este id debe coincidir con el colocado en el project.properties de este proyecto
      String pid = properties.getProperty("project.id");
      if (pid == null) {
        LOG.warn("Project jar file properties {} does not display any project id", aux);
        continue;
      }
      
      if (!activeProjectId.equals(pid)) {
        continue;
      }
      
      // print configurations are registered in every mode, test mode included
      PdfRenderer2.clearPrintConfigurations();
      for (String p : properties.stringPropertyNames()) {
        if (p.startsWith(PDF_PRINT_CONFIGURATION)) {
          // Example: key "pdf.print.configuration.invoice" registers the conf id "invoice".
          String confId = p.substring(PDF_PCONF_BEGIN_INDEX);
          PdfRenderer2.registerPrintConfiguration(confId, properties.getProperty(p));
        }
      }
      
      // Returning here also skips the final break; print configurations are registered but the
      // logback configuration is never applied in test mode.
      if (IbapInfo.getIbapMode() == Mode.TEST) {
        // the custom logback configuration is not applied in test mode
        return;
      }
      
      // zip urls are turned into jar:file urls so they can be matched against the logback resources
      if (aux.startsWith("zip")) {
        // Replaces the leading "zip" with "jar:file", so "zip:/a/p.jar!/ibap/project.properties"
        // becomes "jar:file:/a/p.jar!/ibap/project.properties".
        aux = "jar:file" + aux.substring(3);
      }
      
      for (URL logbackGroovyUrl : logbackResources) {
        // The prefix up to and including "!/" selects the logback.groovy from the same jar; a URL
        // without "!/" keeps the folder that holds ibap/project.properties.
        int jarEnd = aux.indexOf("!/");
        String jarUrl = jarEnd == -1
            ? aux.substring(0, aux.length() - PROJECT_PROPERTIES.length())
            : aux.substring(0, jarEnd + 2);
        if (logbackGroovyUrl.toExternalForm().startsWith(jarUrl)) {
          GafferUtil.runGafferConfiguratorOn(
              (LoggerContext) LoggerFactory.getILoggerFactory(), this, 
              logbackGroovyUrl);
          _everSucessfullyConfigured = true;          
          LOG.info(
              "Specific logback configuration for project {} has been discovered and executed",
              projectProperties.getProperty("project.name"));
          break;
        }
      }
      
      // Only the first descriptor matching the active project is processed.
      break;
    }    
  }

  /**
   * @param pIsr pIsr
   */
  private void close(InputStreamReader pIsr) {
    if (pIsr != null) {
      try {
        pIsr.close();
      } catch (IOException ioex) {
        LOG.error(ioex.getMessage(), ioex);              }
    }
    
  }
  
  protected static <T> T checkNonNull(T t, String pParamName) {
    if (t == null) {
      throw new IllegalArgumentException("Null " + pParamName + " not allowed");
    }
    return t;
  }
  
  
  
}
