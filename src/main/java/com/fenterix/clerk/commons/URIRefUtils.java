/*
 * Converts between URIRef values, a namespace plus a local name, and dotted Java-style names in
 * both directions. getJavaClassStyleFullName turns namespace path segments into package segments
 * and appends the local name. getURI rebuilds an http namespace from all but the last dotted
 * segment, turning a leading word prefix such as "one__" back into its digit.
 */
package com.fenterix.clerk.commons;

import com.fenterix.sw.elements.URIRef;

import java.util.HashMap;
import java.util.Map;

public class URIRefUtils {

	private static Map<String, Character> RECHAR_MAP = buildRecharMap();

	/**
	 * Turns a leading "word__" prefix (e.g. "one__") back into its digit.
	 */
	private static String unconvert(String segment) {
		// For "one__x" the split gives "one" first, and replaceFirst makes "1x"; a bare "one" has
		// no "__" to replace and is left unchanged.
		String[] segmentArray = segment.split("\\__");
		if (RECHAR_MAP.containsKey(segmentArray[0])) {
			segment = segment.replaceFirst(segmentArray[0] + "__",
					RECHAR_MAP.get(segmentArray[0]).toString());
		}
		return segment;
	}

	public static String getJavaClassStyleFullName(URIRef uriref) {
		String ns = uriref.getNS();
		// Adaptar el nombre-paquete a nombre-java
		ns = ns.replace("http://", "");
		// Removes every '#', not just a trailing one, before the namespace is split on '/'.
		ns = ns.replace("#", "");
		String localName = uriref.getLocalName();
		String[] segmentsNS = ns.split("/");
		String className = "";
		for (String segment : segmentsNS) {
			segment = Util.asValidJavaPkg(segment);
			if (!className.isEmpty()) {
				className = className.concat("." + segment);
			} else {
				className = className.concat(segment);
			}
		}
		// Crear nombre completo en sintaxis de clase java (con _ y números
		// conservados de la URIRef)
		return className.concat("." + localName);
	}

	public static String getJavaClassStylePackageName(URIRef uriref) {
		String className = getJavaClassStyleFullName(uriref);
		int lastDot = className.lastIndexOf('.');
		// Cuts at the last dot, so a local name that contains a dot would be split inside it.
		return className.substring(0, lastDot);
	}

	public static String getJavaClassStyleClassName(URIRef uriref) {
		return uriref.getLocalName();
	}

	public static URIRef getURI(String className) {
		String[] segments = className.split("\\.");
		String ns = "http:/";
		for (int i = 0; i < segments.length - 1; i++) {
			String segment = segments[i];
			segment = unconvert(segment);
			ns = ns.concat("/" + segment);
		}
		return new URIRef(ns + "#", segments[segments.length - 1]);
	}

	private static Map<String, Character> buildRecharMap() {
		Map<String, Character> map = new HashMap<String, Character>();		
		map.put("zero", '0');
		map.put("one", '1');
		map.put("two", '2');
		map.put("three", '3');
		map.put("four", '4');
		map.put("five", '5');
		map.put("six", '6');
		map.put("seven", '7');
		map.put("eight", '8');
		map.put("nine", '9');
		return map;		
	}
}
