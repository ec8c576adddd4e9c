/*
 * Both public methods parse with CCJSqlParserUtil and pass every table, column, index and sequence
 * name through unquote, so their results carry bare names. getCreateInfo walks a whole script
 * twice: the first pass builds tables with their columns and inline indexes, and the second adds
 * the CREATE INDEX statements. getStatementInfo parses a single statement and fills one
 * StatementInfo according to the statement's class. toColumn upper-cases column types and reads
 * their size and decimals through leadingInt. tableNames gathers the tables that DML reads, with
 * any schema part cut off.
 */
package com.fenterix.clerk.conf.jpa.utils.jsqlparser;

import com.fenterix.clerk.conf.jpa.utils.jsqlparser.StatementInfo.StatementType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import net.sf.jsqlparser.JSQLParserException;
import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.statement.Statement;
import net.sf.jsqlparser.statement.Statements;
import net.sf.jsqlparser.statement.alter.Alter;
import net.sf.jsqlparser.statement.alter.AlterExpression;
import net.sf.jsqlparser.statement.alter.sequence.AlterSequence;
import net.sf.jsqlparser.statement.create.index.CreateIndex;
import net.sf.jsqlparser.statement.create.sequence.CreateSequence;
import net.sf.jsqlparser.statement.create.table.ColDataType;
import net.sf.jsqlparser.statement.create.table.ColumnDefinition;
import net.sf.jsqlparser.statement.create.table.CreateTable;
import net.sf.jsqlparser.statement.create.table.ForeignKeyIndex;
import net.sf.jsqlparser.statement.create.table.Index;
import net.sf.jsqlparser.statement.delete.Delete;
import net.sf.jsqlparser.statement.drop.Drop;
import net.sf.jsqlparser.statement.insert.Insert;
import net.sf.jsqlparser.statement.replace.Replace;
import net.sf.jsqlparser.statement.select.Select;
import net.sf.jsqlparser.statement.truncate.Truncate;
import net.sf.jsqlparser.statement.update.Update;
import net.sf.jsqlparser.util.TablesNamesFinder;

/**
 * Reads DDL/DML text with JSqlParser (com.github.jsqlparser) into the {@link CreateInfo} and
 * {@link StatementInfo} beans used by the schema check. Names are given without quotes or schema
 * prefix; data types are given as written in the DDL (upper case, without arguments), so the DDL
 * must use the type names of the database in use.
 */
public class JSqlParser {

    /**
     * Collects the tables (with columns) of every CREATE TABLE in the script, and the named
     * indexes: inline plain/unique indexes of a CREATE TABLE and those of CREATE INDEX statements.
     * Primary and foreign keys are not listed as indexes, as databases give their indexes names
     * of their own.
     */
    public CreateInfo getCreateInfo(String pCreateDDL) throws JSQLParserException {
        CreateInfo createInfo = new CreateInfo();
        // The whole script is parsed at once, so one statement the parser cannot read makes the
        // call throw and no CreateInfo is returned.
        Statements statements = CCJSqlParserUtil.parseStatements(pCreateDDL);
        // tables first, so that indexes of CREATE INDEX statements find their table
        for (Statement statement : statements.getStatements()) {
            if (statement instanceof CreateTable) {
                CreateTable create = (CreateTable) statement;
                Table table = new Table(unquote(create.getTable().getName()));
                List<Column> columns = new ArrayList<>();
                // When the parser gives no column definitions, the table is still added, with an
                // empty column list.
                if (create.getColumnDefinitions() != null) {
                    for (ColumnDefinition colDef : create.getColumnDefinitions()) {
                        columns.add(toColumn(colDef));
                    }
                }
                table.setColumns(columns);
                // Inline indexes are recorded on the table itself, while CREATE INDEX ones go to
                // createInfo together with their table name.
                if (create.getIndexes() != null) {
                    for (Index index : create.getIndexes()) {
                        if (isPlainIndex(index)) {
                            table.addIndex(unquote(index.getName()));
                        }
                    }
                }
                createInfo.addTable(table);
            }
        }
        for (Statement statement : statements.getStatements()) {
            if (statement instanceof CreateIndex) {
                CreateIndex create = (CreateIndex) statement;
                // Both the index name and the table name are unquoted before they are handed to
                // CreateInfo.
                createInfo.addIndex(unquote(create.getIndex().getName()), unquote(create.getTable().getName()));
            }
        }
        return createInfo;
    }

