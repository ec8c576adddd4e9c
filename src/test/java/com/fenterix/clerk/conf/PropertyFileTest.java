package com.fenterix.clerk.conf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A property file kept in step with its file on disk. */
public class PropertyFileTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void write(File pFile, String pText) throws Exception {
        Files.write(pFile.toPath(), pText.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void aKeyDeletedFromTheFileIsNotWrittenBack() throws Exception {
        File f = tmp.newFile("deploy.properties");
        write(f, "projectFolder=/srv/clerk/sample\nlocale=en\n");
        PropertyFile props = new PropertyFile(f);
        assertEquals("en", props.getProperty("locale"));

        // another process deletes the key, then this one reads the file again and changes another key
        write(f, "projectFolder=/srv/clerk/sample\n");
        assertFalse(props.contains("locale"));
        props.setProperty("projectFolder", "/srv/clerk/sample2");
        assertFalse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).contains("locale"));
    }

    @Test
    public void aFileThatCannotBeParsedIsNotWrittenOver() throws Exception {
        File f = tmp.newFile("project.properties");
        // a hand-edited Windows path: the backslash before "users" starts a malformed unicode escape
        String text = "project.id=sample01\nsources=C:\\users\\ann\\sample\nproject.name=sample\n";
        write(f, text);
        try {
            new PropertyFile(f).setProperty("project.name", "sample");
            fail("the file could not be read, yet it was written");
        } catch (IllegalStateException expected) {
        }
        assertEquals(text, new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
    }
}
