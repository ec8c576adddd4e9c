package com.fenterix.clerk.conf.api;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Represents a java {@link Properties} file.
 * 
 */
public class PropertyFile {
  // ***************************************************************************
  // INSTANCE FIELDS
  // ***************************************************************************

  // Logger object.
  private static Logger LOG = LoggerFactory.getLogger(PropertyFile.class);

  // The associated file.
  private File _file;

  // The encapsulated properties.
  private Properties _props;

  // If we have to read/write the associated file in ech request.
  private boolean _permanentSynch;

  // ***************************************************************************
  // CONSTRUCTORS
  // ***************************************************************************

  /**
   * Initializes this property file.
   * 
   * @param pFile the associated file.
   * @throws IOException
   */
  public PropertyFile(File pFile) throws IOException {
    // Defaults to re-reading the file on each read and writing it on each change.
    this(pFile, true);
  }

  /**
   * Initializes this property file.
   * 
   * @param pFile the associated file.
   * @param pPermanentSynch if we have to read/write the associated file in
   *        ech request.
   * @throws IOException
   */
  public PropertyFile(File pFile, boolean pPermanentSynch) throws IOException {
    // The file must be non-null; a missing file and its folders are created by load().
    _file = checkNonNull(pFile);
    _props = new Properties();
    // Load runs before _permanentSynch is set, so this first load happens regardless of the flag.
    load();
    _permanentSynch = pPermanentSynch;
  }

  // ***************************************************************************
  // INSTANCE METHODS
  // ***************************************************************************

  /**
   * Returns if this property file contains the specified property.
   * 
   * @param pProperty the requested property.
   * @return <code>true</code> if this property file contains the specified
   *         property, <code>false</code> otherwise.
   */
  public boolean contains(String pProperty) {
    // With permanent sync every read reloads the file, so outside edits are seen, at the cost of
    // file I/O per call.
    synchRead();
    return _props.containsKey(pProperty);
  }

  /**
   * Returns if this property file contains the specified property with the
   * specified value.
   * 
   * @param pProperty the requested property.
   * @param pValue the expected property value.
   * @return <code>true</code> if this property file contains the specified
   *         property with the specified value, <code>false</code>
   *         otherwise.
   */
  public boolean contains(String pProperty, String pValue) {
    synchRead();
    // containsKey guards the value lookup, so a missing property returns false instead of
    // throwing.
    return _props.containsKey(pProperty) && getProperty(pProperty).equals(pValue);
  }

  /**
   * Returns the associated file.
   * 
   * @return the file.
   */
  public File getFile() {
    return _file;
  }

  /**
   * Returns the encapsulated properties.
   * 
   * @return the properties.
   */
  public Properties getProperties() {
    // Returns the live Properties object; changes made through it are not written until store() is
    // called.
    synchRead();
    return _props;
  }

  /**
   * Returns the specified property value.
   * 
   * @param pProperty the requested property.
   * @return the property value.
   */
  public String getProperty(String pProperty) {
    synchRead();
    return _props.getProperty(checkNonNull(pProperty));
  }

  /**
   * Returns the specified property value, or a default value.
   * 
   * @param pProperty the requested property.
   * @param pDefaultValue the default value.
   * @return the property value.
   */
  public String getProperty(String pProperty, String pDefaultValue) {
    synchRead();
    // The default applies only when the key is absent, not when its value is empty.
    return _props.getProperty(checkNonNull(pProperty), pDefaultValue);
  }

  /**
   * Loads the associated file.
   */
  public void load() {
    // Read into a new map, so keys removed from the file go and a failed read keeps the old entries.
    Properties props = new Properties();
    load(props, _file);
    _props = props;
  }

  /**
   * Sets the specified property with the specified value.
   * 
   * @param pProperty the requested property.
   * @param pValue the property value.
   */
  public void setProperty(String pProperty, String pValue) {
    // Null keys and values are rejected with IllegalArgumentException before the map changes.
    _props.setProperty(checkNonNull(pProperty), checkNonNull(pValue));
    synchWrite();
  }

