/*
 * Fills a report print model from the mapped parameters, conditions and iterations, and exports an
 * ODF template held as a PSM unit through the ReportManager in the configured format. The
 * resulting file is stored, wrapped in an AMedia, in the variable mapped under "target". Each of
 * the three mapping maps passes through getParams, which drops null entries, unwraps Variables and
 * converts Literals to Java objects. Each iteration value is a List, and every URIRef in it
 * becomes one table row, with columns produced by that iteration's renderers.
 */
package com.fenterix.clerk.pfe.impl.commands.reports;

import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.impl.commands.AbstractCommand;
import com.fenterix.clerk.psm.api.Index;
import com.fenterix.clerk.psm.api.PsmUnit;
import com.fenterix.clerk.reports.api.FormatEnum;
import com.fenterix.clerk.reports.api.PrintModel;
import com.fenterix.clerk.reports.api.ReportManager;
import com.fenterix.clerk.reports.api.renderers.PrintRenderer;
import com.fenterix.sw.dt.DatatypeMappings;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zkoss.util.media.AMedia;

public class PrintTemplate extends AbstractCommand {

    /**
     * Mapping key whose value must be the Variable that receives the exported media.
     */
    public static final String TARGET = "target";
    private static final Logger LOG = LoggerFactory.getLogger(PrintTemplate.class);
    private static final DatatypeMappings DTM = DatatypeMappings.getInstance();
    private URIRef _odtUri;
    private FormatEnum format;
    private Map<String, Object> _paramMappings;
    private Map<String, Object> _conditionMappings;
    private Map<String, Object> _iterationMappings;
    /**
     * Keyed by iteration name, then by column name, with the renderer that turns a row's URIRef
     * into that column's value.
     */
    private Map<String, Map<String, PrintRenderer>> _innerIterationMappings;

    /**
     * C'tor.
     * 
     * @param pODTUri
     *            the ODF template uri
     * @param format
     *            the output format
     * @param pParamMappings
     *            the parameter mappings (by variable)
     * @param pConditionMappings
     *            the condition mappings
     * @param pIterationMappings
     *            the iteration mappings
     * @param pInnerIterationMappings
     *            the renderers for the elements of each iteration
     */
    public PrintTemplate(URIRef pODTUri, Literal format, Map<String, Object> pParamMappings, Map<String, Object> pConditionMappings, Map<String, Object> pIterationMappings, Map<String, Map<String, PrintRenderer>> pInnerIterationMappings) {
        super();
        _odtUri = checkNonNull(pODTUri);
        _paramMappings = checkNonNull(pParamMappings);
        _conditionMappings = checkNonNull(pConditionMappings);
        _iterationMappings = checkNonNull(pIterationMappings);
        _innerIterationMappings = checkNonNull(pInnerIterationMappings);
        Literal formatL = checkNonNull(format);
        // Enum valueOf throws IllegalArgumentException when the literal's text is not exactly a
        // FormatEnum constant name, so a bad format fails at construction.
        this.format = FormatEnum.valueOf(formatL.getValue());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getSpecificCmdDescr() {
        return String.format("Print Template uri %s, param mappings %s", _odtUri, _paramMappings);
    }

    /**
     * Returns a new raw map and never changes the input. For example, {"a": null, "b": Variable
     * holding a Literal} yields {"b": DTM.toJava(literal)}, because "a" is dropped.
     */
    protected Map getParams(Map<String, Object> pParamMaps) {
        Map queryParams = new HashMap(pParamMaps.size());
        for (String pmapping : pParamMaps.keySet()) {
            Object param = pParamMaps.get(pmapping);

            // A null raw entry is skipped, so the key is absent from the result.
            if (param == null) {
                // this is a valid option - user did not enter value
                continue;
            }

            String paramName = pmapping;
            if (param instanceof Variable) {
                param = ((Variable) param).getValue();
            }

            // After unwrapping, a Variable with no value still puts its key into the result with a
            // null value; only the raw-null case above removes the key.
            if (param != null) {
                if (param instanceof Literal) {
                    // converting to java object
                    param = DTM.toJava((Literal) param);
                }
            }
            queryParams.put(paramName, param);
        }
        LOG.debug("Print template {} will be executed with params {}", _odtUri.getURI(), queryParams);
        return queryParams;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean execute(PageflowContext pPfContext) throws Exception {

        // Read first, and only written after a successful export.
        Variable targetVar = (Variable) getMapping(TARGET, true);

        // let's get the query executioner
        ReportManager pm = pPfContext.getPico().getComponent(ReportManager.class);
        Index index = pPfContext.getIndex();

        // The template unit is found by the URI's local name, not its full URI.
        PsmUnit psmUnit = index.getPsmUnit(_odtUri.getLocalName());

        // let's create a print model
        PrintModel model = new PrintModel();
        Map params = getParams(_paramMappings);
        for (Object x : params.keySet()) {
            if (x instanceof String) {
                model.putBinding((String) x, params.get(x));
            }
        }

        Map conditions = getParams(_conditionMappings);
        for (Object x : conditions.keySet()) {
            // Only Boolean values become conditions; nulls and any other types are ignored without
            // notice.
            if (x instanceof String && conditions.get(x) instanceof Boolean) {
                model.putCondition((String) x, (Boolean) conditions.get(x));
            }
        }

        Map iterators = getParams(_iterationMappings);
        for (Object x : iterators.keySet()) {
            if (x instanceof String) {
                // A value that is not a List throws ClassCastException here.
                List value = (List) iterators.get(x);
                // The table is registered even when its value is null or no renderers exist for
                // it, so it may stay empty.
                model.putTable((String) x);
                Map<String, PrintRenderer> entry = _innerIterationMappings.get(x);
                if (entry != null && value != null) {
                    for (Object uriRef : value) {
                        // Non-URIRef elements are skipped. Each URIRef opens a new row before its
                        // columns are added; two URIRefs with renderers {name, date} give two
                        // rows, each with a name and a date value.
                        if (uriRef instanceof URIRef) {
                            model.nextElement();
                            for (Map.Entry<String, PrintRenderer> inner : entry.entrySet()) {
                                model.addElementValue(inner.getKey(), inner.getValue().resolve((URIRef) uriRef));
                            }
                        }
                    }
                }
            }
        }
        // let's export
        File result = pm.export(psmUnit.asStream(), format, psmUnit.getName(), model);
        // The MIME type comes from the format enum; no explicit format string is passed.
        targetVar.setValue(new AMedia(result, format.getContentType(), null));
        return true;
    }

}