    /**
     * Classifies one statement and gives the table, column, index or sequence it works on. Blank
     * text gives EMPTY, a statement of another kind NOT_SUPPORTED; text that cannot be parsed
     * throws.
     */
    public StatementInfo getStatementInfo(String pStatement) throws JSQLParserException {
        StatementInfo info = new StatementInfo();
        // Null, empty or blank text returns before parsing, so the parser never sees it.
        if (pStatement == null || pStatement.trim().isEmpty()) {
            info.setStatementType(StatementType.EMPTY);
            return info;
        }
        Statement statement = CCJSqlParserUtil.parse(pStatement);
        // NOT_SUPPORTED is the default that each branch below overwrites. A statement that matches
        // no branch, or an ALTER or DROP whose details match no case, keeps it.
        info.setStatementType(StatementType.NOT_SUPPORTED);

        if (statement instanceof Alter) {
            Alter alter = (Alter) statement;
            // The table name is set even when the ALTER's type stays NOT_SUPPORTED.
            info.setTableName(unquote(alter.getTable().getName()));
            if (alter.getAlterExpressions() != null && !alter.getAlterExpressions().isEmpty()) {
                // Only the first expression is classified, so later clauses of a multi-clause
                // ALTER do not affect the result.
                AlterExpression expr = alter.getAlterExpressions().get(0);
                String column = expr.getColumnName();
                // When the expression holds no column name directly, the name of its first
                // column-type entry is used, so an ADD of several columns reports only the first
                // one.
                if (column == null && expr.getColDataTypeList() != null && !expr.getColDataTypeList().isEmpty()) {
                    column = expr.getColDataTypeList().get(0).getColumnName();
                }
                switch (expr.getOperation()) {
                    case ADD:
                        // ADD with a column is a new column; ADD without one is taken as a
                        // constraint.
                        if (column != null) {
                            info.setStatementType(StatementType.ADD_COLUMN);
                            info.setColumnName(unquote(column));
                        } else {
                            info.setStatementType(StatementType.ADD_CONSTRAINT);
                            // The referenced table comes from a FOREIGN KEY index when the parser
                            // built one, otherwise from the expression's foreign-key source table.
                            // When neither is present, no referenced table is added.
                            if (expr.getIndex() instanceof ForeignKeyIndex) {
                                info.addReferencedTable(unquote(((ForeignKeyIndex) expr.getIndex()).getTable().getName()));
                            } else if (expr.getFkSourceTable() != null) {
                                info.addReferencedTable(unquote(expr.getFkSourceTable()));
                            }
                        }
                        break;
                    case ALTER:
                    case MODIFY:
                    case CHANGE:
                        // ALTER, MODIFY or CHANGE without a column name stays NOT_SUPPORTED, with
                        // only the table set.
                        if (column != null) {
                            info.setStatementType(StatementType.ALTER_COLUMN);
                            info.setColumnName(unquote(column));
                        }
                        break;
                    case DROP:
                        // The constraint name is tested before the column, so a dropped constraint
                        // is never read as a dropped column.
                        if (expr.getConstraintName() != null) {
                            info.setStatementType(StatementType.DROP_CONSTRAINT);
                        } else if (column != null) {
                            info.setStatementType(StatementType.DROP_COLUMN);
                            info.setColumnName(unquote(column));
                        }
                        break;
                    case DROP_PRIMARY_KEY:
                    case DROP_UNIQUE:
                    case DROP_FOREIGN_KEY:
                        info.setStatementType(StatementType.DROP_CONSTRAINT);
                        break;
                    default:
                        break;
                }
            }
        } else if (statement instanceof CreateTable) {
            CreateTable create = (CreateTable) statement;
            info.setStatementType(StatementType.CREATE_TABLE);
            info.setTableName(unquote(create.getTable().getName()));
            // Foreign keys declared inline become referenced tables; other inline indexes are
            // ignored here.
            if (create.getIndexes() != null) {
                for (Index index : create.getIndexes()) {
                    if (index instanceof ForeignKeyIndex) {
                        info.addReferencedTable(unquote(((ForeignKeyIndex) index).getTable().getName()));
                    }
                }
            }
        } else if (statement instanceof CreateIndex) {
            CreateIndex create = (CreateIndex) statement;
            info.setStatementType(StatementType.CREATE_INDEX);
            info.setTableName(unquote(create.getTable().getName()));
            info.setIndexName(unquote(create.getIndex().getName()));
        } else if (statement instanceof Drop) {
            Drop drop = (Drop) statement;
            // The drop type is upper-cased before comparison. A null type becomes empty, matches
            // no case and keeps NOT_SUPPORTED.
            String type = drop.getType() != null ? drop.getType().toUpperCase() : "";
            String name = unquote(drop.getName().getName());
            // Other drop kinds, such as VIEW, keep NOT_SUPPORTED with no name set.
            if (type.equals("TABLE")) {
                info.setStatementType(StatementType.DROP_TABLE);
                info.setTableName(name);
            } else if (type.equals("INDEX")) {
                info.setStatementType(StatementType.DROP_INDEX);
                // the table is not named here ("DROP INDEX i ON t" does not parse and throws)
                info.setIndexName(name);
            } else if (type.equals("SEQUENCE")) {
                info.setStatementType(StatementType.DROP_SEQUENCE);
                info.setSequenceName(name);
            }
        } else if (statement instanceof CreateSequence) {
            info.setStatementType(StatementType.CREATE_SEQUENCE);
            info.setSequenceName(unquote(((CreateSequence) statement).getSequence().getName()));
        } else if (statement instanceof AlterSequence) {
            info.setStatementType(StatementType.ALTER_SEQUENCE);
            info.setSequenceName(unquote(((AlterSequence) statement).getSequence().getName()));
        } else if (statement instanceof Truncate) {
            info.setStatementType(StatementType.TRUNCATE_TABLE);
            info.setTableName(unquote(((Truncate) statement).getTable().getName()));
        } else if (statement instanceof Select) {
            // A SELECT has no target table; only the tables it reads are given.
            info.setStatementType(StatementType.SELECT);
            info.setReferencedTables(tableNames(statement));
        } else if (statement instanceof Delete) {
            info.setStatementType(StatementType.DELETE);
            info.setTableName(unquote(((Delete) statement).getTable().getName()));
            // TablesNamesFinder lists every table of the statement, so for DELETE, UPDATE and
            // INSERT the target table is also among the referenced ones.
            info.setReferencedTables(tableNames(statement));
        } else if (statement instanceof Update) {
            info.setStatementType(StatementType.UPDATE);
            info.setTableName(unquote(((Update) statement).getTable().getName()));
            info.setReferencedTables(tableNames(statement));
        } else if (statement instanceof Insert) {
            info.setStatementType(StatementType.INSERT);
            info.setTableName(unquote(((Insert) statement).getTable().getName()));
            info.setReferencedTables(tableNames(statement));
        } else if (statement instanceof Replace) {
            // REPLACE sets only its target table; no referenced tables are gathered.
            info.setStatementType(StatementType.REPLACE);
            info.setTableName(unquote(((Replace) statement).getTable().getName()));
        }
        return info;
    }

