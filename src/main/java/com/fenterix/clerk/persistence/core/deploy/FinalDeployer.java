/*
 * Completes a deploy in three stages. It optionally runs the DB_DDL unit one statement at a time,
 * writes the database map when that DDL is not blank and the stored version differs, and then
 * imports a database zip through ImportDB. The progress getters delegate to the ImportDB instance
 * and return zero or empty until the import has started. Cancellation is checked only between
 * stages. A statement failure that is not tolerated does not stop the later stages; it is turned
 * into a PersistenceException only after the import.
 */
package com.fenterix.clerk.persistence.core.deploy;

import com.fenterix.clerk.conf.Project;
import com.fenterix.clerk.devcycle.Worker;
import com.fenterix.clerk.persistence.api.core.PersistenceException;
import com.fenterix.clerk.persistence.api.database.BasicDataSourceProvider;
import com.fenterix.clerk.persistence.core.PersistenceContext;
import com.fenterix.clerk.persistence.core.csv.ImportDB;
import com.fenterix.clerk.persistence.database.datasource.ProjectDataSourceProvider;
import com.fenterix.clerk.persistence.database.map.DBMap;
import com.fenterix.clerk.persistence.database.map.MapUtils;
import com.fenterix.clerk.persistence.map.MapSpace;
import com.fenterix.clerk.persistence.map.impl.ProjectMap;
import com.fenterix.clerk.psm.api.Index;
import com.fenterix.clerk.psm.api.PsmManagerEvent;
import com.fenterix.sw.Model;
import com.fenterix.sw.parsers.ModelBuilder;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FinalDeployer  implements Worker {
	private static final Logger LOG = LoggerFactory.getLogger(FinalDeployer.class);
	public static final String DB_DDL = "DB_DDL";
	private Date _start = null;
	private Date _end = null;
	private boolean _running = false;
	private boolean _cancelled = false;
	/**
	 * Set to false once call throws; a slave-project return leaves it true.
	 */
	private boolean _valid  = true;
	private Exception _exception;
	
	Project project;
	Index index;
	ProjectDataSourceProvider ds;
	/**
	 * When null, the import stage is skipped and errorsZip stays null.
	 */
	InputStream databaseZip;
	boolean executeDDL;
	InputStream errorsZip;
	List<String> updateSentencesDDL;
	ModelBuilder mb;
	PersistenceContext persistenceContext;
	ImportDB importDB;
	
	
	public FinalDeployer(Project p_project, Index p_index, ProjectDataSourceProvider p_ds, InputStream p_databaseZip,
			boolean p_executeDDL, ModelBuilder p_mb) {
		project = p_project;
		index = p_index;
		ds = p_ds;
		databaseZip = p_databaseZip;
		executeDDL = p_executeDDL;
		mb = p_mb;
	}
	
	public FinalDeployer(PsmManagerEvent pEvent, InputStream databaseZip,
			boolean executeDDL, ModelBuilder modelBuilder) throws Exception {
		project = pEvent.getProject();
		// The event's data must be the Index; any other type fails this cast in the constructor.
		index = (Index) pEvent.getData();
		ds = new ProjectDataSourceProvider();
		ds.setProject(project);
		this.databaseZip = databaseZip;
		this.executeDDL = executeDDL;
		mb = modelBuilder;
		
	}


	public String getCurrent() {
		if (importDB != null) return importDB.getCurrentFileName();
		return "";
	}
	
	public Date getEnd() {
		return _end;
	}

	public Date getStart() {
		return _start;
	}

	/**
	 * Total minus processed, so it is 0 before the import starts, because both counts are 0 then.
	 */
	public int getPending() {
		return getTotalFiles() - getCurrentFileNumber();
	}

	public int getProcessed() {
		return getCurrentFileNumber();
	}

	public int getTotal() {
		return getTotalFiles();
	}

	public boolean isRunning() {
		return _running;
	}
	
	/**
	 * Only checks the two flags, so it is also true before call has started.
	 */
	public boolean finished() {
		return !_running && !_cancelled;
	}
	
	public boolean isValid() {
		return _valid;
	}
	
	/**
	 * Only sets a flag; call reads it after the DDL stage and after the map stage, so a running
	 * statement loop or import is not interrupted.
	 */
	public void cancel() {
		_cancelled = true;
	}
	
	public boolean isCancelled() {
		return _cancelled;
	}

	public Exception getException() {
		return _exception;
	}

	
	
	@SuppressWarnings("deprecation")
	@Override
	public FinalDeployer call() throws Exception {
		LOG.debug("onResumeDeploy index.getProjectName() {}", index.getProjectName());
		LOG.debug("onResumeDeploy  project.getName() {}", project.getName());
		
		
		_running = true;
		_start = new Date();
		List<String> failedSentences = new ArrayList<>();
		Exception firstFatalFail = null;
		
		
		try {
			
			// Returns this without error, so the task stays valid and the DDL, map and import
			// stages are all skipped.
			if (!project.isMaster()) {
				LOG.warn("Slave project, no ddl executed", new Exception("exception de pega para ver la traza"));
				return this;
			}
			Model dbMapModel = index.getPsmUnit("DATABASE_MAP").asRDF();			
			MapSpace dbMapSpace = new MapUtils(dbMapModel);
			
			errorsZip = null;
			
			// executeDDL returns its first non-tolerated failure instead of throwing it, so the
			// map and import stages still run.
			if (executeDDL)
				firstFatalFail = executeDDL(index, ds, failedSentences);
			
			if(_cancelled) return this;
						
			// The DDL unit is read again here, independently of executeDDL, to decide whether the
			// map must be written.
			String ddl = index.getPsmUnit(DB_DDL).asString("UTF8");
			
			
			if (ddl != null && !ddl.trim().isEmpty()) {
				deployMap (dbMapSpace);				
			}
			else {
				LOG.info("No es necesario actualizar el map en DB");
			}
						
	
			
			if(_cancelled) return this;
						
			if (databaseZip != null) {		
			    
			    persistenceContext = new PersistenceContext("FinalDeployerContext", index, ds);
			    
			    importDB = new ImportDB(persistenceContext);
			    
				errorsZip = importDB.importDB(databaseZip);
				updateSentencesDDL = importDB.getUpdateSentencesDDL();
				persistenceContext.unload();
			}
			// The message lists every failed sentence, tolerated ones included. For example, if
			// "DROP TABLE A" and "CREATE TABLE B" both fail, both are listed and the CREATE error
			// is the cause.
			if ( firstFatalFail != null ) {
				String s = "error executing sqls. SQLS failed : ";
				for (String sql : failedSentences) {
					s += "\n" + sql;
				}
				throw new PersistenceException(s+"\nfirst fatal fail:", firstFatalFail);
			}
		}
		catch (Exception e) {
			_valid = false;
			_exception = null;
			// With a fatal DDL failure recorded, any exception caught here is logged and replaced
			// by a new PersistenceException built from the failure list; otherwise the caught
			// exception is stored and rethrown unchanged.
			if ( firstFatalFail == null)
				_exception = e;
			else {
				LOG.error(e.getMessage(),e);
				String s = "error executing sqls. SQLS failed : ";
				for (String sql : failedSentences) {
					s += "\n" + sql;
				}
				_exception = new PersistenceException(s+"\nfirst fatal fail:", firstFatalFail);
			}
			throw _exception;
		}
		finally {
			_running = false;
			_end = new Date();
		}
	
		return this;
	}

	/**
	 * Runs every '|'-separated token of DB_DDL through one Statement and records each failing
	 * token. StringTokenizer skips empty tokens between adjacent bars. Failures of DROP, CREATE
	 * INDEX and UPDATE statements are only logged as warnings; any other failure is logged as an
	 * error, and the first of these is returned. Commit runs after the loop whatever the outcome
	 * of each statement.
	 */
	private Exception executeDDL(Index index, BasicDataSourceProvider ds, List<String> failedSentences) throws PersistenceException {
		Connection connection = null;
		String ddl = "";
		try {
			
			connection = ds.getIbapConnection();
			
			ddl = index.getPsmUnit(DB_DDL).asString("UTF8");
			
			
			Statement st = connection.createStatement();
			
			// DDL sentences are separated by '|'
			StringTokenizer stok = new StringTokenizer(ddl, "|");
		
			Exception firstFatalFail = null;
			while(stok.hasMoreTokens()) {
				String s = stok.nextToken();
				try {
					
					st.execute(s);
				}
				catch (Exception e) {
					failedSentences .add(s);
					// Plain case-sensitive substring checks, so any statement that contains
					// "UPDATE" anywhere, for example inside an ALTER, is treated as tolerated.
					if ( s.contains("DROP ") ) {
						LOG.warn("can't execute DROP sentence. Ignored \n"+s, e);
					}
					else if (s.contains("CREATE INDEX") || s.contains("CREATE UNIQUE INDEX") ) {
						LOG.warn("can't execute CREATE INDEX sentence. Ignored \n"+s, e);
					}
					else if (s.contains("UPDATE") ) {
						LOG.warn("can't execute UPDATE sentence. Ignored \n"+s, e);
					}
					else {
						LOG.error("error executing sentence \n"+s, e);
						if ( firstFatalFail == null)
							firstFatalFail = e;
					}
				}
			}
				
			st.close();
			
			connection.commit();
			return firstFatalFail;
		} 
		catch (Exception e) {		
			// Errors outside the statement loop, such as getting the connection, reading the unit,
			// creating the statement or committing, are wrapped together with the whole DDL text.
			throw new PersistenceException("Error intentando aplicar cambios en la db\n" + ddl, e);
						
		} finally {
			try {
				connection.close();
			} catch (Exception e) {};
		}
	}
	
	private void deployMap(MapSpace mapSpace) throws Exception {
		LOG.debug("deployMap");
		

		DBMap dbMap = new DBMap(mb);
		
		ProjectMap pm = mapSpace.getProjectMap();
		

		// Writes the map only when the stored build version differs; otherwise it just logs the
		// result.
		if (dbMap.isActualVersion(pm.getBuildVersion(), ds)) {
			LOG.info("Se ha intentado deployar un proyecto ya deployado, se ignora");
		}
		else {	
			dbMap.updateMap(mapSpace.getModel(), pm.getProjectUriRef(), pm.getBuildVersion(), ds);
		}

	
	}
	
	public InputStream getErrorsZip() {
		return errorsZip;
	}
	
	/**
	 * Null until an import has run; otherwise each sentence is followed by ";\n", so ["A","B"]
	 * becomes "A;\nB;\n" and an empty list gives "".
	 */
	public String getUpdateSentencesDDL() {
		if(updateSentencesDDL == null) {
			return null;
		}
		String s = "";
		for (String sql : updateSentencesDDL) {
			s += sql + ";\n";
		}
		return s;
	}
	
	public int getTotalFiles() {
		return importDB != null ? importDB.getTotalFiles() : 0;
	}
	
	public String getCurrentFileName() {
		if (importDB != null) return importDB.getCurrentFileName();
		return "";
	}	
	
	public int getCurrentFileNumber() {
		if (importDB != null) return importDB.getCurrentFileNumber();
		return 0;
	}

	
	
}
