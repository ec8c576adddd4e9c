/*
 * Predicate deciding whether a WsInfo passes; WsEditor.listWs takes a collection of them.
 */
package com.fenterix.clerk.ws.editor.constraint;

import com.fenterix.clerk.ws.editor.WsInfo;

public interface Constraint {

	boolean isValid(WsInfo wsInfo);
	
}
