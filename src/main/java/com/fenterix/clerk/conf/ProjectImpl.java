/*
 * Represents one project stored in a folder whose etc, psm, pim and deploy subfolders, plus db in
 * TEST mode, are created when missing. Node-specific settings live in etc/project.properties. Most
 * configuration getters delegate to a ProjectHandler obtained from the WebContext. Whether the
 * project is the master decides whose handler is used: a slave project reads the master's
 * configuration. The protected constructor sets up the folders and, when the properties already
 * hold an id, picks the handler. The public constructors then assign the id and pick a handler
 * only if none was chosen yet.
 */
package com.fenterix.clerk.conf;

import com.fenterix.clerk.commons.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

public class ProjectImpl implements Project {
	private String _projectId;
	private String _projectName;
	private File _projectFolder;
	private ProjectHandler _projectHandler;
	private File _dbFolder;
	private File _etcFolder;
	private PropertyFile _projectProperties;
	private File _psmFolder;
	private File _pimFolder;
	private File _deployFolder;

	/**
	 * Defaults to true; setProjectHandler recomputes it whenever a handler is chosen.
	 */
	private boolean _isMaster = true;

	/**
	 * Used for a new project: after the folders are set up, the given id and name are recorded in
	 * the node-specific properties, replacing any stored values.
	 */
	public ProjectImpl(String pProjectId, String pProjectName, File pProjectFolder,
			WebContext pWebContext) {
		this(pProjectFolder, pProjectId, pWebContext);
		this._projectName = pProjectName;
		geNodeSpecificProjectProperties().setProperty("project.id", _projectId);
		geNodeSpecificProjectProperties().setProperty("project.name", _projectName);
	}
	
	/**
	 * The id argument replaces any id read from project.properties. A handler is chosen here only
	 * when the protected constructor found no project.id.
	 */
	public ProjectImpl(File pProjectFolder,String projectId, WebContext pWebContext) {
		this(pProjectFolder, pWebContext);
		this._projectId = projectId;
		if(_projectHandler == null){
			setProjectHandler(projectId, pWebContext);
		}
	}

	/**
	 * Creates a new instance of <code>ProjectImpl</code>.
	 */
	protected ProjectImpl(File pProjectFolder, WebContext pWebContext) {
		_projectFolder = this.checkNonNull(pProjectFolder);
		this.checkFolder(_projectFolder);

		// The db folder exists only in TEST mode; otherwise _dbFolder stays null, which is why
		// equals and hashCode check the mode before using it.
		if (Mode.TEST == IbapInfo.getIbapMode()) {
			_dbFolder = new File(_projectFolder, "db");
			this.checkFolder(_dbFolder);
		}

		_etcFolder = new File(_projectFolder, "etc");
		this.checkFolder(_etcFolder);

		try {
			_projectProperties = new PropertyFile(new File(_etcFolder, "project.properties"), true);
		} catch (IOException ioex) {
			// The IOException is wrapped in an unchecked exception, so the constructors need not
			// declare it.
			throw new IllegalStateException("Could not set up project properties", ioex);
		}

		// project handler
		if (_projectProperties.contains("project.id")) {
			// An existing project already stores its id and name, so the handler can be chosen at
			// once.
			_projectId = _projectProperties.getProperty("project.id");
			_projectName = _projectProperties.getProperty("project.name");
			setProjectHandler(_projectId, pWebContext);
		}

		_psmFolder = new File(_projectFolder, "psm");
		this.checkFolder(_psmFolder);

		_pimFolder = new File(_projectFolder, "pim");
		this.checkFolder(_pimFolder);

		_deployFolder = new File(_projectFolder, "deploy");
		this.checkFolder(_deployFolder);
	}
	
	
	/**
	 * Decides master status and then fetches the handler. In TEST mode every project is master.
	 * Otherwise the first project to register becomes the WebContext's master, and later projects
	 * are master only if their id matches the stored one. Example: if project "a" is set up first
	 * and then "b", "a" becomes master and "b" receives the handler registered under "a".
	 */
	private void setProjectHandler(String pProjectId, WebContext pWebContext){
		checkNonNull(pWebContext);
		String projectHandlerId = pProjectId;
		_isMaster = false;
		
		if (IbapInfo.getIbapMode() == Mode.TEST) {
			_isMaster = true;
		} else if (!pWebContext.hasMasterProject()) { //there is still no master project
			pWebContext.setMasterProjectId(pProjectId);
			_isMaster = true;
		} else {
			_isMaster = pWebContext.getMasterProjectId().equals(pProjectId);
		}

		// if this is not the master project, then set the project handler to be the master
		if (!this.isMaster()) {
			// A slave uses the master's handler, so it shares the master's configuration objects.
			projectHandlerId = pWebContext.getMasterProjectId();
		}

		_projectHandler = pWebContext.getProjectHandler(projectHandlerId);
	}

