/*
 * Gives access to the configuration of one named project. The constructor builds one object per
 * configuration area, each bound to the same project name and entity manager wrapper, and most
 * getters return those cached instances, while the audit getters create a new object on every
 * call. The class also reads and writes the stored Ibap_Project entity through the wrapper,
 * opening work with begin() and finishing with commit(). createDefaultProject seeds a new project
 * from the defaults held by the ConfigurationHandler, and getIbapProject, removeIbapProject and
 * persistIbapProject load, delete and save the record stored under the project name.
 */
package com.fenterix.clerk.conf.service;

import com.fenterix.clerk.conf.AuthConf;
import com.fenterix.clerk.conf.BpmnConf;
import com.fenterix.clerk.conf.BrtVars;
import com.fenterix.clerk.conf.DeployAudit;
import com.fenterix.clerk.conf.EntityManagerWrapper;
import com.fenterix.clerk.conf.GeneralConf;
import com.fenterix.clerk.conf.JmsConf;
import com.fenterix.clerk.conf.LdapConf;
import com.fenterix.clerk.conf.MailConf;
import com.fenterix.clerk.conf.PersistenceConf;
import com.fenterix.clerk.conf.PimInfo;
import com.fenterix.clerk.conf.ProjectHandler;
import com.fenterix.clerk.conf.ReportsConf;
import com.fenterix.clerk.conf.ScompAudit;
import com.fenterix.clerk.conf.SlaveInfo;
import com.fenterix.clerk.conf.UiConf;
import com.fenterix.clerk.conf.WsConf;
import com.fenterix.clerk.conf.WtcConf;
import com.fenterix.clerk.conf.XmlRdfProcessingConf;
import com.fenterix.clerk.conf.handler.ConfigurationHandler;
import com.fenterix.clerk.conf.jpa.Ibap_BrtConf;
import com.fenterix.clerk.conf.jpa.Ibap_PimInfo;
import com.fenterix.clerk.conf.jpa.Ibap_Project;
import com.fenterix.clerk.conf.service.impl.AuthConfImpl;
import com.fenterix.clerk.conf.service.impl.BpmnConfImpl;
import com.fenterix.clerk.conf.service.impl.BrtVarsImpl;
import com.fenterix.clerk.conf.service.impl.DeployAuditImpl;
import com.fenterix.clerk.conf.service.impl.GeneralConfImpl;
import com.fenterix.clerk.conf.service.impl.JmsConfImpl;
import com.fenterix.clerk.conf.service.impl.LdapConfImpl;
import com.fenterix.clerk.conf.service.impl.MailConfImpl;
import com.fenterix.clerk.conf.service.impl.PersistenceConfImpl;
import com.fenterix.clerk.conf.service.impl.PimInfoImpl;
import com.fenterix.clerk.conf.service.impl.ReportsConfImpl;
import com.fenterix.clerk.conf.service.impl.ScompAuditImpl;
import com.fenterix.clerk.conf.service.impl.SlaveInfoImpl;
import com.fenterix.clerk.conf.service.impl.UiConfImpl;
import com.fenterix.clerk.conf.service.impl.WsConfImpl;
import com.fenterix.clerk.conf.service.impl.WtcConfImpl;
import com.fenterix.clerk.conf.service.impl.XmlRdfProcessingConfImpl;

import javax.persistence.EntityManager;

public class ProjectHandlerImpl implements ProjectHandler {

  private GeneralConf _brtConf;
  
  private PimInfo _pimInfo;
  
  private BpmnConf _bpmnEngineConf;
  
  private LdapConf  _ldapConf;
  
  private  PersistenceConf _persistenceConf;
  
  private AuthConf _authConf;
  
  private WsConf _wsConf;
  
  private UiConf _uiConf;
  
  private WtcConf _wtcConf;
  
  private XmlRdfProcessingConf _xmlRdfProcessingConf;
  
  private MailConf _mailConf;
  
  private JmsConf _jmsConf;
  
  private ReportsConf _reportsConf;
  
