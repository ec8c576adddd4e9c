/*
 * Keeps only the chosen columns of each row, or drops them when the exclude setting is true,
 * reading every setting from the JavaService on each call. Columns are chosen by header name in
 * header mode. Otherwise they are chosen by 1-based number from "column", from the first
 * configuration whose pattern matches the row's first value, or from "columnDefault". The
 * resulting indexes are removed from the columns and, when present, from the headers.
 */
package com.fenterix.clerk.batch.processors;

import com.fenterix.clerk.batch.api.JavaService;
import com.fenterix.clerk.batch.api.RowItem;
import com.fenterix.clerk.core.ColumnConfigMapping;

import java.util.ArrayList;
import java.util.Collection;

import org.springframework.batch.item.ItemProcessor;
import org.springframework.batch.support.PatternMatcher;

public class CopyProcessor implements ItemProcessor<RowItem, RowItem> {
    private JavaService _javaService;
    /**
     * When true, "column" holds header names matched against the row's headers, and the
     * configurations are not consulted.
     */
    private boolean _headerIdentification;
    /**
     * Reassigned from the configurations setting on each call that reads it, before it is
     * iterated.
     */
    private Collection<ColumnConfigMapping> _columnConfigurations;

    public JavaService getJavaService() {
        return _javaService;
    }

    public void setJavaService(JavaService javaService) {
        _javaService = javaService;
    }

    public boolean isHeaderIdentification() {
        return _headerIdentification;
    }

    public void setHeaderIdentification(boolean headerIdentification) {
        _headerIdentification = headerIdentification;
    }

    @Override
    public RowItem process(RowItem item) throws Exception {
        Collection<Integer> indexes = new ArrayList<Integer>();

        Object column = _javaService.get("column");
        Object configurations = _javaService.get("configurations");
        // With no column and no configurations there is nothing to select, so the row passes
        // through untouched.
        if (column == null && (configurations == null || ((Collection<?>) configurations).isEmpty())) {
            return item;
        }
        // A missing setting parses as false, so the default is keep mode.
        boolean exclude = Boolean.valueOf((String) _javaService.get("exclude"));

        if(_headerIdentification) {
            String[] headers = item.getHeaders();

            if (column instanceof Collection<?>) {
                Collection<String> headersToDelete = (Collection<String>) column;
                for (String header : headersToDelete)  {
                    int index = this.getIndexFromHeader(headers, header);
                    if (index != -1) {
                        indexes.add(index);
                    }
                }
            } else if (column instanceof String) {
                int index = this.getIndexFromHeader(headers, (String)column);
                if (index != -1) {
                    indexes.add(index);
                }
            }
        } else {
            if (configurations != null && !((Collection<?>) configurations).isEmpty()) {
                _columnConfigurations = (Collection<ColumnConfigMapping>) configurations;
                // The first configuration whose pattern matches the row's first column value wins,
                // and its own exclude flag replaces the global one.
                for (ColumnConfigMapping config : _columnConfigurations) {
                    if (PatternMatcher.match(config.getPattern(), item.getColumn(0))) {
                        column = config.getColumn();
                        exclude = config.isExclude();
                        break;
                    }
                }
                if (column == null) {
                    column = _javaService.get("columnDefault");
                    // Returning here matters: with no column in keep mode, the complement below
                    // would be every index, deleting all columns.
                    if (column == null) {
                        return item;
                    }
                }
            }
            if (column instanceof Collection<?>) {
                for (Integer index : (Collection<Integer>) column) {
                    // Configured column numbers are 1-based, so column 3 becomes index 2.
                    indexes.add(index - 1);
                }
            } else if (column instanceof Integer) {
                indexes.add(((Integer) column) - 1);
            }
        }

        if (!exclude) {
            Collection<Integer> indexesToPreserve = new ArrayList<Integer>(indexes);
            indexes.clear();
            // Example: four columns with column [2, 4] give indexes [1, 3]; the complement [0, 2]
            // is removed, leaving the second and fourth columns.
            for (int i=0; i<item.getColumns().length; ++i) {
                if (!indexesToPreserve.contains(i)) {
                    indexes.add(i);
                }
            }
        }
        if (indexes.size() > 1) {
            item.removeColumns(indexes);
            // Headers are trimmed with the same indexes only when the row has them, so they stay
            // aligned with the columns.
            if (item.getHeaders() != null && item.getHeaders().length > 0) {
                item.removeHeaders(indexes);
            }
        } else if (indexes.size() == 1) {
            int index = indexes.iterator().next();
            item.removeColumn(index);
            if (item.getHeaders() != null && item.getHeaders().length > 0) {
                item.removeHeader(index);
            }
        }

        return item;
    }

    private int getIndexFromHeader(String[] headers, String header) {
        for (int i=0; i<headers.length;++i) {
            if (header.equals(headers[i])) {
                return i;
            }
        }
        return -1;
    }
}
