package com.fenterix.clerk.pfe.impl.commands.ws;

import com.fenterix.clerk.perf4j.Perf4jHelper;
import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.PfException;
import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.CollectionVar;
import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.pfe.impl.commands.AbstractCommand;
import com.fenterix.clerk.ws.Message;
import com.fenterix.clerk.ws.Payload;
import com.fenterix.clerk.ws.WsFactory;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.Element;

import java.util.Collection;
import java.util.Set;

import org.perf4j.StopWatch;
import org.perf4j.slf4j.Slf4JStopWatch;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This command invokes a Web service. The command interface is as follows:
 * <ul>
 *    <li><strong>service</strong>: The qualified name of the web service, as a
 *        xs:String.</li>
 *    <li><code>host</code>: The host(s) to contact, as a xs:String value or
 *        variable.</li>
 *    <li><strong>inputBinding</strong>: The name of the entity to bind, as a
 *        xs:String value.</li>
 *    <li><strong>input</strong>: The reference to the variable to send to the
 *        service.</li>
 *    <li><strong>output</strong>: The reference to the variable which holds the
 *        result.</li>
 *    <li><strong>exceptionVar</strong>: Optional reference to the variable which
 *        will be set with the exceptions. May be a {@link Container} variable
 *        or a {@link CollectionVar}.</li>
 *    <li><strong>responseRefVar</strong>: Optional reference to a variable to
 *        hold a reference to the root node in the output model.</li>
 * </ul>
 */
public class WebService extends AbstractCommand {
    public static final String SERVICE = "service";
    public static final String INPUT_BINDING = "inputBinding";
    public static final String INPUT = "input";
    public static final String OUTPUT = "output";
    public static final String OUTPUT_FAULT = "outputFault";
    public static final String EXCEPTION_VAR = "exceptionVar";
    public static final String RESPONSE_REF_VAR = "responseRefVar";
    public static final String HOST = "host";

    // ----------------------------------------------------------------------
    // Class Members
    // ----------------------------------------------------------------------
    private final static Logger LOG = LoggerFactory.getLogger(WebService.class);

    public static final String[] NO_HOST = new String[0];
    /** The serial version UID. */
    private static final long serialVersionUID = 1316818868212739082L;

