/*
 * Content that can write itself to a given destination file.
 */
package com.fenterix.clerk.psm.api;

import java.io.File;
import java.io.IOException;

public interface PsmUnitContent {
    
    public void write(File destinationFile) throws IOException;
}
