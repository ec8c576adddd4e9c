package com.fenterix.clerk.psm;

import com.fenterix.clerk.commons.FileUtils;
import com.fenterix.clerk.psm.api.DeployException;
import com.fenterix.clerk.psm.api.EntryEvent;
import com.fenterix.clerk.psm.api.Index;
import com.fenterix.clerk.psm.api.IndexEvent;
import com.fenterix.clerk.psm.api.IndexEventType;
import com.fenterix.clerk.psm.api.IndexException;
import com.fenterix.clerk.psm.api.IndexListener;
import com.fenterix.clerk.psm.api.LoadEvent;
import com.fenterix.clerk.psm.api.PostDeployUnit;
import com.fenterix.clerk.psm.api.PsmUnit;
import com.fenterix.clerk.psm.api.PsmUnitException;
import com.fenterix.clerk.psm.api.UnloadEvent;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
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
 * This class represents a loaded index. An index is basically handled by means of a
 * directory, which should be specified using method {@link IndexImpl#load(File)}.
 * 
 * Once an index is loaded, this class allows a fine-grained access to some of its contents, by means of
 * its several <tt>getPsmUnit*</tt> methods.
 *
 */
public class IndexImpl implements Index {

    /** THE LOGGER. **/
    private static final Logger LOG = LoggerFactory.getLogger(IndexImpl.class);

    /** THE INDEX FILE NAME FILTER. **/
    private static final NameFilter INDEX_JSON_FILTER = new NameFilter("index.json");

    /** WHETHER PSM UNITS ARE CACHED. **/
    private boolean _caching;

    /** THE ACTUAL FOLDER IN WHICH IT'S PHYSICALLY STORED. **/
    private File _psmFolder;

    /** THE PROJECT NAME, ONCE LOADED. **/
    private String _projectName;

    /** THE PARSED CONTENT OF THE INDEX.JSON FILE. **/
    private JSONObject _jsonIndex;

    /** THE PSM UNITS. **/
    private Map<String, PsmUnitImpl> _psmUnits = new HashMap<>();

    /** THE LISTENERS OF THIS INDEX. **/
    private List<IndexListener> _listeners = new ArrayList<>();



    /**
     * @return WHETHER THIS INDEX CACHES ITS PSM UNITS
     */
    public boolean isCaching() {
        return _caching;
    }

    @Override
    public void setCaching(boolean pCaching) {

        // Turning caching off drops every cached unit and tells each one to stop caching too;
        // turning it on caches only units fetched afterwards.
        _caching = pCaching;

        if (!_caching) {

            for (PsmUnitImpl psmu : _psmUnits.values()) {
                psmu.setCaching(false);
            }

            _psmUnits.clear();
        }
    }

    @Override
    public void load(File pPsmFolder) throws IndexException {

        LOG.debug("--> load( {} )", pPsmFolder);

        // A second load must be preceded by unload(), otherwise the current folder would be
        // silently replaced.
        if (isLoaded()) {
            throw new IndexException(String.format("Index still loaded with %s", _psmFolder.getAbsolutePath()));
        }

        checkNonNull(pPsmFolder);

        if (!pPsmFolder.isDirectory()) {
            throw new IllegalArgumentException("Not a directory: " + pPsmFolder);
        } else if (!pPsmFolder.canRead()) {
            throw new IllegalArgumentException("No read permission on " + pPsmFolder);
        }

        // Make sure the folder contains an index.json file
        File[] indice = pPsmFolder.listFiles(INDEX_JSON_FILTER);

        // The filter matches the exact name, so there is either zero or one match; zero means this
        // is not an index folder.
        if (indice.length != 1) {
            throw new IndexException(String.format("Cannot find index.json within %s", pPsmFolder.getAbsolutePath()));
        }

        // Normalize the PSM folder, and assign the resulting file (i.e. remove all possible
        // references to upper folder levels indicated by sequences such as "..", etc.)
        try {

            // Stored canonical so the later descendant checks and relative path computations
            // compare like with like.
            _psmFolder = pPsmFolder.getCanonicalFile();

        } catch (IOException ioex) {

            throw new IndexException(String.format("Could not reduce %s to its canonical form", pPsmFolder),
                    ioex);
        }

        // Parse the index.json file, and store its content in memory
        _jsonIndex = parseIndex(indice[0]);

        // The index has been loaded; fire the event
        fire(new LoadEvent(this));

        LOG.debug("<-- load");
    }

    @Override
    public void unload() {

        // Unload always persists the in-memory JSON first; _jsonIndex itself is kept, so
        // getJsonIdex() still answers after unloading.
        save();

        // The old folder is kept aside because listeners receive it in the unload event after the
        // field is cleared.
        File aux = _psmFolder;
        _psmFolder = null;

        _projectName = null;

        // Free resources
        _psmUnits.clear();
        _psmUnits = new HashMap<>();

        // The index has been unloaded; fire the event
        fire(new UnloadEvent(this, aux));
    }

    @Override
    public boolean isLoaded() {
        return _psmFolder != null;
    }

    /** @return THE ACTUAL FOLDER IN WHICH IT'S PHYSICALLY STORED **/
    public File getPsmFolder() {

        ensureIndexLoaded();
        return _psmFolder;
    }

    public JSONObject getJsonIdex() {
        return _jsonIndex;
    }

    /**
     * @param pId
     * @return TRUE IF THE PSM UNIT WITH THE GIVEN ID BELONGS TO THIS INDEX.
     */
    public boolean containsPsmUnit(String pId) {
        ensureIndexLoaded();

        return _jsonIndex.containsKey(pId);
    }

    @Override
    public Collection<String> getPsmIds() {

        // A copy, so callers can iterate while entries are added or removed.
        return new HashSet<>(_jsonIndex.keySet());
    }

    public String getProjectName() {

        // Resolved once from the PROJECT_METADATA unit and then remembered until unload clears it.
        if (_projectName == null) {

            ensureIndexLoaded();

            try {

                PsmUnit psmUnit = getPsmUnit("PROJECT_METADATA");
                Properties properties = psmUnit.asProperties("UTF8");
                // A missing key leaves the name null, which is rejected just below rather than
                // cached.
                _projectName = (String) properties.get("project.name");

            } catch (Exception ex) {
                throw new IllegalStateException("Invalid index content: could not fetch valid project name", ex);
            }

            if (_projectName == null) {
                throw new IllegalStateException("Project metadata does not contain any valid project name");
            }
        }

        return _projectName;
    }

    @Override
    public PsmUnit getPsmUnit(String pId) throws PsmUnitException {

        checkNonNull(pId);
        ensureIndexLoaded();

        PsmUnitImpl psmu = _psmUnits.get(pId);

        // Without caching every call parses the entry again and returns a new instance.
        if (psmu == null) {

            psmu = parseIndexEntry(pId);

            if (_caching) {
                _psmUnits.put(pId, psmu);
            }
        }

        return psmu;
    }

    public Collection<PsmUnit> getPsmUnitsByType(String pType) {

        checkNonNull(pType);
        ensureIndexLoaded();

        Collection<PsmUnit> byType = new HashSet<>();

        // Iterates a copy because getPsmUnit may remove broken entries from _jsonIndex during the
        // loop.
        for (String id : new HashSet<String>(_jsonIndex.keySet())) {

            JSONObject jsob = _jsonIndex.getJSONObject(id);

            if (jsob.has("type") && pType.equals(jsob.getString("type"))) {

                try {
                    byType.add(getPsmUnit(id));
                } catch (PsmUnitException e) {
                    LOG.warn(e.getMessage(), e);
                }
            }
        }

        return byType;
    }



    public Collection<PsmUnit> getPsmUnitsByName(String pName) {

        checkNonNull(pName);
        ensureIndexLoaded();

        Collection<PsmUnit> byName = new HashSet<>();

        for (String id : new HashSet<String>(_jsonIndex.keySet())) {

            JSONObject jsob = _jsonIndex.getJSONObject(id);

            final String unitName = jsob.has("name") ? jsob.getString("name") : null;

            // Name comparison ignores case, unlike the pattern variant below, which uses find()
            // and so matches anywhere in the name.
            if (jsob.has("name") && (unitName != null) && unitName.equalsIgnoreCase(pName)) {

                try {
                    byName.add(getPsmUnit(id));
                } catch (PsmUnitException e) {
                    LOG.warn(e.getMessage(), e);
                }
            }
        }

        return byName;
    }


    public Collection<PsmUnit> getPsmUnitsByName(Pattern pPattern) {

        checkNonNull(pPattern);
        ensureIndexLoaded();

        Collection<PsmUnit> byName = new HashSet<>();

        for (String id : new HashSet<String>(_jsonIndex.keySet())) {

            JSONObject jsob = _jsonIndex.getJSONObject(id);

            if (jsob.has("name") && pPattern.matcher(jsob.getString("name")).find()) {

                try {
                    byName.add(getPsmUnit(id));
                } catch (PsmUnitException e) {
                    LOG.warn(e.getMessage(), e);
                }
            }
        }

        return byName;
    }

    /**
     * Modifies an existing entry in index.
     * @param pId
     *            NOT NULL
     * @param pNewTimestamp
     * @param pNewContent
     *            THE NEW FILE (NOT NULL)
     */
    @Override
    public void modify(String pId, long pNewTimestamp, File pNewContent) {

        LOG.debug("--> modify( {}, {}, {} )", new Object[] {pId, pNewTimestamp, pNewContent});

        ensureIndexLoaded();
        checkNonNull(pId);
        checkNonNull(pNewContent);

        // first make sure we have that entry
        if (!containsPsmUnit(pId)) {
            throw new IllegalArgumentException("No such index entry: " + pId);
        } else {

            try {

                // The cast assumes units here are always PsmUnitImpl, which parseIndexEntry
                // guarantees.
                PsmUnitImpl existingUnit = (PsmUnitImpl) getPsmUnit(pId);
                File oldContent = existingUnit.getLocation();

                existingUnit.setTimestamp(pNewTimestamp);

                // copy new content
                existingUnit.setLocation(pNewContent);
                existingUnit.setLocation(oldContent);
                FileUtils.copyFile(pNewContent, oldContent);
                insertPsmuIntoJson(existingUnit);

                fire(new EntryEvent(this, existingUnit, IndexEventType.MODIFY));

            } catch (Exception ex) { // PsmUnitException, IOException
                LOG.error(ex.getMessage(), ex);
            }
        }

        LOG.debug("<-- modify");
    }

    @Override
    public void addEntry(PsmUnit pPsmu) throws DeployException {
        checkNonNull(pPsmu);

        File originalLocation = pPsmu.getLocation();

        // Content already inside the index folder is registered in place; anything else is moved
        // under the folder at the unit's own relative path.
        if (!isDescendantOfPsmFolder(originalLocation)) {
            // we must copy this entry contents under this index' psm folder

            LOG.debug("Attempt to add PSM unit {} with content path {} to an index with psm folder {}; content " + "will be copied before performing addition",
                    new Object[] {
                    pPsmu.getId(),
                    originalLocation,
                    _psmFolder });

            PsmUnitImpl aux = new PsmUnitImpl();
            aux.setId(pPsmu.getId());
            aux.setName(pPsmu.getName());
            aux.setPath(pPsmu.getPath());
            aux.setType(pPsmu.getType());
            aux.setTimestamp(pPsmu.getTimestamp());
            aux.setSourceId(pPsmu.getSourceId());

            // obtain 'path style' from pPsmu
            File relativeToCurrentIndex = FileUtils.resolveRelativePath(getPsmFolder(), pPsmu.getPath());

            try {
                FileUtils.copyFile(originalLocation, relativeToCurrentIndex);
                // The source is deleted after copying, making this a move; the return value of
                // delete() is not checked.
                originalLocation.delete();
            } catch (IOException ioex) {
                throw new DeployException(ioex);
            }

            aux.setLocation(relativeToCurrentIndex);
            pPsmu = aux; // reference pPsmu to the new copy
        }

        if (_caching) {
            // The cast only holds for PsmUnitImpl instances or for the copy made above.
            _psmUnits.put(pPsmu.getId(), (PsmUnitImpl) pPsmu);
        }

        insertPsmuIntoJson(pPsmu);

        fire(new EntryEvent(this, pPsmu, IndexEventType.ADD));
    }

    public void addEntry(PostDeployUnit pPDUnit, String pRelativePath) {

        checkNonNull(pPDUnit);
        checkNonNull(pRelativePath);

        // An empty path would resolve to the index folder itself, which cannot hold the unit's
        // content.
        if (pRelativePath.isEmpty()) {
            throw new IllegalArgumentException("Empty string is not a valid relative path");
        }

        ensureIndexLoaded();

        addEntry(pPDUnit, resolveRelativePath(pRelativePath));
    }

    public void addEntry(PostDeployUnit pPDUnit, PsmUnit pSameFolderAs) {

        checkNonNull(pSameFolderAs);
        checkNonNull(pPDUnit);

        // The new file is named "name.type" beside the given unit, e.g. name "a" and type "xml"
        // give "a.xml".
        addEntry(pPDUnit, new File(pSameFolderAs.getLocation().getParentFile(), String.format("%s.%s",
                pPDUnit.getName(), pPDUnit.getType())));
    }

    /**
     * Removes the input PSM unit from this index.
     * @param pPsmUnit THE PSM UNIT TO BE REMOVED (NOT NULL)
     */
    @Override
    public void removeEntry(PsmUnit pPsmUnit) {

        LOG.debug("--> removeEntry( {} )", pPsmUnit);

        checkNonNull(pPsmUnit);
        ensureIndexLoaded();

        String pId = pPsmUnit.getId();
        File psmFile = pPsmUnit.getLocation();
        // The entry is dropped from cache and JSON before the event, so listeners already see the
        // index without it.
        _psmUnits.remove(pId);

        _jsonIndex.remove(pId);

        fire(new EntryEvent(this, pPsmUnit, IndexEventType.REMOVE));

        try {

            // Empty parent folders are pruned only when the file itself was actually deleted.
            if (psmFile.delete()) {
                deletePsmContainers(psmFile);
            }

        } catch (Exception ex) {
            LOG.error(ex.getMessage(), ex);
        }

        LOG.debug("<-- removeEntry");
    }

    /**
     * Removes the containing folder of the input file only if this folder is empty. If it is, it also checks
     * its parent folder, and so on, stopping at the PSM folder. That is, potentially it removes all empty
     * folders on the path leading to the input file.
     * @param f THE FILE WHOSE CONTAINING FOLDERS ARE CHECKED
     */
    private void deletePsmContainers(File f) {

        File parentDir = f.getParentFile();

        // Stops at the index folder, so the index folder itself is never removed even when it
        // becomes empty.
        if (parentDir.isDirectory() && parentDir.canWrite() && (parentDir.list().length == 0) && !_psmFolder.equals(parentDir)) {

            parentDir.delete();
            deletePsmContainers(parentDir);
        }
    }

    public void removeEntry(String pId) {

        LOG.debug("--> removeEntry( {} )", pId);

        checkNonNull(pId);
        ensureIndexLoaded();

        try {

            // An unknown id, or one whose file is gone, throws here and the removal is just logged
            // as ignored.
            PsmUnit psmUnit = getPsmUnit(pId);
            removeEntry(psmUnit);

        } catch (PsmUnitException e) {
            LOG.info("Ignoring attempt to remove non existing psm unit {}", pId);
        }

        LOG.debug("<-- removeEntry");
    }

    public void addListener(IndexListener pListener) {

        checkNonNull(pListener);

        // Duplicate registrations are ignored so a listener is notified once per event.
        if (!_listeners.contains(pListener)) {
            _listeners.add(pListener);
        }
    }

    public void removeListener(IndexListener pListener) {
        _listeners.remove(pListener);
    }



    @Override
    public void save() {

        // Nothing is written before a successful load or after unload cleared the folder.
        if ((_jsonIndex != null) && (_psmFolder != null)) {

            BufferedWriter bw = null;

            try {

                File indexFile = new File(_psmFolder, "index.json");

                if (!indexFile.exists()) {
                    // The file is fully rewritten, not appended, with four-space indentation.
                    indexFile.createNewFile();
                }

                bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(indexFile), "UTF8"));
                bw.write(_jsonIndex.toString(4));

            } catch (IOException e) {
                LOG.error(e.getMessage(), e);
            } finally {
                close(bw);
            }
        }
    }

    private static void close(Closeable pCloseable) {

        try {

            if (pCloseable != null) {
                pCloseable.close();
            }

        } catch (IOException e) {
            LOG.error(e.getMessage(), e);
        }
    }

    /**
     * Ensures pParam is not null.
     * @throws IllegalArgumentException if the parameter is null
     * @param pParam
     * @return pParam
     */
    protected static <T> T checkNonNull(T pParam) {

        if (pParam == null) {
            throw new IllegalArgumentException("Null not allowed");
        }

        return pParam;
    }

    /**
     * BROADCASTS THE INPUT INDEX EVENT TO THIS INDEX'S LISTENERS (IN THE SAME ORDER THEY WERE ADDED, OR IN
     * REVERSE ORDER FOR UNLOAD EVENTS).
     * @param pEvent
     */
    protected void fire(IndexEvent pEvent) {

        // A copy, so listeners may add or remove listeners while being notified.
        List<IndexListener> listeners = new ArrayList<>(_listeners);

        if (pEvent.getType() == IndexEventType.UNLOAD) {
            // Unload notifies in reverse order, so later listeners are torn down before those they
            // may depend on.
            Collections.reverse(listeners);
        }

        for (IndexListener listener : listeners) {

            try {
                // A failing listener is logged and does not stop the others.
                listener.onEvent(pEvent);
            } catch (Exception e) {
                LOG.error(e.getMessage(), e);
            }
        }
    }

    /** AN EXCEPTION WILL BE THROWN IF THERE IS NO INDEX LOADED (TO BE INVOKED WITHIN APPLICABLE METHODS). **/
    private void ensureIndexLoaded() {

        if (!isLoaded()) {
            throw new IndexException("Index not loaded yet");
        }
    }

    /**
     * Parses and returns the index.json file contained within the input folder.
     * @param pIndexFile
     * @return THE INDEX FILE
     * @throws IndexException IN CASE THE JSON'S CONTENT COULD NOT BE OBTAINED
     */
    private JSONObject parseIndex(File pIndexFile) throws IndexException {

        BufferedReader br = null;

        try {

            br = new BufferedReader(new InputStreamReader(new FileInputStream(pIndexFile), "UTF8"));
            StringBuilder sb = new StringBuilder();
            String line = br.readLine();

            while (line != null) {

                // Line breaks are dropped while joining; JSON does not need them between tokens.
                sb.append(line);
                line = br.readLine();
            }

            return JSONObject.fromObject(sb.toString());

        } catch (Exception ex) { // IOException and JSONException

            // Called after _psmFolder is set in load; any previous JSON is dropped first so
            // that save writes nothing and unload clears the folder.
            _jsonIndex = null;
            unload();
            throw new IndexException(ex);

        } finally {
            close(br);
        }
    }

    /**
     * Builds the PSM unit described by the index entry with the given id. Entries resolving to a missing,
     * non-regular or non-readable file are removed from the index.
     * @param pId
     * @return THE PSM UNIT
     * @throws PsmUnitException IF THE ENTRY IS MISSING, INVALID OR UNREADABLE
     */
    private PsmUnitImpl parseIndexEntry(String pId) throws PsmUnitException {

        // locate entry within the index
        if (!_jsonIndex.containsKey(pId)) {

            LOG.warn("Could not find requested index entry {}", pId);
            throw new PsmUnitException(pId, "Could not find requested index entry: " + pId);
        }

        JSONObject psmdesc = (JSONObject) _jsonIndex.get(pId);

        if (!psmdesc.has("path")) {
            throw new PsmUnitException(String.format("Psm unit %s: invalid description %s (it lacks psm path)",
                    pId, psmdesc));
        }

        PsmUnitImpl psmu = new PsmUnitImpl();
        psmu.setId(pId);
        psmu.setCaching(_caching);

        if (psmdesc.has("name")) {
            psmu.setName(psmdesc.getString("name"));
        }

        if (psmdesc.has("type")) {
            psmu.setType(psmdesc.getString("type"));
        }

        if (psmdesc.has("ts")) {
            psmu.setTimestamp(psmdesc.getLong("ts"));
        }

        if (psmdesc.has("src")) {
            psmu.setSourceId(psmdesc.getString("src"));
        }

        psmu.setPath(psmdesc.getString("path"));

        // Resolved against the canonical index folder using the stored relative path.
        File actualLocation = new File(_psmFolder.getAbsolutePath() + File.separator + psmdesc.get("path"));

        if (!actualLocation.exists()) {

            // Entries whose file is missing, not a regular file or unreadable are removed and
            // saved at once, so they fail only once.
            removeObsoleteEntry(pId);
            throw new PsmUnitException(pId,
                    String.format("Index entry %s has been resolved to non-existing location %s", psmdesc, actualLocation.getAbsolutePath()));

        } else if (!actualLocation.isFile()) {

            removeObsoleteEntry(pId);
            throw new PsmUnitException(pId,
                    String.format("Index entry %s has been resolved to non-regular file %s", psmdesc, actualLocation.getAbsolutePath()));

        } else if (!actualLocation.canRead()) {

            removeObsoleteEntry(pId);
            throw new PsmUnitException(pId,
                    String.format("Index entry %s has been resolved to non-readable file %s", psmdesc, actualLocation.getAbsolutePath()));
        }

        psmu.setLocation(actualLocation);
        return psmu;
    }

    private void removeObsoleteEntry(String pId) {

        _jsonIndex.remove(pId);
        save();

        LOG.warn("Index entry {} has been removed, for it either doesn't exist or cannot be read", pId);
    }

    /**
     * Adds a new storage unit to this index. In particular:
     * <ul>
     * <li> A <tt>psm</tt> file is written at <tt>pLocation</tt> and filled with <tt>pPDUnit</tt>'s content.</li>
     * <li>A corresponding entry under <tt>index.json</tt> (in this index's manifest file) is added.</li>
     * <li>
     * The {@link EntryEvent EntryEvent} with type {@link IndexEventType#ADD addition} is dispatched
     * to this index's listeners once the transaction is completed.</li>
     * </ul>
     * @param pPDUnit THE POST-DEPLOYMENT CONTENTS (NOT NULL)
     * @param pLocation THE DESIRED LOCATION (NOT NULL & NON-EXISTING & DESCENDANT OF THIS INDEX'S FOLDER)
     */
    private void addEntry(PostDeployUnit pPDUnit, File pLocation) {

        checkNonNull(pPDUnit);
        checkNonNull(pLocation);
        ensureIndexLoaded();

        // The duplicate check only sees cached units; with caching off an existing id is
        // overwritten in the JSON.
        if (_psmUnits.containsKey(pPDUnit.getId())) {

            throw new IndexException(String.format("There is an already loaded unit with id %s", pPDUnit.getId()));
        }

        // copy file's content

        try {
            pPDUnit.getContent().write(pLocation);
        } catch (IOException ioex) {
            throw new IndexException(String.format("An exception was raised when trying to write %s on %s",
                    pPDUnit, pLocation), ioex);
        }

        PsmUnitImpl psmu = new PsmUnitImpl();
        psmu.setId(pPDUnit.getId());
        psmu.setName(pPDUnit.getName());
        psmu.setType(pPDUnit.getType());
        psmu.setLocation(pLocation);
        psmu.setPath(asRelativePath(pLocation));

        if (_caching) {
            _psmUnits.put(psmu.getId(), psmu);
        }

        JSONObject psmuprops = new JSONObject();
        psmuprops.put("id", psmu.getId());
        psmuprops.put("name", psmu.getName());
        psmuprops.put("type", psmu.getType());
        // The timestamp is the moment of addition, not one taken from the post-deploy unit.
        psmuprops.put("ts", System.currentTimeMillis());
        psmuprops.put("path", psmu.getPath());

        _jsonIndex.put(psmu.getId(), psmuprops);

        // The JSON is changed in memory only; it reaches disk on the next save or unload.
        fire(new EntryEvent(this, psmu, IndexEventType.ADD));
    }

    /**
     * @param pLocation AN ABSOLUTE FILE PATH, THAT SHOULD HAVE <tt>_psmFolder</tt> AS A PREFIX
     * @return THE RELATIVE PATH DEFINED BY pLocation W.R.T. CURRENT INDEX'S PSM FOLDER
     * @throws IndexException IF COULD NOT OBTAIN THE RELATIVE PATH OF pLocation BELOW _psmFolder
     */
    private String asRelativePath(File pLocation) {

        try {
            return FileUtils.asRelativePath(_psmFolder, pLocation);
        } catch (IOException e) {
            throw new IndexException(String.format("An exception was raised when trying to obtain file %s as a" +
                    " relative path from %s", pLocation.getAbsolutePath(), _psmFolder.getAbsolutePath()), e);
        }
    }

    /**
     * @param pRelativePath A NON-NULL RELATIVE PATH
     * @return A NON-NULL FILE TAKING THIS INDEX'S FOLDER AS ITS PREFIX
     */
    private File resolveRelativePath(String pRelativePath) {
        return FileUtils.resolveRelativePath(_psmFolder, pRelativePath);
    }

    /**
     * @param pLocation NOT NULL
     * @return WHETHER pLocation IS CHILD OF _psmFolder (OR REDUNDANT DESCENDANT, SUCH AS GRANDCHILDS)
     */
    private boolean isDescendantOfPsmFolder(File pLocation) {

        ensureIndexLoaded();
        return FileUtils.isDescendantOf(_psmFolder, pLocation);
    }

    private void insertPsmuIntoJson(PsmUnit psmu) {

        JSONObject psmuprops = new JSONObject();
        psmuprops.put("id", psmu.getId());
        psmuprops.put("name", psmu.getName());
        psmuprops.put("type", psmu.getType());
        psmuprops.put("ts", psmu.getTimestamp());
        // "src" is read back by parseIndexEntry (DeployI18N, scomp removals), so it must survive a modify.
        if (psmu.getSourceId() != null) {
            psmuprops.put("src", psmu.getSourceId());
        }
        // The path is recomputed from the location, so the location must lie below the index
        // folder.
        psmuprops.put("path", asRelativePath(psmu.getLocation()));

        _jsonIndex.put(psmu.getId(), psmuprops);
    }
}
