/*
 * Contract for listing services that pass every given Constraint, and for editing a service's
 * endpoint URL, endpoint, service and operation by service ID. The set methods take the new value
 * directly, while the replace methods take a pattern next to the new value. Edits on one service
 * ID return a boolean, while the replaceEndpointUrl overloads without a single ID and
 * setEndpointUrl(String) return an int. Every edit may throw WsEditorException.
 */
package com.fenterix.clerk.ws.editor;

import com.fenterix.clerk.ws.editor.constraint.Constraint;

import java.util.Collection;

public interface WsEditor {

	Collection<WsInfo> listWs(Collection<Constraint> constraints);
	
	boolean setEndpointUrl(String serviceId, String endpointUrl) throws WsEditorException;

	boolean setEndpoint(String serviceId, String endpoint) throws WsEditorException;

	boolean setService(String serviceId, String service) throws WsEditorException;

	boolean setOperation(String serviceId, String operation) throws WsEditorException;

	boolean replaceEndpointUrl(String serviceId, String pattern, String endpoint) throws WsEditorException;

	boolean replaceEndpoint(String serviceId, String pattern, String endpoint) throws WsEditorException;

	boolean replaceService(String serviceId, String pattern, String serviceId2) throws WsEditorException;

	boolean replaceOperation(String serviceId, String pattern, String operation) throws WsEditorException;

	int replaceEndpointUrl(String pattern, String endpoint) throws WsEditorException;

	int replaceEndpointUrl(Collection<String> idPatterns, String pattern, String endpoint) throws WsEditorException;

	int setEndpointUrl(String endpoint) throws WsEditorException;

}
