package com.fenterix.clerk.persistence.core.csv;

import com.csvreader.CsvWriter;
import com.fenterix.clerk.commons.Util;
import com.fenterix.clerk.persistence.api.core.DatabaseType;
import com.fenterix.clerk.persistence.api.core.PersistenceException;
import com.fenterix.clerk.persistence.api.core.configuration.PersistenceConfiguration;
import com.fenterix.clerk.persistence.api.core.configuration.dfault.ImportBatchConfiguration;
import com.fenterix.clerk.persistence.api.database.NativeDataSourceType;
import com.fenterix.clerk.persistence.core.PersistenceContext;
import com.fenterix.clerk.persistence.core.relational.RSValueUtils;
import com.fenterix.clerk.persistence.map.MapSpace;
import com.fenterix.clerk.persistence.map.custom.AbstractNativeClass;
import com.fenterix.clerk.persistence.map.helper.R2bHelper;
import com.fenterix.clerk.persistence.map.impl.Column;
import com.fenterix.clerk.persistence.map.impl.ColumnType;
import com.fenterix.clerk.persistence.map.impl.ColumnTypeEnum;
import com.fenterix.clerk.persistence.map.impl.NativeClass;
import com.fenterix.clerk.persistence.map.impl.NativeMultipleDatatypeProperty;
import com.fenterix.clerk.persistence.map.impl.NativeObjectPropertyMN;
import com.fenterix.clerk.persistence.map.impl.NativeProperty;
import com.fenterix.clerk.persistence.map.impl.NativeSimpleDatatypeProperty;
import com.fenterix.clerk.persistence.map.impl.Property;
import com.fenterix.clerk.persistence.map.impl.Visibility;
import com.fenterix.clerk.persistence.map.impl.VisibilityEnum;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Exporta una BD a ficheros de texto planos
 */
public class ExportDB
{
	/**
	 * Row limit for one output file: when a file already holds this many data rows, the next row
	 * goes into a new file opened by createNewFile.
	 */
	private static int MAX_REGS = 10000;
	
	private static final Logger LOG = LoggerFactory.getLogger(ExportDB.class);
	
	protected PersistenceContext pc;
	/**
	 * Set in the constructor to an ImportBatchConfiguration and used for encoding, field delimiter
	 * and value conversion by every writer here except exportSimpleClass, which receives its own
	 * configuration.
	 */
	protected PersistenceConfiguration conf;

	public ExportDB(PersistenceContext pc) throws PersistenceException
	{
		this.pc =  pc;
		this.conf = new ImportBatchConfiguration();
	}

	
	/**
	 * Exporta la base de datos, empaquetada en un zip y recibida como stream, preparada para la importaci√≥n con <code>ImportDB</code>.
	 *
	 * La carpeta principal en el zip tendra el mismo nombre que el proyecto
	 *
	 * @return		InputStream con el fichero zip generado
	 * @throws PersistenceException
	 */
	public InputStream exportDBToZip() throws PersistenceException {
		try
		{
			// The temporary file only reserves a unique path. It is deleted and a directory is
			// created in its place, with a subfolder named from the project name through
			// Util.noWSLowerCaseAscii.
			File dest = File.createTempFile("persistence", "export");
			String path = "";
			path = dest.getAbsolutePath()+File.separatorChar+Util.noWSLowerCaseAscii(pc.getIndex().getProjectName());
			dest.delete();
			dest = new File(path);
			dest.mkdirs();

			exportDBToFolder(dest);

			// The parent is zipped rather than dest, so the project-named folder is the top entry
			// of the archive.
			return ZipUtils.exportToZip(dest.getParentFile());
		}
		catch (IOException e)
		{
			throw new PersistenceException("IOError exporting DB to Zip", e);
		}

	}

