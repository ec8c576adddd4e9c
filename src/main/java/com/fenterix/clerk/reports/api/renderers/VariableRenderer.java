package com.fenterix.clerk.reports.api.renderers;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.sw.dt.DatatypeMappings;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The following class encapsulate a Renderer which pretends to show a value
 * from a Variable into the index. That value could be for example a String or a
 * Date typed Object.
 */
public class VariableRenderer extends AbstractPrintRenderer {

	private Variable variable;
	private Formatter formatter;
	final static Logger LOG = LoggerFactory.getLogger(VariableRenderer.class);

	/**
	 * Create a new instance that shows the value of a variable into the index
	 * in the position determined by the key.
	 * 
	 * @param pKey
	 *            the key that determine where the value will be shown.
	 * @param pVar
	 *            the variable whose value is shown into the index.
	 */
	public VariableRenderer(String pKey, Variable pVar) {
		super(pKey);
		variable = pVar;
		formatter = new Formatter();

	}

	public String resolve(URIRef from) {
		String result = null;
		// The from argument is ignored; the variable's current value is used as it is.
		Object value = variable.getValue();
		if (value instanceof Literal) {
			if (_format != null) {
				Object o = DatatypeMappings.getInstance().toJava(
						(Literal) value);
				result = String.format(_format, o);
			} else {
				// Without a format, literals use the Formatter's short locale formats.
				result = formatter.format((Literal) value);
			}
		} else if (value != null){
            if (_format != null) {
                result = String.format(_format, value);
            } else {
                result = value.toString();
            }
        }
        // Returns null when the variable holds no value.
        LOG.debug("El resultado es: {}", result);
        return result;
		
	}

	public Object getVariable() {
		return variable;
	}
}
