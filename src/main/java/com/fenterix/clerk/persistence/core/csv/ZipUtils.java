/*
 * Packs directory trees into zip archives and unpacks them into a target directory. zip walks the
 * origin directory recursively and names each entry by its path relative to that directory, using
 * forward slashes. exportToZip does the same into a temporary file and returns a stream over it.
 * unzip resolves each entry's path against the target directory and rejects any entry whose
 * canonical path falls outside it. It then creates directories and copies file bodies one entry at
 * a time.
 */
package com.fenterix.clerk.persistence.core.csv;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZipUtils {

	private final static Logger LOG = LoggerFactory.getLogger(ZipUtils.class);

	private ZipUtils() {
		super();
	}

	public static InputStream exportToZip(File origin) throws IOException {
		final String DATE_FORMAT = "yyyy_MM_dd";
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
		// The prefix carries the current date in yyyy_MM_dd form, followed by ".zip"; the random
		// part and the "export" suffix come after it.
		File tempFile = File.createTempFile("ZipExport_" + sdf.format(new Date()) + ".zip", "export");
		zip(tempFile, origin);
		// The file is removed only when the JVM exits, and the caller must close the returned
		// stream.
		tempFile.deleteOnExit();
		LOG.debug("Exported DB to InputStream ");
		return new FileInputStream(tempFile);
	}

	public static void zip(File destFile, File origin) throws IOException {
		ZipOutputStream out = null;
		FileOutputStream dest = new FileOutputStream(destFile);
		BufferedOutputStream bos = new BufferedOutputStream(dest);
		out = new ZipOutputStream(bos);
		// The origin's absolute path is passed unchanged down the recursion, so every entry name
		// is relative to the top directory.
		addDirectoryToZip(origin, out, origin.getAbsolutePath());
		// The zip stream is closed first so it writes its central directory and flushes through
		// the buffer.
		out.close();
		bos.close();
		dest.close();
		LOG.debug("Exported DB to ZipFile ");
	}

	private static void addDirectoryToZip(File dir, ZipOutputStream out, String path) throws IOException {
		BufferedInputStream origin = null;
		FileInputStream fi = null;
		// listFiles returns null for a non-directory or on an I/O error, and then nothing is
		// added. Empty directories produce no entries.
		if (dir.listFiles() != null) {
			for (File file : dir.listFiles()) {
				if (file.isDirectory()) {
					addDirectoryToZip(file, out, path);
				} else {
					// With origin /data/db, the file /data/db/sub/a.csv becomes entry "sub/a.csv".
					// Backslashes are converted so the entry name is the same on any platform.
					ZipEntry entry = new ZipEntry(file.getPath().substring(path.length() + 1).replace('\\','/'));
					out.putNextEntry(entry);
					fi = new FileInputStream(file);
					origin = new BufferedInputStream(fi, 256);
					int count;
					byte[] data = new byte[256];
					while ((count = origin.read(data, 0, 256)) != -1) {
						out.write(data, 0, count);
					}

					origin.close();
					fi.close();
				}
			}
		}
	}

	public static void unzip(InputStream zipFile, File destFile) throws IOException {
		ZipInputStream zis = null;
		zis = new ZipInputStream(zipFile);
		ZipEntry firstEntry = zis.getNextEntry();
		// The first entry is handled on its own: if it is a directory it is only created, and
		// every later entry goes through processZipEntry.
		if (firstEntry.isDirectory()) {
			File rootEntry = checkWithinTarget(destFile, buildActualPath(destFile, firstEntry));
			rootEntry.mkdirs();
		} else {
			processZipEntry(firstEntry, destFile, zis);
		}
		ZipEntry entry;
		while ((entry = zis.getNextEntry()) != null) {
			processZipEntry(entry, destFile, zis);
		}
		LOG.debug("DB imported ");
	}

	private static File buildActualPath(File pTargetDir, ZipEntry pEntry) {
		return new File(String.format("%s%s%s", pTargetDir.getAbsolutePath(), File.separator, pEntry.getName()));
	}

	private static File checkWithinTarget(File pTargetDir, File file) throws IOException {
		String base = pTargetDir.getCanonicalPath();
		String target = file.getCanonicalPath();
		// The trailing separator keeps a sibling such as /tmp/out2 from passing as inside
		// /tmp/out. The target directory itself is accepted.
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		if (!target.equals(base) && !target.startsWith(prefix)) {
			throw new IOException("Zip entry is outside of the target dir: " + file.getPath());
		}
		return file;
	}

	private static void processZipEntry(ZipEntry pEntry, File pTargetDir, ZipInputStream pZis) throws IOException {
		File file = checkWithinTarget(pTargetDir, buildActualPath(pTargetDir, pEntry));
		if (pEntry.isDirectory()) {
			file.mkdirs();
		} else {
			// Parents are created because an archive may hold files without separate directory
			// entries.
			file.getParentFile().mkdirs();
			copyStream(pZis, new FileOutputStream(file));
		}
	}

	/**
	 * Reads stop at the end of the current entry. Only the output is closed, so the zip stream
	 * stays open for the next entry.
	 */
	private static void copyStream(ZipInputStream in, OutputStream out) throws IOException {
		try {
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		} catch (IOException ioex) {
			throw ioex;
		} finally {
			out.close();
		}
	}

}
