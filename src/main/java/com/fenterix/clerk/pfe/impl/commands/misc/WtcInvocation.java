/*
 * Calls a Tuxedo service through the WebLogic Tuxedo Connector API and writes the reply into the
 * output mapping. execute resolves the connection's JNDI name and instantiates the configured
 * typed buffer. It fills the buffer from the input, which is converted from RDF to XML when it is
 * a container and passed through an optional pre-processor. It then runs tpcall either through the
 * page flow's transaction holder or directly. The reply is decoded or post-processed into text and
 * stored as RDF, a literal or a plain variable value. A Tuxedo exception that carries a non-empty
 * reply is stored the same way instead of being propagated.
 */
package com.fenterix.clerk.pfe.impl.commands.misc;

import com.fenterix.clerk.conf.XmlRdfProcessingConf;
import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.PfException;
import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.pfe.api.var.LiteralVar;
import com.fenterix.clerk.pfe.impl.commands.AbstractCommand;
import com.fenterix.clerk.rdfxml.MapperException;
import com.fenterix.clerk.rdfxml.RDFXMLMapperService;
import com.fenterix.clerk.rdfxml.XmlRdfProcessor;
import com.fenterix.clerk.tx.TxHolder;
import com.fenterix.service.ServiceManager;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.URIRef;

import java.io.UnsupportedEncodingException;

import javax.naming.InitialContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import weblogic.wtc.gwt.TuxedoConnection;
import weblogic.wtc.gwt.TuxedoConnectionFactory;
import weblogic.wtc.jatmi.Reply;
import weblogic.wtc.jatmi.StandardTypes;
import weblogic.wtc.jatmi.TPException;
import weblogic.wtc.jatmi.TPReplyException;
import weblogic.wtc.jatmi.TypedBuffer;
import weblogic.wtc.jatmi.TypedCArray;
import weblogic.wtc.jatmi.TypedString;
import weblogic.wtc.jatmi.TypedXML;

public class WtcInvocation extends AbstractCommand {
	
	/**
	 * Logs under the fixed category WTC rather than the class name.
	 */
	static private final Logger LOG = LoggerFactory.getLogger("WTC");
	
	static public final String ENCODING = "encoding";
	static public final String BUFFER_TYPE = "bufferType";
	static public final String FLAGS = "flags";
	static public final String SERVICE = "service";
	static public final String WTC = "wtc";
	static public final String INPUT = "input";
	static public final String PRE = "pre";
	static public final String POST = "post";
	static public final String RDF_XML_TRANSFORMATION_ID = "rdfXmlTransformationId";
	static public final String XML_RDF_TRANSFORMATION_ID = "xmlRdfTransformationId";
	static public final String OUTPUT = "output";
	public static final String EXCLUDE_FROM_CURRENT_TX = "excludeFromCurrentTx";

    /**
     * JNDI name used when no wtc mapping is given.
     */
    public final static String DEFAULT_TUXEDO_CONNECTION = "tuxedo.services.TuxedoConnection";
	
