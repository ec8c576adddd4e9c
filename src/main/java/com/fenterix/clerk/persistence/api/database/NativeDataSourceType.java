package com.fenterix.clerk.persistence.api.database;

/**
 * The different types of native data sources.
 */
public enum NativeDataSourceType {
    /**
     * The native data source for read only requests in online transactions.
     */
    OnlineReadOnly,

    /**
     * The native data source for write or read requests in online transactions. The changes made directly permanent to the
     * database.
     */
    OnlineTransaction,

    /**
     * The native data source for read only requests in "batch" transactions.
     */
    BatchReadOnly,

    /**
     * The native data source for write or read requests in "batch" transactions. The changes made directly permanent to the
     * database.
     */
    BatchTransaction,

    /**
     * Has no documented transaction mode, unlike the four types above.
     */
    IBAP;
};
