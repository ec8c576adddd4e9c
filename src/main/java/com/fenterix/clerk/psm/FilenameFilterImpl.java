package com.fenterix.clerk.psm;

import java.io.File;
import java.io.FilenameFilter;

/**
 * An implementation of FilenameFilter that accepts only files with a given name.
 */
public class FilenameFilterImpl implements FilenameFilter{

    /** Represents the value of the filename. **/
    private String _filename;

    /**
     * Constructor.
     * @param pFilename A non-null string representing the name of a file.
     */
    public FilenameFilterImpl(String pFilename) {
        // No null check here; a null name makes accept() return false for every file, since
        // name.equals(null) is false.
        _filename = pFilename;
    }

    /**
     * Compare two filenames and return their equivalence.
     */
    @Override
    public boolean accept(File dir, String name) {
        // Exact, case-sensitive match on the bare name; the directory is ignored, so only files
        // directly listed are tested.
        return name.equals(_filename);
    }

}