  /**
   * Source of the configuration values that createDefaultProject and most area objects read; the
   * pim info, vars and slave info objects are built without it.
   */
  private ConfigurationHandler _handler;
  
  private BrtVars _brtVars;
  
  private SlaveInfo _slaveInfo;
  
  /**
   * Project name, used as the primary key of the stored Ibap_Project and as the prefix of its
   * child keys.
   */
  private String _project;
  
  /**
   * Shared by every area object created here and by the persistence methods below, so all of them
   * go through the same begin and commit handling.
   */
  private EntityManagerWrapper _entityManagerWrapper;

  /**
   * Stores the arguments first, then builds every area object eagerly, each receiving the same
   * project name and wrapper.
   */
  public ProjectHandlerImpl(String project,
      ConfigurationHandler confHandler, EntityManagerWrapper entityManagerWrapper) {
    _project = project;
    _handler = confHandler;
    _entityManagerWrapper = entityManagerWrapper;
    _brtConf = new GeneralConfImpl(project, entityManagerWrapper, _handler);
    _uiConf = new UiConfImpl(project, entityManagerWrapper, _handler);
    _pimInfo = new PimInfoImpl(project, entityManagerWrapper);
    _bpmnEngineConf = new BpmnConfImpl(project, entityManagerWrapper, _handler);
    _ldapConf = new LdapConfImpl(project, entityManagerWrapper,_handler);
    _persistenceConf = new PersistenceConfImpl(project, entityManagerWrapper,_handler);
    _authConf = new AuthConfImpl(project, entityManagerWrapper,_handler);
    _wsConf = new WsConfImpl(project, entityManagerWrapper,_handler);
    _mailConf = new MailConfImpl(project, entityManagerWrapper,_handler);
    _jmsConf = new JmsConfImpl(project, entityManagerWrapper,_handler);
    _reportsConf = new ReportsConfImpl(project, entityManagerWrapper,_handler);
    _wtcConf = new WtcConfImpl(project, entityManagerWrapper,_handler);
    _xmlRdfProcessingConf 
      = new XmlRdfProcessingConfImpl(project, entityManagerWrapper,_handler);
    _brtVars = new BrtVarsImpl(project, entityManagerWrapper);
    _slaveInfo = new SlaveInfoImpl(project, entityManagerWrapper);
  }
  
  /**
   * Unlike the cached getters, this builds a new audit object on each call, so two callers never
   * receive the same instance.
   */
  @Override
  public ScompAudit getScompAudit() {
    return (new ScompAuditImpl(_project, _entityManagerWrapper));
  }
  
  @Override
  public DeployAudit getDeployAudit() {
    return (new DeployAuditImpl(_project, _entityManagerWrapper));
  }
  
  @Override
  public BrtVars getBrtVars() {
    return _brtVars;
  }
  
  @Override
  public UiConf getUiConf() {
    return _uiConf;
  }

  @Override
  public GeneralConf getBrtConf() {
    return _brtConf;
  }

  @Override
  public PimInfo getPimInfo() {
    return _pimInfo;
  }

  @Override
  public BpmnConf getBpmnEngineConf() {
    return _bpmnEngineConf;
  }
  
  @Override
  public LdapConf getLdapConf(){
    return _ldapConf;
  }

  @Override
  public  PersistenceConf getPersistenceConf(){
    return _persistenceConf;
  }
  
  @Override
  public AuthConf getAuthConf(){
    return _authConf;
  }
  
  @Override
  public WsConf getWsConf(){
    return _wsConf;
  }
  
  @Override
  public MailConf getMailConf() {
    return _mailConf;
  }
  
  @Override
  public JmsConf getJmsConf() {
    return _jmsConf;
  }
  
  @Override
  public ReportsConf getReportsConf() {
    return _reportsConf;
  }
  
  @Override
  public XmlRdfProcessingConf getXmlRdfProcessingConf() {
    return _xmlRdfProcessingConf;
  }

