/*
 * Serves a read-only psm index from the classpath resource psm/index.json. load parses that
 * resource, marks the index loaded, reads the PROJECT_METADATA unit as properties to take its
 * project.name, and then sends listeners a LoadEvent. unload clears the unit cache and fires an
 * UnloadEvent. Unit lookups need a prior load; they build ProductionPsmUnitImpl objects whose
 * content paths point under /psm and cache each one by id. Every modifying operation throws
 * UnsupportedOperationException, and setCaching has no effect.
 */
package com.fenterix.clerk.psm;

import com.fenterix.clerk.psm.api.DeployException;
import com.fenterix.clerk.psm.api.Index;
import com.fenterix.clerk.psm.api.IndexEvent;
import com.fenterix.clerk.psm.api.IndexException;
import com.fenterix.clerk.psm.api.IndexListener;
import com.fenterix.clerk.psm.api.LoadEvent;
import com.fenterix.clerk.psm.api.PostDeployUnit;
import com.fenterix.clerk.psm.api.PsmUnit;
import com.fenterix.clerk.psm.api.PsmUnitException;
import com.fenterix.clerk.psm.api.UnloadEvent;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Pattern;

import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Production index (just to fetch info, implies no write permission)
 *
 */
public class ProductionIndexImpl implements Index {
  /**
    |------------------------------------------------------------------------------------------|
    |                                                                                          |
    |  Attributes                                                                              |
    |                                                                                          |
    |------------------------------------------------------------------------------------------|
  */

   /**
    * This class logger
    */
   private static final Logger LOG = LoggerFactory.getLogger(ProductionIndexImpl.class);

   /**
    * Whether the index is loaded or not
    */
   private boolean _loaded = false;

   /**
    * Project name
    */
   private String _projectName;

   /**
    * The json index
    */
   private JSONObject _jsonIndex;

   /**
    * Psm unit cache
    */
   private Map<String, PsmUnit> _psmUnits = new HashMap<String, PsmUnit>();

