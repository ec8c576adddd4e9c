/*
 * Checks a persistence map against live database metadata and collects mismatches as message
 * strings rather than stopping at the first. validateMap opens one connection, then passes each
 * table to validateNativeTable: the tables of persistent native classes (public always, private
 * only when it has a table) and those of persistent M:N object properties. validateNativeTable
 * reports a missing table, each missing column and each column whose type check fails, and turns
 * any exception into one message so the remaining tables are still checked.
 */
package com.fenterix.clerk.persistence.database.map;

import com.fenterix.clerk.persistence.api.database.BasicDataSourceProvider;
import com.fenterix.clerk.persistence.map.MapSpace;
import com.fenterix.clerk.persistence.map.helper.R2bHelper;
import com.fenterix.clerk.persistence.map.impl.Column;
import com.fenterix.clerk.persistence.map.impl.ColumnTypeEnum;
import com.fenterix.clerk.persistence.map.impl.MNTable;
import com.fenterix.clerk.persistence.map.impl.NativeClass;
import com.fenterix.clerk.persistence.map.impl.NativeClassTable;
import com.fenterix.clerk.persistence.map.impl.NativeObjectPropertyMN;
import com.fenterix.clerk.persistence.map.impl.NativeTable;
import com.fenterix.sw.Model;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * MapValidator
 */
public class MapValidator {
  

  private static final Logger LOG = LoggerFactory.getLogger(MapValidator.class);

  public static final String CLOB_TYPE = "http://www.w3.org/2001/XMLSchema#CLOB";

  private BasicDataSourceProvider dsp;

  private RdfBeanSpace mapSpace;

  /**
   * Constructor for MapValidator
   * 
   * @param dsp BasicDataSourceProvider
   * @param mapModel Model
   */
  public MapValidator(BasicDataSourceProvider dsp, Model mapModel) {
    this.dsp = dsp;
    // Only the bean space of the MapUtils is kept; its lookup indexes are not used here.
    MapSpace mu = new MapUtils(mapModel);
    mapSpace = mu.getSpace();
  }
 
  public List<String> validateMap() throws Exception {
    List<String> errorList = new ArrayList<String>();
    Connection conn = null;
    try {
      try {
        conn = this.dsp.getIbapConnection();
        DatabaseMetaData mt = conn.getMetaData();
        
        //validate classes
        for (Iterator<?> beanIt = mapSpace.getBeansByType(R2bHelper.C_PM_CLASS).iterator(); beanIt.hasNext();) {
          Object o = beanIt.next();
          if (o instanceof NativeClass) {
            NativeClass nc = (NativeClass) o;
            if (nc.getPersistent()) {
              if (nc.hasPublicVisibilityClass()) {
                // The public visibility class is taken to have a table, while the private one is
                // checked with hasTable first because it may lack one.
                NativeClassTable nct = (NativeClassTable) nc.getOnePublicVisibilityClass().getTable();
                errorList.addAll(this.validateNativeTable(nct, mt));
              }
              if (nc.hasPrivateVisibilityClass() && nc.getOnePrivateVisibilityClass().hasTable()) {
                NativeClassTable nct = (NativeClassTable) nc.getOnePrivateVisibilityClass().getTable();
                errorList.addAll(this.validateNativeTable(nct, mt));
              }
            }
          }
        }
        // M:N object properties keep their join table outside the class beans, so they are checked
        // in a second pass.
        for (Iterator<?> mnIt = mapSpace.getBeansByType(R2bHelper.C_PM_NATIVE_OBJECT_PROPERTY_MN).iterator(); mnIt.hasNext();) {
          Object o = mnIt.next();
          NativeObjectPropertyMN mnop = (NativeObjectPropertyMN) o;
          if (mnop.getPersistent()) {
            MNTable mnTable = (MNTable) mnop.getTable();
            errorList.addAll(this.validateNativeTable(mnTable, mt));
          }
        }
      } catch (Exception e) {
        throw e;
      }
    } finally {
      try {
        // Closed whether validation finished or threw; any close failure is ignored so the first
        // exception stays visible.
        conn.close();
      } catch (Exception e) { }
    }
    return errorList;
    
  }

  private List<String> validateNativeTable(NativeTable nt, DatabaseMetaData mt) {
    ResultSet rsTables = null;
    ResultSet rsColumns = null;
    List<String> errorList = new ArrayList<>();
    
    String tableName = nt.getOneName();
    try {
      rsTables = this.dsp.getTables(tableName, mt);
      // Only presence matters, so the table result set is closed at once and each column gets its
      // own metadata query.
      if (rsTables.next()) {
        rsTables.close();
        for (Column column : nt.getColumns().getElements()) {
          rsColumns = this.dsp.getColumns(tableName, column.getOneName(), mt);
          if (rsColumns.next()) {
            // DATA_TYPE is read as a java.sql.Types code, which sqlType2String turns into a name
            // for the message.
            int sqlType = rsColumns.getInt("DATA_TYPE");
            if (!isValidType(sqlType, column.getColumnType())) {
              String s = "invalid type dbType " + sqlType2String(sqlType) + " mapType " + column.getColumnType() + " table "
                  + tableName + " column " + column.getOneName();
              errorList.add(s);
            }
          } else {
            String s = "column " + column.getOneName() + " not exists in table " + tableName;
            errorList.add(s);
          }
          rsColumns.close();
        }
      } else {
        String s = "table " + tableName + " not exists";
        errorList.add(s);
      }
    } catch (Exception e) {
      // Any failure for this table becomes a single entry, while messages for columns checked
      // before it stay in the list.
      errorList.add("error validation NativeTable " + tableName + e.getMessage());
    } finally {
      // Both result sets are closed again here, ignoring failures, including those never opened or
      // already closed.
      try {
        rsTables.close();
      } catch (Exception e) { }
      try {
        rsColumns.close();
      } catch (Exception e) { }
    }
    return errorList;
  }

  
  // Every column type is currently accepted.
  private boolean isValidType(int dbType, ColumnTypeEnum mapType) {
    return true;
  }

  /**
   * Names only the listed JDBC types; others render as "UNKNOWN: " plus the code, so Types.NUMERIC
   * gives "UNKNOWN: 2".
   */
  private String sqlType2String(int sqlType) {
    switch (sqlType) {
      case Types.BIGINT:                    return "BIGINT";
      case Types.CHAR:                      return "CHAR";
      case Types.DECIMAL:                   return "DECIMAL";
      case Types.INTEGER:                   return "INTEGER";
      case Types.FLOAT:                     return "FLOAT";
      case Types.REAL:                      return "REAL";
      case Types.DOUBLE:                    return "DOUBLE";
      case Types.VARCHAR:                   return "VARCHAR";
      case Types.BOOLEAN:                   return "BOOLEAN";
      case Types.DATE:                      return "DATE";
      case Types.TIME:                      return "TIME";
      case Types.TIMESTAMP:                 return "TIMESTAMP";
      case Types.BLOB:                      return "BLOB";
      case Types.CLOB:                      return "CLOB";
      default:                              return "UNKNOWN: " + sqlType;
    }
  }

}
