/*
 * Stores and reads versioned models in one database table, one row per saved map. updateMap
 * serializes a model as Turtle into a temp file, zips that file into a second temp file with one
 * entry, and inserts it as a BLOB next to a project and version. getMap and getOldMap take the row
 * with the greatest VERSION text, unzip its first entry into a temp file and parse it with the
 * injected ModelBuilder. The version and project readers query the same table and open and close
 * their own connections. getCreateTable builds the DDL per database type, and tableExists must
 * report the table before updateMap will insert.
 */
package com.fenterix.clerk.persistence.database.map;

import com.fenterix.clerk.conf.IbapInfo;
import com.fenterix.clerk.persistence.api.core.PersistenceException;
import com.fenterix.clerk.persistence.api.database.BasicDataSourceProvider;
import com.fenterix.sw.Model;
import com.fenterix.sw.Syntax;
import com.fenterix.sw.parsers.ModelBuilder;
import com.fenterix.sw.serial.Serializer;
import com.fenterix.sw.serial.dimpl.DefaultSerializer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DBMap
{
	private static final Logger LOG = LoggerFactory.getLogger(DBMap.class);

	/**
	 * The same format is used for writing in updateMap and parsing in the readers, so rows written
	 * with one format can only be read back while this value is unchanged.
	 */
	private static final Syntax MAP_FORMAT = Syntax.TURTLE;

	//tabla de mapeo
	public static final String TABLE_NAME = "IBAP_PERSISTENCE_MAP";
			
	//columnas de la table 
	private static final String COLNAME_MAP="MAP";
	private static final String COLNAME_VERSION="VERSION";
	
	/**
	 * Each DDL body is appended after "CREATE TABLE [schema.]" in getCreateTable; its column names
	 * must match COLNAME_* and the literal PROJECT used by the queries.
	 */
	private static final String CREATE_TABLE = TABLE_NAME + "( " 
											+ "PROJECT CHAR (120) NOT NULL, "
											+ COLNAME_VERSION + " CHAR (50) NOT NULL, "
											+ COLNAME_MAP + " BLOB NOT NULL ) " ;
	private static final String CREATE_TABLE_ORACLE = TABLE_NAME + "( " 
											+ "PROJECT VARCHAR2(120) NOT NULL, "
											+ COLNAME_VERSION + " VARCHAR2 (50) NOT NULL, "
											+ COLNAME_MAP + " BLOB NOT NULL ) " ;
	private static final String CREATE_TABLE_SQLSERVER = TABLE_NAME + "( " 
											+ "PROJECT VARCHAR(120) NOT NULL, "
											+ COLNAME_VERSION + " VARCHAR (50) NOT NULL, "
											+ COLNAME_MAP + " BLOB NOT NULL ) " ;
	/**
	 * Differs from the default body only in declaring MAP as LONGBLOB.
	 */
	private static final String CREATE_TABLE_MYSQL = TABLE_NAME + "( " 
											+ "PROJECT CHAR (120) NOT NULL, "
											+ COLNAME_VERSION + " CHAR (50) NOT NULL, "
											+ COLNAME_MAP + " LONGBLOB NOT NULL ) " ;
	private static final String CREATE_TABLE_DB2 = TABLE_NAME + "( " 
											+ "PROJECT VARCHAR (120) NOT NULL, "
											+ COLNAME_VERSION + " VARCHAR (50) NOT NULL, "
											+ COLNAME_MAP + " BLOB NOT NULL ) " ;
	
	/**
	 * Only the two read methods use this builder, to turn the unzipped file back into a Model.
	 */
	private ModelBuilder mb;
	
	public DBMap ( ModelBuilder mb )
	{
		this. mb=mb;
	}
	
	/**
	 * añade un map a la talba de mapeos
	 * 
	 * @param map el map a guardar
	 * @param version la version
	 * 
	 * @throws Exception
	 */
	public void updateMap( Model map, String project, String version, BasicDataSourceProvider dsp ) throws Exception 
	{
		// tableExists opens and closes its own connection before the insert connection is taken.
		if ( !tableExists(dsp)  )
			throw new PersistenceException( "IBAP_PERSISTENCE_MAP table not found in database"  );
		
		Connection connection = null;
		PreparedStatement ps = null;

		try {
			connection = dsp.getIbapConnection();
			// With autocommit off the insert takes effect only at the explicit commit below; if
			// any earlier step throws, commit is never reached.
			connection.setAutoCommit( false );

			//pasar modelo a fichero (en map zipeado)
			File fmap = File.createTempFile( "persistence_modeltofile", "_map" );
			FileOutputStream fmapos = new FileOutputStream(fmap);
			Serializer serializer = new DefaultSerializer();
			serializer.serialize( map, MAP_FORMAT, fmapos );
			fmapos.close();
			
			FileInputStream fmapis = new FileInputStream( fmap );
			
			File fzip = File.createTempFile( "persistence_zipfile", "_mapzip" );
			FileOutputStream fzipos = new FileOutputStream( fzip );
			// copyStream closes the zip stream, and with it fzipos, and also closes fmapis through
			// its buffered wrapper, so the two close calls that follow act on streams that are
			// already closed.
			addMapToZip(fmapis, fzipos );
			
			fzipos.close();
			fmapis.close();
			
			FileInputStream fzipis= new FileInputStream(fzip);
			
			LOG.debug( "se va a guardar el map. size {}", map.getTripleCount() );

			// Every call inserts a new row and none is ever updated or deleted, so the table keeps
			// all saved versions and the readers choose among them by VERSION.
			String sql = "INSERT INTO " + getTableForSelect() + " ( PROJECT, VERSION, MAP ) VALUES( ?, ?, ? )";
			ps = connection.prepareStatement( sql );
			ps.setString( 1, project );
			ps.setString( 2, version );
			// The length is narrowed to int to match the setBinaryStream overload that takes an
			// int length.
			ps.setBinaryStream( 3, fzipis, new Long( fzip.length() ).intValue() );
			ps.executeUpdate();
			
			connection.commit();
			
			LOG.debug( "map guardado" );
			
			fzipis.close();
			
			// Temp files are removed only on the success path after commit; if an exception is
			// thrown they are left in place.
			try{ fmap.delete(); }catch( Exception e ){ LOG.warn("can't delete temporal file",e ); }
			try{ fzip.delete(); }catch( Exception e ){ LOG.warn("can't delete temporal file",e );  }
			
		} finally {
		
			// ps or connection can still be null if an earlier step threw; the swallowed
			// exceptions absorb the resulting NullPointerException.
			try{ ps.close(); }catch( Exception ex ){}
			
			try{ connection.close(); }catch( Exception ex ){}
		}			

	}
	
	/**
	 * indica si es la version actual del repositorio
	 * 
	 * @param version la version
	 * 
	 * @return true o false
	 * @throws Exception
	 */
	public boolean isActualVersion( String version, BasicDataSourceProvider dsp ) throws Exception 
	{
		// getVersion returns null both for an empty table and for a failed query.
		final String actualVersion = getVersion( dsp );
				
		LOG.debug( "DB map version {}", actualVersion );

		// Two nulls count as a match; otherwise both sides are trimmed, so a stored "1.2 " equals
		// a requested "1.2".
		if (actualVersion == null)
			return version == null;
		
		if (version == null)
			return false;
		
		return version.trim().equals( actualVersion.trim() );
	}
	
	
	/**
	 * obtiene el map de la versión más alta guardada en la base de datos
	 * 
	 * @return el map, o null si no hay map o se produce un error
	 * @throws Exception
	 */
	public Model getMap( BasicDataSourceProvider dsp ) throws Exception 
	{
		
		InputStream mapStream = null;
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Model mapModel = null;
		
		try
		{
			connection = dsp.getIbapConnection();

			// Ordering is on the text column and only the first row is read, so "9" sorts above
			// "10" and the "9" map is returned.
			String sql = "SELECT " + COLNAME_VERSION + ", " + COLNAME_MAP + " FROM " + getTableForSelect() + " ORDER BY " + COLNAME_VERSION + " DESC";
			ps = connection.prepareStatement( sql );
			rs = ps.executeQuery();

			Blob blob = null;

			if ( rs.next() ) 
			{					
				blob = rs.getBlob( COLNAME_MAP );

				if ( blob == null ) 
				{
					LOG.warn( "blob map is null" );					
					return null;
				}										
			}
			else
			{				
				return null;
			}
							
			mapStream = blob.getBinaryStream();

			// unzip reads only the first zip entry, whatever its name.
			File f = unzip( mapStream );
			
			mapModel = mb.newModel( MAP_FORMAT, f );
						
			try{ f.delete(); }catch( Exception e ){ LOG.warn("can't delete temporal file",e ); }
			
			LOG.debug("obtenido map de la base de datos, size {}", mapModel.getTripleCount() );  
		}
		catch ( Exception ex ) 
		{
			// Any failure here (SQL, unzip, parsing) is turned into a null result instead of
			// reaching the caller.
			mapModel = null;
		} 
		finally 
		{
			try{ rs.close(); }catch( Exception ex ){}
			try{ ps.close(); }catch( Exception ex ){}
			try{ connection.close(); }catch( Exception ex ){}
		} 	
		
		return mapModel;
	}

	/**
	 * obtiene el map de la versión más alta guardada en la base de datos
	 * 
	 * @return el map, o null si no hay map
	 * @throws Exception
	 */
	public Model getOldMap( BasicDataSourceProvider dsp ) throws Exception 
	{

		InputStream mapStream = null;
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Model mapModel = null;

		// Same query and decoding as getMap but without a catch, so SQL, unzip and parse errors
		// reach the caller; only an empty table or a null blob give null.
		try
		{
			connection = dsp.getIbapConnection();

			String sql = "SELECT " + COLNAME_VERSION + ", " + COLNAME_MAP + " FROM " +  getTableForSelect() + " ORDER BY " + COLNAME_VERSION + " DESC";
			ps = connection.prepareStatement( sql );
			rs = ps.executeQuery();

			Blob blob = null;

			if ( rs.next() ) 
			{					
				blob = rs.getBlob( COLNAME_MAP );

				if ( blob == null ) 
				{
					LOG.warn( "blob map is null" );					
					return null;
				}										
			}
			else
			{
				return null;
			}

			mapStream = blob.getBinaryStream();

			File f = unzip( mapStream );
			
			mapModel = mb.newModel( MAP_FORMAT, f );
			
			try{ f.delete(); }catch( Exception e ){ LOG.warn("can't delete temporal file",e ); }
			
			LOG.debug("obtenido map de la base de datos, size {}", mapModel.getTripleCount() );
		}
		finally 
		{
			try{ rs.close(); }catch( Exception ex ){}
			try{ ps.close(); }catch( Exception ex ){}
			try{ connection.close(); }catch( Exception ex ){}
		} 	

		return mapModel;
	}
	
	public static File unzip( InputStream zipStream ) throws IOException
	{
        ZipInputStream zis = new ZipInputStream( new BufferedInputStream( zipStream ) );

        // The returned entry is ignored; an archive with no entries yields an empty temp file
        // because reading then ends at once.
        zis.getNextEntry();
 
        File fmap = File.createTempFile("persistence_unziped", "_map");
        
        // copyStream closes both the zip stream, and with it the caller's stream, and the new file
        // stream.
        copyStream( zis, new FileOutputStream( fmap ) );
                
		return fmap;	
	}
	
	private static void addMapToZip( InputStream in, OutputStream destStream ) throws IOException 
	{
		// The zip stream is not finished here; copyStream's close of it writes the archive's
		// closing records and closes destStream.
		ZipOutputStream out = new ZipOutputStream( destStream );		

		// The entry name is only written; unzip never checks it.
		ZipEntry entry = new ZipEntry( "map" );  
		out.putNextEntry( entry );

		copyStream( in , out );
	}
	
	public static void copyStream( InputStream in, OutputStream out ) throws IOException 
	{
		// copyStream takes ownership of both streams: it closes them after copying, so callers
		// must not use them afterwards.
		BufferedInputStream origin = new BufferedInputStream( in, 256 );  		
		
		int count;
		byte[] data = new byte[256];  
        	        
		// Copies in chunks of at most 256 bytes until read returns -1 at end of stream.
		while ( ( count = origin.read( data, 0, 256 ) ) != -1 ) {  
        	out.write(data, 0, count);  
        }  
        
		out.flush();		
        out.close();
        origin.close();
	}	
	
	/**
	 * obtiene la versión actual del repositorio
	 * 
	 * @return la versión actual
	 * @throws Exception
	 */
	public static String getVersion( BasicDataSourceProvider dsp ) throws Exception
	{
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try
		{			
			connection = dsp.getIbapConnection();
					
			// MAX on the text column gives the lexically greatest version, the same row getMap
			// picks by descending order.
			ps = connection.prepareStatement( "SELECT MAX("+COLNAME_VERSION+") FROM " + getTableForSelect() );
            rs=ps.executeQuery();

            String value = null;

            // The aggregate returns one row even for an empty table, where the value is NULL and
            // this method returns null.
            if ( rs.next() )
            {
            	value = rs.getString( 1 );

                if ( value != null )
                {
                	value = value.trim();
                }                                       
            }

            return value;
	   } 
	   catch ( Exception ex ) 
	   {
		   // Every failure is logged as a missing table and returns null, the same result as an
		   // empty table.
		   LOG.warn("Table map not found in database.");
		   return null;		   
	   } 
	   finally 
	   {
			try{ rs.close(); }catch( Exception ex ){}
			try{ ps.close(); }catch( Exception ex ){}
			try{ connection.close(); }catch( Exception ex ){}
	   } 
	}
	
	/**
	 * obtiene la versión actual del repositorio
	 * 
	 * @return la versión actual
	 * @throws Exception
	 */
	public String getOldVersion( BasicDataSourceProvider dsp ) throws Exception
	{
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try
		{			
			connection = dsp.getIbapConnection();

			String sql = "SELECT MAX(" + COLNAME_VERSION+") FROM " + getTableForSelect();			
			ps = connection.prepareStatement(sql);
            rs = ps.executeQuery();

            String value = null;

            if ( rs.next() )
            {
            	// Without a null check, an empty table makes trim throw a NullPointerException,
            	// which the catch below turns into a null return with a logged warning.
            	value = rs.getString(1).trim();                                   
            }

            return value;
	   } 
	   catch ( Exception ex ) 
	   {
		  LOG.warn("Table map not found in database", ex);
		  return null;		   
	   } 
	   finally 
	   {
			try{ rs.close(); }catch( Exception ex ){}
			try{ ps.close(); }catch( Exception ex ){}
			try{ connection.close(); }catch( Exception ex ){}
	   } 
	}
	
	public String getProject( BasicDataSourceProvider dsp ) throws Exception
	{
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try
		{			
			connection = dsp.getIbapConnection();

			// Returns the project of the row with the greatest version; trim removes padding from
			// the CHAR column, and an empty table gives null.
			String query = "SELECT PROJECT, VERSION FROM " +  getTableForSelect() + " ORDER BY VERSION DESC";			
			ps = connection.prepareStatement( query );
					
			rs = ps.executeQuery();

			String project = null;

			if ( rs.next() ) {			
				project = rs.getString( "PROJECT" ).trim();				 
			}

			return project;
		} 
	   	catch ( Exception ex ) 
	   	{
	   		LOG.warn("Table map not found in database", ex);
	   		return null;
	   	} 
	   	finally 
	   	{
			try{ rs.close(); }catch( Exception ex ){}
			try{ ps.close(); }catch( Exception ex ){}
			try{ connection.close(); }catch( Exception ex ){}
	   	} 
	}
	
	public static boolean tableExists( BasicDataSourceProvider dsp ) throws Exception 
	{
		Connection connection = null;

		try {
			connection = dsp.getIbapConnection();

			// The lookup uses the unqualified table name, while the queries use the
			// alias-qualified name from getTableForSelect.
			final boolean exists = dsp.containsTable( TABLE_NAME, connection.getMetaData() );
			
			LOG.debug( "table exists?: " + exists );

			return exists;
		}
		finally 
		{
			try{ connection.close(); }catch( Exception ex ){}
		}
	}
	
	public static String getCreateTable( BasicDataSourceProvider ds ) throws Exception
	{
		String sql = "CREATE TABLE ";
		
		//schema
		String schema = IbapInfo.getIbapDsSchema();
		
		// The DDL prefix comes from the schema setting, not from the alias used by
		// getTableForSelect.
		if ( schema != null && !schema.trim().isEmpty() )
		{
			sql += schema + ".";
		}

		switch ( ds.getDatabaseType() )
		{
			case ORACLE:
				sql += CREATE_TABLE_ORACLE;
				break;
			case SQLSERVER:
				sql += CREATE_TABLE_SQLSERVER;
				break;
			case MYSQL:
				sql += CREATE_TABLE_MYSQL;
				break;
			case DB2:
				sql += CREATE_TABLE_DB2;				
				// With tablespaces required on DB2, this " IN " is followed by " TABLESPACE name"
				// from the block below, giving "... NOT NULL )  IN  TABLESPACE name".
				if ( IbapInfo.isIbapDsTablespacesRequired() ) sql += " IN ";									
				break;
			default:
				sql += CREATE_TABLE;
				break;				
		} 
		
		// Applied for every database type, after the type-specific body.
		if ( IbapInfo.isIbapDsTablespacesRequired() )
		{
			// tablespace
			sql += " TABLESPACE " +  IbapInfo.getIbapDsTablespaceData();
			
			// tablespace configuration
			String tsConf = IbapInfo.getIbapDsTablespaceDataConfiguration();
					
			if ( tsConf != null && !tsConf.isEmpty() )
			{
				sql += " "+ tsConf;
			}
		}
		
		return sql;

	}
	
	private static String getTableForSelect()
	{
		String schema = IbapInfo.getIbapDsAlias();
		
		// An alias "APP" gives "APP.IBAP_PERSISTENCE_MAP"; a null or blank alias leaves the name
		// unqualified.
		if ( schema != null && !schema.trim().isEmpty() )
		{
			return schema + "." + TABLE_NAME;
		}
		
		return TABLE_NAME;
	}
	
}
