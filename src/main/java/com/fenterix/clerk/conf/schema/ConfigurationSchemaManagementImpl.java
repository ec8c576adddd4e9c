/*
 * Checks the configuration tables against the running application version, records the outcome in
 * one shared SchemaReportImpl, and, depending on the schema update mode, creates, updates or only
 * stamps the schema before refreshing the active project's configuration data. check() drives
 * this: it clears the report, then for AUTO_DDL and MANUAL runs checkCoherence followed by
 * checkSpringBatch, which fill in status, description and pending DDL, and then acts on the
 * resulting status. The database version comes from readVersion, which queries the brt info table
 * and may insert a row when none exists. getReport and isOk run check once, lazily, and later
 * calls reuse the same report until check is called again.
 */
package com.fenterix.clerk.conf.schema;

import com.fenterix.clerk.conf.BrtInfo;
import com.fenterix.clerk.conf.Configuration;
import com.fenterix.clerk.conf.ConfigurationSchemaManagement;
import com.fenterix.clerk.conf.IbapInfo;
import com.fenterix.clerk.conf.Mode;
import com.fenterix.clerk.conf.SchemaReport;
import com.fenterix.clerk.conf.SchemaStatus;
import com.fenterix.clerk.conf.SchemaUpdateMode;
import com.fenterix.clerk.conf.WebContext;
import com.fenterix.clerk.persistence.api.database.DataSourceProvider;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.util.regex.Pattern;

import javax.persistence.NoResultException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Implementation of ConfigurationSchemaManagement.
 */
public class ConfigurationSchemaManagementImpl implements ConfigurationSchemaManagement {

  private static final Logger LOG = LoggerFactory.getLogger(ConfigurationSchemaManagementImpl.class);
  /**
   * Accepts only dot-separated single-digit parts: "2.6.1" matches but "2.10" does not, and a
   * non-matching stored version makes checkCoherence report INCOHERENT.
   */
  private static Pattern VERSION_PATTERN = Pattern.compile("[0-9](\\.[0-9])*");
  private Configuration _conf;
  /**
   * One report instance is reused for every check and cleared in place, so anyone holding it sees
   * the latest state.
   */
  private SchemaReportImpl _report = new SchemaReportImpl();
  private ConfigurationDDLGenerator _configurationDDLGenerator;
  /**
   * Set by check() so that getReport runs the check only on first access.
   */
  private boolean _checked = false;
  private DataSourceProvider _dataSourceProvider;
  private SchemaUtils _schemaUtils;

  public ConfigurationSchemaManagementImpl(Configuration pConf,
      ConfigurationDDLGenerator pConfigurationDDLGenerator,
      DataSourceProvider pDataSourceProvider) {
    // Null arguments are rejected with IllegalArgumentException, and SchemaUtils is built on the
    // same provider, so both read the same database.
    _conf = checkNonNull(pConf, "configuration");
    _configurationDDLGenerator = checkNonNull(pConfigurationDDLGenerator, "ConfigurationDDLGenerator");
    _dataSourceProvider = checkNonNull(pDataSourceProvider, "DataSourceProvider");
    _schemaUtils = new SchemaUtils(_dataSourceProvider);
  }

  /**
   * Indicates whether schema is OK or not.
   *
   * @return true if configuration tables schema matches application expectations, false in any other case
   *
   */
  public boolean isOk() {
    return (getReport().getStatus() == SchemaStatus.OK);
  }

  /**
   * Retrieves a report with information concerning the tables and correctness of schema.
   *
   * @return report with details about configuration tables. This report is never null
   *
   */
  public SchemaReport getReport() {
    if (!_checked) {
      check();
    }
    return _report;
  }

