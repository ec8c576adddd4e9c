package com.fenterix.clerk.persistence.map.custom;

import com.fenterix.clerk.persistence.map.impl.Column;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.AbstractRdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

/**
 * Base for the Column bean that adds the mapping from column type to a Java type name.
 */
public abstract class AbstractColumn extends AbstractRdfBean implements Column {

    protected AbstractColumn(RdfBeanSpace pBeanSpace, Element pIdentity) {
        super(pBeanSpace, pIdentity);
    }

    protected AbstractColumn(RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }

    /**
     * Returns the java type for this column
     *
     * @return the java type for this column
     */
    public String getJavaType() {
        // Several column types share one Java type, e.g. INT and SMALLINT both give
        // java.lang.Integer, and CHAR and STRING both give java.lang.String.
        switch (getColumnType()) {
            case BIGINTEGER: {//contains the java full qualified name of java.math.BigInteger
                return "java.math.BigInteger";
            }
            case BLOB: {//contains the java full qualified name of java.lang.Byte[]
                return "java.lang.Byte[]";
            }
            // BOOLEAN maps to java.lang.String, not java.lang.Boolean, so generated code for such
            // columns holds text.
            case BOOLEAN: {//contains the java full qualified name of java.lang.String
                return "java.lang.String";
            }
            case CHAR: {//contains the java full qualified name of java.lang.String
                return "java.lang.String";
            }
            case CLOB: {//contains the java full qualified name of java.lang.Character[]
                return "java.lang.Character[]";
            }
            case DATE: {//contains the java full qualified name of java.sql.Date
                return "java.sql.Date";
            }
            case DATETIME: {//contains the java full qualified name of java.sql.Timestamp
                return "java.sql.Timestamp";
            }
            case DECIMAL: {//contains the java full qualified name of java.math.BigDecimal
                return "java.math.BigDecimal";
            }
            case DOUBLE: {//contains the java full qualified name of java.lang.Double
                return "java.lang.Double";
            }
            case FLOAT: {//contains the java full qualified name of java.lang.Float
                return "java.lang.Float";
            }
            case INT: {//contains the java full qualified name of java.lang.Integer
                return "java.lang.Integer";
            }
            case LONG: {//contains the java full qualified name of java.lang.Long
                return "java.lang.Long";
            }
            case SMALLINT: {//contains the java full qualified name of java.lang.Integer
                return "java.lang.Integer";
            }
            case STRING: {//contains the java full qualified name of java.lang.String
                return "java.lang.String";
            }
            case TIME: {//contains the java full qualified name of java.sql.Time
                return "java.sql.Time";
            }
            // Any type not listed falls back to java.lang.String, so adding an enum constant
            // without a case here silently yields a String type.
            default: {
                return "java.lang.String";
            }
        }
    }
}
