/*
 * Wraps a file input stream so that closing it also deletes the underlying file.
 */
package com.fenterix.clerk.commons;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class DeleteOnCloseFileInputStream extends FileInputStream {

	private File _file;

	public DeleteOnCloseFileInputStream(File pFile)
			throws FileNotFoundException {
		super(pFile);
		_file = pFile;
	}

	public void close() throws IOException {
		try {
			super.close();
		} finally {
			// Runs in finally, so the file is deleted even when closing fails.
			_file.delete();
		}
	}

}