	/**
	 *  Exporta la base de datos
	 * @param	folder		Directorio destino de la exportacion
	 * @throws PersistenceException
	 */
	public void exportDBToFolder(File folder) throws PersistenceException
	{
		Connection connection=null;
		try
		{
			// One connection serves every class and the sequence export, and it is closed in the
			// finally block whatever happens.
			connection = pc.getDataSourceProvider().getNativeConnection(NativeDataSourceType.BatchReadOnly);
		} catch (Exception e)
		{
			throw new PersistenceException("Error obtaining connection", e);
		}

		try
		{

			for (RdfBean domain : pc.getMapSpace().getSpace().getBeansByStrictType(R2bHelper.C_PM_NATIVE_CLASS))
			{
				NativeClass res=(NativeClass) domain;
				// A class is exported when it is persistent and either has no exportable flag or
				// has the flag set to true. A failure in one class is only logged, so the loop
				// goes on and the folder simply lacks that class's files.
				if (res.getPersistent()
						&& (! res.hasExportable() || res.getExportable()))
				{
					try
					{
						this.exportClass(connection,res, folder);
					}
					catch (Exception e)
					{
						ExportDB.LOG.error("No se ha exportado la tabla "+res.getOneName(), e);
					}
				}
			}
			// Runs after all classes. Any error here, or any non-persistence error from the loop,
			// is rethrown as a PersistenceException.
			exportAutogeneratedSequences(connection,folder);
		} catch (Exception e)
		{
			if (e instanceof PersistenceException)
			{
				throw (PersistenceException) e;
			}
			throw new PersistenceException("Error exporting db", e);
		}
		finally
		{
			try
			{
				connection.close();
			} catch (Exception e1 )
			{
			}

		}
	}

	private void exportAutogeneratedSequences(Connection connection, File baseDir) throws PersistenceException
	{
		ResultSet rs=null;
		OutputStreamWriter streamWriter=null;
		CsvWriter writer=null;
		FileOutputStream fs=null;
		Statement st=null;
		try
		{
			File dir=null;
			File f=null;
			dir=new File(baseDir,"System");
			dir.mkdirs();
			f=new File(dir,"CLERK_AUTOGENERATEDS");
			fs=new FileOutputStream(f);
			streamWriter=new OutputStreamWriter(fs,conf.getEncoding());
			writer=new CsvWriter(streamWriter,conf.getFieldDelimiter());
			String record[]=new String[2];
			DatabaseType dbType=pc.getDataSourceProvider().getDatabaseType();
			for (Iterator iterator =  pc.getMapSpace().getSpace().getBeansByType(R2bHelper.C_PM_NATIVE_SIMPLE_DATATYPE_PROPERTY).iterator(); iterator.hasNext();)
			{
				RdfBean o =  (RdfBean) iterator.next();
				NativeSimpleDatatypeProperty prop=(NativeSimpleDatatypeProperty)o;
				if (prop.hasAutogeneratedSequence())
				{
					String seq=prop.getOneAutogeneratedSequence();
					String sql="";
					if (dbType==DatabaseType.SQLSERVER)
					{
						// sin consulta: la ejecucion falla y se exporta el valor 1
					}
					else
					{
						// Example: a sequence S whose current value is 41 runs "SELECT S.CURRVAL
						// FROM DUAL" on Oracle and records 42. Other non-SQL Server types run the
						// same query without the FROM clause.
						sql = "SELECT "+seq+".CURRVAL";
						if (dbType==DatabaseType.ORACLE)
						{
							sql+=" FROM DUAL";
						}
					}
					record[0] = prop.getRuntimeUriRef();
					try
					{
						st = connection.createStatement();
						rs=st.executeQuery(sql);
						rs.next();
						// rs.next() is not checked, so an empty result makes getInt throw, and the
						// catch below records 1.
						record[1] = Integer.toString(rs.getInt(1)+1);
					}
					catch (Exception e)
					{
						// Any failure, including the empty SQL string used for SQL Server, falls
						// back to 1.
						record[1] = Integer.toString(1);
					}
					finally
					{
						// The statement and result set are made again for each property and closed
						// right after its query, with close errors ignored.
						try
						{
							rs.close();
						} catch (Exception e) {}
						try
						{
							st.close();
						} catch (Exception e) {}
					}
					writer.writeRecord(record);
				}
			}
			// Closed here on success and again in finally, where errors from the repeated close
			// are swallowed.
			writer.flush();
			writer.close();
			streamWriter.close();
			fs.close();
		}
		catch (Exception e)
		{
			if (e instanceof PersistenceException)
			{
				throw (PersistenceException) e;
			}
			throw new PersistenceException("Error exporting system tables", e);
		}
		finally
		{
			try
			{
				writer.close();
			} catch (Exception e) {}
			try
			{
				streamWriter.close();
			} catch (Exception e) {}
			try
			{
				fs.close();
			} catch (Exception e) {}
		}

	}

