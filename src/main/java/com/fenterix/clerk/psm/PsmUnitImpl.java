/*
 * Represents a unit backed by one readable file, carrying identifying metadata (id, name, type,
 * path, source id, timestamp) and offering the file's content as a byte stream, a character
 * reader, Properties, a String or a parsed RDF Model. Each read method goes through asStream,
 * which opens a new FileInputStream on the location, so setLocation must be called before any
 * read. RDF parsing uses one builder shared by every instance, and when caching is on the first
 * parsed model is kept on the instance and reused. Equality and hashing use only the five identity
 * fields.
 */
package com.fenterix.clerk.psm;

import com.fenterix.clerk.psm.api.PsmUnit;
import com.fenterix.clerk.psm.api.PsmUnitException;
import com.fenterix.sw.Model;
import com.fenterix.sw.Syntax;
import com.fenterix.sw.mimpl.MemMultiIndexModelBuilder;
import com.fenterix.sw.parsers.ModelBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.xml.bind.annotation.XmlRootElement;

import org.slf4j.LoggerFactory;

@XmlRootElement(name = "PsmUnitImpl")
public class PsmUnitImpl implements PsmUnit, Serializable {
    /**
     * Built once when the class loads and shared by all instances; it is set up so that containers
     * are not turned into triples.
     */
    private final static ModelBuilder MB = initModelBuilder();

    private String _id;
    private String _name;
    private String _type;
    private String _sourceId;
    private String _path;
    private File _location;

    private long _timestamp;

    /**
     * When true, asRDF keeps its first parsed model in _rdfContent and returns it on later calls.
     */
    private boolean _caching;
    private Model _rdfContent;

    public boolean isCaching() {
        return _caching;
    }

    public void setCaching(boolean caching) {
        _caching = caching;
        // Turning caching off drops any held model, so turning it back on makes the next asRDF
        // parse the file again.
        if (!_caching) {
            _rdfContent = null;
        }
    }

    @Override
    public long getTimestamp() {
        return _timestamp;
    }

    public void setTimestamp(long pTimestamp) {
        _timestamp = pTimestamp;
    }

    @Override
    public String getPath() {
        return _path;
    }

    public void setPath(String pPath) {
        _path = checkNonNull(pPath);
    }

    @Override
    public String getId() {
        return _id;
    }

    public void setId(String pId) {
        _id = checkNonNull(pId);
    }

    @Override
    public String getName() {
        return _name;
    }

    public void setName(String pName) {
        _name = checkNonNull(pName);
    }

    @Override
    public String getType() {
        return _type;
    }

    public void setType(String pType) {
        _type = checkNonNull(pType);
    }

    public String getSourceId() {
        return _sourceId;
    }

    public void setSourceId(String pSourceId) {
        _sourceId = pSourceId;
    }

    @Override
    public File getLocation() {
        return _location;
    }

    public void setLocation(File pLocation) {
        // The field is assigned before the existence, regular-file and readability checks, so the
        // new File stays stored even when one of those checks throws.
        _location = checkNonNull(pLocation);
        if (!_location.exists()) {
            throw new IllegalArgumentException("No such file: " + pLocation.getAbsolutePath());
        }
        if (!_location.isFile()) {
            throw new IllegalArgumentException("Not a regular file: " + pLocation.getAbsolutePath());
        }
        if (!_location.canRead()) {
            throw new IllegalArgumentException("Cannot read: " + pLocation.getAbsolutePath());
        }
    }

    @Override
    public String toString() {
        // Leaves out sourceId, location and timestamp; HashMap order is not fixed, so the order of
        // keys in the output may vary.
        Map<String, String> aux = new HashMap<String, String>();
        aux.put("id", _id);
        aux.put("name", _name);
        aux.put("type", _type);
        aux.put("path", _path);
        return aux.toString();
    }

    /**
     * Opens a new stream on each call, and the caller owns it and must close it.
     */
    public InputStream asStream() throws PsmUnitException {
        try {
            return new FileInputStream(_location);
        } catch (FileNotFoundException e) {
            throw new PsmUnitException(_id,
                    String.format("Psm unit %s: cannot find associated file %s", _id, _location.getAbsolutePath()), e);
        }
    }