    private Column toColumn(ColumnDefinition pColDef) {
        ColDataType type = pColDef.getColDataType();
        // The type name is upper-cased and kept without its arguments, so varchar2(255 char) gives
        // VARCHAR2.
        Column column = new Column(unquote(pColDef.getColumnName()), type.getDataType().toUpperCase());
        List<String> args = type.getArgumentsStringList();
        if (args != null && !args.isEmpty()) {
            // The first argument is the size and the second the decimals, and any further argument
            // is ignored. NUMBER(10,2) gives size 10 and decimals 2.
            column.setSize(leadingInt(args.get(0)));
            if (args.size() > 1) {
                column.setDecimals(leadingInt(args.get(1)));
            }
        }
        return column;
    }

    /**
     * Index kinds whose name the database keeps: INDEX, KEY, UNIQUE [INDEX|KEY].
     */
    private boolean isPlainIndex(Index pIndex) {
        // Unnamed indexes are rejected first, so the type test below never sees them. Foreign keys
        // are excluded by their class, whatever their type text.
        if (pIndex.getName() == null || pIndex instanceof ForeignKeyIndex) {
            return false;
        }
        String type = pIndex.getType() != null ? pIndex.getType().toUpperCase() : "";
        // startsWith lets UNIQUE, UNIQUE KEY and UNIQUE INDEX all pass, while PRIMARY KEY fails
        // every test.
        return type.equals("INDEX") || type.equals("KEY") || type.startsWith("UNIQUE");
    }

    /**
     * A set, so a table named twice in one statement appears only once.
     */
    private HashSet<String> tableNames(Statement pStatement) {
        HashSet<String> names = new HashSet<>();
        for (String name : new TablesNamesFinder().getTableList(pStatement)) {
            // Text after the last dot is kept, so app.ORDERS gives ORDERS. A name without a dot is
            // kept whole, since lastIndexOf gives -1 and the substring starts at 0.
            names.add(unquote(name.substring(name.lastIndexOf('.') + 1)));
        }
        return names;
    }

    /**
     * "255" or "255 CHAR" gives 255; MAX or another word gives null (no size).
     */
    private static Integer leadingInt(String pArg) {
        // Leading spaces are trimmed, then the pattern keeps the leading digits and drops the
        // rest. Text that does not start with a digit comes back unchanged and fails the next
        // test.
        String digits = pArg.trim().replaceFirst("^(\\d+).*$", "$1");
        // An all-digit argument beyond the int range makes Integer.valueOf throw
        // NumberFormatException.
        return digits.matches("\\d+") ? Integer.valueOf(digits) : null;
    }

    private static String unquote(String pName) {
        // Null passes through, so a missing index or sequence name stays null.
        if (pName == null) {
            return null;
        }
        String name = pName.trim();
        // A leading double quote, backtick or bracket cuts the first and last characters, so
        // [ORDERS] gives ORDERS. A name of one character is left as it is.
        if (name.length() > 1 && (name.startsWith("\"") || name.startsWith("`") || name.startsWith("["))) {
            name = name.substring(1, name.length() - 1);
        }
        return name;
    }
}
