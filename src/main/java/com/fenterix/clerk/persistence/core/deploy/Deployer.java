/*
 * Decides whether a project's database map must be deployed and, if it must, reads the text of the
 * UserDdl unit without executing it. The steps in call are: stop early for non-master projects,
 * build a data source provider if none was given, compare the map's build version with the version
 * stored in the database, then read the user DDL. Start and end times and the running and finished
 * flags are exposed so a caller can poll the task.
 */
package com.fenterix.clerk.persistence.core.deploy;

import com.fenterix.clerk.conf.Project;
import com.fenterix.clerk.persistence.api.database.BasicDataSourceProvider;
import com.fenterix.clerk.persistence.database.datasource.ProjectDataSourceProvider;
import com.fenterix.clerk.persistence.database.map.DBMap;
import com.fenterix.clerk.persistence.database.map.MapUtils;
import com.fenterix.clerk.persistence.map.MapSpace;
import com.fenterix.clerk.persistence.map.impl.ProjectMap;
import com.fenterix.clerk.psm.api.Index;
import com.fenterix.clerk.psm.api.PsmUnit;
import com.fenterix.sw.Model;
import com.fenterix.sw.parsers.ModelBuilder;

import java.util.Date;
import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Deployer implements Callable<Deployer> {
	private static final Logger LOG = LoggerFactory.getLogger(Deployer.class);
	public static final String USER_DDL = "UserDdl";
	private Date _start = null;
	private Date _end = null;
	/**
	 * Starts true before call runs and is cleared only in call's finally block.
	 */
	private boolean _running = true;
	private boolean _finished = false;
	Project _project;
	Index _index;
	private ModelBuilder _mb;
	/**
	 * Stays empty unless a UserDdl unit exists and is read.
	 */
	private String userDDL = "";
	BasicDataSourceProvider _ds;

	public Deployer(Project project, Index index, ModelBuilder mb) {
		_project = project;
		_index = index;
		_mb = mb;
	}

	public Deployer(Project project, Index index, BasicDataSourceProvider ds, ModelBuilder mb) {
		_project = project;
		_index = index;
		_ds = ds;
		_mb = mb;
	}

	@SuppressWarnings("deprecation")
	@Override
	public Deployer call() throws Exception {
		LOG.debug("deploy index.getProjectName() {}", _index.getProjectName());
		LOG.debug("deploy  project.getName() {}", _project.getName());

		_start = new Date();

		try {
			// A non-master project returns this with finished set, and no map or DDL is read.
			if (!_project.isMaster()) {
				LOG.warn("Slave project, no ddl executed", new Exception("exception de pega para ver la traza"));
				_finished = true;
				return this;
			}

			// The two-argument-less constructor leaves _ds null, so a provider bound to the
			// project is built here.
			if (_ds == null) {
				_ds = new ProjectDataSourceProvider();
				((ProjectDataSourceProvider) _ds).setProject(_project);
			}

			Model mapModel = _index.getPsmUnit("DATABASE_MAP").asRDF();

			DBMap dbMap = new DBMap(_mb);

			MapSpace mapSpace = new MapUtils(mapModel);
			ProjectMap pm = mapSpace.getProjectMap();
			
			LOG.debug("Index map version {}", pm.getBuildVersion());
			
			// When the database already holds this build version, call returns null instead of
			// this and _finished stays false; the finally block still records the end time.
			if (dbMap.isActualVersion(pm.getBuildVersion(), _ds)) {
				LOG.debug("La versión del map en db coincide con la versión del map a deployar");
				LOG.info("Se ha intentado deployar un proyecto ya deployado, se ignora");
				return null;
			}
			
			if (_index.containsPsmUnit(USER_DDL)) {
				PsmUnit ddlPsm = _index.getPsmUnit(USER_DDL);
				if (ddlPsm != null)
					userDDL = ddlPsm.asString("UTF8");
			}
			
			// Empty DDL is only logged; the task still completes as finished.
			if (userDDL.isEmpty()) {
				LOG.debug("No hay cambios que realizar en la bd");
			}
				
			_finished = true;
			return this;


		} catch (Exception e) {
			throw e;
		} finally {
			// Runs on every exit, including the early returns, so isRunning is false once call
			// ends.
			_running = false;
			_end = new Date();
		}
	}

	public String getUserDDL() {
		return userDDL;
	}

	public Date getEnd() {
		return _end;
	}

	public Date getStart() {
		return _start;
	}

	public boolean isRunning() {
		return _running;
	}

	public boolean isFinished() {
		return _finished;
	}
}
