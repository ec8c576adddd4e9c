/*
 * Runs a raw SQL string on a native or legacy connection and turns each returned row into a
 * simple-table node. getSimpleTable picks the connection, executes the statement and hands the
 * JDBC result set to getModel. getModel numbers the rows from 1, links each one from a queryRoots
 * node, and stores one positional field per non-null column. Values are read as strings whatever
 * their SQL type.
 */
package com.fenterix.clerk.persistence.online.model;

import com.fenterix.clerk.persistence.api.core.PersistenceException;
import com.fenterix.clerk.persistence.api.database.DataSourceProvider;
import com.fenterix.clerk.persistence.api.database.NativeDataSourceType;
import com.fenterix.clerk.persistence.api.model.CPTHelper;
import com.fenterix.sw.Model;
import com.fenterix.sw.Syntax;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;
import com.fenterix.sw.parsers.ModelBuilder;
import com.fenterix.sw.serial.Serializer;
import com.fenterix.sw.util.IDGenerator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Generates the model for a simple table query.
 */

public class SimpleTableGenerator
{
    private static Logger LOG = LoggerFactory.getLogger(ResultSetToRowsQueryConverter.class);

    private ModelBuilder mb;
    private IDGenerator aboutGenerator;
    private Serializer serializer;

    public SimpleTableGenerator(ModelBuilder mb, IDGenerator pAboutGenerator, Serializer pSerializer)
    {
        this.mb = mb;
        this.aboutGenerator = pAboutGenerator;
        this.serializer = pSerializer;
    }

    /**
    * Retorna un modelo con el resultado de ejecutar una SimpleTable.
    */
    public Model getSimpleTable(String sql, String legacyId, DataSourceProvider dsp) throws PersistenceException
    {
        Connection connection = null;
        try
        {

            if(legacyId == null)
                connection = dsp.getNativeConnection(NativeDataSourceType.IBAP);
            else
                connection = dsp.getLegacyConnection(legacyId);

            PreparedStatement ps = connection.prepareStatement(sql);
            ResultSet rs = ps.executeQuery();

            Model m =  getModel(rs);
            connection.close();
            return m;

        }
        catch(Exception e)
        {
            throw closeAndThrow(e, connection, "exceptionon excecuteSql");
        }
    }

    /**
     * Close errors are ignored so that the first exception is the one reported, including the
     * error from a null connection when obtaining it failed. A PersistenceException is returned as
     * it is, and anything else is wrapped with msg for the caller to throw.
     */
    private PersistenceException closeAndThrow(Exception ex, Connection connection, String msg)
    {
        try{connection.close();}catch(Exception e1){}
        if(ex instanceof PersistenceException)
        {
            return (PersistenceException) ex;
        }
        else
        {
            return new PersistenceException(msg, ex);
        }
    }
    
    /**
     * Accepts any JDBC result set and reads it to its end.
     */
    public Model getModel(ResultSet rs) throws Exception
    {
        Model resultModel = mb.newModel();
        int counter = 0;
        URIRef queryRoots = aboutGenerator.newURIRef();
        resultModel.setType(queryRoots, CPTHelper.C_CPT_QUERY_ROOTS);

        ResultSetMetaData rsmd = rs.getMetaData();
        // The column count is read once from the metadata, and columns are numbered from 1 as in
        // JDBC.
        int numCols = rsmd.getColumnCount();

        while(rs.next())
        {
            URIRef curRes = aboutGenerator.newURIRef();
            resultModel.setType(curRes, CPTHelper.C_SIMPLE_TABLE);
            resultModel.add(queryRoots, CPTHelper.P_CPT_ROOT, curRes);

            // Every row gets an order here, unlike in the CSQL converters; the first row gets "1".
            counter++;
            resultModel.add(curRes, CPTHelper.P_CPT_ORDER, new Literal(""+counter, XSD.INT));

            for(int numCol=1;numCol<=numCols;numCol++)
            {
                // The predicate is positional, so column 3 becomes SystemTable_field3, and column
                // names never reach the model.
                URIRef predicate = new URIRef("http://system/persistence/persistence#SystemTable_field"+numCol);
                String value = rs.getString(numCol);
                // SQL NULLs are left out rather than written as empty literals.
                if(value != null)
                    resultModel.add(curRes, predicate, new Literal(value, XSD.STRING));
            }

        }
        if(LOG.isDebugEnabled())
        {
            try
            {
                LOG.debug("resultado de la query:\n{}", serializer.serialize(resultModel, Syntax.RDF_XML));
            }
            catch(Exception ex)
            {
                LOG.warn("modelo generado correctamente, pero no se ha podido serializar", ex);
            }
        }
        return resultModel;
    }
}
