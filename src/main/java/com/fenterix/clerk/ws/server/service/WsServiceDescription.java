package com.fenterix.clerk.ws.server.service;

import com.fenterix.project.beans.FormatEnum;

import java.net.URL;

/**
 * Mutable location and format of a service description document.
 */
public interface WsServiceDescription {

	/** The service description format is one of FormatEnum. */
	public FormatEnum getFormat();

	/** The service description location . */
	public URL getURL();

	/** Set the service description location .
	 * @param url The service description location. */
	public void setURL(URL url);

	/** Set the service description format.
	 * @param format The service description format. */
	public void setFormat(FormatEnum format);

	/** Set whether the service description format is a transformed format.
	 * @param transformed The service description format transformed. */
	public void setNeedTransformation(boolean transformed);

	/** Return true if this format was transformed */
	public boolean needTransformation();

}