	//
	// Methods delegated to the ProjectHandler
	//

	@Override
	public ScompAudit getScompAudit() {
		// These delegates assume a handler was set by a constructor or by setProjectHandler;
		// without one they throw NullPointerException.
		return _projectHandler.getScompAudit();
	}

	public DeployAudit getDeployAudit() {
		return _projectHandler.getDeployAudit();
	}

	public BrtVars getBrtVars() {
		return _projectHandler.getBrtVars();
	}

	@Override
	public BpmnConf getBpmnConf() {
		return _projectHandler.getBpmnEngineConf();
	}

	@Override
	public GeneralConf getConf() {
		return _projectHandler.getBrtConf();
	}

	@Override
	public PimInfo getInfo() {
		return _projectHandler.getPimInfo();
	}

	/**
	 * Gives LdapConf object which stores ldap configuration
	 */
	@Override
	public LdapConf getLdapConf() {
		return _projectHandler.getLdapConf();
	}

	public PersistenceConf getPersistenceConf() {
		return _projectHandler.getPersistenceConf();
	}

	@Override
	public AuthConf getAuthConf() {
		return _projectHandler.getAuthConf();
	}

	public WsConf getWsConf() {
		return _projectHandler.getWsConf();
	}

	
	/**
	 * Gives MailConf object which stores mail configuration
	 */
	@Override
	public MailConf getMailConf() {
		return _projectHandler.getMailConf();
	}


	/**
	 * Gives JmsConf object which stores jms configuration
	 */
	@Override
	public JmsConf getJmsConf() {
		return _projectHandler.getJmsConf();
	}

	public ReportsConf getReportsConf() {
		return _projectHandler.getReportsConf();
	}

	@Override
	public SlaveInfo getSlaveInfo() {
		return _projectHandler.getSlaveInfo();
	}

	@Override
	public WtcConf getWtcConf() {
		return _projectHandler.getWtcConf();
	}
	
	@Override
	public UiConf getUiConf(){
		return _projectHandler.getUiConf();
	}
	
	@Override
	public XmlRdfProcessingConf getXmlRdfProcessingConf(){
		return _projectHandler.getXmlRdfProcessingConf();
	}
	//
	// Methods relevant only locally
	//

	public PropertyFile geNodeSpecificProjectProperties() {
		return _projectProperties;
	}

	@Override
	public File getFolder() {
		return _projectFolder;
	}

	/**
	 * Resolves a folder below the project folder, creating each path element if missing.
	 */
	public File getFolder(String... pPathElement) {
		// Each element is appended and checked in turn. For example, getFolder("a", "b") creates
		// projectFolder/a and then projectFolder/a/b. A null or empty argument returns the project
		// folder itself.
		File f = _projectFolder;

		if (pPathElement != null) {
			for (String pathElement : pPathElement) {
				f = new File(f, pathElement);
				this.checkFolder(f);
			}
		}

		return f;
	}

	@Override
	public File getDbFolder() {
		return _dbFolder;
	}

	public File getEtcFolder() {
		return _etcFolder;
	}

	public File getPsmFolder() {
		return _psmFolder;
	}

	public File getPimFolder() {
		return _pimFolder;
	}

	public File getDeployFolder() {
		return _deployFolder;
	}

	public File getZipFolder() {
		// Unlike the other subfolders, the zip folder is not set up in the constructor; it is
		// checked or created on each call.
		File zipfolder = new File(_projectFolder, "zip");
		this.checkFolder(zipfolder);
		return zipfolder;
	}

	@Override
	public String getProjectId() {
		return _projectId;
	}

	@Override
	public String getName() {
		return _projectName;
	}

