package com.fenterix.clerk.pfe.api.var.path;

import com.fenterix.clerk.pfe.api.Dependant;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.Element;

import java.io.Serializable;
import java.util.List;

/**
 * A serializable route through a model whose result depends on the variables it declares through
 * Dependant.
 */
public interface Path extends Dependant, Serializable {

	/**
	 * Evaluates the path in a model. At most one resource is returned.
	 *
	 * @param m model to use
	 * @return resource at path end or null if no one is there
	 */
	Element evaluateOne(Model m);

	/**
	 * Evaluates the path in a model.
	 *
	 * @param m model to use
	 * @return list of all resources at path end
	 */
	List<Element> evaluateN(Model m);

}