  /**
   * Checks the current state of schema, performing an update or upgrade of schema if necessary.
   *
   */
  public void check() {
    // Clearing resets the status to OK and drops earlier DDL, text and database version, so
    // nothing carries over from a previous check.
    _report.clear();
    _checked = true;

    // In TEST mode with no active project the schema is not inspected at all and is reported as
    // NON_EXISTENT.
    if (IbapInfo.getIbapMode() == Mode.TEST && !activeProject()) {
      LOG.warn("Although not strictly illegal, an attempt to check the iBap configuration schema in TEST mode with no active project might imply something is going wrong");
      _report.setStatus(SchemaStatus.NON_EXISTENT);
      return;
    }

    switch (IbapInfo.getIbapSchemaUpdateMode()) {
      // AUTO_JPA skips the coherence check: the version row is stamped, configuration data is
      // updated and spring-batch DDL is executed directly.
      case AUTO_JPA:
        updateToRtVersion();
        updateSpringBatch();
        break;

      case AUTO_DDL:
        checkCoherence();
        checkSpringBatch();
        // checkSpringBatch may have turned OK into NEEDS_UPDATE; INCOHERENT and NEEDS_DOWNGRADE
        // fall through with no action and leave the report for the caller.
        switch (_report.getStatus()) {
          case OK:
            onlyUpdateBrtConfData();
            break;
          case NON_EXISTENT:
            create();
            break;
          case NEEDS_UPDATE:
            update();
            break;
        }
        break;

      case MANUAL:
        checkCoherence();
        checkSpringBatch();
        // MANUAL never executes generated DDL, and every status except OK and NEEDS_UPDATE is left
        // exactly as reported.
        switch (_report.getStatus()) {
          case OK:
            onlyUpdateBrtConfData();
            break;
          case NEEDS_UPDATE:
            String ddl = _report.getDDL();
            // A NEEDS_UPDATE with no DDL text means only the stored version is behind, so the
            // version is stamped without any schema change.
            if (ddl == null || ddl.equals("")) {
              _report.clear();
              updateToRtVersion();
            }
        }
        break;
    }
  }

  private void updateToRtVersion() {
    updateToRtVersion(readVersion());
  }

  /**
   * The earlier version is passed on so the project's data update knows what it migrates from;
   * status is set to OK first, and updateBrtConfData may lower it to NEEDS_UPDATE on failure.
   */
  private void updateToRtVersion(String pBeforeDbVersion) {
    updateRtVersionNr();
    _report.setStatus(SchemaStatus.OK);
    reportSuccessfulUpdate();
    updateBrtConfData(pBeforeDbVersion);
  }

  private void updateRtVersionNr() {
    BrtInfo brtinfo = getBrtInfo();
    // An existing row gets the application version and the updated flag; without one,
    // createIbapBrtInfo is called instead.
    if (brtinfo.isIbapBrtInfoCreated()) {
      brtinfo.setVersion(IbapInfo.getApplicationVersion());
      brtinfo.setUpdatedToIbapVersion(true);
    } else {
      brtinfo.createIbapBrtInfo();
    }
  }

  private void updateBrtConfData(String pBeforeExecutingUpdate) {
    // Failures are caught and written into the report instead of being thrown, and loadHandlers
    // must run before updateConfigurationData.
    try {
      WebContext wc = _conf.getWebContext();
      if (wc.hasActiveProject()) {
        wc.getActiveProject().getConf().loadHandlers();
        wc.getActiveProject().getConf().updateConfigurationData(wc.getActiveProject(), pBeforeExecutingUpdate);
      }
    } catch (Exception ex) {
      LOG.error(ex.getMessage(), ex);
      _report.setStatus(SchemaStatus.NEEDS_UPDATE);
      reportBody().append("\nError updating iBap configuration tables data:\n");
      reportException(ex);
    }
  }

  private void onlyUpdateBrtConfData() {
    _report.setStatus(SchemaStatus.OK);
    updateBrtConfData(_report.getDbVersion());
  }

  /**
   * Used after DDL has been run by hand: if readVersion returns "2.6.1", the version is stamped
   * starting from the database version the last check recorded, and check() then rebuilds the
   * report; otherwise only a note with both versions is appended, and the result reflects the
   * status left from before.
   */
  public boolean isManuallySuccessfullyUpdated() {
    String dbVersion = readVersion();
    if ("2.6.1".equals(dbVersion)) {
      String previousDbVersion = _report.getDbVersion();
      _report.clear();
      updateToRtVersion(previousDbVersion);
      if (_report.getStatus() == SchemaStatus.OK) {
        // configuration data has been updated, just revalidate
        check();
      }
    } else {
      if (ibapTablesExist()) {
        // just report current db and rt versions
        reportBody().append("\n Changes are not applied. Database version: ").append(dbVersion).append(", rt version: ").append(IbapInfo.getApplicationVersion());
      }
    }
    return _report.getStatus() == SchemaStatus.OK;
  }

  private void update() {
    LOG.debug("Performing AUTO_DDL update of configuration tables");
    // The report DDL must be read before clear() empties it, and it goes through extractDDLNeeded
    // before execution.
    String ddl = _schemaUtils.extractDDLNeeded(_report.getDDL());
    _report.clear();
    try {
      // Captured before the DDL runs so that configuration data is migrated from the old version.
      String beforeExecutingUpdate = readVersion();

      _conf.getWebContext().getPersistenceService().executeDDL(ddl);
      updateToRtVersion(beforeExecutingUpdate);
    } catch (Exception ex) {
      LOG.error(ex.getMessage(), ex);
      _report.setStatus(SchemaStatus.NEEDS_UPDATE);
      reportBody().append("Error updating iBap configuration tables");
      reportException(ex);
    }
  }

