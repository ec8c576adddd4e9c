package com.fenterix.clerk.reports.api.renderers;

import com.fenterix.clerk.pfe.api.I18N;
import com.fenterix.clerk.pfe.api.I18NRegistry;
import com.fenterix.clerk.pfe.api.var.I18NReference;
import com.fenterix.sw.elements.URIRef;

import java.util.ArrayList;
import java.util.List;

public class ExpressionRenderer extends AbstractPrintRenderer {
   
    private Formatter _formatter;
    private String _expression;
    private List<PrintRenderer> _paramRenderers;
    private static final long serialVersionUID = 3392526151924051458L;

    /**
     * Create a new instance.
     * 
     * @param pKey
     *            the key that determine where the value will be shown.
     * @param pExpr
     *            the expression of format (see Format class).
     */
    public ExpressionRenderer(String pKey, String pExpr) {
        super(pKey);
        _expression = pExpr;
        _formatter = new Formatter();
        _paramRenderers = new java.util.ArrayList<PrintRenderer>(3);
    }
    
    /**
     * Looks up the registry through the session, so this constructor needs a ZK session.
     */
    public ExpressionRenderer(String pKey, I18NReference pRef) {
    	this(pKey, pRef, getI18NRegistry());
    }
    
    public ExpressionRenderer(String pKey, I18NReference pRef, I18NRegistry pReg) {
    	// The expression is fetched once, in the current user agent and locale, and then fixed.
    	this(pKey, pReg.fetch(pRef.getDocId(), pRef.getStringId(), I18N.getUserAgent(), I18N.getLocale()));
    }

    /**
     * Return the expression used by this Renderer.
     * 
     * @return the expression used by this Renderer.
     */
    public String getExpression() {
        return _expression;
    }

    /**
     * Add a new Renderer to the internal list. This Renderer will be
     * executed and returned into a corresponded position. You will create
     * as many positions as Renderers you added and you will respect the
     * order due is important for the reports printed. So, confirm that
     * the order of Renderers added corresponds to the order of the parameters
     * indicated into the expression.
     * 
     * @param renderer
     *            the Renderer to add.
     */
    public void addRenderer(PrintRenderer renderer) {
        _paramRenderers.add(renderer);
    }

    /**
     * Return the expression that this Renderer is encapsulating in its
     * renderized form. The parameters of the expression shown in the
     * expression will be replaced by the values returned using the Renderers
     * added previously. The replacement will respect the order due is 
     * important for the reports printed. So, confirm that
     * the order of Renderers added corresponds to the order of the parameters
     * indicated into the expression.
     * 
     * @return the expression encapsulated in a string representation.
     */
    public String resolve(URIRef from) {
        // Parameter renderers run in the order they were added and fill the placeholders in that
        // order.
        List<String> args = new ArrayList<String>(_paramRenderers.size());

        for (PrintRenderer renderer : _paramRenderers) {
            args.add(renderer.resolve(from));
        }

        // Every argument is a String, possibly null, so only string-compatible conversions like %s
        // apply. With "%s of %s" and results "3" and "10" the output is "3 of 10".
        return String.format(_formatter.getLocale(), _expression, args.toArray());
    }
}
