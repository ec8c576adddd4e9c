/*
 * Represents one psm unit whose content is a classpath resource named by its path. The index fills
 * it through the setters, and the content is read on demand. asStream opens the resource;
 * asReader, asString and asProperties decode it with a given encoding; asRDF parses it once
 * through a shared model builder and keeps the model. Equality and hashing use id, name, type and
 * path only, so the timestamp, source id and cached model do not affect them.
 */
package com.fenterix.clerk.psm;

import com.fenterix.clerk.psm.api.PsmUnit;
import com.fenterix.clerk.psm.api.PsmUnitException;
import com.fenterix.sw.Model;
import com.fenterix.sw.Syntax;
import com.fenterix.sw.mimpl.MemMultiIndexModelBuilder;
import com.fenterix.sw.parsers.ModelBuilder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.slf4j.LoggerFactory;

public class ProductionPsmUnitImpl implements PsmUnit, Serializable {
    /*   |------------------------------------------------------------------------------------------|
       |                                                                                          |
       |  Attributes                                                                              |
       |                                                                                          |
       |------------------------------------------------------------------------------------------|
    */

    /**
     * Model builder
     */
    private static final ModelBuilder MB = initModelBuilder();
    /**
     * Psm unit id
     */
    private String _id;

    /**
     * Psm unit name
     */
    private String _name;

    /**
     * Psm unit type
     */
    private String _type;

    /**
     * Source id, if any
     */
    private String _sourceId;

    /**
     * Classpath resource path of the psm unit content
     */
    private String _path;

    /**
     * Plain modification timestamp
     */
    private long _timestamp;

    /**
     * Cached RDF content
     */
    private Model _rdfContent;

/*   |------------------------------------------------------------------------------------------|
  |                                                                                          |
  |  Public methods                                                                          |
  |                                                                                          |
  |------------------------------------------------------------------------------------------|
*/

    /**
     * {@inheritDoc}
     */
    @Override
    public long getTimestamp()
    {
        return _timestamp;
    }