   /**
    * Event listeners, if any
    */
   private List<IndexListener> _listeners = new ArrayList<IndexListener>();

/*   |------------------------------------------------------------------------------------------|
  |                                                                                          |
  |  Public methods                                                                          |
  |                                                                                          |
  |------------------------------------------------------------------------------------------|
*/
  public boolean isCaching() {
       // at runtime, always true
       return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setCaching(boolean pCaching)
    {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void load(File pPsmFolder) throws IndexException
    {
        // the folder argument is ignored: at runtime the index is read from the classpath

          _jsonIndex = parseIndex(getClass().getClassLoader().getResourceAsStream("psm/index.json"));
          // The flag is set before the metadata lookup below, because getPsmUnit refuses to run
          // while the index is not marked loaded.
          _loaded = true;


          try
          {
            // Project metadata is itself an index entry, with id PROJECT_METADATA, read as a UTF-8
            // properties file.
            PsmUnit psmUnit = getPsmUnit("PROJECT_METADATA");
            Properties properties = psmUnit.asProperties("UTF8");
            _projectName = (String)properties.get("project.name");
          }
          catch (Exception ex)
          {
             // A missing entry, an unreadable resource or a properties error all surface as
             // unchecked IllegalStateException. Failures in parsing the index itself surface as
             // IndexException instead.
             throw new IllegalStateException("Invalid index content: could not fetch valid project name", ex);
          }
          // A properties file without a project.name key gets through the try block with a null
          // name, which is rejected here.
          if(_projectName == null)
          {
             throw new IllegalStateException("Project metadata does not contain any valid project name");
          }
          // Listeners hear of the load only after the project name has been checked.
          fire(new LoadEvent(this));

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void unload()
    {
        // Only the unit cache and the flag are reset. The parsed JSON stays, so containsPsmUnit
        // and getPsmIds keep answering from it.
        _psmUnits.clear();
        _loaded = false;
        fire(new UnloadEvent(this, null));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isLoaded()
    {
        return _loaded;
    }

    /**
     * {@inheritDoc}
     */
    public File getPsmFolder() {
        // A classpath-based index has no folder to return.
        throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     */
    public boolean containsPsmUnit(String pId) {
        // Unlike the unit lookups, this does not check the loaded flag; it reads the parsed index
        // directly.
        return _jsonIndex.containsKey(pId);
    }

    @Override
    public Collection<String> getPsmIds() {
        return new HashSet<String>(_jsonIndex.keySet());
    }

    /**
     * {@inheritDoc}
     */
    public String getProjectName()
    {
        return _projectName;
    }

    @Override
    public PsmUnit getPsmUnit(String pId) throws PsmUnitException
    {
        checkNonNull(pId);
        ensureIndexLoaded();
        // Units are built once per id and then served from the cache until unload. An id that
        // fails to parse is not cached and throws again on each call.
        PsmUnit psmu = _psmUnits.get(pId);
        if(psmu == null)
        {
            psmu = parseIndexEntry(pId);
            _psmUnits.put(pId, psmu);
        }
        return psmu;
    }

    /**
     * {@inheritDoc}
     */
    public Collection<PsmUnit> getPsmUnitsByName(String pName)
    {
        checkNonNull(pName);
        ensureIndexLoaded();
        Collection<PsmUnit> byName = new HashSet<PsmUnit>();
        JSONObject jsob;
        // iterate over a copy of the keyset rather than over the index itself
        for(String id : new HashSet<String>(_jsonIndex.keySet()))
        {
            jsob =_jsonIndex.getJSONObject(id);
            // Names are compared in full but ignoring case, so "Report" finds an entry named
            // "REPORT". Entries without a name never match.
            String unitName = jsob.has("name") ? jsob.getString("name") : null;
            if (unitName != null && unitName.equalsIgnoreCase(pName))
            {
                try
                {
                    byName.add(getPsmUnit(id));
                }
                catch (PsmUnitException e)
                {
                    LOG.warn(e.getMessage(), e);
                }
            }
        }
        return byName;
    }

    /**
     * {@inheritDoc}
     */
    public Collection<PsmUnit> getPsmUnitsByType(String pType)
    {
        checkNonNull(pType);
        ensureIndexLoaded();
        Collection<PsmUnit> byType = new HashSet<PsmUnit>();
        JSONObject jsob;
        // iterate over a copy of the keyset rather than over the index itself
        for(String id : new HashSet<String>(_jsonIndex.keySet()))
        {
            jsob =_jsonIndex.getJSONObject(id);
            // Type comparison is exact and case-sensitive, unlike the plain name lookup.
            if(jsob.has("type") && pType.equals(jsob.getString("type")))
            {
                try
                {
                    // Going through getPsmUnit means every matching unit is also put in the cache.
                    byType.add(getPsmUnit(id));
                }
                catch (PsmUnitException e)
                {
                    LOG.warn(e.getMessage(), e);
                }
            }
        }
        return byType;
    }

    /**
     * {@inheritDoc}
     */
    public Collection<PsmUnit> getPsmUnitsByName(Pattern pPattern)
    {
        checkNonNull(pPattern);
        ensureIndexLoaded();
        Collection<PsmUnit> byName = new HashSet<PsmUnit>();
        JSONObject jsob;
        // iterate over a copy of the keyset rather than over the index itself
        for(String id : new HashSet<String>(_jsonIndex.keySet())) {
            // Matcher.matches needs the pattern to cover the whole name: "rep.*" matches "report",
            // but "port" does not.
            jsob =_jsonIndex.getJSONObject(id);
            // Entries without a "name" key never match and are skipped.
            if (jsob.has("name") && pPattern.matcher(jsob.getString("name")).matches()) {
                try {
                    byName.add(getPsmUnit(id));
                } catch (PsmUnitException e) {
                    LOG.warn(e.getMessage(), e);
                    // continue processing
                }
            }
        }
        return byName;
    }

    @Override
    public void modify(String pId, long pNewTimestamp, File pNewContent) {
        // This and the other modifying operations below always throw
        // UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    @Override
    public void addEntry(PsmUnit pPsmu) throws DeployException {
        throw new UnsupportedOperationException();
    }

    public void addEntry(PostDeployUnit pPDUnit, String pRelativePath)
    {
        throw new UnsupportedOperationException();
    }

    public void addEntry(PostDeployUnit pPDUnit, PsmUnit pSameFolderAs)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeEntry(PsmUnit pPsmUnit) {
        throw new UnsupportedOperationException();
    }

    public void removeEntry(String pId)
    {
        throw new UnsupportedOperationException();
    }

    public void addListener(IndexListener pListener) {
        // Null is refused. A listener already registered, compared by equals, is not added again,
        // so it receives each event once.
        checkNonNull(pListener);
        if(!_listeners.contains(pListener)) {
            _listeners.add(pListener);
        }
    }

    public void removeListener(IndexListener pListener) {
        // Removing a listener that was never added leaves the list unchanged.
        _listeners.remove(pListener);
    }

    @Override
    public void save() {
        throw new UnsupportedOperationException();
    }



/*   |------------------------------------------------------------------------------------------|
     |                                                                                          |
     |  Private methods                                                                         |
     |                                                                                          |
     |------------------------------------------------------------------------------------------|
*/
    private static void close(Closeable pCloseable)
    {
        try
        {
           if(pCloseable != null)
           {
              // A close error is logged, not rethrown, so it cannot replace the result or the
              // exception of the caller's try block.
              pCloseable.close();
           }
       }
       catch (IOException e)
       {
          LOG.error(e.getMessage(),e);
       }
    }

   /**
    * Returns its argument so checks can be written inline; null fails with
    * IllegalArgumentException.
    */
   protected static <T> T checkNonNull(T pParam)
   {
       if (pParam == null)
       {
           throw new IllegalArgumentException("Null not allowed");
       }
       return pParam;
   }

   /**
    * Notify listeners of given event
    * @param pEvent   the event
    */
   protected void fire(IndexEvent pEvent)
   {
      // Dispatch runs over a copy of the list, so a listener may add or remove listeners while it
      // is being notified. An exception from one listener is logged, and the rest still receive
      // the event.
      for(IndexListener listener : new ArrayList<IndexListener>(_listeners))
      {
         try
         {
            listener.onEvent(pEvent);
         }
         catch(Exception e)
         {
            LOG.error(e.getMessage(), e);
            // continue processing
         }
      }
   }

   /**
    * Check wether the given index is loaded or not
    */
   private void ensureIndexLoaded()
   {
       if(!isLoaded())
       {
           // IndexException is thrown here without a throws clause, so it is unchecked and reaches
           // callers of the lookup methods directly.
           throw new IndexException("Index not loaded yet");
       }
   }

   /**
    * Parse the json index
    * @throws IndexException
    */
   private JSONObject parseIndex(InputStream pInputStream)
      throws IndexException
   {
      BufferedReader br = null;
       try
       {
           // The resource is decoded as UTF-8 whatever the platform default is.
           br = new BufferedReader(new InputStreamReader(pInputStream, "UTF8"));
           StringBuilder sb = new StringBuilder();
           String line = br.readLine();
           while (line != null) {
               // Lines are joined without their line breaks. JSON allows breaks only as whitespace
               // between tokens, so the parse result is the same.
               sb.append(line);
               line = br.readLine();
           }
           return JSONObject.fromObject(sb.toString());
       }
       catch (Exception ex) {
           // On any read or parse failure the index is first marked unloaded, which fires an
           // UnloadEvent, and the cause is then rethrown wrapped in IndexException.
           unload();
           throw new IndexException(ex);
       }
       finally {
           // Closing the reader also closes the resource stream, whether or not parsing succeeded.
           close(br);
       }

   }

   /**
    * Returns an index entry for the given (not null) psm unit id
    * @param pId   The psm unit id
    * @return      The {@link PsmUnit} instance, if found
    * @throws PsmUnitException
    */
   private PsmUnit parseIndexEntry(String pId) throws PsmUnitException
   {
      if(!_jsonIndex.containsKey(pId))
      {
         // A missing id is logged as a warning as well as thrown.
         LOG.warn("Could not find requested index entry {}", pId);
         throw new PsmUnitException(pId, "Could not find requested index entry: " + pId);
      }
      JSONObject psmdesc = (JSONObject) _jsonIndex.get(pId);
      if(!psmdesc.has("path"))
      {
         throw new PsmUnitException(
            String.format("Psm unit %s: invalid description %s (it lacks psm path)",pId, psmdesc));
      }
      ProductionPsmUnitImpl psmu = new ProductionPsmUnitImpl();
      // The entry's path is prefixed with "/psm/", so "model/a.rdf" becomes "/psm/model/a.rdf",
      // which Class.getResourceAsStream treats as an absolute resource name.
      psmu.setId(pId);
      // the path is resolved against the /psm resource folder
      psmu.setPath(String.format("/psm/%s", psmdesc.get("path")));

      // Optional fields are copied only when present. A missing one leaves the unit's field at its
      // default: null, or 0 for the timestamp.
      if(psmdesc.has("name"))
      {
         psmu.setName(psmdesc.getString("name"));
      }
      if(psmdesc.has("type"))
      {
         psmu.setType(psmdesc.getString("type"));
      }
      if(psmdesc.has("ts"))
      {
         psmu.setTimestamp(psmdesc.getLong("ts"));
      }
      if(psmdesc.has("src"))
      {
         psmu.setSourceId(psmdesc.getString("src"));
      }

      return psmu;
   }


}
