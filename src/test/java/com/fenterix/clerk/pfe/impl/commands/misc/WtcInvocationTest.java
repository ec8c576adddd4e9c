/*
 * Builds a one-schema index, registers an RDFXMLMapperServiceImpl on the shared ServiceManager,
 * and binds a TuxedoConnectionFactory under WtcInvocation's default JNDI name. It then runs
 * WtcInvocation with an RDF account in the input container. The reply converted back to RDF must
 * carry the same type, holder and balance, so the test covers the RDF-to-XML step, the encoding
 * and the XML-to-RDF step in one pass.
 */
package com.fenterix.clerk.pfe.impl.commands.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenterix.clerk.TestJndi;
import com.fenterix.clerk.conf.Configuration;
import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.psm.IndexImpl;
import com.fenterix.clerk.rdfxml.RDFXMLMapperService;
import com.fenterix.clerk.rdfxml.impl.RDFXMLMapperServiceImpl;
import com.fenterix.service.ServiceManager;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;
import com.fenterix.sw.mimpl.MemMultiIndexModel;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.picocontainer.DefaultPicoContainer;

import weblogic.wtc.gwt.TuxedoConnectionFactory;

/**
 * WtcInvocation set up as a page-flow script does: an RDF input container written to XML by the
 * mapper of its element, sent in an XML buffer encoded as mapped (ISO-8859-1) to the Tuxedo factory
 * under the default JNDI name, and the reply read back into the output container (no __UTX: TEST
 * mode, no JTA; the stand-in service answers with the buffer it gets).
 */
public class WtcInvocationTest {

	/**
	 * This namespace is both the schema's targetNamespace and the namespace of every RDF type and
	 * property below, which lets the mapper match them.
	 */
	static final String NS = "http://example.org/acct/";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void replyReachesOutputContainer() throws Exception {
		// The index file declares one XSD unit, acct, at path acct.xsd in the same folder.
		File psm = tmp.newFolder("psm");
		Files.write(new File(psm, "index.json").toPath(),
				"{\"acct\":{\"id\":\"acct\",\"name\":\"acct\",\"type\":\"XSD\",\"ts\":0,\"path\":\"acct.xsd\"}}".getBytes(StandardCharsets.UTF_8));
		// The schema uses elementFormDefault qualified, so holder and balance are namespaced
		// elements inside account, in that order.
		Files.write(new File(psm, "acct.xsd").toPath(), ("<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' targetNamespace='" + NS
				+ "' elementFormDefault='qualified'><xs:element name='account'><xs:complexType><xs:sequence>"
				+ "<xs:element name='holder' type='xs:string'/><xs:element name='balance' type='xs:int'/>"
				+ "</xs:sequence></xs:complexType></xs:element></xs:schema>").getBytes(StandardCharsets.UTF_8));
		IndexImpl index = new IndexImpl();
		index.load(psm);
		// With a null container this Configuration answers only getMappingMode (STRICT),
		// interface-typed getters with nested proxies, and everything else with null.
		Configuration conf = stub(Configuration.class, null);
		// The mapper is registered on ServiceManager.INSTANCE, so it stays registered for any
		// later code in the same JVM, not only for this test.
		ServiceManager.INSTANCE.register(RDFXMLMapperService.class, new RDFXMLMapperServiceImpl(conf, index));
		// The factory is bound under the same constant that WtcInvocation looks up by default, so
		// the command needs no JNDI mapping of its own.
		TestJndi.bind(WtcInvocation.DEFAULT_TUXEDO_CONNECTION, new TuxedoConnectionFactory());
		DefaultPicoContainer pico = new DefaultPicoContainer();
		pico.addComponent(Configuration.class, conf);

		URIRef account = new URIRef(NS, "account");
		Model m = new MemMultiIndexModel();
		URIRef acc = new URIRef("urn:acct#1");
		m.setType(acc, account);
		// The holder value contains a non-ASCII character that ISO-8859-1 can encode. Getting it
		// back unchanged shows that the buffer was encoded and decoded with the mapped charset.
		m.add(acc, new URIRef(NS, "holder"), new Literal("Peña", XSD.STRING));
		m.add(acc, new URIRef(NS, "balance"), new Literal("42", XSD.INT));
		Container in = new Container("in");
		in.setValue(m);
		Container out = new Container("out");

		WtcInvocation cmd = new WtcInvocation();
		cmd.setMapping(WtcInvocation.SERVICE, "ACCT_ECHO");
		cmd.setMapping(WtcInvocation.BUFFER_TYPE, "weblogic.wtc.jatmi.TypedXML");
		cmd.setMapping(WtcInvocation.ENCODING, "ISO-8859-1");
		cmd.setMapping(WtcInvocation.INPUT, in);
		// The same element URI selects the mapper for both directions, because the reply has the
		// same shape as the request.
		cmd.setMapping(WtcInvocation.RDF_XML_TRANSFORMATION_ID, account);
		cmd.setMapping(WtcInvocation.OUTPUT, out);
		cmd.setMapping(WtcInvocation.XML_RDF_TRANSFORMATION_ID, account);
		// The context proxy answers getPico with this container, which is where WtcInvocation
		// finds Configuration.
		assertTrue(cmd.execute(stub(PageflowContext.class, pico)));

		Model reply = out.getValue();
		// The reply model is expected to have a single root node, so the first one from the
		// iterator is the account.
		Element root = reply.getRootNodes().iterator().next();
		Literal holder = reply.findOne(root, new URIRef(NS, "holder"), null).getObject().asLiteral();
		System.out.println("WtcInvocation reply: " + reply.getType(root) + " holder=" + holder.getValue());
		assertEquals(account, reply.getType(root));
		assertEquals("Peña", holder.getValue());
		// Balance returns as an xsd:int literal, so the XML-to-RDF step typed it from the schema's
		// xs:int rather than as a string.
		assertEquals(new Literal("42", XSD.INT), reply.findOne(root, new URIRef(NS, "balance"), null).getObject());
	}

	/** Interface-typed getters give stand-ins (getPico the container); the mapping mode is STRICT; else null. */
	private static <T> T stub(Class<T> pType, Object pPico) {
		// The checks run in order: getPico, then getMappingMode, then interface return types.
		// Because pPico is passed down, nested proxies also answer getPico with the same
		// container.
		return pType.cast(Proxy.newProxyInstance(pType.getClassLoader(), new Class<?>[] { pType },
				(p, m, a) -> "getPico".equals(m.getName()) ? pPico : "getMappingMode".equals(m.getName()) ? "STRICT"
						: m.getReturnType().isInterface() ? stub(m.getReturnType(), pPico) : null));
	}
}