	@Override
	public boolean execute(PageflowContext pPfContext) throws Exception {

		//Initialization
		String wtc = (String) getMapping(WTC,false);
		String tuxedoConnJndiName;
		
		// A mapped wtc value is an id looked up in the active project's WTC configuration, not a
		// JNDI name itself.
		if(wtc==null) 
		    tuxedoConnJndiName = DEFAULT_TUXEDO_CONNECTION;
		else
		    tuxedoConnJndiName = getActiveProject(pPfContext).getWtcConf().getWtcConnectionJndiName(wtc);
		
		String service = getStringMapping(SERVICE,true);
		Integer auxFlags = getMapping(FLAGS,Integer.class,false);
		// Flags default to 0 when unmapped.
		int flags = auxFlags==null?0:auxFlags.intValue();
		String bufferType = getStringMapping(BUFFER_TYPE,true);
	
		// bufferType must be a fully qualified class name with a public no-argument constructor.
		// Only TypedString, TypedXML and TypedCArray pass the checks below, and others fail with
		// IllegalArgumentException after being created.
		TypedBuffer buffer = (TypedBuffer) Class.forName(bufferType).newInstance();
		
		//Input building
		Object input = getMapping(INPUT,true);
		String inputAsStr;
		if(input instanceof Container) {
			// Container input requires an RDF-to-XML transformation id, which selects the mapper
			// that serialises the container's model.
			URIRef transformationId = (URIRef) getMapping(RDF_XML_TRANSFORMATION_ID, true);
			inputAsStr = getTransformer().getRdf2Xml(transformationId).getXML(((Container)input).getValue());
		} else {
			inputAsStr = toString(input,"");
		}
		// Pre-processing applies to both kinds of input. It uses the pre mapping or the project's
		// default, and leaves the text unchanged when neither exists.
		inputAsStr = applyXmlProcessing(inputAsStr,PRE,pPfContext);
		if(buffer instanceof TypedString) {
			((TypedString)buffer).getStringBuffer().append(inputAsStr);
		} else {
			//It must be TypedXML or TypedCArray
			String encoding = getEncoding();
			
			if(buffer instanceof TypedXML) {
				// Send size is the encoded byte length, not the character count. For example, "é"
				// in UTF-8 is 1 character but 2 bytes, so the size is 2.
				byte[] bytes = inputAsStr.getBytes(encoding);
				((TypedXML)buffer).xmlarray = bytes;
				((TypedXML)buffer).setSendSize(bytes.length);
			} else if(buffer instanceof TypedCArray) {
				byte[] bytes = inputAsStr.getBytes(encoding);
				((TypedCArray)buffer).carray = bytes;
				((TypedCArray)buffer).setSendSize(bytes.length);
			} else {
				throw new IllegalArgumentException("Not a valid buffer type: " + buffer.getClass().getName());
			}
		}
		
		//Invocation
		try {
			LOG.debug("-> tpcall( {}, {} ): {}",new Object[]{service, flags, inputAsStr});
			
			// check if we have to deal with UTX outside or inside current running utx which usually is associated with the thread
			TxHolder txh = (TxHolder)pPfContext.get("__UTX");
			
			// Only a mapped Boolean TRUE excludes the call from the transaction; the string "true"
			// does not.
			boolean excludeFromCurrentTxIfAny =Boolean.TRUE.equals(getMapping(EXCLUDE_FROM_CURRENT_TX, false));
			
			TypedBuffer reply;

			if(txh!=null  && !excludeFromCurrentTxIfAny ){
				// The helper carries the call's arguments, and "tpcall" names its method, so that
				// method name must match for the holder's invocation.
				reply = (TypedBuffer)txh.invoke( new WtcInvocationHelper(service,tuxedoConnJndiName,(StandardTypes) buffer,flags), "tpcall", null,null) ;
			}else{				
				reply = executeTpcall(service,tuxedoConnJndiName,(StandardTypes) buffer,flags);
			}
			
			setOutput(reply,pPfContext);
		} catch(TPReplyException tprex) {
			// The reply's return buffer is tried first, then the exception reply. The first that
			// decodes to non-empty text becomes the output, and otherwise the exception is
			// rethrown.
			boolean ignoreException = exceptionReplyAsOutput(tprex.getReplyRtn(), getEncoding());
			if(!ignoreException) {
				ignoreException = exceptionReplyAsOutput(tprex.getExceptionReply(), getEncoding());
			}
			if(!ignoreException) {
				throw tprex;
			}
		} catch(TPException tpex) {
			if(!exceptionReplyAsOutput(tpex.getReplyRtn(), getEncoding())) {
				throw tpex;
			}
		}
		
		return true;
	}

	/**
	 * Each call gets its own connection, and tpterm in the finally block ends it even when tpcall
	 * throws.
	 */
	public StandardTypes executeTpcall(
			String pService,
			String pTuxConn,
			StandardTypes pArg,
			int pFlags
			) throws Exception
	{
		TuxedoConnection tuxedoConnection = getTuxedoConnection(pTuxConn);
		try {
			return(StandardTypes) tuxedoConnection.tpcall(pService,pArg,pFlags).getReplyBuffer();

		} finally {
			tuxedoConnection.tpterm();
		}
	}
	
	/**
	 * Returns true only when the reply exists and decodes to non-empty text. That text is written
	 * without post-processing, since the String overload of setOutput is used.
	 */
	private boolean exceptionReplyAsOutput(Reply pReply, String pEncoding) throws MapperException {
		boolean ignoreException = false; // ignore the exception? if true it is set as output
		
		if(pReply != null) {
			String s = readReply(pReply.getReplyBuffer(),pEncoding);
			if(s != null && !s.isEmpty()) {
				setOutput(s);
				ignoreException = true;
			}
		}
		return ignoreException;
	}

	private void setOutput(TypedBuffer pReply, PageflowContext pCtx) throws Exception {
		String aux = null;
		
		// The service name is used here only for logging.
		String service = (String)getMapping(SERVICE, true);

		XmlRdfProcessor postProcessor = getPostProcessor(pCtx);
		
		if(postProcessor == null) {
			if(pReply instanceof TypedString) {
				aux = ((TypedString)pReply).getStringBuffer().toString();
			} else if(pReply instanceof TypedXML) {
				aux = new String(((TypedXML)pReply).xmlarray,getEncoding());
			} else if (pReply instanceof TypedCArray) {
				aux = new String(((TypedCArray)pReply).carray,getEncoding());
			}
			
			LOG.debug("{} <- tpcall( {} )",aux,service);
		} else {
			if(pReply instanceof TypedString) {
				String replyAsString = ((TypedString)pReply).getStringBuffer().toString();
				LOG.debug("{} <- tpcall( {} )",replyAsString,service);
				aux = postProcessor.transform(replyAsString);
			} else if(pReply instanceof TypedXML) {
				byte xmlarray[] = ((TypedXML)pReply).xmlarray;
				if(LOG.isDebugEnabled()) {
					LOG.debug("[before processing, it might contain encoding errors] {} <- tpcall( {} )",new String(xmlarray,getEncoding()),service);
				}
				aux = postProcessor.transform(xmlarray);
			} else if (pReply instanceof TypedCArray) {
				byte carray[] = ((TypedCArray)pReply).carray;
				if(LOG.isDebugEnabled()) {
					LOG.debug("[before processing, it might contain encoding errors] {} <- tpcall( {} )", new String(carray,getEncoding()),service);
				}
				aux = postProcessor.transform(((TypedCArray)pReply).carray);
			}
			
			LOG.debug("After processing: {}",aux);
		}
		
		// This is reached when the reply is null or of another buffer type, or when the
		// post-processor returned null.
		if(aux == null) {
			throw new PfException("Cannot handle wtc reply " + pReply);
		} else {
			setOutput(aux);
		}
	}

