/*
 * Exposes a parsed JSON psm index over RMI. Each top-level key is a psm unit id mapped to a
 * description object that needs a "path" and may hold "name", "type", "ts" and "src". Lookups by
 * id, type or name pattern all go through parseIndexEntry, which builds a new PsmUnitImpl on every
 * call and resolves its path against the psm folder, so nothing is cached. The UnicastRemoteObject
 * constructor exports each instance as a remote object. The Externalizable methods write and read
 * back the folder, the project name and the index text.
 */
package com.fenterix.clerk.psm;

import com.fenterix.clerk.psm.api.IndexService;
import com.fenterix.clerk.psm.api.PsmUnit;
import com.fenterix.clerk.psm.api.PsmUnitException;

import java.io.Externalizable;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Collection;
import java.util.HashSet;
import java.util.regex.Pattern;

import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Default implementation of {@link com.fenterix.clerk.psm.api.IndexService}.
 * <p>Psm units are looked up in a json index whose paths are relative to the psm folder.</p>
 *
 */
public class IndexServiceImpl extends UnicastRemoteObject implements IndexService, Externalizable 
{
   /**
    * Obtain this class' logger instance
    */
   private static final Logger LOG = LoggerFactory.getLogger(IndexServiceImpl.class);
   
/*   |------------------------------------------------------------------------------------------|
     |                                                                                          |
     |  Attributes                                                                              |
     |                                                                                          |
     |------------------------------------------------------------------------------------------|
*/
   /**
    * PSM folder
    */
   private File _psmFolder;
   
   /**
    * Project name
    */
   private String _projectName;
   
   /**
    * json index object
    */
   private JSONObject _jsonIndex;
   
/*   |------------------------------------------------------------------------------------------|
     |                                                                                          |
     |  Constructors                                                                            |
     |                                                                                          |
     |------------------------------------------------------------------------------------------|
*/
   public IndexServiceImpl() throws RemoteException {
   }
   
   public IndexServiceImpl(IndexImpl pIndex) throws RemoteException 
   {
      // A null folder, project name or index from the IndexImpl stops construction with
      // IllegalArgumentException, so lookups on an instance built this way can rely on all three
      // fields being set.
      _psmFolder = checkNonNull(pIndex.getPsmFolder());
      _projectName = checkNonNull(pIndex.getProjectName());
      _jsonIndex = checkNonNull(pIndex.getJsonIdex());
   }
   
   public IndexServiceImpl(File pPsmFolder,String pProjectName,JSONObject pJsonIndex) throws RemoteException {
      super();
      _psmFolder = checkNonNull(pPsmFolder);
      _projectName = checkNonNull(pProjectName);
      _jsonIndex = checkNonNull(pJsonIndex);
   }
   
/*   |------------------------------------------------------------------------------------------|
     |                                                                                          |
     |  Public methods                                                                          |
     |                                                                                          |
     |------------------------------------------------------------------------------------------|
*/   
   @Override
   public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
      // Values are read back in the order writeExternal wrote them: folder, project name, then the
      // index as JSON text, which is parsed again. Changing the order on one side alone breaks
      // deserialization.
      this._psmFolder = (File) in.readObject();
      this._projectName = (String) in.readObject();
      this._jsonIndex = JSONObject.fromObject(in.readObject());
   }

   @Override
   public void writeExternal(ObjectOutput out) throws IOException {
      out.writeObject(this._psmFolder);
      out.writeObject(this._projectName);
      // The index goes out as its JSON text rather than as a JSONObject; readExternal turns it
      // back into an object.
      out.writeObject(this._jsonIndex.toString());
   }
   
   public String getProjectName() 
   {
      return _projectName;
   }

   public PsmUnit getPsmUnit(String pId) throws PsmUnitException 
   {
      // A null id is refused with IllegalArgumentException before the lookup. An id absent from
      // the index ends in PsmUnitException.
      checkNonNull(pId);
      return parseIndexEntry(pId);
   }

   public Collection<PsmUnit> getPsmUnitsByType(String pType) 
   {
      checkNonNull(pType);
      Collection<PsmUnit> byType = new HashSet<>();
      JSONObject jsob;
      // iterate over a copy of the keyset rather than over the index itself
      for(String id : new HashSet<String>(_jsonIndex.keySet())) 
      {
         // Each id's value is read as a JSON object. Entries without "type", or whose type differs
         // in any character or in case, are left out.
         jsob =_jsonIndex.getJSONObject(id);
         if(jsob.has("type") && pType.equals(jsob.getString("type"))) 
         {
            try 
            {
               byType.add(getPsmUnit(id));
            } 
            catch (PsmUnitException e) 
            {
               // An entry that matches but cannot be built, such as one without "path", is logged
               // and skipped, so one bad entry does not fail the whole query.
               LOG.warn(e.getMessage(), e);
               // continue processing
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
      Collection<PsmUnit> byName = new HashSet<>();
      
      JSONObject jsob;
      // iterate over a copy of the keyset rather than over the index itself
      for(String id : new HashSet<String>(_jsonIndex.keySet())) 
      {
         // Matcher.matches needs the pattern to cover the whole name: "doc.*" matches "docA", but
         // "A" does not.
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

   public boolean containsPsmUnit(String pId) 
   {
      // Checks only for the key, not for a path, so getPsmUnit may still throw for an id this
      // reports as present.
      return _jsonIndex.containsKey(pId);
   }

   public Collection<String> getPsmIds() 
   {
      // Returns a copy of the key set, so callers can change the result without touching the
      // index.
      return new HashSet<>(_jsonIndex.keySet());
   }
   
   
   
/*   |------------------------------------------------------------------------------------------|
     |                                                                                          |
     |  Private methods                                                                         |
     |                                                                                          |
     |------------------------------------------------------------------------------------------|
*/   
   /**
    * Returns an index entry for the given (not null) psm unit id
    * @param pId   The psm unit id
    * @return      The {@link PsmUnit} instance, if found
    * @throws PsmUnitException
    */
   private PsmUnitImpl parseIndexEntry(String pId) throws PsmUnitException 
   {
      if(!_jsonIndex.containsKey(pId)) 
      {
         // let's not pollute the log files since this can be the result of a client query
         throw new PsmUnitException(pId, "Could not find requested index entry: " + pId);
      }
      JSONObject psmdesc = (JSONObject) _jsonIndex.get(pId);
      // Only "path" is mandatory. The other fields are copied when present and otherwise left
      // unset on the unit.
      if(!psmdesc.has("path")) 
      {
         throw new PsmUnitException(
            String.format("Psm unit %s: invalid description %s (it lacks psm path)",pId, psmdesc));
      }
      PsmUnitImpl psmu = new PsmUnitImpl();
      psmu.setId(pId);
      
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
      psmu.setPath(psmdesc.getString("path"));
      // now we "de-norm" and set the location
      File actualLocation = new File(_psmFolder.getAbsolutePath()+File.separator+psmdesc.get("path"));
      // Joins the folder's absolute path and the relative path with the platform separator: folder
      // /data/psm and path "a/b.rdf" give /data/psm/a/b.rdf where the separator is "/".
      psmu.setLocation(actualLocation);
      return psmu;
   }
   
   /**
    * Returns its argument unchanged so it can wrap assignments inline; null fails with
    * IllegalArgumentException.
    */
   protected static <T> T checkNonNull(T t) 
   {
      if (t == null) 
      {
         throw new IllegalArgumentException("Null not allowed");
      }
      return t;
   }

}