  private void reportSuccessfulUpdate() {
    reportBody().append("Configuration tables structure successfully updated to version # ")
        .append(IbapInfo.getApplicationVersion());
  }

  private void create() {
    LOG.debug("Performing AUTO_DDL create of configuration tables");
    // Taken before clear() wipes it; for a missing schema it holds the creation DDL plus any
    // spring-batch DDL that checkSpringBatch added.
    String ddl = _report.getDDL();
    _report.clear();
    try {
      String rtVersion = IbapInfo.getApplicationVersion();
      _conf.getWebContext().getPersistenceService().executeDDL(ddl);

      // After creation only the version is stamped; the active project's configuration data is not
      // updated here.
      _report.setStatus(SchemaStatus.OK);
      updateRtVersionNr();
      reportBody().append("iBap configuration tables version #")
          .append(rtVersion).append(" successfully created");
    } catch (Exception ex) {
      LOG.error(ex.getMessage(), ex);
      // On failure the status returns to NON_EXISTENT and the stack trace goes into the report
      // detail.
      _report.setStatus(SchemaStatus.NON_EXISTENT);
      reportBody().append("Error creating iBap configuration tables");
      reportException(ex);
    }
  }

  /**
   * Indicates whether the iBap configuration tables exist
   *
   * @return true if iBap configuration tables exist, false in any other case
   */
  public boolean ibapTablesExist() {
    return tableExists("IBAP_PROJECT");
  }

  private boolean brtInfoTableExists() {
    return tableExists("IBAP_BRTINFO");
  }

  /**
   * Indicates whether spring-batch tables are found in database/schema defined as iBap database/schema.
   *
   * @return true spring-batch table exists, false in any other case
   *
   */
  public boolean springBatchTableExists() {
    return tableExists("BATCH_JOB_INSTANCE");
  }

  private boolean tableExists(String tableName) {

    Connection conn = null;
    try {
      conn = _dataSourceProvider.getIbapConnection();
      DatabaseMetaData metadata = conn.getMetaData();
      return _dataSourceProvider.containsTable(
          tableName, metadata);
    } catch (Exception e) {
      LOG.error(e.getMessage(), e);
    } finally {
      // Close failures are swallowed so they cannot replace the result.
      try {
        conn.close();
      } catch (Exception ex) {
      }

    }
    return false;
  }

  private boolean activeProject() {
    return _conf.getWebContext().hasActiveProject();
  }

  private BrtInfo getBrtInfo() {
    return _conf.getWebContext().getBrtInfo();
  }

  private void checkCoherence() {
    // No project table gives NON_EXISTENT with creation DDL; a bad version string or unexpected
    // structure gives INCOHERENT; a database version above the application's gives
    // NEEDS_DOWNGRADE; a lower one with matching tables gives NEEDS_UPDATE with update DDL;
    // anything else stays OK.
    SchemaStatus status = SchemaStatus.OK;
    if (ibapTablesExist()) {
      String dbVersion = readVersion();
      _report.setDbVersion(dbVersion);
      if (VERSION_PATTERN.matcher(dbVersion
          ).matches()) {
        try {
          String rtVersion = IbapInfo.getApplicationVersion();
          // This is a plain string comparison: with application "2.7.0" and database "2.6.1", '7'
          // sorts after '6', so aux is positive.
          int aux = rtVersion.compareTo(dbVersion);
          if (aux < 0) {
            status = SchemaStatus.NEEDS_DOWNGRADE;
            reportBody().append("Database version: ").append(dbVersion).append(", rt version: ").append(rtVersion);
          } else {
            // The tables are checked against the creation DDL of the database's own version, so
            // the existing structure is validated before any upgrade.
            String createDDL = _configurationDDLGenerator.getConfDDL(true, dbVersion);
            boolean asExpected = _schemaUtils.checkTables(createDDL, reportBody());
            if (!asExpected) {
              // Inserted at the front so that this heading comes before the mismatch details
              // checkTables has already appended.
              reportBody().insert(0, String.format("Database version: %s. iBap configuration tables structure doesn't correspond with this version \n\n", dbVersion));
              status = SchemaStatus.INCOHERENT;
            } else if (aux > 0) {
              status = SchemaStatus.NEEDS_UPDATE;
              reportBody().append("Database version: ").append(dbVersion).append(", rt version: ").append(rtVersion);
              _report.setDDL(_configurationDDLGenerator.getConfUpdateDDL(dbVersion));

            }
          }
        } catch (Exception ex) {
          LOG.error(ex.getMessage(), ex);
          status = SchemaStatus.INCOHERENT;
          reportBody().append("Error checking iBap configuration tables coherence");
          reportException(ex);
        }
      } else {
        status = SchemaStatus.INCOHERENT;
        reportBody().append("Invalid database version number: ").append(dbVersion);
      }
    } else {
      status = SchemaStatus.NON_EXISTENT;
      reportBody().append("iBap configuration tables not found in database");
      _report.setDDL(_configurationDDLGenerator.getConfCreationDDL());
    }
    _report.setStatus(status);
  }

