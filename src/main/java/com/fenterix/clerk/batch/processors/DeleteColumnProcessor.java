/*
 * Removes from each row the columns named by JavaService settings. With header identification on,
 * "column" gives header names matched to 0-based positions. Otherwise it gives 1-based column
 * numbers, which a configuration whose pattern matches the row's first value can override, and
 * which "columnDefault" fills when absent. Found indexes are removed from the columns and, when
 * the row has headers, from the headers too.
 */
package com.fenterix.clerk.batch.processors;

import com.fenterix.clerk.batch.api.JavaService;
import com.fenterix.clerk.batch.api.RowItem;
import com.fenterix.clerk.core.ColumnConfigMapping;

import java.util.ArrayList;
import java.util.Collection;

import org.springframework.batch.item.ItemProcessor;
import org.springframework.batch.support.PatternMatcher;

public class DeleteColumnProcessor implements ItemProcessor<RowItem, RowItem> {
    private JavaService _javaService;
    private boolean _headerIdentification;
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

        // In header mode the configurations are not consulted, and header names that match nothing
        // add no index.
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
                int index = this.getIndexFromHeader(headers, (String) column);
                if (index != -1) {
                    indexes.add(index);
                }
            }
        } else {
            if (configurations != null && !((Collection<?>) configurations).isEmpty()) {
                _columnConfigurations = (Collection<ColumnConfigMapping>) configurations;
                // The loop has no break, so when several patterns match the row's first value, the
                // last matching configuration sets the column.
                for (ColumnConfigMapping config : _columnConfigurations) {
                    if (PatternMatcher.match(config.getPattern(), item.getColumn(0))) {
                        column = config.getColumn();
                    }
                }
                // The default applies only when neither the "column" setting nor a matching
                // configuration supplied a column; if it is also null, no index is added and the
                // row is returned unchanged.
                if (column == null) {
                    column = _javaService.get("columnDefault");
                }
            }
            if (column instanceof Collection<?>) {
                for (Integer index : (Collection<Integer>) column) {
                    // Numbers are 1-based, so column [1, 3] yields indexes [0, 2].
                    indexes.add(index - 1);
                }
            } else if (column instanceof Integer) {
                indexes.add(((Integer) column) - 1);
            }
        }
        // With no index found nothing is removed; a single index goes through the single-column
        // removal calls.
        if (indexes.size() > 1) {
            item.removeColumns(indexes);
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