	/**
	 * Looks up the class by its runtime URI and throws if it is unknown, then opens its own batch
	 * connection. It hands the work to the connection-based overload and closes the connection
	 * afterwards.
	 */
	public void exportClass(URIRef owlClass, File baseDir) throws PersistenceException
	{
		Connection connection=null;
		try
		{

			MapSpace map= pc.getMapSpace();
			NativeClass mapRes=(NativeClass) map.getClassByRuntimeUriRef(owlClass);
			if (mapRes==null)
			{
				throw new PersistenceException("unknown class "+owlClass);
			}
		try
		{
			connection = pc.getDataSourceProvider().getNativeConnection(NativeDataSourceType.BatchReadOnly);
		} catch (Exception e)
		{
			throw new PersistenceException("Error obtaining connection", e);
		}

			exportClass(connection, mapRes,baseDir);
		}
		finally
		{
			try
			{
				connection.close();
			} catch (Exception e1 )
			{
			}

		}
	}

	/**
	 * Writes the class table files into Public and Private, then one file per multiple datatype
	 * property (MDPPublic/MDPPrivate) and per M:N object property (MNPublic/MNPPrivate). Each file
	 * is named after its table, and a file that received no data rows is deleted, so empty tables
	 * leave nothing behind.
	 */
	public void exportClass(Connection connection, NativeClass mapRes,File baseDir) throws PersistenceException
	{
		try
		{
			LOG.debug("exportClass {}",  mapRes.getRuntimeUriRef());
			baseDir.mkdirs();
			File dir=null;
			File f=null;
			boolean hasData;
			// A class may lack a table for either visibility, and a null table skips that file.
			com.fenterix.clerk.persistence.map.impl.NativeClassTable t= ((AbstractNativeClass)mapRes).getClassTable(VisibilityEnum.PUBLIC);
			if (t!=null)
			{

				dir=new File(baseDir,"Public");
				dir.mkdirs();

				f=new File(dir,t.getOneName());
				hasData=exportSimpleProperties(connection,mapRes,VisibilityEnum.PUBLIC,f);
				if (!hasData)
				{
					f.delete();
				}
			}

			t= ((AbstractNativeClass)mapRes).getClassTable(VisibilityEnum.PRIVATE);
			if (t!=null)
			{
				dir=new File(baseDir,"Private");
				dir.mkdirs();
				f=new File(dir,t.getOneName());
				hasData=exportSimpleProperties(connection,mapRes,VisibilityEnum.PRIVATE,f);
				if (!hasData)
				{
					f.delete();
				}
			}


			for (Iterator iterator =  mapRes.getProperties().getElements().iterator(); iterator.hasNext();) {
				Property prop =  (Property) iterator.next();
				// This loop and the next one scan the same property list separately, so all
				// multi-valued datatype files are written before the M:N files.
				if(prop instanceof NativeMultipleDatatypeProperty) {
					VisibilityEnum visibility = ((NativeProperty)prop).getVisibility();
					switch (visibility) {
						case PUBLIC:
							dir=new File(baseDir,"MDPPublic");
							break;
						case PRIVATE:
							dir=new File(baseDir,"MDPPrivate");
					}
					dir.mkdirs();
					f=new File(dir,((NativeMultipleDatatypeProperty)prop).getTable().getOneName());
					hasData= exportMultipleProperty(connection,mapRes,(NativeProperty)prop,f);
					if (!hasData)
					{
						f.delete();
					}
				}
			}

			for (Iterator iterator =  mapRes.getProperties().getElements().iterator(); iterator.hasNext();) {
				Property prop =  (Property) iterator.next();
				// M:N object properties use the same writer as multiple datatype ones, and their
				// value column is read as INT.
				if(prop instanceof NativeObjectPropertyMN) {
					VisibilityEnum visibility = ((NativeProperty)prop).getVisibility();
					switch (visibility) {
						case PUBLIC:
							dir=new File(baseDir,"MNPublic");
							break;
						case PRIVATE:
							dir=new File(baseDir,"MNPPrivate");
					}
					dir.mkdirs();
					f=new File(dir,((NativeObjectPropertyMN)prop).getTable().getOneName());
					hasData= exportMultipleProperty(connection,mapRes,(NativeProperty)prop,f);
					if (!hasData)
					{
						f.delete();
					}
				}
			}

		} catch (Exception e)
		{
			if (e instanceof PersistenceException)
			{
				throw (PersistenceException) e;
			}
			throw new PersistenceException("Error exporting class", e);
		}
	}