    /**
     * Set modification timestamp
     */
    public void setTimestamp(long pTimestamp)
    {
        this._timestamp = pTimestamp;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getPath()
    {
        return _path;
    }

    public void setPath(String pPath)
    {
        // The id, path, name and type setters reject null with IllegalArgumentException. The
        // source id setter accepts null.
        this._path = checkNonNull(pPath);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getId()
    {
        return _id;
    }

    public void setId(String pId)
    {
        this._id = checkNonNull(pId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName()
    {
        return _name;
    }

    public void setName(String pName)
    {
        this._name = checkNonNull(pName);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getType()
    {
        return _type;
    }

    public void setType(String pType)
    {
        this._type = checkNonNull(pType);
    }

    /**
     * {@inheritDoc}
     */
    public String getSourceId()
    {
        return _sourceId;
    }

    public void setSourceId(String pSourceId)
    {
        this._sourceId = pSourceId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public File getLocation()
    {
        // A classpath resource has no file location to return.
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString()
    {
        // Printed field order follows HashMap iteration and is not fixed.
        Map<String,String> aux = new HashMap<>();
        aux.put("id", _id);
        aux.put("name", _name);
        aux.put("type", _type);
        aux.put("path", _path);
        return aux.toString();
    }

    public InputStream asStream() throws PsmUnitException
    {
        // With the leading slash set by the index, the path is absolute rather than relative to
        // this class's package. The result is null when no such resource exists, and each call
        // opens a new stream that the caller must close.
        return getClass().getResourceAsStream(_path);
    }

    public Reader asReader(String pEncoding) throws PsmUnitException
    {
        checkNonNull(pEncoding);
        try
        {
            // An unknown encoding name surfaces as PsmUnitException carrying the unit id.
            return new InputStreamReader(asStream(), pEncoding);
        }
        catch (UnsupportedEncodingException e)
        {
            throw new PsmUnitException(_id,String.format("Psm unit %s: cannot be read using encoding %s", _id, pEncoding),e);
        }
    }

    @Override
    public Properties asProperties(String pEncoding) throws PsmUnitException
    {
        Properties props = new Properties();
        Reader reader = null;
        try
        {
            reader = asReader(pEncoding);
            // The encoding passed by the caller decides how non-ASCII keys and values are decoded.
            props.load(reader);
        }
        catch(IOException e)
        {
            // Read failures are wrapped with the unit id. A failure when closing is only logged,
            // so it does not replace the loaded properties.
            throw new PsmUnitException(_id, e);
        }
        finally
        {
            if(reader != null)
            {
                try
                {
                    reader.close();
                }
                catch(IOException ex)
                {
                    LoggerFactory.getLogger(ProductionPsmUnitImpl.class).error(ex.getMessage(), ex);
                }
            }
        }
        return props;
    }

    public String asString(String pEncoding) throws PsmUnitException
    {

        checkNonNull(pEncoding);
        StringBuilder sb = new StringBuilder();
        InputStreamReader isr;
        try {
            // The reader is created outside the read block so that the finally clause below always
            // has a reader to close.
            isr = new InputStreamReader(asStream(), pEncoding);
        }
        catch (UnsupportedEncodingException e)
        {
            throw new PsmUnitException(_id,String.format("Psm unit %s: cannot be read using encoding %s", _id, pEncoding),e);
        }
        try
        {
            char[] buffer = new char[1024];
            int len;
            // read returns -1 at end of stream and, with a non-empty buffer, does not return 0, so
            // the loop ends only when input runs out.
            while((len = isr.read(buffer)) > 0)
            {
                sb.append(buffer,0,len);
            }
        }
        catch(IOException ioex)
        {
            throw new PsmUnitException(_id, String.format("Psm unit %s: an exception was raised upon reading", _id), ioex);
        }
        finally
        {
            // Errors while closing are ignored once the content has been read.
            try { isr.close(); } catch(IOException e) {}
        }
        return sb.toString();
    }

    /**
     * Return this psm unit content as an RDF model
     * @param pSyntax   RDF syntax representation
     * @return          The model
     * @throws PsmUnitException
     */
    public Model asRDF(Syntax pSyntax) throws PsmUnitException
    {
        checkNonNull(pSyntax);
        // The model is built only on the first call. Later calls return the cached model whatever
        // syntax they pass, so the first caller's syntax decides how the content was parsed.
        if(_rdfContent == null)
        {
            InputStream inputStream = asStream();
            try
            {
                // MB is a single static builder shared by every instance.
                _rdfContent = MB.newModel(pSyntax, inputStream);
            } catch (Exception e)
            {
                throw new PsmUnitException(_id, String.format("Cannot read %s as RDF", _id), e);
            }
            finally
            {
                try { if (inputStream != null) inputStream.close(); } catch(IOException e) {}
            }
        }
        return _rdfContent;
    }

    /**
     * Same as <code>{@link #asRDF(Syntax) asRDF(Syntax.RDF_XML)}</code>
     * @throws PsmUnitException
     */
    public Model asRDF() throws PsmUnitException
    {
        return asRDF(Syntax.RDF_XML);
    }

    protected static<T> T checkNonNull(T pParam)
    {
        if (pParam == null)
        {
            throw new IllegalArgumentException("Null not allowed");
        }
        return pParam;
    }

    private static ModelBuilder initModelBuilder()
    {
        // The builder is created once, when the class is initialised, and its settings apply to
        // every model built by asRDF.
        ModelBuilder mb = new MemMultiIndexModelBuilder();
        // containers are not represented as triples
        mb.setContainersAsTriples(false);
        return mb;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ProductionPsmUnitImpl psmUnit = (ProductionPsmUnitImpl) o;

        if (!_id.equals(psmUnit._id)) return false;
        if (!_name.equals(psmUnit._name)) return false;
        if (!_path.equals(psmUnit._path)) return false;
        if (!_type.equals(psmUnit._type)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same four fields that equals compares, using the 31 multiplier, so equal
        // units hash alike.
        int result = _id.hashCode();
        result = 31 * result + _name.hashCode();
        result = 31 * result + _type.hashCode();
        result = 31 * result + _path.hashCode();
        return result;
    }
}
