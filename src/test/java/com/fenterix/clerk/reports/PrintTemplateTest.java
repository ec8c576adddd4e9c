/*
 * Writes a minimal ODT package holding a template as an ODT unit of a freshly loaded index. It
 * then runs PrintTemplate twice through a context whose pico holds a cached ReportManagerImpl. The
 * print helper gives the command the same parameter, condition and iteration maps on each run,
 * changing only the output format. The ODT run's content.xml must show the substituted name, the
 * chosen branch and one rendered item per row. The PDF run must start with the PDF signature.
 */
package com.fenterix.clerk.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenterix.clerk.conf.Configuration;
import com.fenterix.clerk.conf.IbapInfo;
import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.var.JavaVariable;
import com.fenterix.clerk.pfe.impl.commands.reports.PrintTemplate;
import com.fenterix.clerk.psm.IndexImpl;
import com.fenterix.clerk.reports.api.renderers.PrintRenderer;
import com.fenterix.clerk.reports.impl.ReportManagerImpl;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.picocontainer.DefaultPicoContainer;
import org.picocontainer.MutablePicoContainer;
import org.picocontainer.behaviors.Caching;
import org.zkoss.util.media.AMedia;

/**
 * The page-flow PrintTemplate command merges an ODT unit of the index with its mapped values,
 * conditions and iterations through the ReportManager found in pico, into an ODT named after the
 * unit, or into a PDF.
 */
public class PrintTemplateTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void mergesTheTemplateIntoOdtAndPdf() throws Exception {
		IbapInfo.init();
		// The index declares one ODT unit with id invoice whose name is invoice.odt. The outputs
		// are named invoice.odt and invoice.pdf, the unit's name with the extension of the chosen
		// format.
		File psm = tmp.newFolder("psm");
		Files.write(new File(psm, "index.json").toPath(),
				"{\"invoice\":{\"id\":\"invoice\",\"name\":\"invoice.odt\",\"type\":\"ODT\",\"ts\":0,\"path\":\"invoice.odt\"}}"
						.getBytes(StandardCharsets.UTF_8));
		// The template body uses $name for a parameter, #if($paid) with #{else} and #end for a
		// condition, and #foreach over $lines with $l.item for an iteration.
		writeOdt(new File(psm, "invoice.odt"),
				"<text:p>Invoice for $name</text:p><text:p>#if($paid)PAID#{else}OPEN#end</text:p>"
						+ "<text:p>#foreach($l in $lines)[$l.item]#end</text:p>");
		IndexImpl index = new IndexImpl();
		index.load(psm);
		// Caching makes pico build ReportManagerImpl once and hand the same instance to both print
		// runs.
		MutablePicoContainer pico = new DefaultPicoContainer(new Caching());
		// The Configuration proxy gets null for both pico and index, so every one of its methods
		// returns null.
		pico.addComponent(Configuration.class, proxy(Configuration.class, null, null));
		pico.addComponent(ReportManagerImpl.class);
		// The context answers getPico and getIndex, and these two calls are how the command
		// reaches the report manager and the template unit.
		PageflowContext ctx = proxy(PageflowContext.class, pico, index);

		AMedia odt = print(ctx, "PRINT_AS_ODT");
		assertEquals("invoice.odt", odt.getName());
		String content = entry(odt.getStreamData(), "content.xml");
		// The ampersand in 'Ann & Co' appears escaped as &amp;, so the substituted value stays
		// well-formed XML in content.xml.
		assertTrue(content, content.contains("Invoice for Ann &amp; Co"));
		assertTrue(content, content.contains("PAID"));
		// Each URI in the iteration is rendered by the item renderer, which returns its local
		// name, so r1 and r2 appear in list order.
		assertTrue(content, content.contains("[r1][r2]"));

