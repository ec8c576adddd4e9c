/*
 * Unit given to Index.addEntry to attach to a source, with identity and content that can write
 * itself to a file.
 */
package com.fenterix.clerk.psm.api;

public interface PostDeployUnit {

    public String getId();
    
    public String getName();
    
    public String getType();
    
    public PsmUnitContent getContent();
}