  private void checkSpringBatch() {
    SchemaStatus schemaStatus = _report.getStatus();
    // INCOHERENT and NEEDS_DOWNGRADE are skipped, leaving their report untouched.
    if (schemaStatus != SchemaStatus.INCOHERENT && schemaStatus != SchemaStatus.NEEDS_DOWNGRADE) {

      StringBuilder updateDDL = new StringBuilder();

      String confUpdateDDL = _report.getDDL();
      if (confUpdateDDL != null) {
        updateDDL.append(confUpdateDDL);
      }

      boolean springTablesExists = springBatchTableExists();
      String springBatchDDL;
      // Existing spring-batch tables get update DDL for the current database version, and missing
      // ones get creation DDL.
      if (springTablesExists) {
        springBatchDDL = _configurationDDLGenerator.getSpringBatchUpdateDDL(readVersion());
      } else {
        springBatchDDL = _configurationDDLGenerator.getSpringBatchCreationDDL();
      }
      if (springBatchDDL != null && !springBatchDDL.isEmpty()) {
        reportSpringBatchState(springTablesExists);

        // A blank line separates configuration DDL from spring-batch DDL when both are present.
        if (updateDDL.length() > 0) {
          updateDDL.append("\n\n");
        }

        updateDDL.append(springBatchDDL);
      }

      // An empty combined script is stored as null, which the MANUAL branch of check treats the
      // same as empty.
      _report.setDDL(updateDDL.length() > 0 ? updateDDL.toString() : null);
      // Pending spring-batch DDL on an OK schema makes it NEEDS_UPDATE, so AUTO_DDL then runs
      // update() for that DDL alone.
      if (updateDDL.length() > 0 && schemaStatus != SchemaStatus.NON_EXISTENT) { // NON_EXISTENT is already !ok
        _report.setStatus(SchemaStatus.NEEDS_UPDATE);
      }
    }
  }

  /**
   * Makes the same DDL choice as checkSpringBatch but executes it at once without touching the
   * report; exceptions from executeDDL reach the caller.
   */
  private void updateSpringBatch() {
    boolean springTablesExists = springBatchTableExists();
    String springBatchDDL;
    if (springTablesExists) {
      springBatchDDL = _configurationDDLGenerator.getSpringBatchUpdateDDL(readVersion());
    } else {
      springBatchDDL = _configurationDDLGenerator.getSpringBatchCreationDDL();
    }
    if (springBatchDDL != null && !springBatchDDL.isEmpty()) {
      _conf.getWebContext().getPersistenceService().executeDDL(springBatchDDL);
    }
  }

  private void reportSpringBatchState(boolean pSpringTablesExists) {
    // Adds a newline only when earlier text exists, so the report never starts with a blank line.
    if (reportBody().length() > 0) {
      reportBody().append("\n");
    }
    reportBody().append(pSpringTablesExists ? "Spring-batch tables need changes"
        : "Spring-batch tables not found in database");
  }

  private StringBuilder reportBody() {
    return _report.getDescriptionBuffer();
  }

  private StringBuilder reportDetail() {
    return _report.getDetailBuffer();
  }

