package com.fenterix.clerk.reports.api.renderers;

import com.fenterix.sw.dt.DatatypeMappings;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The following class encapsulate a Renderer which pretends to show a preset
 * value into the index. That value could be for example a String or a Date
 * typed Object.
 */
public class DirectValueRenderer extends AbstractPrintRenderer {

    private Object directValue;
    private Formatter formatter;
    final static Logger LOG = LoggerFactory.getLogger(DirectValueRenderer.class);

    /**
     * Create a new instance with a static object like a String or a Date to be
     * shown into the index in the position determined by the key.
     * 
     * @param pKey
     *            the key that determine where the value will be shown
     * @param pValue
     *            the static object to be shown into the index
     */
    public DirectValueRenderer(String pKey, Object pValue) {
        // The format set later through setFormat takes precedence over the default literal
        // formatting in resolve.
        super(pKey);
        directValue = pValue;
        formatter = new Formatter();
    }

    /**
     * Return the static object that this Renderer is encapsulating in its
     * renderized form. If a format is set it is applied, otherwise literals
     * are formatted with the locale's short formats.
     * 
     * @return the static object in a renderized form.
     */
    public String resolve(URIRef from) {
        String result = null;
        // With a format, literals are converted to Java objects first so that format specifiers
        // apply to the real value.
        if (directValue instanceof Literal) {
            if (_format != null) {
                Object o = DatatypeMappings.getInstance().toJava(
                        (Literal) directValue);
                // For example a format of "%05d" with an integer literal 42 gives "00042".
                result = String.format(_format, o);
            } else {
                result = formatter.format((Literal) directValue);
            }
        } else if (directValue != null){
            if (_format != null) {
                result = String.format(_format, directValue);
            } else {
                result = directValue.toString();
            }
        }
        // Null is returned when the value is null, and that null is also what gets logged.
        LOG.debug("El resultado es: {}", result);
        return result;
    }

    /**
     * Return the static object encapsulated
     * 
     * @return the static object encapsulated.
     */
    public Object getDirectValue() {
        return directValue;
    }
}
