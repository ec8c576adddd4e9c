/*
 * Mutable holder for one schema check result: status, description and detail texts, pending DDL
 * and the database version. The description and detail builders are handed out directly so callers
 * append in place, and clear() resets everything for reuse, setting the status back to OK.
 */
package com.fenterix.clerk.conf.schema;

import com.fenterix.clerk.conf.SchemaReport;
import com.fenterix.clerk.conf.SchemaStatus;

public class SchemaReportImpl implements SchemaReport {

  private SchemaStatus _status = SchemaStatus.OK;
  private StringBuilder _description = new StringBuilder();
  private StringBuilder _detail = new StringBuilder();
  private String _ddl;
  private String _dbVersion;

  /**
   * The builders are emptied in place, not replaced, so references handed out earlier stay valid.
   */
  public void clear() {
    _status = SchemaStatus.OK;
    _description.setLength(0);
    _detail.setLength(0);
    _ddl = null;
    _dbVersion = null;
  }

  public String getDescription() {
    return _description.toString();
  }

  public String getDetail() {
    return _detail.toString();
  }

  @Override
  public SchemaStatus getStatus() {
    return _status;
  }

  public void setStatus(SchemaStatus pStatus) {
    _status = pStatus;
  }

  public StringBuilder getDescriptionBuffer() {
    return _description;
  }

  public StringBuilder getDetailBuffer() {
    return _detail;
  }

  public String getDDL() {
    return _ddl;
  }

  public void setDDL(String pDDL) {
    _ddl = pDDL;
  }

  public String getDbVersion() {
    return _dbVersion;
  }

  public void setDbVersion(String pDbVersion) {
    _dbVersion = pDbVersion;
  }

  @Override
  public String toString() {
    return "SchemaReportImpl{" + "_description=" + _description + ",_detail=" + _detail + ", _status=" + _status + '}';
  }
}