  @Override
  public SlaveInfo getSlaveInfo() {
    return _slaveInfo;
  }
  
 
  /**
   * Not an interface override; exposes the handler that supplies the defaults used by
   * createDefaultProject.
   */
  public ConfigurationHandler getConfHandler() {
    return _handler;
  }

  @Override
  public WtcConf getWtcConf() {
    return _wtcConf;
  }

  /**
   * Entity keys come from the handler's own project name, while the argument only reaches
   * Ibap_PimInfo. For a handler created for Sales, the pim info key is SalesInfo and the
   * configuration key is SalesConfig, whatever projectName holds.
   */
  @Override
  public void createDefaultProject(String projectName) {
    EntityManager em = _entityManagerWrapper.begin();
    Ibap_Project project = new Ibap_Project(_project);
    Ibap_PimInfo info = new Ibap_PimInfo(_project + "Info", projectName);
    project.setPimInfo(info);
    // Takes the current config of each of the twelve sub-handlers and passes them into one
    // configuration entity, in the order its constructor expects.
    Ibap_BrtConf conf = new Ibap_BrtConf(_project + "Config",
                                         _handler.getGeneralHandler().getConfig(),
                             _handler.getUiHandler().getConfig(),
                             _handler.getBpmnHandler().getConfig(),
                             _handler.getLdapHandler().getConfig(),
                             _handler.getPersistenceHandler().getConfig(),
                             _handler.getAuthHandler().getConfig(),
                             _handler.getReportsHandler().getConfig(),
                             _handler.getMailHandler().getConfig(),
                             _handler.getWsHandler().getConfig(),
                             _handler.getXmlRdfProcessingConfigHandler().getConfig(),
                             _handler.getWtcHandler().getConfig(),
                             _handler.getJmsHandler().getConfig());
    project.setConfiguration(conf);
    try {
      // A RuntimeException from persist or from commit reaches the handler below. It rolls back a
      // resource-local transaction that is still open, then rethrows so the caller still sees the
      // failure.
      em.persist(project);
      _entityManagerWrapper.commit();
    } catch (RuntimeException e) {
      if (em.getTransaction().isActive()) {
        em.getTransaction().rollback();
      }
      throw e;
    }
  }
  
  /**
   *  Get the stored iBAP project with its details loaded.
   *  
   * @return the project, or null if none is stored.
   */
  public Ibap_Project getIbapProject() {
    // Reads without starting a transaction; find returns null when nothing is stored under this
    // project name.
    EntityManager em = _entityManagerWrapper.getEntityManager();
    Ibap_Project ibapProject
        = em.find(Ibap_Project.class, _project);
    if (ibapProject!=null) {
	    // IbapProject returned to the caller should contain all details,
	    // so the associations are touched here (without transactions).
	    ibapProject.getPimInfo().getAudit();
	    ibapProject.getConfiguration().getAudit();
	    // The values returned by these getters are discarded; only the access matters.
	    ibapProject.getVars();
	    ibapProject.getScompAudit();
	    ibapProject.getDeployAudit();
	    ibapProject.getSlaveInfo();
    }
    return ibapProject;
  }
  
  /**
   * Does nothing when no project is stored. The lookup runs before begin(), and JPA's remove
   * requires the entity to be managed by the entity manager that begin() returns.
   */
  public void removeIbapProject() {
    Ibap_Project ibapProject = getIbapProject();
    if (ibapProject != null) {
    EntityManager em = _entityManagerWrapper.begin();
    em.remove(ibapProject);
    _entityManagerWrapper.commit();
    }
  }
  
  public void persistIbapProject(Ibap_Project pIbapProject) {
    EntityManager em = _entityManagerWrapper.begin();
    try {
      // Persists the result of clone() rather than the argument itself. A failure follows the same
      // rollback-and-rethrow path as createDefaultProject.
      em.persist(pIbapProject.clone());
      _entityManagerWrapper.commit();
    } catch (RuntimeException e) {
      if (em.getTransaction().isActive()) {
        em.getTransaction().rollback();
      }
      throw e;
    }
  }
}
