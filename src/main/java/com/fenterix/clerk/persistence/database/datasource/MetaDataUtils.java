/*
 * Wraps JDBC DatabaseMetaData lookups so callers can pass one configured schema name whether the
 * database type organizes tables by catalog or by schema. The three fetch methods route that name
 * into either the catalog or the schema argument, depending on DatabaseType.usesCatalog(). The
 * contains methods build on them to answer existence questions with a boolean, and they close the
 * result sets they open. checkDbSchema checks that the configured name exists among the database's
 * catalogs or schemas, and it reports problems as a message instead of throwing. All methods are
 * static and share no state besides the logger.
 */
package com.fenterix.clerk.persistence.database.datasource;

import com.fenterix.clerk.persistence.api.core.DatabaseType;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MetaDataUtils
{
  private static final Logger LOG = LoggerFactory.getLogger( MetaDataUtils.class);

  public static ResultSet getTables( String pDbSchema
                                   , String pTableNamePattern
                                   , DatabaseType pDbType
                                   , DatabaseMetaData pDdbMetadata
                                   ) throws SQLException
  {
    // For catalog-based databases the configured name goes into the catalog argument and the
    // schema argument is null; otherwise it is the reverse. Only objects of type TABLE are listed,
    // so views are not matched.
    if( pDbType.usesCatalog())
    {
      return pDdbMetadata.getTables( DataSourceUtils.validSchema( pDbSchema), null
                                   , pTableNamePattern, new String[] { "TABLE"});
    }
    else
    {
      return pDdbMetadata.getTables( null, DataSourceUtils.validSchema( pDbSchema)
                                   , pTableNamePattern, new String[] { "TABLE"});
    }
  }

  public static ResultSet getColumns( String pDbSchema
                                    , String pTableNamePattern
                                    , String pColumnPattern
                                    , DatabaseType pDbType
                                    , DatabaseMetaData pDdbMetadata
                                    ) throws SQLException
  {
    // Routes the name to catalog or schema the same way as getTables; the caller owns the returned
    // result set and must close it.
    if( pDbType.usesCatalog())
    {
      return pDdbMetadata.getColumns( DataSourceUtils.validSchema( pDbSchema), null
                                    , pTableNamePattern, pColumnPattern);
    }
    else
    {
      return pDdbMetadata.getColumns( null, DataSourceUtils.validSchema( pDbSchema), pTableNamePattern, pColumnPattern);
    }
  }

  public static ResultSet getIndexInfo( String pDbSchema
                                      , String pTableNamePattern
                                      , boolean pUnique
                                      , boolean pAproximate
                                      , DatabaseType pDbType
                                      , DatabaseMetaData pDdbMetadata
                                      ) throws SQLException
  {
    // pUnique and pAproximate pass straight through to JDBC: the first limits the result to unique
    // indexes, the second says whether approximate statistics are acceptable.
    if( pDbType.usesCatalog())
    {
      return pDdbMetadata.getIndexInfo( DataSourceUtils.validSchema( pDbSchema), null
                                      , pTableNamePattern, pUnique, pAproximate);
    }
    else
    {
      return pDdbMetadata.getIndexInfo( null, DataSourceUtils.validSchema( pDbSchema)
                                      , pTableNamePattern, pUnique, pAproximate);
    }
  }

  /**
   * Returns null when no schema is configured and the type does not need one, and an error text
   * when the type does need one. It returns an empty string when the name is found, and otherwise
   * a not-found or lookup-error message, so callers must tell null apart from "".
   */
  public static String checkDbSchema( String pDbSchema
                                      , DatabaseType dbType
                                      , DatabaseMetaData pDdbMetadata
                                      )
  {
    String message = null;
    boolean ok = false;
    ResultSet rs = null;
    String schema = DataSourceUtils.validSchema( pDbSchema);
    // A null result from validSchema is treated as no usable schema configured.
    if( schema == null)
    {
      if( dbType.needsSchema())
      {
        return String.format( "invalid configuration. Database type %s needs schema. Try to configure ibap.ds.schema property"
                            , dbType.getProductName()
                            );
      }
      else
      {
        return null;
      }
    }
    try
    {
      // Catalog-based databases list their names under TABLE_CAT and schema-based ones under
      // TABLE_SCHEM; the name must match exactly, including case.
      if( dbType.usesCatalog())
      {
        String sc;
        rs = pDdbMetadata.getCatalogs();
        while( rs.next())
        {
          sc = rs.getString( "TABLE_CAT");
          if( schema.equals( sc))
          {
            ok = true;
            break;
          }
        }
      }
      else
      {
        String sc;
        rs = pDdbMetadata.getSchemas();
        while( rs.next())
        {
          sc = rs.getString( "TABLE_SCHEM");
          if( schema.equals( sc))
          {
            ok = true;
            break;
          }
        }
      }
    }
    catch( Exception e)
    {
      // Falls back to the exception class when the exception has no message, so the text never
      // ends in "null".
      message = String.format( "Error checking if the %s '%s' exists in database:\n %s"
                             , dbType.usesCatalog() ? "catalog" : "schema"
                             , pDbSchema
                             , e.getMessage() == null ? e.getClass() : e.getMessage()
                             );
      LOG.error( message, e);
      ok = false;
    }
    finally
    {
      // If getCatalogs or getSchemas threw, rs is still null; the resulting NullPointerException
      // is swallowed here along with any failure to close.
      try
      {
        rs.close();
      }
      catch( Exception ignore)
      {
      }
    }
    // Message is still null only when no lookup error occurred, so a false ok here means the name
    // simply was not in the list.
    if( message == null && !ok)
    {
      message = String.format( "%s '%s' not found in database"
                             , dbType.usesCatalog() ? "Catalog" : "Schema"
                             , pDbSchema
                             );
    }
    return message == null ? "" : message;
  }

  /**
   * Returns true when at least one table matches the pattern; metadata errors are rethrown
   * unchecked.
   */
  public static boolean containsTable( String pDbSchema
                                     , String pTableNamePattern
                                     , DatabaseType pDbType
                                     , DatabaseMetaData pDdbMetadata
                                     )
  {
    boolean contains;
    ResultSet rs = null;
    try
    {
      rs = getTables( pDbSchema, pTableNamePattern, pDbType, pDdbMetadata);
      contains = rs.next();
    }
    catch( Exception ex)
    {
      throw new RuntimeException( ex);
    }
    finally
    {
      try
      {
        rs.close();
      }
      catch( Exception ignore)
      {
      }
    }
    return contains;
  }

  /**
   * Check if exists a column and eventually also the table.
   */
  public static boolean containsColumn( String pDbSchema
                                      , String pTableNamePattern
                                      , String pColumnPattern
                                      , DatabaseType pDbType
                                      , DatabaseMetaData pDdbMetadata
                                      , boolean pCheckTable
                                      )
  {
    boolean contains = false;
    ResultSet rs = null;
    try
    {
      // With pCheckTable set, a missing table returns false before columns are queried. The table
      // result set is closed before rs is reused so it is not left open.
      if( pCheckTable)
      {
        rs = getTables( pDbSchema, pTableNamePattern, pDbType, pDdbMetadata);
        contains = rs.next();
        rs.close();
        if( !contains)
        {
          return false;
        }
      }
      rs = getColumns( pDbSchema, pTableNamePattern, pColumnPattern, pDbType, pDdbMetadata);
      // Any matching column row counts as found.
      contains = rs.next();
    }
    catch( Exception ex)
    {
      throw new RuntimeException( ex);
    }
    finally
    {
      try
      {
        rs.close();
      }
      catch( Exception ignore)
      {
      }
    }
    return contains;
  }

  /**
   * Check if exists an index and eventually also the table.
   */
  public static boolean containsIndex( String pDbSchema
                                     , String pTableNamePattern
                                     , String pIndexNamePattern
                                     , boolean pUnique
                                     , boolean pAproximate
                                     , DatabaseType pDbType
                                     , DatabaseMetaData pDdbMetadata
                                     , boolean pCheckTable
                                     )
  {
    boolean contains = false;
    ResultSet rs = null;
    try
    {
      if( pCheckTable)
      {
        rs = getTables( pDbSchema, pTableNamePattern, pDbType, pDdbMetadata);
        contains = rs.next();
        rs.close();
        if( !contains)
        {
          return false;
        }
      }
      String indexName;
      contains = false;
      // Contains is reset because a passed table check left it true.
      rs = getIndexInfo( pDbSchema, pTableNamePattern, pUnique, pAproximate, pDbType, pDdbMetadata);
      while( rs.next())
      {
        indexName = rs.getString( "INDEX_NAME");
        // Index names are compared by exact equality, not as a LIKE pattern. Rows with a null
        // INDEX_NAME, which JDBC uses for table statistics, are skipped.
        if( indexName != null && indexName.equals( pIndexNamePattern))
        {
          contains = true;
          break;
        }
      }
    }
    catch( Exception ex)
    {
      // Wraps any failure with the index and table names so the failing lookup can be identified
      // by the caller.
      throw new RuntimeException( String.format( "Error checking if exists index '%s' of the table '%s': %s", pIndexNamePattern, pTableNamePattern, ex.getMessage()), ex);
    }
    finally
    {
      try
      {
        rs.close();
      }
      catch( Exception ignore)
      {
      }
    }
    return contains;
  }
}