  /**
   * The full stack trace goes into the detail buffer, which keeps the description short.
   */
  private void reportException(Exception ex) {
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);
    ex.printStackTrace(pw);
    pw.flush();
    reportDetail().append(sw.toString());
    pw.close();
  }

  /**
   * Returns the stored version; when the brt info table has no row, it infers one from the table's
   * columns and inserts it so later reads find it, and when the table is missing a fixed version
   * is returned with nothing written.
   */
  private String readVersion() {
    String version;
    if (brtInfoTableExists()) {
      String alias = IbapInfo.getIbapDsAlias();
      // A configured alias becomes a schema prefix, so alias "CONF" gives "CONF.IBAP_BRTINFO";
      // null or empty means no prefix.
      if (alias != null && !alias.isEmpty()) {
        alias = alias + ".";
      } else {
        alias = null;
      }
      try {
        String select = String.format("SELECT VERSION FROM %sIBAP_BRTINFO",
            alias != null ? alias : "");
        // getSingleResult throws NoResultException when there is no row, which is handled below;
        // other persistence exceptions propagate.
        return (String) _conf.getWebContext().getPersistenceService().getEntityManager().createNativeQuery(select).getSingleResult();
      } catch (NoResultException nrex) {
        // no version row: guess the version from the columns present in IBAP_BRTINFO
        if (_schemaUtils.containsColumn("IBAP_BRTINFO", "MASTERPROJECTID", null, true)) {
          version = "2.6.1";
        } else if (_schemaUtils.containsColumn("IBAP_BRTINFO", "LICENCE", null, true)) {
          version = "2.5.0";
        } else {
          version = "2.4.9";
        }
        String insert = String.format("INSERT INTO %sIBAP_BRTINFO ( ID, VERSION, CREATEVERSION  ) VALUES ( 'IBAP' , '%s', '%s' )",
            alias != null ? alias : "", version, version);
        // The insert goes through a JdbcTemplate on the iBap data source, not through the entity
        // manager used for the select.
        getJdbcTemplate().execute(insert);
        return version;
      }
    } else {
      // version assumed when there is no brt info table
      return "2.4.7";
    }
  }

  private JdbcTemplate getJdbcTemplate() {
    // Returns null if the data source cannot be obtained, after logging the error.
    JdbcTemplate jt = null;
    try {
      jt = new JdbcTemplate(_dataSourceProvider.getIbapDataSource());
    } catch (Exception e) {
      LOG.error(e.getMessage(), e);
    }
    return jt;
  }

  /**
   * Ensures iBap configuration tables exist. A JPA update is forced first; outside TEST mode the creation DDL is
   * executed when the tables are missing, in TEST mode only missing spring-batch tables are created.
   *
   * @param pAutomaticDDLExecution whether the creation DDL may be executed automatically
   * @throws Exception if the tables are missing and cannot or may not be created
   */
  public void ensureConfTablesCreated(boolean pAutomaticDDLExecution) throws Exception {
    // The JPA update runs first in every mode, before any table existence test.
    _conf.getWebContext().getPersistenceService().forceJpaUpdate();
    if (Mode.TEST != IbapInfo.getIbapMode()) {
      if (!ibapTablesExist()) {
        if (pAutomaticDDLExecution) {
          try {
            _conf.getWebContext().getPersistenceService().executeDDL(
                (springBatchTableExists() ? _configurationDDLGenerator.getConfCreationDDL() : _configurationDDLGenerator.getConfAndSpringBatchCreationDDL()));
          } catch (Exception e) {
            String message = "Automatic iBap configuration tables creation failed: \n" + e.getMessage();
            // The original exception is kept as the cause.
            throw new Exception(message, e);
          }
        } else {
          throw new Exception("iBap configuration tables not found and schema update mode is MANUAL, please execute DDL manually and repeat the process. Process cancelled");
        }
      }
    } else {
      if (!springBatchTableExists()) {
        try {
          _conf.getWebContext().getPersistenceService().executeDDL(_configurationDDLGenerator.getSpringBatchCreationDDL());
        } catch (Exception e) {
          String message = "Automatic spring-batch tables creation failed: \n" + e.getMessage();
          throw new Exception(message, e);
        }
      }
    }

  }

  /**
   * It just tries to update the configuration schema to the current application version when running in TEST mode,
   * schema update mode is JPA and the schema has not been updated yet in this execution.
   *
   * Configuration data of the active project is updated with the version found before the update, and spring-batch
   * tables are updated as well.
   */
  public void updateToRtVersionTestMode() {
    // Once updateRtVersionNr has flagged an existing row as updated, later calls in the same run
    // do nothing.
    if (Mode.TEST == IbapInfo.getIbapMode() && IbapInfo.getIbapSchemaUpdateMode() == SchemaUpdateMode.AUTO_JPA
        && !getBrtInfo().isUpdatedToIbapVersion()) {
      updateToRtVersion();
      updateSpringBatch();
    }
  }

  /**
   * Returns its argument, so it can be used inline in assignments.
   */
  protected static <T> T checkNonNull(T t, String pParamName) {
    if (t == null) {
      throw new IllegalArgumentException("Null " + pParamName + "not allowed");
    }
    return t;
  }
}