	/**
	 * A project is local unless its pim folder is an svn working copy.
	 */
	public boolean isLocal() {
		String[] pimContent = getPimFolder().list();
		for (String f : pimContent) {
			// Lower-casing makes the match case-insensitive, so an entry named ".SVN" also marks
			// the project as not local.
			if (f.toLowerCase().equals(".svn")) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Depending on the project mode, returns the obtained/associated resources located in the project directory
	 * 
	 * @return the project directory
	 * @throws Exception if no local sources path is available
	 */
	public File obtainProjectDir() throws Exception {
		File projectDir;

		// A local project compiles from a path held outside the project: a master takes it from
		// its PimInfo, a slave from SlaveInfo keyed by this project's id. A non-local project
		// compiles straight from its pim folder.
		if (this.isLocal()) {
			String localSourcesPath;

			if (this.isMaster()) {
				localSourcesPath = getInfo().getScompLocalPath();
			} else {
				localSourcesPath = getSlaveInfo().getLocalSourcesPath(_projectId);
			}

			if (localSourcesPath == null) {
				throw new Exception("Compilable resources not found for the project: " + getName());
			}

			projectDir = new File(localSourcesPath);
		} else {
			projectDir = getPimFolder();
		}

		return projectDir;
	}

	public void setProjectHandler(ProjectHandler pProjectHandler) {
		_projectHandler = pProjectHandler;
	}

	public boolean canReadMetadata() {
		// Performs the same checks as getMetadata, so callers can test first and avoid its
		// IllegalStateException.
		File projectMetadata = new File(this.getPsmFolder(), "PROJECT_METADATA");
		return projectMetadata.exists() && projectMetadata.isFile() && projectMetadata.canRead();
	}

	/**
	 * @throws IllegalStateException
	 *             if no metadata could be found or read
	 */
	public Properties getMetadata() {
		// tries to read project metadata
		File projectMetadata = new File(this.getPsmFolder(), "PROJECT_METADATA");

		if (!projectMetadata.exists() || !projectMetadata.isFile() || !projectMetadata.canRead()) {
			throw new IllegalStateException("Cannot read project metadata");
		}

		Properties properties = new Properties();
		Reader reader = null;

		try {
			// Reading through a UTF-8 Reader makes Properties.load decode non-ASCII values
			// correctly; the InputStream overload would read ISO-8859-1.
			reader = new InputStreamReader(new FileInputStream(projectMetadata), "UTF8");
			properties.load(reader);
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read project metadata", e);
		} finally {
			// Closing happens in finally so the stream is released on both success and failure; a
			// failed close is ignored because the result is already decided.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ioex) {
					// can't do nothing, just ignore
				}
			}
		}

		return properties;
	}

	boolean delete() {
		// Removes the whole project folder tree through FileUtils and reports the result.
		return FileUtils.delete(_projectFolder);
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("Project");
		sb.append("{folder=").append(_projectFolder.getAbsolutePath()).append('}');
		return sb.toString();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}

		if ((o == null) || (getClass() != o.getClass())) {
			return false;
		}

		ProjectImpl project = (ProjectImpl) o;

		// The db folder is compared only in TEST mode, matching the rule in hashCode, so equal
		// projects always produce equal hashes.
		if ((Mode.TEST == IbapInfo.getIbapMode()) && !_dbFolder.equals(project._dbFolder)) {
			return false;
		}

		if (!_deployFolder.equals(project._deployFolder)) {
			return false;
		}

		if (!_etcFolder.equals(project._etcFolder)) {
			return false;
		}

		if (!_pimFolder.equals(project._pimFolder)) {
			return false;
		}

		if (!_projectFolder.equals(project._projectFolder)) {
			return false;
		}

		if (!_projectProperties.equals(project._projectProperties)) {
			return false;
		}

		if (!_psmFolder.equals(project._psmFolder)) {
			return false;
		}

		if (!_projectId.equals(project._projectId)) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		// Combines the folder, id and properties hashes with the usual multiplier 31; the name is
		// not included, just as equals ignores it.
		int result = _projectFolder.hashCode();
		result = (31 * result) + _projectId.hashCode();

		if (Mode.TEST == IbapInfo.getIbapMode()) {
			result = (31 * result) + _dbFolder.hashCode();
		}

		result = (31 * result) + _etcFolder.hashCode();
		result = (31 * result) + _projectProperties.hashCode();
		result = (31 * result) + _psmFolder.hashCode();
		result = (31 * result) + _pimFolder.hashCode();
		result = (31 * result) + _deployFolder.hashCode();

		return result;
	}

	@Override
	public int compareTo(Project pProject) {
		// Orders projects by name using String's case-sensitive comparison.
		return this.getName().compareTo(pProject.getName());
	}

	private void checkFolder(File pFolder) {
		// A missing folder is created along with any missing parents. An existing path must be a
		// directory that is both readable and writable, otherwise IllegalArgumentException is
		// thrown.
		if (!pFolder.exists()) {
			pFolder.mkdirs();
		}
		else if (!pFolder.isDirectory()) {
			throw new IllegalArgumentException("Invalid project folder: " + pFolder.getAbsolutePath());
		}
		else if (!pFolder.canRead() || !pFolder.canWrite()) {
			throw new IllegalArgumentException("Missing permissions on project folder: " + pFolder.getAbsolutePath());
		}
	}

	private static <T> T checkNonNull(T t) {
		if (t == null) {
			throw new IllegalArgumentException("Null not allowed");
		}

		return t;
	}
	
	@Override
	public boolean isMaster() {
		// TEST mode forces master status no matter what setProjectHandler decided.
		return (IbapInfo.getIbapMode() == Mode.TEST || _isMaster);
	}
}
