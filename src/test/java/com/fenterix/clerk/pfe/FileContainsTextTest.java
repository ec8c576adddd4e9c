/*
 * Writes a short temporary file and checks FileContainsText against it, where State.A means the
 * text was found and State.B means it was not. The paired assertions show that the third
 * constructor flag turns on regex search and the fourth turns on case-sensitive matching.
 */
package com.fenterix.clerk.pfe;

import static org.junit.Assert.assertEquals;

import com.fenterix.clerk.pfe.api.condition.FileContainsText;
import com.fenterix.clerk.pfe.api.condition.State;
import com.fenterix.clerk.pfe.api.var.StandaloneLiteral;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.XSD;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

/** FileContainsText: literal (Boyer-Moore) and regex search, with and without case, across lines. */
public class FileContainsTextTest {

	@Test
	public void searchesFile() throws Exception {
		File f = File.createTempFile("fct", ".txt");
		f.deleteOnExit();
		FileWriter w = new FileWriter(f);
		w.write("first line\nHello World of files\nlast\n");
		w.close();
		String p = f.getPath();

		// With case sensitivity off, 'hello world' matches 'Hello World' on the second line. The
		// next line turns it on, and the same text gives B.
		assertEquals(State.A, new FileContainsText(p, "hello world", false, false).getValue());
		assertEquals(State.B, new FileContainsText(p, "hello world", false, true).getValue());
		// The ^ matches at the start of the second line, so anchors work per line. The lowercase
		// variant on the next line fails because this search is case-sensitive.
		assertEquals(State.A, new FileContainsText(p, "^Hello W.rld", true, true).getValue());
		assertEquals(State.B, new FileContainsText(p, "^hello w.rld", true, true).getValue());
		// The literal spans a newline, so the search runs over the whole content rather than one
		// line at a time.
		assertEquals(State.A, new FileContainsText(p, "files\nlast", false, true).getValue());
		// A path with no file behind it gives B rather than throwing.
		assertEquals(State.B, new FileContainsText(p + ".none", "last", false, true).getValue());
	}

	@Test
	public void fileNameNotYetSet() throws Exception {
		File f = File.createTempFile("fct", ".txt");
		f.deleteOnExit();
		FileWriter w = new FileWriter(f);
		w.write("last\n");
		w.close();
		StandaloneLiteral fileName = new StandaloneLiteral("fileName", XSD.STRING);

		// The condition keeps the variable itself, so getValue reads its value on each call. With
		// no value set it gives B, and once setValue supplies the path it gives A.
		FileContainsText c = new FileContainsText(fileName, "last", false, true);
		assertEquals(State.B, c.getValue());
		fileName.setValue(new Literal(f.getPath(), XSD.STRING));
		assertEquals(State.A, c.getValue());
	}
}