    // ----------------------------------------------------------------------
    // Public Methods
    // ----------------------------------------------------------------------
    /* (non-Javadoc)
     * @see com.fenterix.clerk.pfe.api.Command#execute(com.fenterix.clerk.pfe.api.PageflowContext)
     */
    @Override
    public boolean execute(PageflowContext pPfContext) throws Exception {
        // The watch exists only when Perf4j is enabled; the finally block stops it on every exit,
        // including exceptions thrown before a result is produced.
        StopWatch watch = (Perf4jHelper.isEnabled() ? new Slf4JStopWatch("pf.cmd.ws") : null);
        try {
            String service = (String) getMapping(SERVICE, true);
            String inputBinding = (String) getMapping(INPUT_BINDING, true);
            @SuppressWarnings("unchecked")
            Variable<Model> input = (Variable<Model>) getMapping(INPUT, true);
            // An input variable holding no model aborts the command before any service call is
            // made.
            Model inputModel = input.getValue();
            if (inputModel == null) {
                throw new PfException("No input");
            }

            @SuppressWarnings("unchecked")
            Variable<Model> output = (Variable<Model>) getMapping(OUTPUT, true);

            // Use the factory to create a new invoker for the service and
            // the host(s) given in the host parameter, if any.

            WsFactory wsf = pPfContext.getWsFactory();
            // The request always carries exactly one message, built from the input binding name
            // and the input model.
            Payload data = new Payload(new Message[] { new Message(inputBinding, inputModel) });
            LOG.debug("About to invoke {} with payload {}", service, data);

            // Determine the host(s)
            boolean hostMappingAvailable = getMappings().contains(HOST);
            // Host is null when no host mapping exists; the invoker is also told whether the
            // mapping was declared at all, so it can tell an absent mapping from one that yields
            // nothing.
            String[] host = host();
            Payload payload = wsf.newInvoker(service, host, hostMappingAvailable).call(data);
            LOG.debug("{} returns {}", service, payload);

            // Process (single) return value here
            Message[] msgs = payload.getData();
            // Only the first returned message is used as the output; an empty result leaves the
            // output variable unchanged.
            if (msgs.length > 0) {
                Model response = (Model) msgs[0].getContent();
                output.setValue(response);

                // Is there a variable expecting a reference to the root
                // node in the response?
                Variable responseRefVar = (Variable) getMapping(RESPONSE_REF_VAR, false);
                if (responseRefVar != null) {
                    // Analyze the output document to extract the root
                    // node of the return value.
                    Set<Element> elementSet = response.getRootNodes();
                    // The reference variable is set only when the root can be chosen; with no
                    // roots it keeps its previous value.
                    switch (elementSet.size()) {
                        case 0:
                            LOG.warn("Response model displays no root nodes");
                            break;
                            
                        case 1:
                            responseRefVar.setValue(elementSet.iterator().next());
                            break;

                        default:
                            LOG.warn("Response model does not display a single root node");
                            // With several roots, the first root whose type local name equals
                            // "MensajeRespuesta", ignoring case, is used; if none matches, the
                            // variable is left unchanged.
                            for (Element e : elementSet) {
                                if ("MensajeRespuesta".equalsIgnoreCase(response.getType(e).asURIRef().getLocalName())) {
                                    responseRefVar.setValue(e);
                                    break;
                                }
                            }
                            break;
                    }
                }
            }

            // Now store the exceptions, if there is a variable for them.
            Object exceptionVar = getMapping(EXCEPTION_VAR, false);
            
            // Exceptions are stored only when the service reports at least one and an exception
            // variable is mapped; otherwise the variable is not touched.
            Message[] exceptions = payload.get_exceptions();
            if (exceptions != null) {
                // exceptionVar can be a Container or a CollectionVar
                if (exceptionVar != null && exceptions.length != 0) {
                    // A Container receives only the first exception's model, while a CollectionVar
                    // is emptied and then receives all of them in order. Any other variable type
                    // is ignored.
                    if (exceptionVar instanceof Container) {
                        // Copy first result only
                        ((Container) exceptionVar).setValue((Model) exceptions[0].getContent());
                        
                    } else if (exceptionVar instanceof CollectionVar) {
                        CollectionVar cvar = (CollectionVar) exceptionVar;
                        cvar.clear();
                        for (Message ex : exceptions) {
                            cvar.add(ex.getContent());
                        }
                    }
                }
            }
            // Reaching this point always reports success; service faults surface only through the
            // exception variable, not through the return value.
            return true;
            
        } finally {
            if (watch != null) watch.stop();
        }
    }

    // ----------------------------------------------------------------------
    // Private Methods
    // ----------------------------------------------------------------------
    private String[] host() {
        // Determine the target host(s) of the invocation
        String[] host = null;
        // Returns null when there is no host mapping. A collection gives one string per element in
        // iteration order, so two hosts give a two-element array; any other value gives a
        // one-element array.
        Object hostMapping = getMapping(HOST, false);
        if (hostMapping != null) {
            // Ensure that we have an array (for invokers). If we get a
            // collection, convert it to an array; otherwise just create one
            // string array.
            if (hostMapping instanceof Collection) {
                // Determine host strings from collection of host attributes
                Collection hostCol = (Collection) hostMapping;
                host = new String[hostCol.size()];
                int j = 0;
                for (Object o : hostCol) {
                    host[j] = host(o);
                    ++j;
                }
                
            } else {
                host = new String[] { host(hostMapping) };
            }
        }

        return host;
    }

    /**
     * Variables are turned into text through their Java value; String.valueOf turns null into the
     * text "null".
     */
    private static String host(Object o) {
        String text;
        if (o instanceof Variable) {
            text = String.valueOf(((Variable) o).toJava());

        } else {
            text = String.valueOf(o);
        }
        return text;
    }
}
