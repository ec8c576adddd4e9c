/*
 * Chooses between two ordered lists of commands by reading a Boolean variable, then runs every
 * command of the chosen list with the arguments it received. The same branching is offered for
 * both execute signatures of CommandMapping. One signature works on a single row with a cursor and
 * writers, the other on the inputs with their current rows and cursors. Nested IfThenElseMapping
 * entries recurse the same way.
 */
package com.fenterix.clerk.batch.mapping.flow;

import com.fenterix.clerk.batch.api.JavaService;
import com.fenterix.clerk.batch.api.RowItem;
import com.fenterix.clerk.batch.mapping.CommandMapping;
import com.fenterix.clerk.batch.mapping.csv.FileInputMapping;
import com.fenterix.clerk.batch.mapping.csv.FileWriterMapping;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.batch.item.file.FlatFileItemWriter;

@XmlRootElement(name = "IfThenElseMapping")
@XmlAccessorType(XmlAccessType.FIELD)
public class IfThenElseMapping implements CommandMapping {
 
	private static Logger LOG = LoggerFactory.getLogger(IfThenElseMapping.class);
	
    private String _conditionVar;
    
    /**
     * Either list may be null, which makes that branch do nothing.
     */
    private List<CommandMapping> _commands;
    
    private List<CommandMapping> _elseCommands;
    
    
    public IfThenElseMapping() { }
    
    public IfThenElseMapping(String conditionVar, List<CommandMapping> commands, List<CommandMapping> elseCommands) {
        _conditionVar = conditionVar;
        _commands = commands;
        _elseCommands = elseCommands;
    }

    @Override
    public void execute(RowItem row, JavaService javaService, 
            Map<String, FileWriterMapping> _writerMappings,
            Map<String, List<RowItem>> rows, int cursor,
            Map<String, FlatFileItemWriter<RowItem>> writers) throws Exception {
        // The variable must hold a Boolean. A null value makes the unboxing in the if throw
        // NullPointerException, and any other type makes the cast throw ClassCastException.
        Boolean condition = (Boolean) javaService.getVariable(_conditionVar);
        if (condition) {
        	LOG.debug("If execution");
            if (_commands != null) {
                // Commands run in list order and share the maps, so later commands see writers and
                // rows added by earlier ones.
                for (CommandMapping c : _commands) {
                    c.execute(row, javaService, _writerMappings, rows, cursor, writers);
                }
            }
        } else {
        	LOG.debug("Else execution");
            if (_elseCommands != null) {
                for (CommandMapping c : _elseCommands) {
                    c.execute(row, javaService, _writerMappings, rows, cursor, writers);
                }
            }
        }
    }

    /**
     * Returns the list held by this mapping, so changes to it alter what later executions run.
     */
    public List<CommandMapping> getCommands() {
        return _commands;
    }
    
    public List<CommandMapping> getElseCommands() {
        return _elseCommands;
    }
    
    @Override
    public void execute(Collection<FileInputMapping> inputs,
            Map<String, RowItem> currentRows, Map<String, Integer> cursors,
            JavaService javaService, Map<String, List<RowItem>> rows,
            Map<String, FileWriterMapping> writerMappings) throws Exception {
        // Same Boolean rule as the row-based overload, but this overload does not log the chosen
        // branch.
        Boolean condition = (Boolean) javaService.getVariable(_conditionVar);
        if (condition) {
            if (_commands != null) {
                for (CommandMapping c : _commands) {
                    c.execute(inputs, currentRows, cursors, javaService, rows, writerMappings);
                }
            }
        } else {
            if (_elseCommands != null) {
                for (CommandMapping c : _elseCommands) {
                    c.execute(inputs, currentRows, cursors, javaService, rows, writerMappings);
                }
            }
        }
    }
}
