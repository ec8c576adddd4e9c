package com.fenterix.clerk.conf;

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
 * Super class for reading and storing property files.
 *
 */
public class PropertyFile
{
  /**
   * Write failures are logged here rather than thrown; a read failure is logged and thrown.
   */
  private static Logger LOG = LoggerFactory.getLogger(PropertyFile.class);

  private File _file;

  private Properties _props;

  /**
   * When true, every read reloads from the file and every write stores to it at once.
   */
  private boolean _permanentSynch;

  public PropertyFile(File pFile) throws IOException
  {
    // Defaults to permanent synchronisation.
    this(pFile, true);
  }

  public PropertyFile(File pFile, boolean pPermanentSynch) throws IOException
  {
    _file = checkNonNull(pFile);
    _props = new Properties();
    // Loads the file, creating it first if missing; this runs before _permanentSynch is set, so
    // that value does not matter yet.
    load();
    _permanentSynch = pPermanentSynch;
  }

  public boolean contains(String pProperty)
  {
    synchRead();
    return _props.containsKey(pProperty);
  }

  public boolean contains(String pProperty, String pValue)
  {
    synchRead();
    // getProperty reloads again under synch, so the file is read twice in that mode.
    return _props.containsKey(pProperty) && getProperty(pProperty).equals(pValue);
  }

  public File getFile()
  {
    return _file;
  }

  public Properties getProperties()
  {
    synchRead();
    // Returns the live backing object; changes made through it are not stored until store() is
    // called.
    return _props;
  }

  public String getProperty(String pProperty)
  {
    synchRead();
    return _props.getProperty(checkNonNull(pProperty));
  }

  public String getProperty(String pProperty, String pDefaultValue)
  {
    synchRead();
    return _props.getProperty(checkNonNull(pProperty), pDefaultValue);
  }

  /**
   * Replaces the entries with the file's, so keys since removed from the file go; if the file
   * cannot be read, the entries stay as they were.
   */
  public void load()
  {
    Properties props = new Properties();
    load(props, _file);
    _props = props;
  }

  public void setProperty(String pProperty, String pValue)
  {
    // Both key and value must be non-null, as Properties rejects null values.
    _props.setProperty(checkNonNull(pProperty), checkNonNull(pValue));
    synchWrite();
  }

  public void remove(String pProperty)
  {
    _props.remove(checkNonNull(pProperty));
    synchWrite();
  }

  public void store()
  {
    store(_props, _file);
  }

  /**
   * Always writes the empty file, whatever the synch setting.
   */
  public void clear()
  {
    _props.clear();
    store();
  }

  @Override
  public boolean equals(Object o)
  {
    if (this == o)
    {
      return true;
    }
    if (o == null || getClass() != o.getClass())
    {
      return false;
    }

    PropertyFile that = (PropertyFile)o;

    // Two instances on the same file with equal content differ if their synch modes differ.
    if (_permanentSynch != that._permanentSynch)
    {
      return false;
    }
    if (!_file.getAbsolutePath().equals(that._file.getAbsolutePath()))
    {
      return false;
    }
    if (!_props.equals(that._props))
    {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode()
  {
    // Based on the absolute path to stay consistent with equals
    int result = _file.getAbsolutePath().hashCode();
    result = 31 * result + _props.hashCode();
    result = 31 * result + (_permanentSynch ? 1 : 0);
    return result;
  }

  /**
   * Failures are only logged, so the later open can still fail: a read then throws, a write is
   * logged as well.
   */
  private static void ensureFileExists(File pFile)
  {
    try
    {
      File parent = pFile.getParentFile();
      if ((parent != null) && !parent.exists())
      {
        parent.mkdirs();
      }
      if (!pFile.exists())
      {
        pFile.createNewFile();
      }
    }
    catch (Exception ex)
    {
      LOG.error(ex.getMessage(), ex);
    }
  }

  private static void close(Closeable pCloseable)
  {
    if (pCloseable == null)
    {
      return;
    }

    try
    {
      pCloseable.close();
    }
    catch (IOException e)
    {
      LOG.error(e.getMessage(), e);
    }
  }

  /**
   * UTF-8 is used instead of the ISO-8859-1 default of Properties streams; any exception is
   * logged and thrown as IllegalStateException, so a file that was not read is not written over.
   */
  private static void load(Properties props, File pFile)
  {
    ensureFileExists(pFile);
    InputStreamReader streamReader = null;
    try
    {
      streamReader = new InputStreamReader(new FileInputStream(pFile), "UTF8");
      props.load(streamReader);
    }
    catch (Exception ex)
    {
      LOG.error(ex.getMessage(), ex);
      throw new IllegalStateException("Could not load " + pFile, ex);
    } finally
    {
      close(streamReader);
    }
  }

  /**
   * Rewrites the whole file with no comment header; Properties still writes a timestamp line.
   */
  private static void store(Properties props, File pFile)
  {
    ensureFileExists(pFile);
    OutputStreamWriter outputStreamWriter = null;
    try
    {
      outputStreamWriter = new OutputStreamWriter(new FileOutputStream(pFile), "UTF8");      
      props.store(outputStreamWriter, null);
    }
    catch (Exception ex)
    {
      LOG.error(ex.getMessage(), ex);
    } finally
    {
            close(outputStreamWriter);
    }
  }

  private void synchRead()
  {
    if (_permanentSynch)
    {
      load();
    }
  }

  private void synchWrite()
  {
    if (_permanentSynch)
    {
      store();
    }
  }
  
  /**
   * Throws IllegalArgumentException on null; otherwise returns the argument so the call can be
   * used inline.
   */
  protected static <P> P checkNonNull(P p)
  {
    if (p == null)
    {
      throw new IllegalArgumentException("Null not allowed");
    }

    return p;
  }    
}
