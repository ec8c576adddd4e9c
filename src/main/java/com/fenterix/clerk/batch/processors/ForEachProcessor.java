/*
 * Runs a configured list of commands against every row that ForEachTasklet reads. Each command
 * gets a clone of the row plus three maps that last across all rows of the run. Before each row it
 * reloads the variables and gives the default writer mapping to every batch command without its
 * own target path variable, descending into both branches of if-then-else commands. After the
 * input is drained, ForEachTasklet reads the row lists through getResult and looks up the writer
 * mapping for each key through getWriterMapping.
 */
package com.fenterix.clerk.batch.processors;

import com.fenterix.clerk.batch.api.JavaService;
import com.fenterix.clerk.batch.api.RowItem;
import com.fenterix.clerk.batch.mapping.BatchCommandMapping;
import com.fenterix.clerk.batch.mapping.CommandMapping;
import com.fenterix.clerk.batch.mapping.csv.FileWriterMapping;
import com.fenterix.clerk.batch.mapping.flow.IfThenElseMapping;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.batch.item.ItemProcessor;
import org.springframework.batch.item.file.FlatFileItemWriter;

public class ForEachProcessor implements ItemProcessor<RowItem, RowItem> {

    private static Logger LOG = LoggerFactory.getLogger(ForEachProcessor.class);

    private JavaService _javaService;

    /**
     * Row lists keyed by target path, handed to every command and returned by getResult;
     * ForEachTasklet writes one output per key.
     */
    private Map<String, List<RowItem>> _rowsFile;

    private Map<String, FileWriterMapping> _writerMappings;

    private Map<String, FlatFileItemWriter<RowItem>> _writers;

    /**
     * Rows processed so far by this instance; it is never reset, so one instance serves one pass
     * over the input.
     */
    private int _cursor = 0;

    public JavaService getJavaService() {
        return _javaService;
    }

    public void setJavaService(JavaService javaService) {
        _javaService = javaService;
    }

    /**
     * Creates the shared maps lazily on the first row; later calls keep the same maps, so their
     * contents build up across rows.
     */
    private void init() {
        if (_rowsFile == null) {
            _rowsFile = new HashMap<String, List<RowItem>>();
        }
        if (_writerMappings == null) {
            _writerMappings = new HashMap<String, FileWriterMapping>();
        }

        if (_writers == null) {
            _writers = new HashMap<String, FlatFileItemWriter<RowItem>>();
        }
    }

    private void checkTarget(Collection<CommandMapping> commands, FileWriterMapping wm) {
        if (commands != null) {
            for (CommandMapping command : commands) {
                if (command instanceof BatchCommandMapping) {
                    BatchCommandMapping batchMapping = ( BatchCommandMapping ) command;
                    String targetPathVar = batchMapping.getTargetPathVar();
                    // Only commands with no target path variable receive the default mapping;
                    // commands that name their own target are left unchanged.
                    if (targetPathVar == null) {
                        batchMapping.setWriterMapping(wm);
                    }

                }
                // Recursion covers nested if-then-else commands, so batch commands at any depth in
                // either branch get the default mapping.
                if (command instanceof IfThenElseMapping) {
                    IfThenElseMapping ite = ( IfThenElseMapping ) command;
                    checkTarget(ite.getCommands(), wm);
                    checkTarget(ite.getElseCommands(), wm);
                }
            }

        }
    }

    @Override
    public RowItem process(RowItem item) throws Exception {
        LOG.debug("For Each processing row");
        // Incremented first, so the index passed to commands is zero-based: the first row raises
        // this to 1 and passes 0.
        _cursor++;
        init();
        Collection<CommandMapping> commands = ( Collection<CommandMapping> ) _javaService.get("commands");
        _javaService.initVars(( Map<String, String> ) _javaService.get("vars"));
        FileWriterMapping wm = ( FileWriterMapping ) _javaService.get("writerMapping");
        checkTarget(commands, wm);
        for (CommandMapping command : commands) {
            // Each command works on its own clone with the cursors set to it, while the method
            // returns the original item.
            RowItem currentRow = item.clone();
            _javaService.updateCursores(currentRow);
            command.execute(currentRow, _javaService, _writerMappings, _rowsFile, _cursor - 1, _writers);

        }
        return item;

    }

    /**
     * Returns an empty map when no row was processed, so callers can iterate without a null check.
     */
    public Map<String, List<RowItem>> getResult() {
        return _rowsFile != null ? _rowsFile : new HashMap<String, List<RowItem>>();
    }

    public FileWriterMapping getWriterMapping(String targetPath) {
        return _writerMappings.get(targetPath);
    }

    public FlatFileItemWriter<RowItem> getWriter(String targetPath) {
        return _writers.get(targetPath);

    }

}