		AMedia pdf = print(ctx, "PRINT_AS_PDF");
		assertEquals("invoice.pdf", pdf.getName());
		byte[] head = new byte[4];
		try (InputStream in = pdf.getStreamData()) {
			// The four-byte check relies on read filling the whole array in one call.
			assertEquals(4, in.read(head));
		}
		// %PDF is the signature that opens every PDF file, so the bytes show the PDF output format
		// was applied.
		assertEquals("%PDF", new String(head, StandardCharsets.US_ASCII));
	}

	/**
	 * Builds fresh maps on each call, so the two print runs differ only in the format literal.
	 */
	private static AMedia print(PageflowContext ctx, String format) throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("name", new Literal("Ann & Co", XSD.STRING));
		Map<String, Object> conditions = new HashMap<String, Object>();
		// XSD.TRUE as the condition value selects the #if branch, giving PAID.
		conditions.put("paid", XSD.TRUE);
		JavaVariable lines = new JavaVariable("lines");
		// The iteration variable holds a List of URIRefs, and each one is handed to the row
		// renderers.
		lines.setValue(Arrays.asList(new URIRef("urn:line#r1"), new URIRef("urn:line#r2")));
		Map<String, Object> iterations = new HashMap<String, Object>();
		iterations.put("lines", lines);
		Map<String, PrintRenderer> row = new HashMap<String, PrintRenderer>();
		row.put("item", new PrintRenderer() {
			public String resolve(URIRef from) {
				return from.getLocalName();
			}
			public String getFormat() {
				return null;
			}
			public void setFormat(String format) {
			}
		});
		// The outer key matches the iteration name lines and the inner key matches the field item
		// used as $l.item in the template.
		Map<String, Map<String, PrintRenderer>> inner = new HashMap<String, Map<String, PrintRenderer>>();
		inner.put("lines", row);
		// The template URI ends in invoice, the id given to the unit in index.json.
		PrintTemplate cmd = new PrintTemplate(new URIRef("urn:psm#invoice"), new Literal(format, XSD.STRING),
				params, conditions, iterations, inner);
		// The command leaves its result in this variable, and the caller casts it to AMedia.
		JavaVariable target = new JavaVariable("target");
		cmd.setMapping(PrintTemplate.TARGET, target);
		assertTrue(cmd.execute(ctx));
		return (AMedia) target.getValue();
	}

	private static void writeOdt(File file, String body) throws Exception {
		String office = "xmlns:office=\"urn:oasis:names:tc:opendocument:xmlns:office:1.0\" "
				+ "xmlns:text=\"urn:oasis:names:tc:opendocument:xmlns:text:1.0\" "
				+ "xmlns:style=\"urn:oasis:names:tc:opendocument:xmlns:style:1.0\" "
				+ "xmlns:fo=\"urn:oasis:names:tc:opendocument:xmlns:xsl-fo-compatible:1.0\" office:version=\"1.2\"";
		// The mimetype entry is written first and stored uncompressed, as the OpenDocument package
		// format expects. ZipOutputStream requires the size and CRC of a STORED entry before its
		// data, which is why they are computed here.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
			byte[] mime = "application/vnd.oasis.opendocument.text".getBytes(StandardCharsets.US_ASCII);
			ZipEntry m = new ZipEntry("mimetype");
			m.setMethod(ZipEntry.STORED);
			m.setSize(mime.length);
			CRC32 crc = new CRC32();
			crc.update(mime);
			m.setCrc(crc.getValue());
			zip.putNextEntry(m);
			zip.write(mime);
			// The manifest lists the package root and the two XML parts written below.
			put(zip, "META-INF/manifest.xml", "<manifest:manifest xmlns:manifest=\"urn:oasis:names:tc:opendocument:xmlns:manifest:1.0\">"
					+ "<manifest:file-entry manifest:full-path=\"/\" manifest:media-type=\"application/vnd.oasis.opendocument.text\"/>"
					+ "<manifest:file-entry manifest:full-path=\"content.xml\" manifest:media-type=\"text/xml\"/>"
					+ "<manifest:file-entry manifest:full-path=\"styles.xml\" manifest:media-type=\"text/xml\"/></manifest:manifest>");
			// The styles define an A4 page layout (21 x 29.7 cm) and a Standard master page using
			// it, which gives the PDF conversion a page size.
			put(zip, "styles.xml", "<office:document-styles " + office + "><office:styles/><office:automatic-styles>"
					+ "<style:page-layout style:name=\"pm1\"><style:page-layout-properties fo:page-width=\"21cm\" "
					+ "fo:page-height=\"29.7cm\"/></style:page-layout></office:automatic-styles><office:master-styles>"
					+ "<style:master-page style:name=\"Standard\" style:page-layout-name=\"pm1\"/></office:master-styles>"
					+ "</office:document-styles>");
			put(zip, "content.xml", "<office:document-content " + office + "><office:automatic-styles/><office:body><office:text>" + body
					+ "</office:text></office:body></office:document-content>");
		}
	}

	/**
	 * Each part gets an XML declaration and is written as UTF-8. The following putNextEntry, or
	 * the close of the stream, ends the entry.
	 */
	private static void put(ZipOutputStream zip, String name, String xml) throws Exception {
		zip.putNextEntry(new ZipEntry(name));
		zip.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml).getBytes(StandardCharsets.UTF_8));
	}

	private static String entry(InputStream odt, String name) throws Exception {
		try (ZipInputStream zip = new ZipInputStream(odt)) {
			// Entries are scanned in order and the first with a matching name is read fully. An
			// absent entry returns the empty string, so the contains assertions then fail and
			// print that empty content.
			for (ZipEntry e; (e = zip.getNextEntry()) != null;) {
				if (e.getName().equals(name)) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					for (int n; (n = zip.read(buf)) > 0;) {
						out.write(buf, 0, n);
					}
					return new String(out.toByteArray(), StandardCharsets.UTF_8);
				}
			}
		}
		return "";
	}

	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> type, Object pico, Object index) {
		// Apart from getPico and getIndex, every method returns null, including toString.
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(p, m, a) -> "getPico".equals(m.getName()) ? pico : "getIndex".equals(m.getName()) ? index : null);
	}
}
