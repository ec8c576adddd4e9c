/*
 * Answers a web-service request of type CSQL by reading the request body with a StAX reader and
 * dispatching on the local name of its first element. For a select, the remaining element and text
 * pairs become query parameters. The stored query named by the request id is then written as XML
 * to a temporary file through ResultSetToXmlConverter, and a stream over that file is returned
 * under the same id. Unknown root names, an empty body and exceptions raised while handling are
 * turned into a BMFault XML document carried in the response instead of being thrown.
 */
package com.fenterix.clerk.persistence.gw;

import com.fenterix.clerk.commons.DeleteOnCloseFileInputStream;
import com.fenterix.clerk.persistence.api.core.CorePersistenceManager;
import com.fenterix.clerk.ws.server.module.WsServerModule;
import com.fenterix.clerk.ws.server.request.WsRequest;
import com.fenterix.clerk.ws.server.response.WsResponse;
import com.fenterix.clerk.ws.server.response.WsResponseImpl;
import com.fenterix.sw.elements.URIRef;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CsqlGateway implements WsServerModule {

    private static final Logger LOG = LoggerFactory.getLogger(CsqlGateway.class);

    public final static String REQUEST_SELECT = "BMRequest_select";
    public final static String REQUEST_UPDATE = "BMRequest_update";
    public final static String PER_NS = "http://ontologies.ptbsl.com/psm/persistence";

    private CorePersistenceManager cpm;

    public CsqlGateway(CorePersistenceManager cpm) {
        this.cpm = cpm;
    }

    @Override
    public WsResponse newRequest(WsRequest wsRequest) {
        try {
            
            XMLInputFactory factory = XMLInputFactory.newInstance();
            // Namespace awareness makes getLocalName return names without their prefix, so a
            // prefixed root still matches. Coalescing delivers each text node as one CHARACTERS
            // event, which getSelect relies on because it clears the parameter name after the
            // first text it sees.
            factory.setProperty("javax.xml.stream.isNamespaceAware", true);
            factory.setProperty("javax.xml.stream.isCoalescing", true);
            // With DTD support and external entities switched off, a DOCTYPE in the body is not
            // processed.
            factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);

            XMLStreamReader streamReader = factory.createXMLStreamReader(wsRequest.getRequest(), "UTF-8");
            // The single next() moves from the start of the document to its first event. A comment
            // or processing instruction before the root makes getLocalName throw
            // IllegalStateException, which the catch below turns into a fault.
            if (streamReader.hasNext()) {
                streamReader.next();
                
                //REQUEST SELECT
                if (REQUEST_SELECT.equals(streamReader.getLocalName())) {
                    InputStream is = getSelect(streamReader, wsRequest.getId());
                    WsResponse response = new WsResponseImpl(wsRequest.getId(), is);
                    return response;
                }
                //REQUEST UPDATE
                else if (REQUEST_UPDATE.equals(streamReader.getLocalName())) {
                    InputStream is = getUpdate(streamReader, wsRequest.getId().toString());
                    WsResponse response = new WsResponseImpl(wsRequest.getId(), is);
                    return response;
                }
                //NOT SUPPORTED OPERATION
                else {
                    Exception ex = new UnsupportedOperationException("operation " + streamReader.getLocalName() + " not supported");
                    InputStream faultStream = new ByteArrayInputStream(generateFault(ex).getBytes());
                    WsResponse response = new WsResponseImpl(wsRequest.getId(), faultStream);
                    return response;
                }
            } else {
                Exception ex = new IllegalArgumentException("invalid xml source");
                InputStream faultStream = new ByteArrayInputStream(generateFault(ex).getBytes());
                WsResponse response = new WsResponseImpl(wsRequest.getId(), faultStream);
                return response;
            }
        } catch (Exception e) {
            // Parse errors and persistence errors from the query end up here and are logged, then
            // answered with a fault under the request id.
            LOG.error(e.getMessage(), e);
            InputStream faultStream = new ByteArrayInputStream(generateFault(e).getBytes());
            WsResponse response = new WsResponseImpl(wsRequest.getId(), faultStream);
            return response;
        }

    }

    private InputStream getUpdate(XMLStreamReader streamReader, String queryId) {
        return null;
    }

    /**
     * Reads the rest of the request, then runs the query. For example,
     * <BMRequest_select><a>1</a><b> </b><c><d>x</d></c></BMRequest_select> yields a=1 and d=x: b
     * holds only whitespace and c has no text of its own, so neither is kept. A repeated name
     * keeps its last value.
     */
    private InputStream getSelect(XMLStreamReader streamReader, String queryId) throws Exception {
        // Each element name followed by non-blank text becomes a query parameter
        Map<Object, Object> parameters = new HashMap<>();
        String paramName = null;

        while (streamReader.hasNext()) {
            switch (streamReader.next()) {

                case XMLStreamReader.CHARACTERS:
                    if (!streamReader.isWhiteSpace()) {
                        String value = streamReader.getText();
                        parameters.put(paramName, value);
                        paramName = null;
                    }
                    break;

                case XMLStreamReader.START_ELEMENT:
                    paramName = streamReader.getLocalName();
                    break;
            }
        }

        // The query id becomes the temp file suffix. The file is deleted when the returned stream is closed.
        File tempFile = File.createTempFile("select", queryId);
        FileOutputStream out = new FileOutputStream(tempFile);

        // The request id doubles as the local name of the stored query to run.
        URIRef csqlURI = new URIRef(" http://resource.ptbsl.com#", queryId);

        ResultSetToXmlConverter converter = new ResultSetToXmlConverter(out);
        converter.executeQuery(csqlURI, parameters, null, cpm);

        out.flush();
        // The output is closed before the file is reopened, so every written byte is on disk when
        // it is read back.
        out.close();
        // The file is read back whole only to log its text at debug level; the stream returned
        // below reopens it from the start.
        FileInputStream tempIn = new FileInputStream(tempFile);
        byte[] buffer = new byte[tempIn.available()];
        tempIn.read(buffer);
        tempIn.close();
        String responseString = new String(buffer);
        LOG.debug("Response content {}", responseString);

        FileInputStream resultStream = new DeleteOnCloseFileInputStream(tempFile);
        return resultStream;
    }

    private String generateFault(Exception ex) {

        // Example: an IllegalArgumentException with message a<b gives
        // <BMFault><errorMsg>a&lt;b</errorMsg><errorType>java.lang.IllegalArgumentException</errorType></BMFault>.
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<BMFault><errorMsg>" + escapeXml(ex.getMessage()) + "</errorMsg>"
                + "<errorType>" + ex.getClass().getName() + "</errorType></BMFault>";

        return xml;
    }

    /**
     * Ampersands are replaced first so the entities added for < and > are not escaped a second
     * time. A null message becomes the text null.
     */
    private static String escapeXml(String text) {
        if (text == null) {
            return "null";
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    @Override
    public Collection<String> getSupportedType() {
        return Collections.singletonList("CSQL");
    }

    @Override
    public boolean isSupported(String type) {
        // The match is case sensitive, so only the exact string CSQL, the one type listed by
        // getSupportedType, is accepted.
        return "CSQL".equals(type);
    }

}
