/*
 * Index event with the fixed type UNLOAD that also carries the folder of the unloaded project; the
 * folder is not checked for null.
 */
package com.fenterix.clerk.psm.api;

import java.io.File;

public class UnloadEvent extends AbstractIndexEvent {

    private File _unloadedProjectFolder;

    public UnloadEvent(Index pIndex, File pUnloadedProjectFolder) {
        super(pIndex);
        _unloadedProjectFolder = pUnloadedProjectFolder;
    }

    public File getUnloadedProjectFolder() {
        return _unloadedProjectFolder;
    }

    @Override
    public IndexEventType getType() {
        return IndexEventType.UNLOAD;
    }

}
