/*
 * Static shortcuts that build paths rooted either at a variable (PathFromVar) or at a type
 * (PathFromType), and wrap such paths in PropertyPath or ValuePath objects. Each overload only
 * forwards its arguments; pairs such as newValuePath and newValuePathFromType build identical
 * objects.
 */
package com.fenterix.clerk.pfe.api.var.path;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.sw.elements.URIRef;

public class PathFactory {

	public static Path newPath(Variable<URIRef> pVar, URIRef... pProps) {
		return new PathFromVar(pVar, pProps);
	}

	/**
	 * Java picks this fixed-arity overload over the varargs one when a single property is given;
	 * the constructor still receives it as a one-element array.
	 */
	public static Path newPath(Variable<URIRef> pVar, URIRef pProp) {
		return new PathFromVar(pVar, pProp);
	}

	/**
	 * With no properties the varargs constructor gets an empty array, so the path yields the
	 * variable's value itself.
	 */
	public static Path newPath(Variable<URIRef> pVar) {
		return new PathFromVar(pVar);
	}

	public static Path newPath(URIRef pType, URIRef... pProps) {
		return new PathFromType(pType, pProps);
	}

	public static Path newPath(URIRef pType, URIRef pProp) {
		return new PathFromType(pType, pProp);
	}

	/**
	 * PathFromType(pType) passes null properties, which AbstractResolver turns into an empty
	 * array, so the path yields every element of the type.
	 */
	public static Path newPath(URIRef pType) {
		return new PathFromType(pType);
	}

	public static PropertyPath newPropertyPath(URIRef pProperty, Variable<URIRef> pVar, URIRef... pProps) {
		return new PropertyPath(pProperty, newPath(pVar, pProps));
	}

	public static PropertyPath newPropertyPath(URIRef pProperty, Variable<URIRef> pVar, URIRef pProp) {
		return new PropertyPath(pProperty, newPath(pVar, pProp));
	}

	public static PropertyPath newPropertyPath(URIRef pProperty, Variable<URIRef> pVar) {
		return new PropertyPath(pProperty, newPath(pVar));
	}

	/**
	 * The type-rooted variants go through newPropertyPath(URIRef, Path) instead of calling the
	 * constructor directly, which gives the same result.
	 */
	public static PropertyPath newPropertyPath(URIRef pProperty, URIRef pType, URIRef... pProps) {
		return newPropertyPath(pProperty, newPath(pType, pProps));
	}

	public static PropertyPath newPropertyPath(URIRef pProperty, URIRef pType, URIRef pProp) {
		return newPropertyPath(pProperty, newPath(pType, pProp));
	}

	public static PropertyPath newPropertyPath(URIRef pProperty, URIRef pType) {
		return newPropertyPath(pProperty, newPath(pType));
	}

	public static PropertyPath newPropertyPath(URIRef pProperty, Path pPath) {
		return new PropertyPath(pProperty, pPath);
	}

	/**
	 * @param pType - pType of resource
	 * @return new ValuePath that contains one PathFromType element
	 */
	public static ValuePath newValuePath(URIRef pType) {
		return new ValuePath(new PathFromType(pType));
	}

	public static ValuePath newValuePath(URIRef pType, URIRef... properties) {
		return new ValuePath(newPath(pType, properties));
	}

	public static ValuePath newValuePath(URIRef pType, URIRef properties) {
		return new ValuePath(newPath(pType, properties));
	}

	public static ValuePath newValuePathFromType(URIRef pType) {
		return new ValuePath(new PathFromType(pType));
	}

	public static ValuePath newValuePathFromType(URIRef pType, URIRef... properties) {
		return new ValuePath(newPath(pType, properties));
	}

	public static ValuePath newValuePathFromType(URIRef pType, URIRef properties) {
		return new ValuePath(newPath(pType, properties));
	}

	/**
	 * The Variable<URIRef> and URIRef overloads are chosen by the static type of the first
	 * argument, so passing a URIRef value selects the type-rooted form.
	 */
	public static ValuePath newValuePath(Variable<URIRef> var, URIRef... properties) {
		return new ValuePath(newPath(var, properties));
	}

	public static ValuePath newValuePathFromVar(Variable<URIRef> var, URIRef... properties) {
		return new ValuePath(newPath(var, properties));
	}

	public static ValuePath newValuePath(Variable<URIRef> var, URIRef properties) {
		return new ValuePath(newPath(var, properties));
	}

	public static ValuePath newValuePathFromVar(Variable<URIRef> var, URIRef properties) {
		return new ValuePath(newPath(var, properties));
	}
}