	/**
	 * The header record holds the class runtime URI, the URI of each property whose column exists
	 * in the database, and INTERNAL_ORG for private tables. Each data record holds the identifier
	 * from result column 1 and the property values from column 2 on. For private tables it also
	 * holds the column that follows them. Returns whether any row was written.
	 */
	private boolean exportSimpleProperties(Connection connection, NativeClass mapRes,Visibility visibility,File file) throws PersistenceException
	{
		LOG.debug("exportSimpleProperties {} visibility {}",  mapRes.getRuntimeUriRef(), visibility.getIdentity());

		FileOutputStream os = null;
		try {
			os = new FileOutputStream(file);
		} catch (FileNotFoundException e2) {
			LOG.error("Error file not found",e2);
		}
		ResultSet rs1=null;
		ResultSet rs2=null;
		OutputStreamWriter streamWriter=null;
		CsvWriter writer=null;
		try
		{
			com.fenterix.clerk.persistence.map.impl.NativeClassTable rt=((AbstractNativeClass)mapRes).getClassTable(visibility);
			List<URIRef> props=new ArrayList<URIRef>();
			List<ColumnType> types=new ArrayList<ColumnType>();
			// utilizo metadata para averiguar si realmente esta la column en la tabla
			for ( Column col : rt.getColumns().getElements())
			{
				// Only columns that JDBC metadata reports in the table are queried and written.
				// props and types are filled together, so they stay index-aligned.
				rs1=connection.getMetaData().getColumns(null, null, rt.getOneName(), col.getOneName());
				if (rs1.next())
				{
					props.add(new URIRef(col.getOneProperty().getRuntimeUriRef()));
					types.add(col.getColumnType());
				}
				rs1.close();
			}
			streamWriter=new OutputStreamWriter(os,conf.getEncoding());
			writer=new CsvWriter(streamWriter,conf.getFieldDelimiter());

			String[] record;
			// The record has one slot per mapped column plus the identifier, and one more slot for
			// private tables. Example: a private table with three mapped columns gives five slots.
			if (visibility==VisibilityEnum.PUBLIC)
				record=new String[ rt.getColumns().getElements().size()+1];
			else record=new String[ rt.getColumns().getElements().size()+2];
			record[0]=mapRes.getRuntimeUriRef();
			int i=1;
			for (URIRef prop : props)
			{
				record[i++]=prop.getURI();
			}
			if (visibility==VisibilityEnum.PRIVATE)
				record[i++]="INTERNAL_ORG";
			writer.writeRecord(record);
			// The header is copied before data rows overwrite record, so each new file can repeat
			// it.
			String[] headers=record.clone();
			boolean hasData=false;
			rs2=pc.getResultSet(connection, new URIRef(mapRes.getRuntimeUriRef()),props,visibility);

			int num_reg = 0;
			int total_cont = 0;
			while(rs2.next()) {
				total_cont++;
				// Example: the 10001st row finds num_reg at 10000, so the current file is closed
				// and "<name>1" is opened (10001/10000 = 1). The 20001st row opens "<name>2". Each
				// new file starts with the header.
				if (num_reg == MAX_REGS) {
					writer.flush();
					writer.close();
					streamWriter.close();
					os.close();

					os = createNewFile(file, total_cont);
					streamWriter=new OutputStreamWriter(os,conf.getEncoding());
					writer=new CsvWriter(streamWriter,conf.getFieldDelimiter());
					writer.writeRecord(headers);

					num_reg = 0;
				}
				num_reg++;
				hasData=true;
				record[0]=rs2.getString(1);
				i=1;
				for (URIRef prop : props)
				{
					// Each value is converted to text through RSValueUtils, using the column type
					// stored at the same index and the conf formatting.
					ColumnType type=types.get(props.indexOf(prop));
					record[i]=RSValueUtils.getValueAsString(type, i+1, conf, rs2);
					i++;
				}
				if (visibility==VisibilityEnum.PRIVATE)
				{
					// i is one past the last property slot, and column i+1 is the one following
					// the last property column, because column 1 is the identifier.
					record[i]=rs2.getString(i+1);
				}
				writer.writeRecord(record);
			}
			// Becomes true after the first row. The caller deletes the base file when this is
			// false.
			return hasData;
		} catch (Exception e)
		{
			if (e instanceof PersistenceException)
			{
				throw (PersistenceException) e;
			}
			throw new PersistenceException("Error exporting class", e);
		}
		finally
		{
			try
			{
				rs1.close();
			} catch (Exception e) {}
			try
			{
				rs2.close();
			} catch (Exception e) {}
			try
			{
				writer.close();
			} catch (Exception e) {}
			try
			{
				streamWriter.close();
			} catch (Exception e) {}
			try
			{
				os.close();
			} catch (Exception e) {}

		}

	}

