/*
 * Checked exception for WsEditor edits, carrying only a message.
 */
package com.fenterix.clerk.ws.editor;

public class WsEditorException extends Exception {

	public WsEditorException(String msg) {
		super(msg);
	}

}
