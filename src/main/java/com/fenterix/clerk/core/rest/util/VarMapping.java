/*
 * Holds one named process variable in a form JAXB can serialize, choosing a storage slot by the
 * value's type. setValue stores a URIRef as its URI string, writes a model to a temporary RDF/XML
 * file and keeps the path, keeps lists in multiValue and maps in mapValue, and records the kind in
 * a boolean flag. getRealValue reads those flags back to rebuild the original kind of object,
 * while getValue returns only the stored form. Rebuilding a model deletes its temporary file, so
 * it can be rebuilt only once per file.
 */
package com.fenterix.clerk.core.rest.util;

import com.fenterix.clerk.batch.api.GetCsvColumnByHeader;
import com.fenterix.clerk.batch.api.GetCsvColumnByIndex;
import com.fenterix.clerk.core.CsvColumnMapping;
import com.fenterix.clerk.pfe.api.var.function.str.Concat;
import com.fenterix.sw.Model;
import com.fenterix.sw.Syntax;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.mimpl.MemMultiIndexModel;
import com.fenterix.sw.mimpl.MemMultiIndexModelBuilder;
import com.fenterix.sw.serial.Serializer;
import com.fenterix.sw.serial.dimpl.DefaultSerializer;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.activiti.engine.ActivitiException;

/**
 * 
 * A pair(variable name, value object).
 */
@XmlRootElement(name = "VarMapping")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlSeeAlso({ArrayList.class, MemMultiIndexModel.class, HashMap.class, CsvColumnMapping.class, 
    GetCsvColumnByIndex.class, GetCsvColumnByHeader.class, Concat.class, JaxbCollectionWrapper.class, JaxbURIRefWrapper.class})
public class VarMapping implements Serializable {
    
    private String name;
    
    // Holds plain values and, for URIRefs, the URI string that getUriValue turns back into a
    // URIRef.
    private Object value;
    
    @XmlJavaTypeAdapter(JaxbObjectMapAdapter.class)
    private Map<Object, Object> mapValue;
    
    // On marshalling, elements pass through JaxbUnknownAdapter, so nested URIRefs, models,
    // collections and maps become wrapper objects.
    @XmlJavaTypeAdapter(JaxbUnknownAdapter.class)
    private Collection<Object> multiValue;
    
    // setValue sets at most one flag per call and never clears any, so a second call with a
    // different kind of value leaves both flags set; getValue and getRealValue test the flags in
    // different orders.
    private boolean isCollection;
    
    private boolean isURIRef;
    
    private boolean isModel;
    
    private boolean isMap;
    
    // Path of the file written by serializeModel; buildModelValue reads it and then deletes it.
    private String tempModelPath;
    
    // Used by JAXB, which needs a no-argument constructor; all flags start false.
    public VarMapping() {
  
    }
    