	/**
	 * Exports one property table as two columns, or three for private properties. The header holds
	 * the domain class URI, the property URI and, if private, INTERNAL_ORG. Rows hold result
	 * column 1 as text, column 2 converted by type and, if private, column 3. It splits into
	 * numbered files every MAX_REGS rows like exportSimpleProperties.
	 */
	private boolean exportMultipleProperty(Connection connection,
			NativeClass domain, NativeProperty mapProp, File file) throws PersistenceException
			{
		FileOutputStream os = null;
		try {
			os = new FileOutputStream(file);
		} catch (FileNotFoundException e2) {
			LOG.error("Error file not found",e2);
		}
		ResultSet rs=null;
		OutputStreamWriter streamWriter=null;
		CsvWriter writer=null;
		try
		{
			streamWriter=new OutputStreamWriter(os,conf.getEncoding());
			writer=new CsvWriter(streamWriter,conf.getFieldDelimiter());
			String[] record;
			VisibilityEnum visibility=mapProp.getVisibility();
			if (visibility==VisibilityEnum.PUBLIC)
				record=new String[2];
			else record=new String[3];
			record[0]=mapProp.getDomain().getRuntimeUriRef();
			record[1]=mapProp.getRuntimeUriRef();
			ColumnType type = null;
			ColumnTypeEnum columnType;
			// Multiple datatype properties take the type of their own column. Anything else, that
			// is M:N object properties, is formatted as INT.
			if (mapProp instanceof NativeMultipleDatatypeProperty)
				columnType=((NativeMultipleDatatypeProperty)mapProp).getColumn().getColumnType();
			else  columnType=ColumnTypeEnum.INT;
			if (visibility==VisibilityEnum.PRIVATE)
				record[2]="INTERNAL_ORG";
			writer.writeRecord(record);
			String[] headers=record.clone();
			// A third result set column (INTERNAL_ORG) is selected only for private properties, as
			// the record array has three slots only then.
			boolean extraColumn = visibility == VisibilityEnum.PRIVATE;
			boolean hasData=false;
			// The rows are queried by property URI alone.
			rs=pc.getResultSet(connection, new URIRef(mapProp.getRuntimeUriRef()));

			int num_reg = 0;
			int total_cont = 0;
			while(rs.next())
			{
				total_cont++;
				if (num_reg == MAX_REGS) {
					writer.flush();
					writer.close();
					streamWriter.close();
					os.close();

					os = createNewFile(file, total_cont);
					streamWriter=new OutputStreamWriter(os,conf.getEncoding());
					writer=new CsvWriter(streamWriter,conf.getFieldDelimiter());
					writer.writeRecord(headers);

					num_reg = 0;
				}
				num_reg++;
				hasData=true;
				record[0]=rs.getString(1);
				record[1]=RSValueUtils.getValueAsString(columnType , 2, conf, rs);
				if (extraColumn)
				{
					record[2]=rs.getString(3);
				}
				writer.writeRecord(record);
			}
			return hasData;
		} catch (Exception e)
		{
			if (e instanceof PersistenceException)
			{
				throw (PersistenceException) e;
			}
			throw new PersistenceException("Error exporting class", e);
		}
		finally
		{
			try
			{
				rs.close();
			} catch (Exception e) {}
			try
			{
				writer.close();
			} catch (Exception e) {}
			try
			{
				streamWriter.close();
			} catch (Exception e) {}

		}
			}

	/**
	 * Builds a sibling of the base file whose name is the base name followed by numRegs/MAX_REGS,
	 * e.g. PERSON and 20001 give PERSON2. If the file cannot be opened the error is swallowed and
	 * null is returned.
	 */
	private FileOutputStream createNewFile(File file, int numRegs) {
		String newName = file.getName() + Integer.toString(numRegs / MAX_REGS);
		File newFile =  new File(file.getParent(), newName);
		FileOutputStream os = null;
		try {
			os = new FileOutputStream(newFile);
		} catch (Exception e) {
		}
		return os;
	}


