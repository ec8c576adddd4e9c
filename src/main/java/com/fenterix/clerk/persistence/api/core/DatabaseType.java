/*
 * Lists the supported database products, each with fixed settings: product name, JDBC driver
 * class, folder name, activiti name, a maximum length for database names, three capability flags
 * and a maximum digit count. Callers read these through getters, or find a constant by product
 * name with getByProductName.
 */
package com.fenterix.clerk.persistence.api.core;

public enum DatabaseType {
    H2("H2", "org.h2.Driver", "h2", "h2", 128, true, false, false, 38),
    SQLSERVER("Microsoft SQL Server", "net.sourceforge.jtds.jdbc.Driver", "sqlserver", "mssql", 128, false, false, false, 38),
    ORACLE("Oracle", "oracle.jdbc.driver.OracleDriver", "oracle", "oracle", 30, true, false, true, 38),
    MYSQL("MySQL", "com.mysql.jdbc.Driver", "mysql", "mysql", 64, false, true, false, 38), DB2("DB2", "com.ibm.db2.jcc.DB2Driver", "db2",
            "db2", 30, true, false, false, 31),;
    private final String productName;
    private final int dbNamesMaxLength;
    private String driver;
    private String folderName;
    private String activitiName;
    private boolean bSequences;
    private boolean bUsesCatalog;
    private boolean bNeedsSchema;
    private int maxDigits;

    /**
     * Arguments are positional, so a new constant must give all nine values in this order; for
     * example the H2 constant sets a name length of 128, sequences true, catalog false, schema
     * false and 38 digits.
     */
    private DatabaseType(String pProductName, String pDriver, String pFolderName, String pActivitiName, int pDbNamesMaxLength, boolean pSequences, boolean pUsesCatalog, boolean pNeedsSchema, int pMaxDigits) {
        productName = pProductName;
        driver = pDriver;
        folderName = pFolderName;
        activitiName = pActivitiName;
        dbNamesMaxLength = pDbNamesMaxLength;
        bSequences = pSequences;
        bUsesCatalog = pUsesCatalog;
        bNeedsSchema = pNeedsSchema;
        maxDigits = pMaxDigits;
    }

    public String getProductName() {
        return productName;
    }

    public int getDbNamesMaxLength() {
        return dbNamesMaxLength;
    }

    public String getDriver() {
        return driver;
    }

    public boolean hasSequences() {
        return bSequences;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getActivitiName() {
        return activitiName;
    }

    /**
     * Scans the constants in declaration order and compares product names exactly and
     * case-sensitively. "H2" returns H2, but "h2" (the folder name) returns null, as does a null
     * argument, because equals(null) is false.
     */
    public static DatabaseType getByProductName(String pProductName) {
        for (DatabaseType dt : DatabaseType.values()) {
            if (dt.getProductName().equals(pProductName)) {
                return dt;
            }
        }
        return null;
    }

    public boolean usesCatalog() {
        return bUsesCatalog;
    }

    public boolean needsSchema() {
        return bNeedsSchema;
    }

    public int getMaxDigits() {
        return maxDigits;
    }

}
