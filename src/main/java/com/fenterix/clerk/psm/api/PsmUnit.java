/*
 * A unit with an id, name, type, source, path, timestamp and file location, whose content can be
 * read as a stream, a reader, a string, an RDF model or properties. Each read may throw
 * PsmUnitException.
 */
package com.fenterix.clerk.psm.api;

import com.fenterix.sw.Model;
import com.fenterix.sw.Syntax;

import java.io.File;
import java.io.InputStream;
import java.io.Reader;
import java.util.Properties;

public interface PsmUnit {

    public String getId();
    
    public String getName();
    
    public String getType();
    
    public String getSourceId();
    
    public String getPath();

    public void setTimestamp(long timestamp);
    
    public long getTimestamp();

    public File getLocation();
    
    public InputStream asStream() throws PsmUnitException;
    
    /**
     * The text forms take the encoding used to decode the bytes.
     */
    public Reader asReader(String encoding) throws PsmUnitException;
    
    public String asString(String encoding) throws PsmUnitException;
    
    public Model asRDF() throws PsmUnitException;
    
    public Model asRDF(Syntax syntax) throws PsmUnitException;
    
    public Properties asProperties(String encoding) throws PsmUnitException;
}