	private void setOutput(String pOutputString) throws MapperException {
		// Output is optional. When it is unmapped or of another type, the reply text is silently
		// dropped.
		Object output = getMapping(OUTPUT,false);
		
		if(output instanceof Container) {
			URIRef transformationId = (URIRef) getMapping(XML_RDF_TRANSFORMATION_ID, true);
			Model rdf = getTransformer().getXml2Rdf(transformationId).getRdf(pOutputString);
			Container ctn = (Container)output;
			ctn.setValue(rdf);
		} else if(output instanceof LiteralVar) {
			((LiteralVar)output).capture(pOutputString);
		} else if(output instanceof Variable) {
			((Variable)output).setValue(pOutputString);
		}
	}
	
	/**
	 * Falls back to UTF-8 when the mapping is null or empty.
	 */
	private String getEncoding() {
		String encoding = getStringMapping(ENCODING,false);
		if(encoding == null || encoding.isEmpty()) {
			encoding = "UTF-8";
		}
		return encoding;
	}
	
	/**
	 * pMapping is both the mapping to read and the selector of the project default: PRE chooses
	 * the default pre-processor, and any other name chooses the default post-processor.
	 */
	private String applyXmlProcessing(String pInputAsStr, String pMapping, PageflowContext pPfContext) {
		XmlRdfProcessingConf conf = getActiveProject(pPfContext).getXmlRdfProcessingConf();
		String ret = pInputAsStr;
		
		String procConfId = (String)getMapping(pMapping, false);
		if(procConfId == null) {
			if(PRE.equalsIgnoreCase(pMapping)) {
				procConfId = conf.getDefaultPre();
			} else {
				procConfId = conf.getDefaultPost();
			}
		}
		
		if(procConfId != null) {
			XmlRdfProcessor proc = conf.getProcessor(procConfId);
			LOG.debug("Before processing: {}",ret);
			ret = proc.transform(ret);
			LOG.debug("After processing: {}",ret);
		}
		
		return ret;
	}
	
	/**
	 * Returns null for buffer types other than the three handled. An unsupported encoding surfaces
	 * as an unchecked exception.
	 */
	private String readReply(TypedBuffer pReply, String pEncoding) {
		checkNonNull(pReply);
		checkNonNull(pEncoding);
		
		String aux = null;
		
		try {
			if(pReply instanceof TypedString) {
				aux = ((TypedString)pReply).getStringBuffer().toString();
			} else if(pReply instanceof TypedXML) {
				aux = new String(((TypedXML)pReply).xmlarray,pEncoding);
			} else if (pReply instanceof TypedCArray) {
				aux = new String(((TypedCArray)pReply).carray,pEncoding);
			}
		} catch(UnsupportedEncodingException uencex) {
			throw new RuntimeException(uencex);
		}
		
		return aux;
	}
	
	/**
	 * An explicit post mapping overrides the project default, and null means the reply is used
	 * without transformation.
	 */
	private XmlRdfProcessor getPostProcessor(PageflowContext pPfContext) {
		XmlRdfProcessingConf conf = getActiveProject(pPfContext).getXmlRdfProcessingConf();
		String post = (String)getMapping(POST, false);
		if(post == null) {
			post = conf.getDefaultPost();
		}
		return post==null?null:conf.getProcessor(post);
	}
	
	private RDFXMLMapperService getTransformer() {
		return ServiceManager.INSTANCE.getService(RDFXMLMapperService.class);
	}
	
    /**
     * The naming context is closed right after the lookup, and the connection is then taken from
     * the factory.
     */
    private TuxedoConnection getTuxedoConnection(String pTuxedoConnJndiName) throws Exception {
		InitialContext ctx = null;
		TuxedoConnectionFactory tcf;
		try {
			ctx = new InitialContext();
			tcf = (TuxedoConnectionFactory) ctx.lookup(pTuxedoConnJndiName);
		} finally {
			if(ctx != null) {
				ctx.close();
			}
		}
		return tcf.getTuxedoConnection();
	}
}