    public Reader asReader(String pEncoding) throws PsmUnitException {
        checkNonNull(pEncoding);
        try {
            // The returned reader wraps a fresh stream from asStream, and closing the reader is
            // the caller's job.
            return new InputStreamReader(asStream(), pEncoding);
        } catch (UnsupportedEncodingException e) {
            throw new PsmUnitException(_id,
                    String.format("Psm unit %s: cannot be read using encoding %s", _id, pEncoding), e);
        }
    }

    @Override
    public Properties asProperties(String pEncoding) throws PsmUnitException {
        final Properties props = new Properties();
        Reader reader = null;
        try {
            reader = asReader(pEncoding);
            props.load(reader);
        } catch (IOException e) {
            throw new PsmUnitException(_id, e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                    LoggerFactory.getLogger(PsmUnitImpl.class).error(ex.getMessage(), ex);
                }
            }
        }

        return props;
    }

    public String asString(String pEncoding) throws PsmUnitException {
        checkNonNull(pEncoding);
        final StringBuilder sb = new StringBuilder();

        final InputStreamReader isr;

        try {
            isr = new InputStreamReader(asStream(), pEncoding);
        } catch (UnsupportedEncodingException e) {
            throw new PsmUnitException(_id,
                    String.format("Psm unit %s: cannot be read using encoding %s", _id, pEncoding), e);
        }

        try {
            // Reads in chunks of up to 1024 chars until read returns -1; for example, a 2500-char
            // file is read as 1024, 1024 and 452 chars and then ends.
            final char[] buffer = new char[1024];
            int len;
            while ((len = isr.read(buffer)) > 0) {
                sb.append(buffer, 0, len);
            }
        } catch (IOException ioex) {
            throw new PsmUnitException(_id, String.format("Psm unit %s: an exception was raised upon reading", _id), ioex);
        } finally {
            // The close runs after reading either succeeded or failed; a failure while closing is
            // dropped, so any content already read is still returned.
            try {
                isr.close();
            } catch (IOException e) {
                //silently ignored
            }
        }
        return sb.toString();
    }


    public Model asRDF(Syntax pSyntax) throws PsmUnitException {
        checkNonNull(pSyntax);

        // The cached model is returned whatever syntax is asked for, so a later call with a
        // different syntax gets the model parsed with the first one.
        if (_caching && _rdfContent != null) {
            return _rdfContent;
        }

        final InputStream inputStream = asStream();
        try {
            // The stream is closed in the finally block below, after the builder has returned.
            final Model model = MB.newModel(pSyntax, inputStream);
            if (_caching) {
                _rdfContent = model;
            }
            return model;
        } catch (Exception e) {
            throw new PsmUnitException(_id, String.format("Cannot read %s as RDF", _id), e);
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                //silently ignored
            }
        }
    }

    public Model asRDF() throws PsmUnitException {
        // Uses RDF/XML when no syntax is given.
        return asRDF(Syntax.RDF_XML);
    }

    /**
     * Returns its argument, so setters can check and assign in one expression.
     */
    protected static <T> T checkNonNull(T pParam) {
        if (pParam == null) {
            throw new IllegalArgumentException("Null not allowed");
        }
        return pParam;
    }

    private static ModelBuilder initModelBuilder() {
        ModelBuilder mb = new MemMultiIndexModelBuilder();
        mb.setContainersAsTriples(false);
        return mb;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PsmUnitImpl psmUnit = (PsmUnitImpl) o;

        // Compares id, name, path, sourceId and type, with null treated as equal only to null;
        // location, timestamp and the cache are ignored.
        if (_id != null ? !_id.equals(psmUnit._id) : psmUnit._id != null) return false;
        if (_name != null ? !_name.equals(psmUnit._name) : psmUnit._name != null) return false;
        if (_path != null ? !_path.equals(psmUnit._path) : psmUnit._path != null) return false;
        if (_sourceId != null ? !_sourceId.equals(psmUnit._sourceId) : psmUnit._sourceId != null) return false;
        if (_type != null ? !_type.equals(psmUnit._type) : psmUnit._type != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, which keeps equal objects at equal
        // hash codes.
        int result = _id != null ? _id.hashCode() : 0;
        result = 31 * result + (_name != null ? _name.hashCode() : 0);
        result = 31 * result + (_type != null ? _type.hashCode() : 0);
        result = 31 * result + (_sourceId != null ? _sourceId.hashCode() : 0);
        result = 31 * result + (_path != null ? _path.hashCode() : 0);
        return result;
    }
}
