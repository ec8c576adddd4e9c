/*
 * Drops rows whose filter variable is true. Each call reloads the configured variables and points
 * the service's cursors at the current row. It then reads the variable named under "filterVar" and
 * returns null when that variable is true, which DeleteRowTasklet and Spring Batch treat as a
 * removed row.
 */
package com.fenterix.clerk.batch.processors;

import com.fenterix.clerk.batch.api.JavaService;
import com.fenterix.clerk.batch.api.RowItem;

import java.util.Map;

import org.springframework.batch.item.ItemProcessor;

public class DeleteRowProcessor implements ItemProcessor<RowItem, RowItem> {

    private JavaService _javaService;

    public JavaService getJavaService() {
        return _javaService;
    }

    public void setJavaService(JavaService javaService) {
        _javaService = javaService;
    }

    @Override
    public RowItem process(RowItem item) throws Exception {
        _javaService.initVars(( Map<String, String> ) _javaService.get("vars"));
        _javaService.updateCursores(item);
        String filterVar = ( String ) _javaService.get("filterVar");
        Boolean filter = ( Boolean ) _javaService.getVariable(filterVar);
        if (filter) {
            return null;
        }
        return item;
    }
}