	/**
	 * Exports only the public table of a native class to a file in java.io.tmpdir and returns that
	 * file. Unknown and non-native classes are rejected first.
	 */
	public File exportSimpleClass(String classURIRef,PersistenceConfiguration conf) throws PersistenceException {

		 com.fenterix.clerk.persistence.map.impl.Class cl= pc.getMapSpace().getClassByRuntimeUriRef(classURIRef);
		 if (cl==null)
		 {
			 throw new PersistenceException("unknown class "+classURIRef);
		 }
		 if (!(cl instanceof NativeClass))
		 {
			 throw new PersistenceException(" class must be native"+classURIRef);
		 }
		  NativeClass nc = (NativeClass) cl;
		FileOutputStream fos = null;
		File exportFile = null;
		try
		{

			File tempDir =  new File(System.getProperty("java.io.tmpdir"));
			// The name is the text after the first '#'. With no '#', indexOf returns -1 and the
			// whole URI is used.
			String fileName = classURIRef.substring(classURIRef.indexOf('#')+1);
			exportFile = new File(tempDir,fileName);
			fos = new FileOutputStream(exportFile);
			fos.flush();
			this.exportSimpleClass(nc,conf, fos);
			fos.flush();
			fos.close();
			return exportFile;

		}
		catch (PersistenceException pe)
		{
			throw pe;
		}catch (Exception  e)
		{
			throw new PersistenceException("error exporting ClassTable ", e);
		}
		finally
		{
			try
			{
				fos.close();
			} catch (Exception ex) {}

		}

	}

	/**
	 * Writes the public class table of one class to the caller's stream using the given
	 * configuration, in the same layout as exportSimpleProperties but with no private column and
	 * no file splitting. It opens and closes its own connection and returns whether any row was
	 * written.
	 */
	public boolean exportSimpleClass( NativeClass mapRes,PersistenceConfiguration conf,OutputStream os) throws PersistenceException
	{
		LOG.debug("exportSimpleProperties {} visibility",  mapRes.getRuntimeUriRef());

		ResultSet rs1=null;
		ResultSet rs2=null;
		OutputStreamWriter streamWriter=null;
		CsvWriter writer=null;
		Connection connection=null;
		try
		{

			connection = pc.getDataSourceProvider().getNativeConnection(NativeDataSourceType.BatchReadOnly);


			com.fenterix.clerk.persistence.map.impl.NativeClassTable rt=((AbstractNativeClass)mapRes).getClassTable(VisibilityEnum.PUBLIC);
			List<URIRef> props=new ArrayList<URIRef>();
			List<ColumnType> types=new ArrayList<ColumnType>();
			// utilizo metadata para averiguar si realmente esta la column en la tabla
			for ( Column col : rt.getColumns().getElements())
			{
				rs1=connection.getMetaData().getColumns(null, null, rt.getOneName(), col.getOneName());
				if (rs1.next())
				{
					props.add(new URIRef(col.getOneProperty().getRuntimeUriRef()));
					types.add(col.getColumnType());
				}
				rs1.close();
			}
			streamWriter=new OutputStreamWriter(os,conf.getEncoding());
			writer=new CsvWriter(streamWriter,conf.getFieldDelimiter());

			String[] record;
			// Sized from all mapped columns plus the identifier, while the header and rows fill
			// only the slots for columns found by the metadata check.
			record=new String[ rt.getColumns().getElements().size()+1];
			record[0]=mapRes.getRuntimeUriRef();
			int i=1;
			for (URIRef prop : props)
			{
				record[i++]=prop.getURI();
			}
			writer.writeRecord(record);
			boolean hasData=false;
			rs2=pc.getResultSet(connection, new URIRef(mapRes.getRuntimeUriRef()),props,VisibilityEnum.PUBLIC);
			int num_reg = 0;
			while(rs2.next()) {
				num_reg++;
				hasData=true;
				record[0]=rs2.getString(1);
				i=1;
				for (URIRef prop : props)
				{
					ColumnType type=types.get(props.indexOf(prop));
					record[i]=RSValueUtils.getValueAsString(type, i+1, conf, rs2);
					i++;
				}

				writer.writeRecord(record);
			}
			// The writer is closed here after flushing, before the finally block repeats the close
			// and closes the remaining resources.
			writer.flush();
			writer.close();
			return hasData;
		} catch (Exception e)
		{
			if (e instanceof PersistenceException)
			{
				throw (PersistenceException) e;
			}
			throw new PersistenceException("Error exporting class", e);
		}
		finally
		{
			try
			{
				rs1.close();
			} catch (Exception e) {}
			try
			{
				rs2.close();
			} catch (Exception e) {}
			try
			{
				connection.close();
			} catch (Exception e) {}
			try
			{
				writer.close();
			} catch (Exception e) {}

			try
			{
				streamWriter.close();
			} catch (Exception e) {}

		}
	}




}
