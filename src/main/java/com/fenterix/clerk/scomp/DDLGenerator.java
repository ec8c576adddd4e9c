package com.fenterix.clerk.scomp;

import com.fenterix.clerk.bpm.BPMNEngineManager;
import com.fenterix.clerk.conf.Configuration;
import com.fenterix.clerk.conf.IbapInfo;
import com.fenterix.clerk.conf.Project;
import com.fenterix.clerk.conf.schema.ConfigurationDDLGenerator;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DDLGenerator {
	
		
	
	private static Logger LOG = LoggerFactory.getLogger(DDLGenerator.class);	
	
	private static final String PERSISTENCE_FILE_NAME = "UserDdl.sql";
	private static final String BPMN_FILE_NAME = "BpmnEngineDDL.sql";
	private static final String CONF_CREATE_FILE_NAME = "ConfigCreateDDL.sql";
	private static final String CONF_DROP_FILE_NAME = "ConfigDropDDL.sql";
	private static final String SPRING_BATCH_CREATE_FILE_NAME = "SpringBatchCreateDDL.sql";
	private static final String SPRING_BATCH_DROP_FILE_NAME = "SpringBatchDropDDL.sql";
	
	private BPMNEngineManager _bpmnEngineManager;
	private ConfigurationDDLGenerator _configurationDDLGenerator;
	private String _context;
	
	public DDLGenerator(BPMNEngineManager bpmnEngineManager,ConfigurationDDLGenerator pConfigurationDDLGenerator,Configuration pConf) {		
		_bpmnEngineManager = checkNonNull(bpmnEngineManager);
		_configurationDDLGenerator = checkNonNull(pConfigurationDDLGenerator);
		// Throws NullPointerException on a null configuration, since it is dereferenced here
		// before any check.
		_context = pConf.getWebContext().getFolder().getName();
	}

	/**
	 * Collects the existing DDL files of the given directory into a zip file.
	 * @param ddlsParentDir The directory which contains the DDL files
	 * @return An {@link InputStream} for the zip file which contains all the DDLs,
	 * or null if no DDL file exists
	 * @throws Exception If the directory cannot be found or an error happens creating the zip file
	 */
	public InputStream exportDDLsToZip(File ddlsParentDir) throws Exception {
		
		
		LOG.debug("Exporting DDLs to a zip file");
		InputStream zip = null;

		// The directory must exist, be a directory and be writable even though this method only
		// reads from it; a missing or read-only directory throws rather than returning null.
		if(checkDir(ddlsParentDir)) {
            List<File> ddlFiles = new ArrayList<File>(3);
            
            // Only these six fixed names are zipped; any other file in the directory is ignored.
            File persistenceDDL = new File(ddlsParentDir, PERSISTENCE_FILE_NAME);
            if(checkDDLFileExists(persistenceDDL)) ddlFiles.add(persistenceDDL);

            File bpmnDDL = new File(ddlsParentDir, BPMN_FILE_NAME);
            if(checkDDLFileExists(bpmnDDL)) ddlFiles.add(bpmnDDL);

            File configCreateDDL = new File(ddlsParentDir, CONF_CREATE_FILE_NAME);
            if(checkDDLFileExists(configCreateDDL)) ddlFiles.add(configCreateDDL);

            File configDropDDL = new File(ddlsParentDir, CONF_DROP_FILE_NAME);
            if(checkDDLFileExists(configDropDDL)) ddlFiles.add(configDropDDL);
            
            File springBatchCreateDDL = new File(ddlsParentDir, SPRING_BATCH_CREATE_FILE_NAME);
            if(checkDDLFileExists(springBatchCreateDDL)) ddlFiles.add(springBatchCreateDDL);
            
            File springBatchDropDDL = new File(ddlsParentDir, SPRING_BATCH_DROP_FILE_NAME);
            if(checkDDLFileExists(springBatchDropDDL)) ddlFiles.add(springBatchDropDDL);            
        
            // Null is returned only when none of the six known file names is present as a readable
            // regular file.
            if(ddlFiles.size() > 0) {
                // toArray copies into a new array whenever the one passed is too small, so the
                // size-1 presize still yields every collected file; with one file it passes a
                // zero-length array and gets a one-element result.
                zip = exportToZip(ddlFiles.toArray(new File[ddlFiles.size()-1]));
            }
		}
		else {
			throw new Exception("Cannot find DDLs directory");
		}
		return zip;
	}


    /**
     * Writes each DDL that its source returns as non-null and skips the rest, so files from an
     * earlier run with the same names may remain.
     */
    public void generateDDLsFiles(File ddlDir, Project pProject) throws Exception {

        LOG.debug("Generating DDL files");
        if(checkDir(ddlDir)) {
            String bpmnEngineDDL = _bpmnEngineManager.getBpmnEngineDDL(pProject);
            if (bpmnEngineDDL != null) {
                writeStringToFile(bpmnEngineDDL, BPMN_FILE_NAME, ddlDir);
                // The BPMN engine DDL is also recorded on the project's audit; the other DDLs are
                // only written to disk.
                pProject.getScompAudit().setBpmnDDL(bpmnEngineDDL);
            }
            
            String confCreateDDL = _configurationDDLGenerator.getConfCreationDDL();
            if (confCreateDDL != null) {
                writeStringToFile(confCreateDDL, CONF_CREATE_FILE_NAME, ddlDir);
            }
            
            String confDropDDL = _configurationDDLGenerator.getConfDropDDL();
            if (confDropDDL != null) {
                writeStringToFile(confDropDDL, CONF_DROP_FILE_NAME, ddlDir);
            }
            
            String springBatchCreateDDL = _configurationDDLGenerator.getSpringBatchCreationDDL();
            if (springBatchCreateDDL != null) {
                writeStringToFile(springBatchCreateDDL, SPRING_BATCH_CREATE_FILE_NAME, ddlDir);
            }
            
            String springBatchDropDDL = _configurationDDLGenerator.getSpringBatchDropDDL();
            if (springBatchDropDDL != null) {
                writeStringToFile(springBatchDropDDL, SPRING_BATCH_DROP_FILE_NAME, ddlDir);
            }
        } else {
            // The directory check dereferences ddlDir first, so a null directory raises
            // NullPointerException before this message can be built.
            throw new Exception("Error obtaining DDL files: cannot find DDLs directory " + (ddlDir == null ? ddlDir : ddlDir.getAbsolutePath()));
        }
    }


	/**
	 * Checks if a DDL file exists and is a readable file
	 */
	private boolean checkDDLFileExists(File file) throws Exception {
		boolean exists = false;
		if(file.exists() && file.canRead() && file.isFile()) {
			exists = true;
		}
		return exists;
	}


	/**
	 * Throws NullPointerException when dir is null.
	 */
	private boolean checkDir(File dir) {
		return (dir.exists() && dir.isDirectory() && dir.canWrite());
	}
	
	/**
	 * Writes a text content to a file. If the file does not exists, it is created.
	 * @param content The text content to write
	 * @param filePathName The path and name of the file to write
	 * @param parentFile The directory where the file will be written
	 * @return A File object of the created file
	 * @throws Exception If an error happens writting the file
	 */
    private File writeStringToFile(String content, String filePathName, File parentFile) throws Exception {
    	BufferedOutputStream output = null;
    	try {
    		File file = new File(parentFile, filePathName);
    		if(!file.exists()) {
				boolean created = file.createNewFile();
				if(!created) {
					throw new IOException("Could not create file " + file.getAbsolutePath());
				} 
			}
    		
    		if(!file.canWrite()) {
    			throw new IOException("No write permissions on " + file.getAbsolutePath());
    		}
    		
    		output = new BufferedOutputStream(new FileOutputStream(file));
        	// FileOutputStream truncates any existing content, so the file ends up holding only
        	// this text, encoded with the platform default charset.
        	output.write(content.getBytes());
        	output.flush();
        	return file;
    	} finally {
    		// The stream is closed even when writing fails; errors on close are only logged.
    		close(output);
    	}
    }
	
    
    /**
     * Creates a zip file with all the specified files and returns an {@link InputStream}
     * for it
     * @param files The files to be added to the zip file
     * @return An {@link InputStream} for the generated file
     * @throws Exception If an error happens generating the file or getting its stream
     */
    public InputStream exportToZip(File... files) throws Exception {
    	
    	ZipOutputStream out = null;
        try {
        	
            // The temporary zip is created in the IbapInfo tmp folder and is not deleted here; it
            // stays after the returned stream is closed.
            File zipFile = File.createTempFile("exportToZip", ".zip", IbapInfo.getIbapTmpFolder());
            
            FileOutputStream fos = new FileOutputStream(zipFile);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            
            out = new ZipOutputStream(bos);
            
            for (File file : files) {
            	// Null entries and directories are skipped silently, so the zip can end up with no
            	// entries.
            	if(file != null && !file.isDirectory()) {	
            		// Entries use only the file name, so two inputs with the same name in
            		// different folders throw ZipException for a duplicate entry.
            		ZipEntry entry = new ZipEntry(file.getName());
            		out.putNextEntry(entry);
            		FileInputStream fi = new FileInputStream(file);
            		BufferedInputStream origin = new BufferedInputStream(fi, 256);	
            		
            		int count;
            		byte data[] = new byte[256];
            		while ((count = origin.read(data, 0, 256)) != -1) {
            			out.write(data, 0, count);
            		}
            		origin.close();
            		fi.close();	
            	}
			}
            
            // The input stream is opened before finally closes the zip stream, yet it is read only
            // after the close has written the zip's central directory.
            return new FileInputStream(zipFile);
        } 
        finally {
        	// Errors while closing are logged and not rethrown, so a zip that failed to finish can
        	// still be returned.
        	close(out);
		}
    }

    
    private static void close(Closeable closeable) {
        if (closeable == null) {
        	return;
        }
        try {
        	closeable.close();
        } catch (Exception e) {
        	LOG.error(e.getMessage(), e);
        }
    }
    
    
    /**
     * Fails fast with IllegalArgumentException so a missing collaborator shows up at construction,
     * not at first use.
     */
    protected static <T> T checkNonNull(T t) {
		if (t == null) {
			throw new IllegalArgumentException("Null not allowed");
		}
		return t;
	}




}
