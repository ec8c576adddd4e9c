package com.fenterix.clerk.persistence.core;

import com.fenterix.clerk.persistence.api.core.DatabaseType;

import java.io.StringWriter;
import java.io.Writer;
import java.util.Map;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Merges Velocity templates loaded from the classpath, always exposing the individuals map to
 * templates as "individualsMap".
 */
public class ClasspathVelocityUtils
{

  private static final Logger LOG = LoggerFactory.getLogger(ClasspathVelocityUtils.class);
  public static final String TEMPLATES_PATH = "/com/fenterix/clerk/persistence/core/relational";
  public static final String  VM_WHERE_MACROS = TEMPLATES_PATH + "/where_macros.vm";
  public static final String VM_MD_WHERE_MACROS = TEMPLATES_PATH + "/massive_delete_where_macros.vm";  
  private VelocityEngine _classVE;
  private Map<String, Integer> individualsMap;

  /**
   * Constructor with the individuals map.
   * @param individualsMap
   */
  public ClasspathVelocityUtils(Map<String, Integer> individualsMap)
  {
    this.individualsMap = individualsMap;
  }
  
  /**
   * Get the templates folder depending on the database type
   * @param dbType
   * @return
   */
  public static String getTemplatesFolder(DatabaseType dbType)
  {
    // Any database type without a case yields null, which callers must handle before building a
    // path.
    switch (dbType)
    {
    case ORACLE:
    {
      return TEMPLATES_PATH + "/oracle";
    }
    case H2:
    {
      return TEMPLATES_PATH + "/h2";
    }
    case SQLSERVER:
    {
      return TEMPLATES_PATH + "/sqlserver";
    }
    default:
      return null;
    }
  }

  /**
   * Obtiene la salida del template velocity.
   * @param pTemplateName: nombre del archivo plantilla Velocity
   * @return la salida del template
   * @exception Exception
   */
  public String mergeResourceTemplateName(String pTemplateName, VelocityContext pVc) throws Exception
  {
    Writer sw = new StringWriter();
    // The name is resolved under TEMPLATES_PATH, not the database-specific folder.
    mergeResourceTemplate(TEMPLATES_PATH + "/" + pTemplateName, pVc, sw);
    return sw.toString();
  }

  /**
   * Obtiene la salida del template velocity.
   * @param pTemplatePath: ruta y nombre del archivo plantilla Velocity
   * @return la salida del template
   * @exception Exception
   */
  public String mergeResourceTemplate(String pTemplatePath, VelocityContext pVc) throws Exception
  {
    Writer sw = new StringWriter();
    mergeResourceTemplate(pTemplatePath, pVc, sw);
    return sw.toString();
  }

  /**
   * Obtiene la salida del template velocity.
   * @param pTemplatePath: ruta y nombre del archivo plantilla Velocity
   * @param pVc: Contexto Velocity para fusionar
   * @param wr: salida del contexto Velocity fusionado
   * @exception Exception
   */
  public void mergeResourceTemplate(String pTemplatePath, VelocityContext pVc, Writer wr) throws Exception
  {
    // The engine is built once on first merge and reused afterwards.
    initClassVE();
    // This overwrites any "individualsMap" value the caller already put in the context.
    pVc.put("individualsMap", individualsMap);
    _classVE.getTemplate(pTemplatePath).merge(pVc, wr);
  }

  /**
   * Inicializar VelocityEngine de clases
   */
  private void initClassVE()
  {
    try
    {
      // If init failed, _classVE may be left set but uninitialized, and this guard will not retry.
      if (_classVE != null)
      {
        return;
      }
      _classVE = new VelocityEngine();
      _classVE.setProperty("resource.loader", "class");
      _classVE.setProperty("class.resource.loader.instance", new ClasspathResourceLoader());
      // Both macro libraries load globally, so every template can call their macros without
      // parsing them.
      _classVE.setProperty("velocimacro.library", VM_WHERE_MACROS + "," + VM_MD_WHERE_MACROS );
      // Local scope keeps variables set inside a macro from leaking into the calling template.
      _classVE.setProperty("velocimacro.context.localscope", "true");
      _classVE.setProperty("input.encoding", "UTF8");
      _classVE.setProperty("output.encoding", "UTF8");
      _classVE.setProperty("velocimacro.max.depth", "100");
      _classVE.setProperty("directive.parse.max.depth", "50");
      _classVE.init();

    }
    catch (Exception e)
    {
      // Errors are only logged; the following getTemplate call then fails instead.
      LOG.error(e.getMessage(), e);
    }
  }
  
}