    // Flags are cleared before setValue so that exactly the flag for v's kind, if any, ends up
    // true.
    public VarMapping(String n, Object v) {
        name = n;
        isCollection = false;
        isURIRef = false;
        isModel = false;
        isMap = false;
        setValue(v);
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getValue() {
        if (isCollection) {
            return multiValue; 
        } else if (isMap) {
            return mapValue;
        } else {
            return value;
        }
    }

    public void setValue(Object value) {
        // Only a List is stored as multiValue; a Set or other Collection falls through to the
        // plain value slot.
        if (value instanceof URIRef) {
            setURIValue((URIRef)value);
        } else if (value instanceof Model) {
            // Any Model is cast to MemMultiIndexModel, so another Model implementation makes this
            // throw ClassCastException.
            serializeModel((MemMultiIndexModel)value);
        } else if (value instanceof List) {
            setMultiValue((Collection)value);
        } else if (value instanceof Map) {
            setMapValue((Map)value);
        } else {
            this.value = value;
        }
    }

    public Object getRealValue() {
        // The URI flag is checked first, so a URI value comes back as a new URIRef rather than its
        // string.
        if (isURIRef) { 
            return getUriValue();
        } else if (isCollection) {
            return multiValue;
        } else if (isMap) {
            return mapValue;    
        } else if (isModel) {
            return buildModelValue();
        } else {
            return getValue();
        }
    }
    
    public URIRef getUriValue() {
        // Builds a fresh URIRef on every call; if value is not a String this throws
        // ClassCastException.
        return new URIRef((String)value);
    }

    public Collection<Object> getMultiValue() {
        return multiValue;
    }
    
    // Reads the file at tempModelPath as RDF/XML into a new model; if the file is gone, for
    // example on a second call after the first deleted it, the result is null.
    private MemMultiIndexModel buildModelValue() {
        MemMultiIndexModelBuilder mb = new MemMultiIndexModelBuilder();
        // Containers are not expanded into triples when the model is read back.
        mb.setContainersAsTriples(false);
        MemMultiIndexModel result = null;
        Syntax syntaxModel = Syntax.RDF_XML;
        File tempModel = null;
        
        try {
            File candidate = new File(tempModelPath);
            // The path may arrive through setTempModelPath, so only files directly inside
            // java.io.tmpdir named like those serializeModel creates are read and deleted.
            String name = candidate.getCanonicalFile().getName();
            if (!isInTempDir(candidate) || !name.startsWith("cln")
                    || !name.endsWith("." + syntaxModel.getCommonFileExtensions()[0])) {
                // The catch below wraps this in an ActivitiException, and since tempModel is still
                // null, a rejected path is never deleted.
                throw new IllegalArgumentException("Model path is outside the temporary directory: " + tempModelPath);
            }
            tempModel = candidate;
            if (tempModel.exists()) {
                result = (MemMultiIndexModel)mb.newModel(syntaxModel, tempModel);
            }
        } catch (Exception e) {
            throw new ActivitiException("Model mapping attempt failed", e);
        } finally {
            // The file is deleted whether reading succeeded or failed.
            if (tempModel != null) {
                tempModel.delete();
            }
        }
        return result;
    }
    
    // Canonical forms resolve symbolic links and ".." segments before comparing, so only a file
    // whose real parent is exactly the temp directory passes; a file in a subdirectory of it
    // fails.
    private static boolean isInTempDir(File file) throws IOException {
        File tempDir = new File(System.getProperty("java.io.tmpdir")).getCanonicalFile();
        File parent = file.getCanonicalFile().getParentFile();
        return parent != null && parent.equals(tempDir);
    }
    
    // isModel is set before the file is written, so if serialization fails the flag stays set and
    // the ActivitiException propagates to setValue's caller.
    public void serializeModel(MemMultiIndexModel model) {
        isModel = true;
        Syntax syntaxModel = Syntax.RDF_XML;
        try {
            // The "cln" prefix and this extension are what buildModelValue checks before it will
            // read and delete a file.
            File tempModel = File.createTempFile("cln", "." + syntaxModel.getCommonFileExtensions()[0]);
            tempModelPath = tempModel.getPath();
            Serializer s = new DefaultSerializer();
            s.serialize(model, syntaxModel, tempModel);    
        } catch (Exception e) {
            throw new ActivitiException("Model mapping attempt failed", e);
        }    
    }

    // Only the URI string is kept; getUriValue and getRealValue rebuild the URIRef from it.
    public void setURIValue(URIRef value) {
        isURIRef = true;
        this.value = value.getURI();
    }

    public void setMultiValue(Collection<Object> multiValue) {
        isCollection = true;
        this.multiValue = multiValue;
    }

    public void setMapValue(Map<Object, Object> mapValue) {
        isMap = true;
        this.mapValue = mapValue;
    }

    public boolean isCollection() {
        return isCollection;
    }

    // These setters change only the flags, not the stored data, so a flag must match the slot that
    // actually holds the value for the getters to return it.
    public void setCollection(boolean isCollection) {
        this.isCollection = isCollection;
    }

    public boolean isMap() {
        return isMap;
    }

    public void setMap(boolean isMap) {
        this.isMap = isMap;
    }

    public boolean isURIRef() {
        return isURIRef;
    }

    public void setURIRef(boolean isURIRef) {
        this.isURIRef = isURIRef;
    }
    
    public String getTempModelPath() {
        return tempModelPath;
    }

    public void setTempModelPath(String tempModelPath) {
        this.tempModelPath = tempModelPath;
    }    
}