  /**
   * Removes the specified property.
   * 
   * @param pProperty the requested property.
   */
  public void remove(String pProperty) {
    _props.remove(checkNonNull(pProperty));
    synchWrite();
  }

  /**
   * Stores the encapsulated properties on the associated file.
   */
  public void store() {
    store(_props, _file);
  }

  /**
   * Removes all loaded properties.
   */
  public void clear() {
    _props.clear();
    store();
  }

  // ***************************************************************************
  // OBJECT METHODS
  // ***************************************************************************

  /** {@inheritDoc} */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if ((o == null) || getClass() != o.getClass()) {
      return false;
    }

    PropertyFile that = (PropertyFile) o;

    if (_permanentSynch != that._permanentSynch) {
      return false;
    }
    // Files are compared by absolute path, so two relative paths to the same file match.
    if (!_file.getAbsolutePath().equals(that._file.getAbsolutePath())) {
      return false;
    }
    if (!_props.equals(that._props)) {
      return false;
    }

    return true;
  }

  /** {@inheritDoc} */
  @Override
  public int hashCode() {
    // Uses the same three fields as equals; the hash changes as properties change, so avoid using
    // it as a map key.
    int result = _file.getAbsolutePath().hashCode();
    result = 31 * result + _props.hashCode();
    result = 31 * result + (_permanentSynch ? 1 : 0);
    return result;
  }

  // ***************************************************************************
  // AUXILIARY METHODS
  // ***************************************************************************

  private static void ensureFileExists(File pFile) {
    // Failures are only logged; a later read then fails and throws, a write fails and is only logged.
    try {
      File parent = pFile.getParentFile();
      if (parent != null && !parent.exists()) {
        parent.mkdirs();
      }
      if (!pFile.exists()) {
        pFile.createNewFile();
      }
    } catch (Exception ex) {
      LOG.error(ex.getMessage(), ex);
    }
  }

  private static void close(Closeable pCloseable) {
    if (pCloseable == null) {
      return;
    }
    try {
      pCloseable.close();
    } catch (IOException e) {
      LOG.error(e.getMessage(), e);
    }
  }

  /**
   * Properties.load merges into the map passed, so load() passes a new one.
   */
  private static void load(Properties propertyFile, File pFile) {
    ensureFileExists(pFile);
    InputStreamReader streamReader = null;
    try {
      // The file is read as UTF-8, not the ISO-8859-1 that Properties.load(InputStream) would use.
      streamReader = new InputStreamReader(new FileInputStream(pFile), "UTF8");
      propertyFile.load(streamReader);
    } catch (Exception ex) {
      LOG.error(ex.getMessage(), ex);
      // thrown, so a file that was not read is not written over
      throw new IllegalStateException("Could not load " + pFile, ex);
    } finally {
      close(streamReader);
    }
  }

  /**
   * Rewrites the whole file; comments and key order from the file are lost.
   */
  private static void store(Properties propertyFile, File pFile) {
    ensureFileExists(pFile);
    OutputStreamWriter outputStreamWriter = null;
    try {
      outputStreamWriter = new OutputStreamWriter(new FileOutputStream(pFile), "UTF8");
      propertyFile.store(outputStreamWriter, null);
    } catch (Exception ex) {
      LOG.error(ex.getMessage(), ex);
    } finally {
      close(outputStreamWriter);
    }
  }

  // Reads the encapsulated properties from the associated file.
  private void synchRead() {
    if (_permanentSynch) {
      load();
    }
  }

  // Writes the encapsulated properties to the associated file.
  private void synchWrite() {
    if (_permanentSynch) {
      store();
    }
  }

  /**
   * Throws IllegalArgumentException rather than NullPointerException for null input.
   */
  protected static <P> P checkNonNull(P value) {
    if (value == null) {
      throw new IllegalArgumentException("Null not allowed");
    }
    return value;
  }
}
