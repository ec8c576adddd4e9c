package com.fenterix.clerk.commons;

import de.schlichtherle.truezip.file.TArchiveDetector;
import de.schlichtherle.truezip.file.TFile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileUtils {

	public static final Logger LOG = LoggerFactory
			.getLogger(FileUtils.class);

	/**
	 * Tmp folder to be use when we don't know the final location of a file to
	 * be used
	 */
	private static final File TMP_FOLDER = new File(System
			.getProperty("java.io.tmpdir"), "ibap");

	public static String asRelativePath(File pFolder, File pLocation)
			throws IOException {

		List<String> path = new ArrayList<String>();
		File aux = pLocation;

		// Walks up from the location until it reaches the folder; the location must lie under the
		// folder or the walk ends at the filesystem root.
		while (aux != null && !aux.getCanonicalFile().equals(pFolder.getCanonicalFile())) {
			path.add(aux.getName());
			aux = aux.getParentFile();
		}

		Collections.reverse(path);

		StringBuilder sb = new StringBuilder();
		for (String pathElement : path) {
			sb.append(pathElement).append('/');
		}

		// If the location is the folder itself the builder is empty and this line throws
		// StringIndexOutOfBoundsException.
		sb.deleteCharAt(sb.length() - 1);

		return sb.toString();
	}

	/**
	 * Returns a file whose absolute path is built by appending a given relative
	 * path to a given root path using an operative system independent logic
	 * (like File.toURI)
	 *
	 * @param pRef
	 *            , root path
	 * @param pRelativePath
	 *            , relative path
	 * @return File formed by the given root path and relative path
	 */
	public static File resolveRelativePath(File pRef, String pRelativePath) {

		StringBuilder aux = new StringBuilder(pRelativePath);

		// Backslashes become slashes, so "a\\b" and "a/b" resolve to the same file on any OS.
		for (int i = 0; i < aux.length(); i++) {
			if (aux.charAt(i) == '\\') {
				aux.setCharAt(i, '/');
			}
		}

		// An empty relative path throws here, because charAt(0) is read before any length check.
		if (aux.charAt(0) != '/') {
			aux.insert(0, '/');
		}

		aux.insert(0, pRef.getAbsolutePath());

		return new File(aux.toString());
	}

	public static boolean isDescendantOf(File pFolder, File pLocation) {
		checkNonNull(pFolder);
		File aux = checkNonNull(pLocation);
		boolean ret = false;
		// the location itself is not compared, only its ancestors
		while (aux != null && !ret) {
			aux = aux.getParentFile();
			ret = pFolder.equals(aux);
		}
		return ret;
	}

	public static boolean delete(File pPath) {
		checkNonNull(pPath);
		if (pPath.isDirectory()) {
			// listFiles returns null if the directory cannot be read, and the loop then throws a
			// NullPointerException.
			for (File children : pPath.listFiles()) {
				boolean success = delete(children);
				if (!success) {
					return false;
				}
			}
		}
		// Deletion stops at the first child that fails, so the tree may end up only partly
		// deleted.
		return pPath.delete();
	}

	public static boolean deleteFolderContent(File file, File stopFolder) {

		if (file.isDirectory()) {
			for (File children : file.listFiles()) {
				boolean success = deleteFolderContent(children, stopFolder);
				if (!success) {
					return false;
				}
			}
		}

		// Everything below stopFolder is removed, but stopFolder itself is kept.
		if (!file.getAbsolutePath().equals(stopFolder.getAbsolutePath())) {
			file.delete();
		}

		return true;
	}

	public static void copy(File pSrcDir, File pTargetDir) throws IOException {
		checkNonNull(pSrcDir);
		checkNonNull(pTargetDir);
		if (pSrcDir.isDirectory()) {
			if (!pTargetDir.exists()) {
				pTargetDir.mkdirs();
			}
			String[] children = pSrcDir.list();
			for (String child : children) {
				copy(new File(pSrcDir, child), new File(pTargetDir, child));
			}
		} else {
			FileUtils.copyFile(pSrcDir, pTargetDir);
		}
	}

	public static void copyFile(File src, File dst) throws IOException {

		checkNonNull(src);
		checkNonNull(dst);

		// Missing parent directories are created before the target file is written.
		if (!dst.exists()) {
			dst.getParentFile().mkdirs();
			dst.createNewFile();
		}

		copyStream(new FileInputStream(src), new FileOutputStream(dst));
	}

	/**
	 * Copies a stream from an input stream to an output one closing both
	 * streams.
	 */
	public static void copyStream(InputStream in, OutputStream out)
			throws IOException {
		checkNonNull(in);
		checkNonNull(out);
		try {
			byte[] buf = new byte[1024];
			int len;

			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		} catch (IOException ioex) {
			throw ioex;
		} finally {
			close(in);
			close(out);
		}
	}

	/**
	 * The zip stream is left open here so that later entries can still be read from it.
	 */
	public static void copyStream(ZipInputStream in, OutputStream out)
			throws IOException {
		checkNonNull(in);
		checkNonNull(out);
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

	/**
	 * Given a ZIP file ( pZipFiles ) containing a whole structure in it
	 * (root entry), extracts the structure under the given existing folder (
	 * pTargetDir ). Only the entries within the root entry are extracted.
	 * 
	 * @param pZipFile
	 *            Zip file to be uncompressed
	 * @param pTargetDir
	 *            , target folder where structure will be exploded
	 * @return Extracted root entry.
	 * @throws Exception
	 *             , if an error is happened during the process.
	 */
	public static File unzip(File pZipFile, File pTargetDir) throws Exception {

		LOG.debug("--> unzip( {}, {} )", pZipFile, pTargetDir);

		checkNonNull(pZipFile);
		checkNonNull(pTargetDir);

		if (!pTargetDir.isDirectory()) {
			throw new Exception(String.format("Target dir %s is not a directory",
					pTargetDir));
		}

		if (!pTargetDir.canWrite()) {
			throw new Exception(
					String.format("No write permissions on target dir %s",
							pTargetDir));
		}

		TFile zip = new TFile(pZipFile, TArchiveDetector.ALL);
		List<String> entries = Arrays.asList(zip.list());
		String errorMsg = null;

		// The archive must have exactly one root entry, or two entries where the second is
		// META-INF, which is deleted from the archive first.
		switch (entries.size()) {
		case 0:
			errorMsg = "Zip file is empty";
			break;
		case 1:
			break;
		case 2:
			if (entries.contains("META-INF")) {
				for (File entry : zip.listFiles()) {
					if ("META-INF".equals(entry.getName())) {
						FileUtils.delete(entry);
						break;
					}
				}
				break;
			}
		// Falls through from case 2 when the extra entry is not META-INF.
		default:
			errorMsg = String
					.format("Zip files does not contain a single root entry, possible excluding some META-INF folder, but %s",
							Arrays.toString(zip.list()));
			break;
		}

		if (errorMsg != null) {
			throw new Exception(errorMsg);
		}

		zip.cp_rp(pTargetDir);

		try {
			TFile.umount();
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
		}

		// Assumes the target dir held nothing before, so its first child is the extracted root.
		File rootEntry = pTargetDir.listFiles()[0];

		LOG.debug("{} <-- unzip", rootEntry);

		return rootEntry;
	}

	public static void closeEntry(ZipInputStream pZis) {
		try {
			pZis.closeEntry();
		} catch (IOException e) {
			LOG.error(e.getMessage(), e);
		}
	}

	public static void processZipEntry(ZipEntry pEntry, File pTargetDir,
			ZipInputStream pZis) throws IOException {
		if (pEntry.getName().contains("META-INF")) {
			LOG.warn("Ignoring META-INF zip entry {}", pEntry.getName());
			return;
		}
		File file = buildActualPath(pTargetDir, pEntry);
		// entries resolving outside the target dir are skipped
		String targetPath = pTargetDir.getCanonicalPath() + File.separator;
		if (!file.getCanonicalPath().startsWith(targetPath)) {
			LOG.warn("Ignoring zip entry {} outside target dir", pEntry.getName());
			return;
		}
		if (pEntry.isDirectory()) {
			file.mkdirs();
		} else {
			file.getParentFile().mkdirs();

			try {
				copyStream(pZis, new FileOutputStream(file));
			} finally {
				closeEntry(pZis);
			}

		}
	}

	private static boolean excludeEntry(String pEntryName,
			String... pExcludePattern) {
		boolean excludeEntry = false;
		for (String exclude : pExcludePattern) {
			// This is a plain substring match, so "META" excludes every name containing it.
			if (pEntryName.contains(exclude)) {
				excludeEntry = true;
				break;
			}
		}
		return excludeEntry;
	}

	public static void unzip(InputStream zipFile, File destFile,
			String... pExcludePattern) throws IOException {
		ZipInputStream zis = null;

		zis = new ZipInputStream(zipFile);
		// take first entry
		ZipEntry firstEntry = zis.getNextEntry();
		// test if first entry is excluded
		if (!excludeEntry(firstEntry.getName(), pExcludePattern)) {
			if (!firstEntry.isDirectory()) {
				processZipEntry(firstEntry, destFile, zis);
			} else {
				// get name relative to targetDir of first entry (root entry)
				File rootEntry = buildActualPath(destFile, firstEntry);
				// entries resolving outside the target dir are skipped
				if (rootEntry.getCanonicalPath().startsWith(
						destFile.getCanonicalPath() + File.separator)) {
					rootEntry.mkdirs();
				}
			}
		}
		// process rest of the elements
		ZipEntry entry;
		while ((entry = zis.getNextEntry()) != null) {
			if (!excludeEntry(entry.getName(), pExcludePattern)) {
				processZipEntry(entry, destFile, zis);
			}
		}
	}

	/**
	 * Add to zip file
	 * 
	 * @param origin
	 *            path to file that needs to be added
	 * @param destFile
	 *            name of zip file
	 * @param pExcludePattern
	 *            list of patterns to be excluded in the zipfusion
	 * @throws IOException
	 */
	public static void zip(File origin, File destFile,
			String... pExcludePattern) throws IOException {
		ZipOutputStream out = null;
		FileOutputStream dest = new FileOutputStream(destFile);
		BufferedOutputStream bos = new BufferedOutputStream(dest);
		out = new ZipOutputStream(bos);
		addDirectoryToZip(origin, out, origin.getAbsolutePath(),
				pExcludePattern);
		// Closing the outer stream also closes the inner ones, so the two later close calls do
		// nothing.
		out.close();
		bos.close();
		dest.close();
	}

	/**
	 * Add file or directory content to zip file
	 * 
	 * @param dir
	 *            input file
	 * @param out
	 *            zip file in output
	 * @param path
	 *            root path
	 * @param pExcludePattern
	 *            list of patterns to be excluded in the zipfusion
	 * @throws IOException
	 */
	private static void addDirectoryToZip(File dir, ZipOutputStream out,
			String path, String... pExcludePattern) throws IOException {
		BufferedInputStream origin = null;
		FileInputStream fi = null;
		if (dir.listFiles() != null) {
			for (File file : dir.listFiles()) {
				if (file.isDirectory()) {
					if (!excludeEntry(file.getName(), pExcludePattern)) {
						addDirectoryToZip(file, out, path, pExcludePattern);
					}
				} else {
					if (!excludeEntry(file.getName(), pExcludePattern)) {
						// Entry names are made relative to the root by cutting off path plus its
						// separator, for example "/r/a/b.txt" with root "/r" gives "a/b.txt".
						ZipEntry entry = new ZipEntry(file.getAbsolutePath().substring(
								path.length() + 1).replace('\\', '/'));
						out.putNextEntry(entry);
						fi = new FileInputStream(file);
						origin = new BufferedInputStream(fi, 256);
						// write out the entry
						int count;
						byte data[] = new byte[256];
						while ((count = origin.read(data, 0, 256)) != -1) {
							out.write(data, 0, count);
						}
						origin.close();
						fi.close();
					}
				}
			}
		}
	}

	public static void close(Closeable pCloseable) {

		if (pCloseable == null) {
			return;
		}

		try {
			pCloseable.close();
		} catch (IOException e) {
			LOG.error(e.getMessage(), e);
		}
	}

	public static File buildActualPath(File pTargetDir, ZipEntry pEntry) {
		return new File(String.format("%s%s%s", pTargetDir.getAbsolutePath(),
				File.separator, pEntry.getName()));
	}

	public static <T> T checkNonNull(T pParam) {
		if (pParam == null) {
			throw new IllegalArgumentException("Null not allowed");
		}
		return pParam;
	}

	/**
	 * Returns a file object pointing to a common application tmp folder.
	 * 
	 * @deprecated DO NOT USE THIS METHOD. REVIEW YOUR USE CASE.
	 */
	@Deprecated
	public static File getTmpFolder() {
		TMP_FOLDER.mkdirs();
		return TMP_FOLDER;
	}
}
