package com.fenterix.clerk.reports.api.renderers;

import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.pfe.api.var.path.RelativePath;
import com.fenterix.sw.dt.DatatypeMappings;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The following class encapsulate a Renderer which pretends to show a value
 * from a Variable via a RelativePath into the index. That value could be for example a
 * String or a Date typed Object.
 */
public class PathVariableRenderer extends AbstractPrintRenderer {

	private RelativePath path;
	private Container container;
	private Formatter formatter;
	final static Logger LOG = LoggerFactory.getLogger(PathVariableRenderer.class);
	/**
	 * Create a new instance that shows the value reached through a path
	 * into the index in the position determined by the key.
	 * 
	 * @param pKey
	 *            the key that determine where the value will be shown
	 * @param pContainer
	 *            the container whose value is used to resolve the path
	 * @param pPath
	 *            the path leading to the value to be shown
	 */
	public PathVariableRenderer(String pKey, Container pContainer, RelativePath pPath) {
		super(pKey);
		container = pContainer;
		path = pPath;
		formatter = new Formatter();

	}

	public String resolve(URIRef from) {
		String result = null;
		// The path is resolved from the given resource against the container's current value; only
		// one element is taken.
		Element value = path.resolveOne(from, container.getValue());
		if (value instanceof Literal) {
			if (_format != null) {
				Object o = DatatypeMappings.getInstance().toJava(
						(Literal) value);
				// For literals, the format is applied to the converted Java value.
				result = String.format(_format, o);
			} else {
				result = formatter.format((Literal) value);
			}
		} else if (value != null){
            if (_format != null) {
                result = String.format(_format, value);
            } else {
                result = value.toString();
            }
        }
        // Returns null when the path reaches nothing.
        LOG.debug("El resultado es: {}", result);
        return result;
		
	}

	public RelativePath getPath() {
		return path;
	}
	
	public Container getContainer() {
		return container;
	}
}
