/*
 * Batch configuration for imports that expects a header line and uses its own point-separated,
 * ungrouped number format, while keeping the batch null handling.
 */
package com.fenterix.clerk.persistence.api.core.configuration.dfault;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

public class ImportBatchConfiguration extends DefaultBatchConfiguration {

    /**
     * The parent's format is private, so this one is configured here the same way.
     */
    private DecimalFormat DF = new DecimalFormat();

    public ImportBatchConfiguration() {
        DecimalFormatSymbols dfs = DF.getDecimalFormatSymbols();
        dfs.setDecimalSeparator('.');
        DF.setDecimalFormatSymbols(dfs);
        DF.setGroupingUsed(false);
    }

    @Override
    public boolean hasHeader() {
        return true;
    }

    @Override
    public NumberFormat getNumberFormat() {
        return DF;
    }
}
