package com.fenterix.clerk.reports.api.renderers;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.function.Function;
import com.fenterix.sw.dt.DatatypeMappings;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The following class encapsulate a Renderer which pretends to show the value
 * of a Function into the index. Before evaluating the function, the reference
 * variable is bound to the resource being rendered.
 */
public class FunctionRenderer extends AbstractPrintRenderer {

	private Variable<Element> ref;
	private Function function;
	private Formatter formatter;
	final static Logger LOG = LoggerFactory.getLogger(FunctionRenderer.class);
	/**
	 * Create a new instance that shows the value of a function into the index
	 * in the position determined by the key.
	 * 
	 * @param pKey
	 *            the key that determine where the value will be shown
	 * @param pRef
	 *            the variable bound to the resource before evaluating
	 * @param pFunction
	 *            the function whose value is shown into the index
	 */
	public FunctionRenderer(String pKey, Variable<Element> pRef,
			Function pFunction) {
		super(pKey);
		ref = pRef;
		function = pFunction;
		formatter = new Formatter();

	}

	public String resolve(URIRef from) {
		String result = null;
		// The reference variable is bound to the resource before the function runs, so the
		// function's result depends on from.
		ref.setValue(from);
		// The function reads that binding; the variable keeps the value after the call.
		Object lvalue = function.getValue();
		if (lvalue instanceof Literal) {
			if (_format != null) {
				Object o = DatatypeMappings.getInstance().toJava(
						(Literal) lvalue);
				// For literals, the format is applied to the converted Java value, not to the
				// literal object.
				result = String.format(_format, o);
			} else {
				result = formatter.format((Literal) lvalue);
			}
		} else if (lvalue != null){
            if (_format != null) {
                result = String.format(_format, lvalue);
            } else {
                result = lvalue.toString();
            }
        }
        // Returns null when the function yields null.
        LOG.debug("El resultado es: {}", result);
        return result;
		
	}

	public Variable<Element> getRef() {
		return ref;
	}

	public Function getFunction() {
		return function;
	}
}
