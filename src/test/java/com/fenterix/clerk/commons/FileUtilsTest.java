/*
 * Writes three files under origin/psm, one of them inside .svn. It zips the origin folder with
 * .svn excluded, unzips the archive into an empty folder and compares what comes out.
 */
package com.fenterix.clerk.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A project folder zipped with FileUtils.zip comes back whole through FileUtils.unzip (the PSM
 * deployment path): the same files with the same contents, the excluded entries left out.
 */
public class FileUtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void zipsAFolderAndUnzipsItAgain() throws Exception {
		File origin = tmp.newFolder("origin");
		write(new File(origin, "psm/index.json"), "{\"units\": []}");
		write(new File(origin, "psm/i18n/texts.csv"), "id,name,Größe\n");
		write(new File(origin, "psm/.svn/entries"), "skip me");
		File zip = new File(tmp.getRoot(), "project.zip");

		// The third argument names the entry to leave out, so nothing under psm/.svn comes back
		// from the unzip.
		FileUtils.zip(origin, zip, ".svn");
		File target = tmp.newFolder("target");
		File root = FileUtils.unzip(zip, target);

		// unzip returns the top folder of what it unpacked, here target/psm, and the files sit
		// under it at their paths relative to psm.
		assertEquals(new File(target, "psm"), root);
		assertEquals("{\"units\": []}", read(new File(root, "index.json")));
		assertEquals("id,name,Größe\n", read(new File(root, "i18n/texts.csv")));
		assertFalse(new File(root, ".svn").exists());
	}

	private static void write(File pFile, String pText) throws Exception {
		// Nested parents such as psm/i18n do not exist yet in the temporary folder.
		pFile.getParentFile().mkdirs();
		Files.write(pFile.toPath(), pText.getBytes(StandardCharsets.UTF_8));
	}

	private static String read(File pFile) throws Exception {
		return new String(Files.readAllBytes(pFile.toPath()), StandardCharsets.UTF_8);
	}
}
