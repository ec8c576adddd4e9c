/*
 * Contract for an index of PSM units loaded from a folder and tied to a project name. Units can be
 * looked up by id, type, name or name pattern, and entries can be added, modified or removed.
 * Registered IndexListener instances receive IndexEvent objects, and save and the caching switch
 * control the index state.
 */
package com.fenterix.clerk.psm.api;

import java.io.File;
import java.util.Collection;
import java.util.regex.Pattern;

public interface Index {
    
    public void load(File psmFolder) throws IndexException;
    
    public void unload();
    
    public boolean isLoaded();
    
    public File getPsmFolder();
    
    public String getProjectName();
    
    public PsmUnit getPsmUnit(String psmId) throws PsmUnitException;
    
    public Collection<PsmUnit> getPsmUnitsByType(String type);
    
    public Collection<PsmUnit> getPsmUnitsByName(String name);
    
    public Collection<PsmUnit> getPsmUnitsByName(Pattern pattern);
    
    public Collection<String> getPsmIds();
    
    public boolean containsPsmUnit(String psmId);

    /**
     * Attaches a post-deploy unit to a source, given either by its id or by the unit it was
     * derived from.
     */
    public void addEntry(PostDeployUnit postDeployUnit, String sourceId);
    
    public void addEntry(PostDeployUnit postDeployUnit, PsmUnit modelPSMUnit);
    
    public void addEntry(PsmUnit psmUnit) throws DeployException;
    
    /**
     * Replaces a unit's content with the given file and records the new timestamp.
     */
    public void modify(String psmId, long timestamp, File content);
    
    public void removeEntry(PsmUnit psmUnit);
    
    public void removeEntry(String psmId);
        
    public void addListener(IndexListener indexListener);
    
    public void removeListener(IndexListener indexListener);
    
    public void save();

    public boolean isCaching();

        public void setCaching(boolean pActive);
}
